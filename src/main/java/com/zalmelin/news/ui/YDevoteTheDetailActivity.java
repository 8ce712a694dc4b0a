/*
 * Lists each bet of the current sports-lottery plan stored in Utils.lMyLottery. The middle part of
 * each bet's content is rewritten into readable match and option text by JcMacthTool. The copies
 * are shown through HeMaiDetailsContentMXiAdapter.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiDetailsContentMXiAdapter;
import com.zalmelin.news.entity.MyLottery;
import com.zalmelin.news.model.base.BaseParentModel;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.JcMacthTool;
import com.zalmelin.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竞彩方案的投注明细：当前方案（Utils.lMyLottery）的每一注，所选场次经 JcMacthTool 格式化为
 * "场次 玩法:选项"，与玩法、过关方式一起列出。
 */
public class YDevoteTheDetailActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_devote_the_detail);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText("投注明细");
		findViewById(R.id.img_return).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		((ListView) findViewById(R.id.listview)).setAdapter(createAdapter());
	}

	protected ListAdapter createAdapter() {
		List<MyLottery> list = new ArrayList<MyLottery>();
		for (MyLottery lottery : Utils.lMyLottery) {
			// The content is expected to have at least three bar-separated parts; parts 0 and 2
			// are kept, and part 1 is replaced below.
			String[] contents = lottery.getContent().split("\\|");
			JcMacthTool tool = new JcMacthTool(lottery.getContent());
			// The static gameName of the order detail screen chooses the basketball or football
			// format.
			List<BaseParentModel> models = "竞彩篮球".equals(YMyLotteryDetailsActivity.gameName) ? tool
					.formatBasketballCode() : tool.formatFootBallCode();
			StringBuilder sb = new StringBuilder();
			for (BaseParentModel model : models) {
				// Models are joined with commas, and each model's children follow its name after
				// spaces, such as "name a b,name2 c".
				sb.append(sb.length() > 0 ? "," : "").append(model.getName());
				for (String child : model.getChildren()) {
					sb.append(" ").append(child);
				}
			}
			// A new object holds the formatted content and multiple, so the entries in
			// Utils.lMyLottery are left unchanged.
			MyLottery formatted = new MyLottery();
			formatted.setContent(contents[0] + "|" + sb + "|" + contents[2]);
			formatted.setMultiple(lottery.getMultiple());
			list.add(formatted);
		}
		return new HeMaiDetailsContentMXiAdapter(ctxt, list);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_return) {
			finish();
		}
	}
}

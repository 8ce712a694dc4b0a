/*
 * Shows one group-buy scheme fetched by its number. initView reads "hemaino" from the launching
 * intent's "bundle" extra, shows a progress dialog and asks BaseApplication.publicService for the
 * detail, with this activity as the callback. The answer arrives in ParsingJson, or in
 * ParsingError on network failure, and both dismiss the dialog first. ParsingJson fills the text
 * fields, picks a list adapter from the lottery type through Utils.getLayoutType, and reveals the
 * title layout only once everything is filled.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiDetailsAdapter;
import com.zalmelin.news.adapter.HeMaiDetailsContentMXiAdapter;
import com.zalmelin.news.adapter.HeMaiDetailsSFContentMXiAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneDetailPublic;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.NoScrollListView;

/**
 * 我的合买详情：方案信息（彩种、期号、金额、每份金额、剩余份数、状态、中奖）与投注内容。
 */
public class YIChippedDetailsActivity extends BaseActivity implements IHttpsService, View.OnClickListener {
	/**
	 * Scheme number read from the launching bundle; it is the key of the detail request.
	 */
	protected String hemaino;
	private CustomProgressLoad load;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chipped_details);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText("合买详情");
		findViewById(R.id.img_return).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		// Requires the intent to carry a "bundle" extra holding "hemaino", as
		// BaseActivity.openActivity supplies; without the bundle this line throws a
		// NullPointerException.
		hemaino = getIntent().getBundleExtra("bundle").getString("hemaino");
		load = CustomProgressLoad.createDialog(this);
		load.show();
		// Sends the username and password hash kept in the application object; the reply comes
		// back through ParsingJson or ParsingError on this activity.
		BaseApplication.publicService.phoneDetail(u.getUsername(), u.getUserpassword(), hemaino, this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_return) {
			finish();
		}
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		load.dismiss();
		PhoneDetailPublic detail = (PhoneDetailPublic) obj;
		// A reply without a term number counts as empty: a toast is shown and nothing is filled,
		// so layout_title stays hidden.
		if (detail.getTermNo() == null) {
			Toast.makeText(ctxt, R.string.app_no_data, Toast.LENGTH_SHORT).show();
			return;
		}
		Utils.initImgType((ImageView) findViewById(R.id.iTypePic), detail.getType());
		setText(R.id.txt_qiu, detail.getType());
		setText(R.id.txt_term, detail.getTermNo() + "期");
		setText(R.id.text_fangan_title, detail.getCname());
		setText(R.id.text_fangan_miaoshu, detail.getCdesc());
		setText(R.id.txt_total, detail.getMoney() + "元，共" + detail.getTotal() + "份，每份" + detail.getPermoney() + "元");
		setText(R.id.txt_left, "剩余" + detail.getLeft() + "份");
		setText(R.id.text_zhuangtai, detail.getTicketStatus());
		// The prize line shows the won amount, e.g. "120元", only when the result reads "已中奖"; any
		// other result text is shown as it is.
		setText(R.id.text_zhongjiangmoney, "已中奖".equals(detail.getResult()) ? detail.getWinMoney() + "元" : detail.getResult());
		ListAdapter adapter;
		// Layout 1 (竞彩, 北单) and layout 3 (胜负彩, 任选九, 半全场, 进球彩) list each bet's content; every other
		// type, layout 2, uses HeMaiDetailsAdapter, which also takes the draw's open code.
		int layoutType = Utils.getLayoutType(detail.getType());
		if (layoutType == 1) {
			adapter = new HeMaiDetailsContentMXiAdapter(ctxt, detail.getMyLottery());
		} else if (layoutType == 3) {
			adapter = new HeMaiDetailsSFContentMXiAdapter(ctxt, detail.getMyLottery());
		} else {
			adapter = new HeMaiDetailsAdapter(ctxt, detail.getMyLottery(), detail.getOpencode());
		}
		((NoScrollListView) findViewById(R.id.listview)).setAdapter(adapter);
		// Revealed last so the header appears only after a reply with data has filled it.
		findViewById(R.id.layout_title).setVisibility(View.VISIBLE);
	}

	private void setText(int id, String text) {
		((TextView) findViewById(id)).setText(text);
	}

	@Override
	public void ParsingError(String str, Integer what) {
		// On network failure the dialog is closed and only a toast is shown; no retry is made.
		load.dismiss();
		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
	}
}

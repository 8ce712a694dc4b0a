/*
 * Lists the latest draw of each lottery and opens a detail screen for the row that is tapped. The
 * sequence is onCreate, then findViewById, which wires the listeners and calls initView. initView
 * requests the draws only when netWork reports a connection. The service answers through
 * ParsingJson, which fills the list, or through ParsingError, which shows a toast.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.KaiJiangInfoDetailItemAdapter;
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 开奖信息：各彩种最新一期的开奖，点一行看这一期的开奖详情。
 */
public class LotteryInfoActivity extends BaseActivity implements IHttpsService {
	protected TextView txt_title;
	private ListView listview;
	private View includeNoData;
	private View includeNoNetwork;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discovery_list);
		findViewById();
	}

	@Override
	protected void findViewById() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		listview = (ListView) findViewById(R.id.listview);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		findViewById(R.id.img_return).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item comes from the adapter set in ParsingJson, so clicks only happen after
				// a successful load.
				PhoneKaiJiang info = (PhoneKaiJiang) parent.getItemAtPosition(position);
				Bundle bundle = new Bundle();
				// These keys and values are all the detail screen receives; the draw result goes
				// under "qiu", and renaming any key changes what that screen gets.
				bundle.putString("term", info.getTerm());
				bundle.putString("type", info.getType());
				bundle.putString("name", info.getName());
				bundle.putString("qiu", info.getResult());
				bundle.putString("date", info.getDate());
				bundle.putString("sale", info.getSale());
				bundle.putString("prizepool", info.getPrizepool());
				bundle.putInt("lotteryType", info.getLotteryType());
				openActivity(YDetailsOnTheLotteryActivity.class, bundle);
			}
		});
		initView();
	}

	@Override
	protected void initView() {
		txt_title.setText(R.string.discovery_lottery_info);
		// With no network, nothing is requested and the views are left as netWork set them.
		if (netWork()) {
			BaseApplication.publicService.phoneKaijiang(this);
		}
	}

	/** 有网络时返回 true；没有时显示无网络 */
	protected boolean netWork() {
		return Utils.loading(ctxt, listview, includeNoData, includeNoNetwork);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void ParsingJson(Object obj, Integer what) {
		List<PhoneKaiJiang> list = (List<PhoneKaiJiang>) obj;
		// Utils.loaded gets the list and the no-data view before the adapter is set, so an empty
		// reply still reaches it.
		Utils.loaded(list, listview, includeNoData);
		listview.setAdapter(new ArrayAdapter<PhoneKaiJiang>(ctxt, R.layout.item_lottery_info, list) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Inflates a row only when the list has no recycled view to offer; recycled views
				// are refilled below for the new position.
				if (convertView == null) {
					convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_lottery_info, parent, false);
				}
				PhoneKaiJiang info = getItem(position);
				// The term line reads as 第, the term, 期, two spaces and the date; the result text
				// is built by KaiJiangInfoDetailItemAdapter.balls from the raw result string.
				Utils.initImgType((ImageView) convertView.findViewById(R.id.img_type), info.getType());
				((TextView) convertView.findViewById(R.id.tv_name)).setText(info.getName());
				((TextView) convertView.findViewById(R.id.tv_term)).setText("第" + info.getTerm() + "期  " + info.getDate());
				((TextView) convertView.findViewById(R.id.tv_result)).setText(KaiJiangInfoDetailItemAdapter
						.balls(info.getResult()));
				return convertView;
			}
		});
	}

	@Override
	public void ParsingError(String str, Integer what) {
		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
	}
}

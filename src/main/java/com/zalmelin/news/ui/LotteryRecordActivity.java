/*
 * Order history screen with five tabs; only one fragment is shown at a time. A click on a tab
 * calls showTab with its index, which replaces the content with a new fragment and colours that
 * tab's label. Indexes 0 and 3 use their own fragments. The other tabs use RecordFragment, which
 * asks the service for the orders matching its "result" argument and lists the reply.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.MyHeMaiAdapter;
import com.zalmelin.news.adapter.MyLotteryAdapter;
import com.zalmelin.news.entity.PhoneMyHemai;
import com.zalmelin.news.entity.PhoneRecord;
import com.zalmelin.news.fragment.YAfterNoFragment;
import com.zalmelin.news.fragment.YAllOrderFragment;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.UpdateUiHandler;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.ui.base.BaseFragment;

import java.util.List;

/**
 * 投注记录：全部、中奖、待开奖、追号、合买五个订单列表，点击标签切换。
 */
public class LotteryRecordActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * TABS and RESULTS share an index: tab i shows the fragment for RESULTS[i].
	 */
	private static final int[] TABS = { R.id.tab_all, R.id.tab_win, R.id.tab_wait, R.id.tab_zhui, R.id.tab_hemai };
	/** 中奖、待开奖、合买列表向服务请求的 result */
	private static final String[] RESULTS = { null, "win", "wait", null, "hemai" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lottery_record);
		findViewById();
	}

	@Override
	protected void findViewById() {
		((TextView) findViewById(R.id.txt_title)).setText("投注记录");
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.txt_zhuihao).setOnClickListener(this);
		for (int id : TABS) {
			findViewById(id).setOnClickListener(this);
		}
		initView();
	}

	@Override
	protected void initView() {
		showTab(0);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_return) {
			finish();
		} else if (v.getId() == R.id.txt_zhuihao) {
			openActivity(YIChaseNumberActivity.class);
		} else {
			// Any other click id is matched against TABS, and a click that matches none of them
			// does nothing.
			for (int i = 0; i < TABS.length; i++) {
				if (TABS[i] == v.getId()) {
					showTab(i);
				}
			}
		}
	}

	private void showTab(int index) {
		Fragment fragment;
		// Only indexes 1, 2 and 4 reach RecordFragment, so the "result" it gets is never null.
		if (index == 0) {
			fragment = new YAllOrderFragment();
		} else if (index == 3) {
			fragment = new YAfterNoFragment();
		} else {
			fragment = new RecordFragment();
			Bundle args = new Bundle();
			args.putString("result", RESULTS[index]);
			fragment.setArguments(args);
		}
		// Each call creates a new fragment, so switching tabs always reloads that tab's list from
		// the service.
		getSupportFragmentManager().beginTransaction().replace(R.id.layout_record_content, fragment).commit();
		for (int i = 0; i < TABS.length; i++) {
			((TextView) findViewById(TABS[i])).setTextColor(getResources().getColor(
					i == index ? R.color.hongse : R.color.heise));
		}
	}

	/**
	 * 中奖、待开奖订单（MyLotteryAdapter）与我参与的合买（MyHeMaiAdapter）的列表。
	 */
	public static class RecordFragment extends BaseFragment implements IHttpsService,
			AdapterView.OnItemClickListener {
		private ListView listView;
		private View includeNoData;
		private UpdateUiHandler handler;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			View view = inflater.inflate(R.layout.fragment_lottery_record, container, false);
			findViewById(view);
			initView();
			return view;
		}

		@Override
		protected void findViewById(View view) {
			listView = (ListView) view.findViewById(R.id.listview);
			includeNoData = view.findViewById(R.id.include_no_data);
			listView.setOnItemClickListener(this);
		}

		@Override
		protected void initView() {
			String result = getArguments().getString("result");
			// "hemai" selects the joint-purchase call; any other value is sent as the filter of
			// the record call.
			if (result.equals("hemai")) {
				BaseApplication.publicService.phoneMyHemai(u.getUsername(), u.getUserpassword(), this);
			} else {
				BaseApplication.publicService.phoneRecord(u.getUsername(), u.getUserpassword(), result, this);
			}
		}

		@Override
		public void ParsingJson(Object obj, Integer what) {
			// Returns when the fragment is no longer attached, which happens if the tab changed
			// before the reply arrived.
			if (getActivity() == null) {
				return;
			}
			List<?> list = (List<?>) obj;
			includeNoData.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
			// A reply with what 42 fills the list with MyHeMaiAdapter; any other value uses
			// MyLotteryAdapter.
			if (what == 42) {
				listView.setAdapter(new MyHeMaiAdapter(getActivity(), (List<PhoneMyHemai>) list));
			} else {
				listView.setAdapter(new MyLotteryAdapter(getActivity(), (List<PhoneRecord>) list));
			}
		}

		@Override
		public void ParsingError(String str, Integer what) {
			if (getActivity() != null) {
				Toast.makeText(getActivity(), R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public UpdateUiHandler getUpdateUiHandler() {
			// Created on first request and reused afterwards, so each fragment has a single
			// handler.
			if (handler == null) {
				handler = new UpdateUiHandler(this);
			}
			return handler;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Bundle bundle = new Bundle();
			// Which adapter is set decides which row view carries the ids; the tags are read from
			// views that the adapter filled.
			if (listView.getAdapter() instanceof MyHeMaiAdapter) {
				bundle.putString("hemaino", view.findViewById(R.id.tType).getTag().toString());
				openActivity(YIChippedDetailsActivity.class, bundle);
			} else {
				bundle.putString("hemaino", view.findViewById(R.id.txt_term).getTag().toString());
				bundle.putString("data", view.findViewById(R.id.txt_date).getTag().toString());
				openActivity(YMyLotteryDetailsActivity.class, bundle);
			}
		}
	}
}

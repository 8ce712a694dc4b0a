/*
 * Shows live football scores in three tabs. Checking a tab records its index and shows the loading
 * state, then asks the shared service for a PhoneOpenMatch list from that tab's URL, tagging the
 * request with the index. ParsingJson drops any reply whose tag is not the current tab, so a reply
 * for a tab the user has left is not shown. The initial tabs.check(1) triggers the first load.
 */
package com.zalmelin.news.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryInfoSportsAdapter;
import com.zalmelin.news.entity.PhoneOpenMatch;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.UpdateUiHandler;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 比分直播（首页的比分一栏）：未开赛、直播中、已完场三栏竞彩足球的比赛。
 */
public class LotteryLiveScoringFragment extends BaseFragment implements IHttpsService {
	/** 三栏的地址，与 live_score_tabs 同序 */
	private static final String[] URLS = { Constants.LIVE_SCORE_WKS, Constants.LIVE_SCORE_ZBZ, Constants.LIVE_SCORE_YWC };
	private UpdateUiHandler uiHandler = new UpdateUiHandler(this);
	/**
	 * Index of the selected tab, 0 to 2; it both picks the URL and serves as the request tag
	 * checked in ParsingJson.
	 */
	private int current;
	private ListView listview;
	private View includeNoData;
	private View includeNoNetwork;
	private RadioGroup tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_score, container, false);
		findViewById(view);
		return view;
	}

	@Override
	protected void findViewById(View view) {
		((TextView) view.findViewById(R.id.tv_title)).setText(R.string.live_score_title);
		listview = (ListView) view.findViewById(R.id.listview);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		tabs = (RadioGroup) view.findViewById(R.id.rg_tabs);
		initView();
	}

	@Override
	protected void initView() {
		Utils.addTabs(tabs, getResources().getStringArray(R.array.live_score_tabs));
		tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Radio ids must run from 1 to 3 for this to index URLS: id 2 gives current 1, the
				// live tab.
				current = checkedId - 1;
				// A request goes out only when Utils.loading returns true; otherwise nothing is
				// requested for this tab.
				if (Utils.loading(getActivity(), listview, includeNoData, includeNoNetwork)) {
					BaseApplication.publicService.requestList(URLS[current], PhoneOpenMatch.class, current,
							LotteryLiveScoringFragment.this);
				}
			}
		});
		// Checking the first tab fires the listener above, which starts the first request, so the
		// listener must be set before this call.
		tabs.check(1);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void ParsingJson(Object obj, Integer what) {
		// 只显示当前这一栏的结果
		if (what != current || getActivity() == null) {
			// getActivity() is null once the fragment is detached, so late replies are dropped as
			// well.
			return;
		}
		// The service was asked for PhoneOpenMatch, so this unchecked cast relies on it returning
		// a List of that type.
		List<PhoneOpenMatch> list = (List<PhoneOpenMatch>) obj;
		listview.setAdapter(new LotteryInfoSportsAdapter(getActivity(), list));
		Utils.loaded(list, listview, includeNoData);
	}

	@Override
	public void ParsingError(String str, Integer what) {
		if (getActivity() != null) {
			// Errors are not filtered by tab; any failed request shows the toast.
			Toast.makeText(getActivity(), R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public UpdateUiHandler getUpdateUiHandler() {
		return uiHandler;
	}
}

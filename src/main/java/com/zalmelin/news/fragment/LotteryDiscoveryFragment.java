/*
 * Shows a fixed five-row discovery list with pull-down refresh, where each row opens its own
 * screen and two rows carry text fetched over the network. A refresh starts two worker threads,
 * one for prize pool data and one for the latest notice. Each thread posts a message to the
 * handler, which writes the row comment, ends the refresh and stamps the update time. Row
 * positions, click positions and the message codes for those two rows share the same int
 * constants, so initDatas must fill the list before any message arrives.
 */
package com.zalmelin.news.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.DiscoveryAdapter;
import com.zalmelin.news.entity.DiscoveryItemInfo;
import com.zalmelin.news.entity.NewsItemInfo;
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.ui.DActiveCenterActivity;
import com.zalmelin.news.ui.DForecastActivity;
import com.zalmelin.news.ui.DNewsActivity;
import com.zalmelin.news.ui.DNoticeActivity;
import com.zalmelin.news.ui.LotteryInfoActivity;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

import java.util.ArrayList;
import java.util.List;

public class LotteryDiscoveryFragment extends BaseFragment {
	/**
	 * Values 0 to 4 are both the row positions set by initDatas and the click positions, 1 and 4
	 * also serve as handler message codes, and 5 is only a message code for a failed prize pool
	 * request.
	 */
	private static final int DISCOVERY_ACTIVE_CENTER = 0;
	private static final int DISCOVERY_LOTTERY_INFO = 1;
	private static final int DISCOVERY_EVERYDAY = 2;
	private static final int DISCOVERY_NEWS = 3;
	private static final int DISCOVERY_NOTICE = 4;
	private static final int DISCOVERY_LOTTERY_INFO_FAILED = 5;
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Shared with the adapter, so edits to these rows show after notifyDataSetChanged.
	 */
	private List<DiscoveryItemInfo> discoveryDataList = new ArrayList<DiscoveryItemInfo>();
	private DiscoveryAdapter mAdapter;
	/**
	 * Current comment for the prize pool row; it starts as the default HTML text and is reset to
	 * it whenever the fetch gives no pool value or fails.
	 */
	private String prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
	private PublicService service = new PublicService();
	/**
	 * Kept so a new refresh can interrupt a request still running from the previous one.
	 */
	private Thread prizepoolThread;
	private Thread noticeThread;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_discovery,
				container, false);
		findViewById(view);
		return view;
	}

	@Override
	protected void findViewById(View view) {
		TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
		tvTitle.setText(getString(R.string.discovery_title));
		view.findViewById(R.id.btn_back).setVisibility(View.GONE);
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		mListView = mPullListView.getRefreshableView();
		initView();
	}

	@Override
	protected void initView() {

		// Pull-up loading is off and its footer hidden, so only pull-down refresh is used and
		// onPullUpToRefresh does nothing.
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mPullListView.getFooterLoadingLayout().setVisibility(View.GONE);
		mListView.setSelector(android.R.color.transparent);
		mListView.setDivider(null);
		mAdapter = new DiscoveryAdapter(getActivity(), discoveryDataList);
		mListView.setAdapter(mAdapter);
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						startRequest();
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
					}
				});
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is the row index from initDatas, matched against the same
				// constants.
				switch (position) {
				case DISCOVERY_ACTIVE_CENTER:
					startActivity(new Intent(getActivity(),
							DActiveCenterActivity.class));
					break;
				case DISCOVERY_LOTTERY_INFO:
					startActivity(new Intent(getActivity(),
							LotteryInfoActivity.class));
					break;
				case DISCOVERY_EVERYDAY:
					startActivity(new Intent(getActivity(),
							DForecastActivity.class));
					break;
				case DISCOVERY_NEWS:
					startActivity(new Intent(getActivity(), DNewsActivity.class));
					break;
				case DISCOVERY_NOTICE:
					startActivity(new Intent(getActivity(),
							DNoticeActivity.class));
					break;
				}

			}
		});
		// The rows must exist before the refresh starts, because the handler reads and edits them
		// by index.
		initDatas();
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
	}

	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	private void startRequest() {
		// Without network no thread starts; code 21 makes the handler end the refresh and show a
		// toast.
		if (!Utils.netWork(getActivity())) {
			handler.sendEmptyMessage(21);
			return;
		}
		Log.v(LotteryDiscoveryFragment.class, "获取发现数据");
		// interrupt only asks the old thread to stop; the field is then replaced so each refresh
		// starts a fresh pair of threads.
		if (prizepoolThread != null && prizepoolThread.isAlive()) {
			prizepoolThread.interrupt();
			prizepoolThread = null;
		}
		prizepoolThread = new Thread(prizepoolRunnable);
		prizepoolThread.start();
		if (noticeThread != null && noticeThread.isAlive()) {
			noticeThread.interrupt();
			noticeThread = null;
		}
		noticeThread = new Thread(noticeRunnable);
		noticeThread.start();
	}

	private Runnable prizepoolRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// Network is checked again because it may have changed between startRequest and
				// this thread running.
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					List<PhoneKaiJiang> KaiJiang;
					KaiJiang = service
							.phoneKaijiang(Constants.VERSION_NUMBER);
					android.os.Message msg = handler.obtainMessage();
					// Code 1 equals DISCOVERY_LOTTERY_INFO, routing the list to the prize pool
					// case; any exception sends the failed code instead.
					msg.what = 1;
					msg.obj = KaiJiang;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(DISCOVERY_LOTTERY_INFO_FAILED);
				Log.trace(e);

			}
		}
	};

	/**
	 * Receives every message from the worker threads and applies it to the views on the handler's
	 * thread.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case DISCOVERY_LOTTERY_INFO:

				mPullListView.onPullDownRefreshComplete();
				List<PhoneKaiJiang> lotteryInfoList = (List<PhoneKaiJiang>) msg.obj;
				// Only the first entry is read; a null or empty list, or a blank pool value, falls
				// back to the default text.
				if (lotteryInfoList != null && lotteryInfoList.size() > 0) {
					if (!TextUtils.isEmpty(lotteryInfoList.get(0).getPrizepool())){
						prizepool = "双色球 奖池 <font color='#E13E3F'>"
								+ convertMoney(lotteryInfoList.get(0).getPrizepool())
								+ "</font>";
					}else{
						prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
					}
				} else {
					prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
				}
				// Row 1 was built by initDatas, so this get updates the prize pool row in place.
				DiscoveryItemInfo lotteryInfo = discoveryDataList
						.get(DISCOVERY_LOTTERY_INFO);
				lotteryInfo.setComment(prizepool);
				mAdapter.notifyDataSetChanged();
				break;
			case DISCOVERY_LOTTERY_INFO_FAILED:
				mPullListView.onPullDownRefreshComplete();
				prizepool = "双色球 <font color='#E13E3F'>2元赢1000万</font>";
				DiscoveryItemInfo info = discoveryDataList
						.get(DISCOVERY_LOTTERY_INFO);
				info.setComment(prizepool);
				mAdapter.notifyDataSetChanged();
				break;
			// An empty or null notice list leaves the row unchanged, but the refresh still ends.
			case DISCOVERY_NOTICE:
				mPullListView.onPullDownRefreshComplete();
				List<NewsItemInfo> noticeInfoList = (List<NewsItemInfo>) msg.obj;
				if (noticeInfoList != null && noticeInfoList.size() > 0) {

					String notice = noticeInfoList.get(0).getTitle();
					// Storing the title in Utils.notice lets initDatas show it again when the list
					// is rebuilt.
					Utils.notice = notice;
					DiscoveryItemInfo noticeInfo = discoveryDataList
							.get(DISCOVERY_NOTICE);
					noticeInfo.setComment(Utils.notice);
					mAdapter.notifyDataSetChanged();
				}
				break;
			// Code 6 comes from a failed notice request and only ends the refresh.
			case 6:
				mPullListView.onPullDownRefreshComplete();
				break;
			case 21:
				mPullListView.onPullDownRefreshComplete();
				// The fragment may be detached by the time the message arrives, and getActivity
				// then gives null.
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.net_work_no_intents),
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			// Runs after every message, including codes no case handles.
			setLastUpdateTime();
		}
	};

	private Runnable noticeRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (!Utils.netWork(getActivity())) {
					handler.sendEmptyMessage(21);
				} else {
					android.os.Message msg = handler.obtainMessage();
					// Code 4 equals DISCOVERY_NOTICE; when the response is empty, obj stays null
					// and the handler only ends the refresh.
					msg.what = 4;
					String response = service
							.requestByGet("http://mapi2.lottery.example/discovery/notice/index.json");
					if (!TextUtils.isEmpty(response)) {
						List<NewsItemInfo> list = JSON.parseArray(response,
								NewsItemInfo.class);
						msg.obj = list;
					}
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				Log.trace(e);
			}
		}
	};

	/**
	 * 初始化所有数据
	 */
	private void initDatas() {
		// Cleared first so repeated calls do not add duplicate rows; the add order below must
		// match the DISCOVERY_ constants.
		discoveryDataList.clear();
		discoveryDataList
				.add(new DiscoveryItemInfo(
						R.drawable.discovery_active_center,
						getActivity().getString(
								R.string.discovery_active_center),
						getActivity().getString(
								R.string.discovery_active_center_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(
				R.drawable.discovery_lottery_info, getActivity().getString(
						R.string.discovery_lottery_info), prizepool));
		discoveryDataList.add(new DiscoveryItemInfo(
				R.drawable.discovery_forecast, getActivity().getString(
						R.string.discovery_everyday),
				getActivity().getString(R.string.discovery_everyday_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(
				R.drawable.discovery_news, getActivity().getString(
						R.string.discovery_news),
				getActivity().getString(R.string.discovery_news_comment)));
		discoveryDataList.add(new DiscoveryItemInfo(R.drawable.discovery_notice,
				getActivity().getString(R.string.discovery_notice),
				Utils.notice));
		mAdapter.notifyDataSetChanged();
	}

	/***
	 * 金额处理
	 */
	protected String convertMoney(String money) {
		// Drops any fractional part, then splits the integer digits into groups of four from the
		// right. Example: 123456789.50 becomes 123456789, which has 9 digits, so 1 goes before 亿,
		// then 2345 is parsed and 万元 follows, giving 1亿2345万元; in this branch the last four digits
		// are not shown.
		if (money.contains("."))
			money = money.substring(0, money.indexOf("."));
		StringBuilder result = new StringBuilder();
		if (money.length() > 8) {
			result.append(money.substring(0, money.length() - 8)).append("亿");
			result.append(
					new StringBuilder().append(
							Integer.parseInt(money.substring(
									money.length() - 8, money.length() - 4)))
							.toString()).append("万元");
		} else if (money.length() > 4) {

			// Example: 12345 gives 1 before 万, then 2345 and 元, so 1万2345元; parseInt drops leading
			// zeros, so 10005 gives 1万5元.
			result.append(money.substring(0, money.length() - 4)).append("万");
			result.append(
					new StringBuilder().append(
							Integer.parseInt(money.substring(
									money.length() - 4, money.length())))
							.toString()).append("元");
		} else
			result.append(money.substring(0, money.length())).append("元");

		return result.toString();
	}

}

/*
 * Shows a pull-to-refresh list of lottery order records for the result type "all", fetched page by
 * page starting at page 1. The refresh listeners set mIsStart and mCurIndex and send message 1.
 * The handler then calls setHttp, which posts a Volley request whose listener parses a JSON array
 * of LotteryAllOrderInfo. It sends 3 to replace the list, 7 to append to it, or 6 on a parse or
 * network failure. Tapping a row opens one of two detail screens, chosen by the row's state tag.
 * onDestroy cancels the last request and stops the queue.
 */
package com.zalmelin.news.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.LotteryAllOrderAdapter;
import com.zalmelin.news.entity.LotteryAllOrderInfo;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.ui.YIChippedDetailsActivity;
import com.zalmelin.news.ui.YMyLotteryDetailsActivity;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YAllOrderFragment extends BaseFragment implements View.OnClickListener {
	/**********************************************************************************
	 * 私有变量
	 *********************************************************************************/
	// 刷新加载列表
	private PullToRefreshListView mPullListView;
	// 声明ListView组件
	private ListView mListView;
	// 页码
	private int mCurIndex = 1;
	/**
	 * Sent as the "result" parameter of every request. initView sets it back to "all".
	 */
	private String type = "all";
	// 声明 适配器
	private LotteryAllOrderAdapter adapter;
	// 无数据提示
	private View includeNoData;
	private View includeNoNetwork;
	// 声明 彩种购买情况数据
	private List<LotteryAllOrderInfo> list = new LinkedList<LotteryAllOrderInfo>();
	/**
	 * Keeps the most recent request so onDestroy can cancel it if it is still pending.
	 */
	private DataReQuest dataReQuest;
	private RequestQueue mQueue;
	/**********************************************************************************
	 * 重写部分
	 *********************************************************************************/

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_lottery_all_order,
				container, false);
		findViewById(view);
		initView();
		return view;
	}

	public void onBackPressed() {
		// 关闭窗口动画
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		getActivity().finish();
	}

	public void onResume() {
		super.onResume();
		// When the shared flag is "1", goes back to page 1 and reloads. The flag is set back to
		// "0" so this happens only once for each time it is raised.
		if (Utils.orderFragment == "1") {
			mIsStart = true;
			mCurIndex = 1;
			handler.sendEmptyMessage(1);
			Utils.orderFragment = "0";
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Cancels the last request if it is still pending, then stops the queue and drops it.
		if (dataReQuest != null && !dataReQuest.isCanceled()) {
			com.litesuits.android.log.Log.v("YAllOrderFragment", "取消数据请求");
			dataReQuest.cancel();
		}
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
	}

	/**********************************************************************************
	 * 方法
	 *********************************************************************************/

	/**
	 * 
	 * 方法描述：页面初始化控件
	 * 
	 * @return void
	 */
	@Override
	protected void findViewById(View view) {
		// 实例化刷新加载列表
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		// Shows either the list or the no-network view. Here initView runs only when a connection
		// is present.
		if (!Utils.netWork(getActivity())) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	/**
	 * 
	 * 方法描述：页面刷新加载处理
	 * 
	 * @return void
	 */
	protected void initView() {
		type = "all";
		// 设置上拉加载显示与否
		mPullListView.setPullLoadEnabled(false);
		// 设置滚动加载显示与否
		mPullListView.setScrollLoadEnabled(true);
		// 获取listView
		mListView = mPullListView.getRefreshableView();
		// 去除分割线
		mListView.setDivider(null);
		// Unlike the divider, a selector drawable is set so rows show a pressed state.
		mListView.setSelector(R.drawable.list_item_selector);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Utils.netWork(getActivity())) {
					Bundle bundle = new Bundle();
					TextView tType = (TextView) view.findViewById(R.id.tType);
					TextView tState = (TextView) view.findViewById(R.id.tState);
					bundle.putString("hemaino", tType.getTag().toString());
					// Rows whose state tag is "代购订单" open YMyLotteryDetailsActivity, which also
					// gets the tMoney tag under "data". Every other row opens
					// YIChippedDetailsActivity. Both receive the tType tag under "hemaino".
					if (tState.getTag().toString().equals("代购订单")) {
						bundle.putString("data", view
								.findViewById(R.id.tMoney).getTag().toString());
						openActivity(YMyLotteryDetailsActivity.class, bundle);
					} else {
						openActivity(YIChippedDetailsActivity.class, bundle);
					}
				} else {
					Toast.makeText(getActivity(), getString(R.string.net_work_no_intents),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// ListView刷新加载监听器
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					/**
					 * 
					 * 方法描述：下拉刷新
					 * 
					 * @return void
					 */
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-down always restarts at page 1 and marks the next response as a
						// replacement for the list.
						mIsStart = true;
						mCurIndex = 1;
						handler.sendEmptyMessage(1);

					}

					/**
					 * 
					 * 方法描述：上拉刷新
					 * 
					 * @return void
					 */
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull-up asks for the next page, for example page 2 after page 1, and
						// marks the response to be appended.
						mIsStart = false;
						mCurIndex = mCurIndex + 1;
						handler.sendEmptyMessage(1);
					}

				});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Read by the response listener to choose message 3 (replace) or 7 (append), using the value
	 * at the moment the response arrives.
	 */
	private boolean mIsStart = true;
	/**
	 * When true, an empty first page also clears the held list and refreshes any existing adapter,
	 * and the flag is reset.
	 */
	private boolean mResult = false;
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only an empty load-more turns this false. It is applied after every message, so the
			// next request enables loading more again.
			boolean hasMoreData = true;
			List<LotteryAllOrderInfo> ls = (List<LotteryAllOrderInfo>) msg.obj;
			switch (msg.what) {
			case 1:
				// 子线程访问网络获取数据
				setHttp();
				break;

			case 3:
				if (ls == null || ls.isEmpty() || ls.size() <= 0) {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					if (mResult) {
						mResult = false;
						list.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				} else {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					// The adapter is built on the same list object that case 7 later appends to
					// before calling notifyDataSetChanged.
					list = ls;
					adapter = new LotteryAllOrderAdapter(getActivity(), list);
					mListView.setAdapter(adapter);
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;

			case 7:
				// A missing or empty page stops further loading and shows a long "no data" toast.
				// A non-empty page is appended to the held list.
				if (ls == null || ls.size() < 1) {
					hasMoreData = false;
					Toast.makeText(getActivity(),
							getActivity().getResources().getString(R.string.app_no_data), Toast.LENGTH_LONG).show();
				} else {
					list.addAll(ls);
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;

			case 6:
				// A failed load-more gives its page back, so the next one asks for it again.
				if (!mIsStart && mCurIndex > 1) {
					mCurIndex--;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		};
	}; // Handler

	/**
	 * Posts user, password, a fixed version "22", the current page and the result type.
	 */
	private void setHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "22");
		map.put("page", mCurIndex + "");
		map.put("result", type);
		dataReQuest = new DataReQuest(Method.POST, "https://mapi.lottery.example/phoneBuyRecord.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.i("我的代购---------",response);
						Message msg = handler.obtainMessage();
						// 判断是否为刷新操作
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						List<LotteryAllOrderInfo> obj;
						try {
							// The body must be a JSON array. If parsing fails, message 6 is sent
							// and no list update happens.
							obj = JSON.parseArray(
									response, LotteryAllOrderInfo.class);
						} catch (JSONException e) {
							handler.sendEmptyMessage(6);
							return;
						}
						msg.obj = obj;
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						handler.sendEmptyMessage(6);
					}
				}, map);
		// The request is queued only while the fragment is attached to an activity. The queue is
		// created on first use and then reused.
		if (getActivity() != null) {
			if (mQueue == null) {
				mQueue = Volley.newRequestQueue(getActivity());
			}
			mQueue.add(dataReQuest);
		}

	}

	/**
	 * Puts the current time, formatted by Utils, into the pull view's last-updated label. It runs
	 * at setup and after each handler message.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
}

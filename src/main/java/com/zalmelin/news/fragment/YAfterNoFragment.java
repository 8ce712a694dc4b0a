/*
 * Shows a pull-to-refresh list of trace records fetched from a server by offset, ten records per
 * step. The pull-down and pull-up listeners set mIsStart and mCurIndex, then send message 1 to the
 * handler, which calls setHttp to post a Volley request. The response listener parses the JSON
 * into a UserTraceList and sends message 3 to replace the list or 7 to append to it, while parse
 * or network errors send 6. All list, adapter and view changes happen in handleMessage, which then
 * updates the more-data state and the last-update label. A shared Utils flag lets onResume force a
 * reload from offset 0.
 */
package com.zalmelin.news.fragment;

import android.annotation.SuppressLint;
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
import com.zalmelin.news.adapter.MyZhuiHaoAdapter;
import com.zalmelin.news.entity.Records;
import com.zalmelin.news.entity.UserTraceList;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.ui.YIChaseNumberDetailsActivity;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YAfterNoFragment extends BaseFragment implements View.OnClickListener {
	/**********************************************************************************
	 * 私有变量
	 *********************************************************************************/
	// 刷新加载列表
	private PullToRefreshListView mPullListView;
	// 声明ListView组件
	private ListView mListView;
	// 声明 适配器
	private MyZhuiHaoAdapter adapter;
	// 标题TextView
	private TextView txt_title;
	// 声明无数据view标志
	private View includeNoData;
	/**
	 * Shown instead of the list when findViewById finds no connection.
	 */
	private View includeNoNetwork;
	// 接口
	private IPublicService service = new PublicService();
	// Volley请求队列
	private RequestQueue mQueue;

	// 偏移量
	private int mCurIndex = 0;
	// 是否为刷新操作
	private boolean mIsStart = true;
	// 追号记录列表
	private List<Records> list = new LinkedList<Records>();

	/**********************************************************************************
	 * 重写部分
	 *********************************************************************************/

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_my_zhuihao, container,
				false);
		findViewById(view);

		return view;
	}

	public void onResume() {
		super.onResume();
		// When the shared flag is "1", reloads from offset 0. The flag is set back to "0" so the
		// reload happens only once for each time the flag is raised.
		if (Utils.zhuiOrderFragment == "1") {
			mIsStart = true;
			mCurIndex = 0;
			handler.sendEmptyMessage(1);
			Utils.zhuiOrderFragment = "0";
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops pending network work and drops the queue, so a later setHttp would build a new
		// one.
		if (mQueue != null) {
			mQueue.stop();
			mQueue = null;
		}
	}

	/**********************************************************************************
	 * 方法
	 *********************************************************************************/
	@Override
	protected void findViewById(View view) {
		// 实例化刷新加载列表
		mPullListView = (PullToRefreshListView) view
				.findViewById(R.id.listview);
		// 头部那里的标题
		txt_title = (TextView) view.findViewById(R.id.txt_title);
		includeNoData = view.findViewById(R.id.include_no_data);
		includeNoNetwork = view.findViewById(R.id.include_no_network);
		txt_title.setText("我的追号");
		// initView wires the list and starts the first refresh. It runs only when a connection is
		// present at creation.
		if (!Utils.netWork(getActivity())) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	public void onBackPressed() {
		// 关闭窗口动画
		getActivity().overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		getActivity().finish();
	}

	/**
	 * 方法描述：刷新加载处理
	 * 
	 * @return void
	 */
	protected void initView() {
		// 设置上拉加载显示与否
		mPullListView.setPullLoadEnabled(false);
		// 设置滚动加载显示与否
		mPullListView.setScrollLoadEnabled(true);
		// 获取listView
		mListView = mPullListView.getRefreshableView();
		// 去除分割线
		mListView.setDivider(null);
		// Each row's tType view carries a tag that is passed to the detail screen under the key
		// "hemaino". Without a connection, a toast is shown instead.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (Utils.netWork(getActivity())) {
					Bundle bundle = new Bundle();
					bundle.putString("hemaino", view.findViewById(R.id.tType)
							.getTag().toString());
					openActivity(YIChaseNumberDetailsActivity.class, bundle);
				} else {
					Toast.makeText(
							getActivity(),
							getActivity().getResources().getString(
									R.string.net_work_no_intents),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		// ListView刷新加载监听器
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					/**
					 * 描述：下拉刷新
					 * 
					 * @return void
					 */
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Resets to offset 0 and marks the next response as a replacement for the
						// whole list.
						mIsStart = true;
						mCurIndex = 0;
						handler.sendEmptyMessage(1);
					}

					/**
					 * 描述：上拉刷新
					 * 
					 * @return void
					 */
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Advances the offset by one step of 10, for example from 10 to 20, and
						// marks the response to be appended.
						mIsStart = false;
						mCurIndex = mCurIndex + 10;
						handler.sendEmptyMessage(1);
					}

				});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
		// Clears the shared reload flag, because the refresh started just above already covers it
		// and onResume should not load a second time.
		Utils.zhuiOrderFragment = "0";
	}

	@Override
	public void onClick(View v) {

	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Stays true for every message except an empty load-more. setHasMoreData runs after
			// every message, so the next request re-enables loading more.
			boolean hasMoreData = true;
			UserTraceList ls = (UserTraceList) msg.obj;
			switch (msg.what) {
			case 1:// 子线程访问网络获取数据
				setHttp();
				break;

			case 3:// 下拉刷新
				// A non-empty first page becomes the new list with a fresh adapter. An empty or
				// missing page shows the no-data view instead. Both refresh indicators are closed
				// either way.
				if (ls != null && ls.getRecords().size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					list = ls.getRecords();
					adapter = new MyZhuiHaoAdapter(getActivity(),
							ls.getRecords());
					mListView.setAdapter(adapter);

				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;

			case 7:// 上拉加载
				// An empty load-more ends loading more. The toast is only shown while the fragment
				// is attached to an activity.
				if (ls == null || ls.getRecords().size() < 1) {
					hasMoreData = false;
					if (getActivity() != null) {
						Toast.makeText(getActivity(),
								getActivity().getResources().getString(
										R.string.app_no_data), Toast.LENGTH_LONG)
								.show();
					}
				} else {
					// Adds the new records to the list kept from case 3, then tells the adapter
					// the data changed.
					list.addAll(ls.getRecords());
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;

			case 6:
				// A failed load-more gives its offset back, so the next one asks for it again.
				if (!mIsStart && mCurIndex > 0) {
					mCurIndex -= 10;
				}
				if (getActivity() != null) {
					Toast.makeText(getActivity(), R.string.net_work_no_intents,
							Toast.LENGTH_SHORT).show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;

			// Sent when no connection is found before fetching. It only reports the problem and
			// closes both indicators.
			case 21:
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		};
	}; // Handler

	// 子线程访问网络
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!(Utils.netWork(getActivity()))) {// 无网络
					handler.sendEmptyMessage(21);
					return;
				}
				Message msg = handler.obtainMessage();
				msg.what = 3;
				UserTraceList obj = service.userTraceList(
						u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER, 1, 1);
				msg.obj = obj;
				handler.sendMessage(msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}; // runnable

	/**
	 * Posts user, password, version and the current offset. The queue is created on first use and
	 * reused for later calls.
	 */
	private void setHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", Constants.VERSION_NUMBER_STRING);
		map.put("offset", mCurIndex + "");
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(getActivity());// 创建Volley请求队列
		}
		DataReQuest dataReQuest = new DataReQuest(Method.POST,
				"https://mapi.lottery.example/userTraceList.php", new Response.Listener<String>() {// 访问网络请求方法
					@Override
					public void onResponse(String response) {
						Message msg = handler.obtainMessage();
						// 判断是否为刷新操作
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						UserTraceList obj;
						// A body that is not valid JSON goes to the same failure path (message 6)
						// as a network error. Nothing reaches the list in that case.
						try {
							obj = JSON.parseObject(response,
									UserTraceList.class);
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
		mQueue.add(dataReQuest);
	}

	/**
	 * Stamps the pull view's label with the current time, formatted by Utils. It runs at setup and
	 * after every handler message.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

}

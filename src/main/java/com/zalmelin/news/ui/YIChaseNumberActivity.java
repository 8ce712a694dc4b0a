/*
 * Shows the records returned by a trace-list request in a pull-to-refresh list, loaded ten at a
 * time over HTTP with Volley. A pull-down resets the offset to 0 and a pull-up moves it on by 10;
 * both post message 1, whose handler sends a POST built by setHttp. The response listener parses
 * the body into a UserTraceList and posts message 3 for a fresh load or 7 for an append, chosen by
 * mIsStart, while parse and network failures post 6. Message 3 replaces the adapter and message 7
 * adds to list and notifies it. Tapping a row opens the details screen with the id taken from the
 * row's tag.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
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
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.volley.DataReQuest;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YIChaseNumberActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private IPublicService service = new PublicService();
	/**
	 * Offset sent to the server. It moves in steps of 10 and goes back to 0 on a pull-down.
	 */
	private int mCurIndex = 0;
	/**
	 * True for a pull-down load and false for a pull-up. It decides whether a response becomes
	 * message 3 (replace) or 7 (append), and whether a failure rolls the offset back.
	 */
	private boolean mIsStart = true;
	private ImageView img_return;
	private View includeNoData, includeNoNetwork;
	private TextView txt_title;
	private MyZhuiHaoAdapter adapter;
	/**
	 * Rows behind the list: replaced on a fresh load and extended on a load-more before the
	 * adapter is notified.
	 */
	private List<Records> list = new LinkedList<Records>();
	/**
	 * Created on the first request, then reused until onDestroy stops it.
	 */
	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_zhuihao);
		findViewById();
	}

	@Override
	protected void findViewById() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		txt_title.setText("我的追号");
		img_return.setOnClickListener(this);
		if (!Utils.netWork(ctxt)) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
		finish();
	}

	@Override
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);

		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// When offline, tapping a row shows a toast and does not open the details screen.
				if (Utils.netWork(ctxt)) {
					Bundle bundle = new Bundle();
					// MyZhuiHaoAdapter keeps the plan id on each row's tType view.
					bundle.putString("hemaino", view.findViewById(R.id.tType)
							.getTag().toString());
					openActivity(YIChaseNumberDetailsActivity.class, bundle);
				} else {
					Toast.makeText(
							ctxt,
							ctxt.getResources().getString(
									R.string.net_work_no_intents),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		mPullListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = true;
						mCurIndex = 0;
						handler.sendEmptyMessage(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						mIsStart = false;
						// Example: after the first page at offset 0, two load-mores ask for 10 and
						// then 20; if the request at 20 fails, case 6 puts the offset back to 10.
						mCurIndex += 10;
						handler.sendEmptyMessage(1);
					}
				});
		setLastUpdateTime();
		mPullListView.doPullRefreshing(true, 500);
	}

	private void setHttp() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("user", u.getUsername());
		params.put("password", u.getUserpassword());
		params.put("version", "22");
		params.put("offset", mCurIndex + "");
		if (mQueue == null) {
			mQueue = Volley.newRequestQueue(ctxt);
		}
		DataReQuest jsonObjectRequest = new DataReQuest(
				Request.Method.POST, "https://mapi.lottery.example/userTraceList.php",
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Message msg = handler.obtainMessage();
						// mIsStart is read when the response arrives, not when the request was
						// sent.
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						UserTraceList obj;
						// A body that fastjson cannot parse is reported the same way as a network
						// error, as message 6.
						try {
							obj = JSON.parseObject(response, UserTraceList.class);
						} catch (JSONException e) {
							handler.sendEmptyMessage(6);
							return;
						}
						msg.obj = obj;
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						handler.sendEmptyMessage(6);
					}
				}, params);
		mQueue.add(jsonObjectRequest);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(6);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 3;
					UserTraceList obj = service.userTraceList(u.getUsername(),
							u.getUserpassword(), Constants.VERSION_NUMBER, 1, 1);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean canget = true;
			// Cast for every message. For messages 1 and 6 msg.obj is empty, so ls is null and is
			// not used.
			UserTraceList ls = (UserTraceList)msg.obj;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
				// A missing or empty result shows the no-data view in place of the list.
				if (ls != null && ls.getRecords().size() > 0) {
					mListView.setVisibility(View.VISIBLE);
					includeNoData.setVisibility(View.GONE);
					list = ls.getRecords();
					adapter = new MyZhuiHaoAdapter(ctxt, ls.getRecords());
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					Toast.makeText(
							ctxt,
							ctxt.getResources().getString(R.string.app_no_data),
							Toast.LENGTH_LONG).show();
				}
				// Both refresh indicators are completed, whichever gesture started the load.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// A failed load-more gives its offset back, so the next one asks for it again.
				if (!mIsStart) {
					mCurIndex -= 10;
				}
				Toast.makeText(
						ctxt,
						ctxt.getResources().getString(
								R.string.net_work_no_intents),
						Toast.LENGTH_LONG).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:
				// An empty page marks the end of the data. canget becomes false, so setHasMoreData
				// below turns off further loading.
				if (ls == null || ls.getRecords().size() < 1) {
					canget = false;
					Toast.makeText(
							ctxt,
							ctxt.getResources().getString(R.string.app_no_data),
							Toast.LENGTH_LONG).show();
				} else {
					list.addAll(ls.getRecords());
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			default:
				break;
			}
			// Runs after every message, including 1, so canget is true except after an empty
			// append page. A later pull-down turns more data back on.
			mPullListView.setHasMoreData(canget);
			setLastUpdateTime();
		}
	};

	@Override
	protected void onDestroy() {
		// Stops the request queue when the screen is destroyed; the queue exists only if a request
		// was ever sent.
		if (mQueue != null) {
			mQueue.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Stamps the list header with the current time. It is called once at setup and after each
	 * handled message.
	 */
	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}
}

/*
 * Lists withdrawal records page by page with pull-to-refresh and lets a popup grid pick how far
 * back the list starts. Pull gestures set mIsStart and mCurIndex and post message 1. The
 * main-thread handler then calls setHttp, which sends a Volley POST with the offset and the start
 * and end times and leads to message 3 (first page, replaces the list), 7 (next page, appends), 6
 * (request or parse error) or 21 (offline). type holds the single start time in use and is shared
 * with the popup adapter; picking a range replaces it and starts a fresh pull-down refresh.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.adapter.ReflectRecordsAdapter;
import com.zalmelin.news.entity.ReflectInfo;
import com.zalmelin.news.entity.ReflectItemInfo;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.view.PublicGridView;
import com.zalmelin.news.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YReflectRecordsActivity extends BaseActivity implements
		View.OnClickListener {
	private PullToRefreshListView mPullListView;
	private ListView mListView;
	private ReflectRecordsAdapter adapter;
	/**
	 * Offset sent to the server: 0 for the first page, raised by 10 on each pull-up and lowered by
	 * 10 again when that request fails.
	 */
	private int mCurIndex = 0;
	/**
	 * True when the pending request is a pull-down; the response listener reads it to choose
	 * message 3 (replace) or 7 (append).
	 */
	private boolean mIsStart = true;
	private List<ReflectItemInfo> list = new LinkedList<ReflectItemInfo>();

	/**
	 * End of the query range, set once to today's formatted date in findViewById.
	 */
	private String etime = "";// 结束时间

	/**
	 * Holds one start time: types[5] at first, then the tag of the popup cell last picked; setHttp
	 * sends type.get(0) as stime.
	 */
	private List<String> type = new LinkedList<String>();
	/**
	 * Start times for the six popup choices, filled by setDate from the current date; position i
	 * pairs with names[i] in iniPopupWindow.
	 */
	String[] types = new String[6];

	private TextView txt_title;
	private View layoutTitle;
	private ImageView img_return, img_title_sanjiao;
	private View includeNoData;
	private View includeNoNetwork;

	private HeMaiPopuWindowAdapter pAdapter;
	private PublicGridView gridview;
	private PopupWindow pw;
	private RequestQueue mRequestQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jiaoyijilu);
		findViewById();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_title_sanjiao = (ImageView) findViewById(R.id.img_title_sanjiao);

		setDate();
		etime = Utils.formatDateTimeyMd(System.currentTimeMillis());
		txt_title.setText("提款记录");
		img_title_sanjiao.setVisibility(View.GONE);
		layoutTitle = findViewById(R.id.layout_title);
		img_return.setOnClickListener(this);
		// 网络断开界面
		if (!Utils.netWork(this)) {
			mPullListView.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			mPullListView.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}
		iniPopupWindow();

	}

	private void setDate() {
		Date date = new Date();
		// Only types[5] goes into type, so the list first loads from the start time at the last
		// position.
		types[5] = Utils.setMonth(date, 3);
		type.add(types[5]);
		types[4] = Utils.setMonth(date, 2);
		types[3] = Utils.setMonth(date, 1);
		types[2] = Utils.setDate(date, 21);
		types[1] = Utils.setDate(date, 14);
		types[0] = Utils.setDate(date, 3);
	}

	/**
	 * 初始化数据加载
	 */
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);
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
						// Next page offset, e.g. 0 → 10 → 20 on successive pull-ups; the handler
						// rolls it back if the request fails.
						mCurIndex = mCurIndex + 10;
						handler.sendEmptyMessage(1);
					}
				});

		setLastUpdateTime();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes on every resume, so coming back to this screen reloads from offset 0.
		mPullListView.doPullRefreshing(true, 500);
	}

	@Override
	protected void onDestroy() {
		// Stops the Volley queue and drops the reference; setHttp creates a new queue if it is
		// called again.
		if (mRequestQueue != null) {
			mRequestQueue.stop();
			mRequestQueue = null;
		}
		super.onDestroy();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message 7 with an empty page sets this false; every other message, including 1,
			// re-enables loading more at the end of handleMessage.
			boolean hasMoreData = true;

			ReflectInfo obj = (ReflectInfo) msg.obj;

			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
				if (obj != null && obj.getRecords().size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					// The list is replaced by the response records and a new adapter is built on
					// it, so message 7 later appends into this same list object.
					list = obj.getRecords();
					adapter = new ReflectRecordsAdapter(ctxt, list);
					mListView.setAdapter(adapter);
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					Toast.makeText(
							ctxt,
							ctxt.getResources().getString(
									R.string.app_no_data), Toast.LENGTH_SHORT)
							.show();
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:
				if (obj != null) {
					// An empty page ends paging; a non-empty one is appended and the adapter
					// notified.
					if (obj.getRecords().size() < 1) {
						hasMoreData = false;
					} else {
						list.addAll(obj.getRecords());
						adapter.notifyDataSetChanged();
					}
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// A failed pull-up undoes its offset step, e.g. 20 back to 10, so the next pull-up
				// asks for the same page again.
				if (!mIsStart) {
					mCurIndex -= 10;
				}
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 21:// 网络请求错误
				if (!mIsStart) {
					mCurIndex -= 10;
				}
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				Toast.makeText(YReflectRecordsActivity.this,
						getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}
			mPullListView.setHasMoreData(hasMoreData);
			setLastUpdateTime();
		}
	};

	/**
	 * 获取数据
	 */
	private void setHttp() {
		if (!Utils.netWork(this)) {
			handler.sendEmptyMessage(21);
		} else {
			Map<String, String> map = new HashMap<String, String>();
			map.put("user", u.getUsername());
			map.put("password", u.getUserpassword());
			map.put("version", Constants.VERSION_NUMBER_STRING);
			// Offset and times go as strings; stime is the one start time in type, and etime is
			// today.
			map.put("offset", mCurIndex + "");
			map.put("stime",type.get(0));
			map.put("etime", etime);
			
			Log.i("提款记录参数", u.getUsername()
					.toString()+"--------"+22+"--------"+mCurIndex+"--------"+
								type.get(0)+"--------"+
								etime);
			
			if (mRequestQueue == null) {
				mRequestQueue = Volley.newRequestQueue(ctxt);
			}
			DataReQuest dataReQuest = new DataReQuest(
					Request.Method.POST,
					"https://mapi.lottery.example/phoneTixianRecords.php",
					new Response.Listener<String>() {
						@Override
						public void onResponse(String response) {
							
							Log.i("9999999999999999", response);
							
							Message msg = handler.obtainMessage();
					
							// The page kind is decided when the response arrives, from mIsStart at
							// that moment.
							if (mIsStart==true) {
								msg.what = 3;
							}else{
								msg.what = 7;
							}
							ReflectInfo obj;
							try {
								obj = JSON.parseObject(response,
										ReflectInfo.class);
							} catch (com.alibaba.fastjson.JSONException e) {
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
							Log.e(YReflectRecordsActivity.class,
									error.getMessage());
						}
					}, map);

			mRequestQueue.add(dataReQuest);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title:
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				img_title_sanjiao
						.setBackgroundResource(R.drawable.jc_title_open);
				pw.showAsDropDown(layoutTitle);
			}
			break;
		case R.id.img_return:

			finish();
			break;

		}
	}

	private void iniPopupWindow() {
		LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(
				R.layout.fragment_hemai_popuwindow, null);

		gridview = (PublicGridView) layout.findViewById(R.id.gridview);
		String[] names = { "近三天", "近一周", "近二周", "近一月", "近二月", "近三月" };
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types, type);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(layout);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				type.clear();

				TextView txt = (TextView) view
						.findViewById(R.id.txt_hemai_popuwindow);

				txt_title.setText("提款记录" + "-" + txt.getText());
				// Replaces the single start time with the clicked cell's tag, then refreshes from
				// the first page and closes the popup.
				type.add(txt.getTag().toString());
				pAdapter.notifyDataSetChanged();
				mPullListView.doPullRefreshing(true, 500);
				if (pw.isShowing()) {
					pw.dismiss();
				}

			}
		});
		// Measured with unspecified sizes, so the popup height fits the grid's natural height plus
		// 10 pixels; the width comes from the inherited width field.
		gridview.measure(0, 0);
		pw.setWidth(width);
		pw.setHeight(gridview.getMeasuredHeight() + 10);
		pw.setBackgroundDrawable(getResources().getDrawable(
				R.color.listview_item_shaung));
		// With focus and outside touch enabled, a tap outside closes the popup, and the dismiss
		// listener resets the title arrow to jc_title.
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				img_title_sanjiao.setBackgroundResource(R.drawable.jc_title);
			}
		});
	}

	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

}

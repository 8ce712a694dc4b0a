/*
 * Shows a paged list of account records fetched by POST. The records are filtered by a start date
 * picked from a six-option drop-down, and the range ends at today. Refresh events from the pull
 * list post message 1 to the handler, which calls setHttp. The Volley callbacks then post 3 (first
 * page), 7 (next page) or 6 (failure), and the handler updates the list, the no-data view and the
 * pull indicators. mCurIndex and mIsStart are the shared paging state: a pull-down resets the
 * offset to 0, a pull-up adds 10, and a failed pull-up takes the 10 back.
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
import com.alibaba.fastjson.JSONException;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.HeMaiPopuWindowAdapter;
import com.zalmelin.news.adapter.JiaoYiJiLuAdapter;
import com.zalmelin.news.entity.JiaoYiItemInfo;
import com.zalmelin.news.entity.JiaoYiJiLuInfo;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.view.PublicGridView;
import com.zalmelin.news.volley.DataReQuest;
import com.litesuits.android.log.Log;

import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class YTransactionRecordsActivity extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullListView;
	private ListView mListView;
	/**
	 * Offset sent to the server; it grows by 10 for each pull-up page.
	 */
	private int mCurIndex = 0;
	/**
	 * True when the pending request is for the first page; it decides whether the response
	 * replaces the list (what 3) or is appended to it (what 7).
	 */
	private boolean mIsStart = true;
	private boolean mResult = false;
	private View includeNoData,includeNoNetwork,layoutTitle;
	/**
	 * Replaced by the server's records on a first page and extended on later pages; the adapter
	 * displays it.
	 */
	private List<JiaoYiItemInfo> list = new LinkedList<JiaoYiItemInfo>();
	private JiaoYiJiLuAdapter adapter;
	private ImageView img_title_sanjiao, img_return;
	private TextView txt_title;
	/**
	 * End of the requested range, set once in findViewById to today's formatted date.
	 */
	private String etime = "";
	private PublicGridView gridview;
	private PopupWindow pw;
	private HeMaiPopuWindowAdapter pAdapter;
	/**
	 * Always holds a single entry, the start date sent as stime. setDate seeds it with the
	 * three-month value, and a grid tap replaces it.
	 */
	private List<String> type = new LinkedList<String>();
	/**
	 * Start dates indexed like the popup labels: indices 0 to 2 come from day offsets and 3 to 5
	 * from month offsets.
	 */
	String[] types = new String[6];
	private SharedPreferencesUtils  utils;
	private RequestQueue queue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_jiaoyijilu);
		findViewById();
	}

	@Override
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	protected void findViewById() {
		mPullListView = (PullToRefreshListView) findViewById(R.id.listview);
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		img_title_sanjiao = (ImageView) findViewById(R.id.img_title_sanjiao);
		// Must run before iniPopupWindow, which hands types and type to the popup adapter. It must
		// also run before any request reads type.get(0).
		setDate();
		etime = Utils.formatDateTimeyMd(System.currentTimeMillis());
		utils = new  SharedPreferencesUtils(this);
		txt_title.setText("账户明细-三个月");
		img_title_sanjiao.setVisibility(View.VISIBLE);
		txt_title.setOnClickListener(this);
		layoutTitle = findViewById(R.id.layout_title);
		img_return.setOnClickListener(this);
		// initView, which wires the list and refresh listeners, runs only when a network is
		// available at creation.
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
		Date d = new Date();
		// types[5] is the default and the only value put into type here, matching the default
		// title set below.
		types[5] = Utils.setMonth(d, 3);
		type.add(types[5]);
		types[4] = Utils.setMonth(d, 2);
		types[3] = Utils.setMonth(d, 1);
		types[2] = Utils.setDate(d, 21);
		types[1] = Utils.setDate(d, 14);
		types[0] = Utils.setDate(d, 3);
	}

	@Override
	protected void initView() {
		mPullListView.setPullLoadEnabled(false);
		mPullListView.setScrollLoadEnabled(true);
		mListView = mPullListView.getRefreshableView();
		mListView.setDivider(null);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
				// The row's tags carry the record kind and ids. Kind "0" opens nothing. Kind "1"
				// opens YIChaseNumberDetailsActivity with the text_type tag. Kind "2" opens
				// YMyLotteryDetailsActivity with that tag plus the text_date tag.
				String tType = ((TextView)view.findViewById(R.id.text_jiaoyi_type)).getTag().toString();
				TextView type = (TextView)view.findViewById(R.id.text_type);
				Bundle b = new Bundle();
				if (!tType.equals("0")) {
					if (tType.equals("1")) { // 追号详情
						b.putString("hemaino", type.getTag().toString());
						openActivity(YIChaseNumberDetailsActivity.class,b); // 追号详情界面
						
					} else if (tType.equals("2")) { // 我的彩票详情
						b.putString("hemaino", type.getTag().toString());
						b.putString("data", view.findViewById(R.id.text_date).getTag().toString());
						openActivity(YMyLotteryDetailsActivity.class,b); // 方案详情界面
					}
				}
			}
		});

		mPullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull-down always restarts from offset 0, so the response replaces the whole
				// list.
				mIsStart = true;
				mCurIndex = 0;
				handler.sendEmptyMessage(1);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				mIsStart = false;
				// For example, after two pull-ups the offset is 20; if that request fails, case 6
				// brings it back to 10.
				mCurIndex += 10;
				handler.sendEmptyMessage(1);
			}
		});
		setLastUpdateTime();
	}

	private void setLastUpdateTime() {
		String text = Utils.formatDateTime(System.currentTimeMillis());
		mPullListView.setLastUpdatedLabel(text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the screen starts a refresh, so records changed in a detail screen are
		// fetched again.
		mPullListView.doPullRefreshing(true, 500);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue keeps pending requests from running after the screen is gone. Nulling
		// it lets setHttp create a fresh queue if needed.
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	@SuppressWarnings({ "rawtypes", "unchecked", "static-access" })
	private void setHttp() {
		Map<String, String> map = new HashMap<String, String>();
		map.put("user", u.getUsername());
		map.put("password", u.getUserpassword());
		map.put("version", "22");
		map.put("offset", mCurIndex + "");
		// stime is the single selected start date; etime stays at today.
		map.put("stime", type.get(0));
		map.put("etime", etime);
		
		Log.i("账户明细参数", u.getUsername().toString()+"--------"+22+"--------"+ mCurIndex+"--------"+ type.get(0)+"--------"+ etime);
		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		DataReQuest dataReQuest = new DataReQuest(
				Request.Method.POST,"https://mapi.lottery.example/transactionRecords.php",new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						Log.i("9999999999999999", response);
						Message msg = handler.obtainMessage();
						// mIsStart is read when the response arrives, not when the request was
						// sent.
						if (mIsStart) {
							msg.what = 3;
						} else {
							msg.what = 7;
						}
						JiaoYiJiLuInfo obj;
						try {
							obj = JSON.parseObject(response,
									JiaoYiJiLuInfo.class);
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
		queue.add(dataReQuest);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_title: // 标题
			// A title tap toggles the popup. The arrow icon switches to its open image here and
			// back in the dismiss listener.
			if (pw.isShowing()) {
				pw.dismiss();
			} else {
				img_title_sanjiao.setBackgroundResource(R.drawable.jc_title_open);
				pw.showAsDropDown(layoutTitle);
			}
			break;
		case R.id.img_return:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void iniPopupWindow() {
		// 获取自定义布局文件fragment_hemai_popuwindow.xml的视图
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		View popupWindow_view = inflater.inflate(R.layout.fragment_hemai_popuwindow, null, false);
		gridview = (PublicGridView) popupWindow_view.findViewById(R.id.gridview);
		// The labels pair with types by index, so names[5] is shown for types[5], the default
		// start date.
		String[] names = {"近三天","近一周","近二周","近一月","近二月","近三月"};
		pAdapter = new HeMaiPopuWindowAdapter(this, names, types, type);
		gridview.setAdapter(pAdapter);
		pw = new PopupWindow(popupWindow_view);
		pw.setFocusable(true);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Clearing first keeps type at one entry, so setHttp's type.get(0) picks up the
				// new start date.
				type.clear();
				TextView txt = (TextView) view.findViewById(R.id.txt_hemai_popuwindow);
				txt_title.setText("账户明细-" + txt.getText());
				type.add(txt.getTag().toString());
				// Also records the chosen title and start date in the static Utils.map.
				Utils.map.put("title", "账户明细-" + txt.getText());
				Utils.map.put("type", txt.getTag().toString());
				pAdapter.notifyDataSetChanged();
				// Refreshing after the pick reloads from offset 0 with the new stime.
				mPullListView.doPullRefreshing(true, 500);
				if (pw.isShowing()) {
					pw.dismiss();
				}
			}
		});
		// Measuring the grid unconstrained gives its full height; the popup is then sized to it
		// plus 10 pixels.
		gridview.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		pw.setWidth(width);
		pw.setHeight(gridview.getMeasuredHeight()+10);
		pw.setBackgroundDrawable(getResources().getDrawable(R.color.listview_item_shaung));
		pw.setOutsideTouchable(true);
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				img_title_sanjiao.setBackgroundResource(R.drawable.jc_title);
			}
		});
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only case 7 with no records clears this flag. setHasMoreData(false) then stops
			// auto-loading until a later message sets it back to true.
			boolean isHasMore = true;
			JiaoYiJiLuInfo obj = (JiaoYiJiLuInfo) msg.obj;
			switch (msg.what) {
			case 1:
				setHttp();
				break;
			case 3:
				// A first page with records replaces the list and the adapter, then saves balances
				// from the newest record. A null or empty result shows the no-data view instead.
				if (obj != null && obj.getRecords().size() > 0) {
					includeNoData.setVisibility(View.GONE);
					mListView.setVisibility(View.VISIBLE);
					list = obj.getRecords();
					adapter = new JiaoYiJiLuAdapter(ctxt, list);
					mListView.setAdapter(adapter);
					saveMoney();
				} else {
					mListView.setVisibility(View.GONE);
					includeNoData.setVisibility(View.VISIBLE);
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), 1).show();
				}
				// Both indicators are completed, so whichever refresh started the request stops
				// spinning.
				mPullListView.onPullDownRefreshComplete();
				mPullListView.onPullUpRefreshComplete();
				break;
			case 7:
				// An empty next page is treated as the end of the data rather than as an error, so
				// the offset is not rolled back.
				if (obj == null || obj.getRecords().size() < 1) {
					isHasMore = false;
					Toast.makeText(ctxt, ctxt.getResources().getString(R.string.app_no_data), 1).show();
				} else {
					list.addAll(obj.getRecords());
					adapter.notifyDataSetChanged();
				}
				mPullListView.onPullUpRefreshComplete();
				break;
			case 6:
				// Undoes the offset bump from the failed pull-up, so the next pull-up requests the
				// same page again.
				if (!mIsStart) {
					mCurIndex -= 10;
				}
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents), 1).show();
				mPullListView.onPullDownRefreshComplete();
			    mPullListView.onPullUpRefreshComplete();
				break;
			default:
				break;
			}
			
			// 判断是否还有更多数据。有更多数据，则在滑到底部的时候自动刷新；否则，不会触发更新操作。
			mPullListView.setHasMoreData(isHasMore);
			// set last refresh time

			setLastUpdateTime();
		}
	};

	
	  /*************** 保存最新的帐户余额，彩金余额 **************************/
    protected void saveMoney() {
    	
	    // The first record is treated as holding the latest balance and caijin values. They are
	    // saved to preferences, then read back and set on u.
	    if (list != null && list.size() >0) {
		    if (list.get(0) != null) {
		    	Log.v("账户明细", "保存最新的金额数据：账户余额="+list.get(0).getIbalance()+"，彩金余额="+list.get(0).getCaijin());
		    	 utils.save("balance", list.get(0).getIbalance());
				 utils.save("caijin", list.get(0).getCaijin());
			     u.setBalance(utils.getParam("balance"));
	             u.setCaijin(utils.getParam("caijin"));
		    }
	    }
    }

}

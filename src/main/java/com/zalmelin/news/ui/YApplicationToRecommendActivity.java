/*
 * Shows a list of recommended apps fetched with one Volley request, and hands a tapped row's link
 * to the system DownloadManager. initView shows a progress dialog and then calls setHttp. A good
 * response is parsed with fastjson into YingYongTuiJianInfo and passed through the handler as
 * message 15, which builds a TestAdapter from its app list. Parse failures and Volley errors
 * dismiss the dialog and show a toast instead of filling the list. The request queue is created on
 * first use and stopped in onDestroy.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.TestAdapter;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.YingYongTuiJianInfo;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.volley.NoDataReQuest;

public class YApplicationToRecommendActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView tTitle;
	private ImageView iReturn;
	private ListView listView;
	private TestAdapter adapter;
	/**
	 * Only message 15 is acted on. It carries a parsed YingYongTuiJianInfo whose app list becomes
	 * a new adapter, replacing any earlier one.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 15:
				YingYongTuiJianInfo info = (YingYongTuiJianInfo) msg.obj;
				adapter = new TestAdapter(
						BaseApplication.baseApplication,
						info.getApps(),imageLoader);
				listView.setAdapter(adapter);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Set in showProgressDialog. stopProgressDialog relies on it already being set, which initView
	 * ensures by showing the dialog before setHttp starts the request.
	 */
	private CustomProgressLoad load;
	private RequestQueue queue;

	private void showProgressDialog() {
		load = CustomProgressLoad.createDialog(this);
		load.show();
	}

	private void stopProgressDialog() {
		load.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yingyongtuijian);
		// findViewById binds the views and then calls initView, so the request starts only after
		// the list view exists.
		findViewById();
	}

	@Override
	protected void findViewById() {
		listView = (ListView) findViewById(R.id.listview);
		tTitle = (TextView) findViewById(R.id.txt_title);
		iReturn = (ImageView) findViewById(R.id.img_return);
		initView();
	}

	@Override
	protected void initView() {
		tTitle.setText("应用推荐");
		iReturn.setOnClickListener(this);
		showProgressDialog();
		setHttp();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int id,
					long arg3) {
				// The URL to download is read from the tag on the row's name view.
				TextView tName = (TextView) view.findViewById(R.id.text_name);
				downloadFile(tName.getTag().toString());
			}
		});
		// Returning false leaves touch events unconsumed, so the list still scrolls and delivers
		// item clicks.
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return false;
			}
		});
	}

	private void setHttp() {
		// Repeated calls share one queue. onDestroy stops it and sets it back to null, so a later
		// call would build a new one.
		if (queue == null) {
			queue = Volley.newRequestQueue(ctxt);
		}
		NoDataReQuest req = new NoDataReQuest(
				"https://mapi.app.example/gkQuery.php", new Response.Listener<String>() {
					@Override
					public void onResponse(String arg0) {
						// The dialog is dismissed before parsing, so it closes on good and bad
						// responses alike.
						stopProgressDialog();
						Message msg = handler.obtainMessage();
						msg.what = 15;
						YingYongTuiJianInfo info;
						try {
							info = JSON.parseObject(arg0,
									YingYongTuiJianInfo.class);
						} catch (JSONException e) {
							// A malformed body is handled like a null parse result: a toast and no
							// list update.
							info = null;
						}
						if (info == null) {
							Toast.makeText(ctxt,
									getString(R.string.net_work_no_cool),
									Toast.LENGTH_SHORT).show();
							return;
						}
						msg.obj = info;
						handler.sendMessage(msg);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						stopProgressDialog();
						if (arg0 instanceof TimeoutError) {
							Toast.makeText(ctxt,
									getString(R.string.net_work_time_out),
									Toast.LENGTH_SHORT).show();
						} else if (arg0 instanceof AuthFailureError) {
							// Only auth failures show Volley's own message. Timeouts and every
							// other error use fixed string resources.
							Toast.makeText(ctxt, arg0.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ctxt,
									getString(R.string.net_work_no_cool),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		queue.add(req);
	}

	@Override
	protected void onDestroy() {
		// Stopping the queue ends its dispatcher threads together with the activity.
		if (queue != null) {
			queue.stop();
			queue = null;
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		default:
			break;
		}
	}

	@SuppressLint("NewApi")
	private void downloadFile(String file_path) {
		String filename = file_path.substring(file_path.lastIndexOf("/") + 1);
		DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
		Uri uri = Uri.parse(file_path);
		DownloadManager.Request request = new DownloadManager.Request(uri);
		// The download may run over either mobile data or Wi-Fi.
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE
				| DownloadManager.Request.NETWORK_WIFI);
		request.setDestinationInExternalFilesDir(
				YApplicationToRecommendActivity.this,
				Environment.DIRECTORY_DOWNLOADS, filename);
		// Both destination calls set the request's single target, so the later public Downloads
		// directory is the one in effect when the request is enqueued.
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
		downloadManager.enqueue(request);
	}
}

/*
 * Shows the real-name details (name, ID and user name) read from u, or a no-network view when
 * Utils.netWork reports no connection. onCreate calls findViewById, which binds the views and
 * fills them through initView only when online. The return icon posts message 3 to the main-thread
 * handler, which exits through onBackPressed with a slide animation. A background runnable can
 * also fetch a PhoneUserInfo from the service and post it back as message 2, so the views are
 * written only on the main thread.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

/**
 * 实名信息
 */
public class YRealNameInformationActivity extends BaseActivity implements View.OnClickListener {
	private TextView txt_name,txt_user_name,txt_id;
	private TextView txt_title;// 标题
	private ImageView img_return;
	private LinearLayout layout_network;
	private View includeNoData;
	private View includeNoNetwork;
	
	private IPublicService service=new PublicService();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shiming);
		findViewById();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_user_name = (TextView) findViewById(R.id.txt_user_name);
		txt_id = (TextView) findViewById(R.id.txt_id);
		txt_title = (TextView) findViewById(R.id.txt_title);
		img_return = (ImageView) findViewById(R.id.img_return);
		layout_network = (LinearLayout) findViewById(R.id.layout_network);

		
		includeNoData = findViewById(R.id.include_no_data);
		includeNoNetwork = findViewById(R.id.include_no_network);
		txt_title.setText("实名信息");

		img_return.setOnClickListener(this);

		// 网络断开界面
		if (!Utils.netWork(ctxt)) {
			layout_network.setVisibility(View.GONE);
			includeNoNetwork.setVisibility(View.VISIBLE);
		} else {
			layout_network.setVisibility(View.VISIBLE);
			includeNoNetwork.setVisibility(View.GONE);
			initView();
		}

	}

	/**
	 * 初始化数据加载
	 */
	protected void initView() {
		// Fills the fields from u without a network call; the ID shown here comes from getId,
		// while the server path in message 2 uses getIdno.
		txt_name.setText(u.getName());
		txt_id.setText(u.getId());
		txt_user_name.setText(u.getUsername());
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// This runs after super.onBackPressed, so this slide pair replaces the default exit
		// transition.
		this.overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_right);
		this.finish();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			handler.sendEmptyMessage(3);
			break;

		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Runs off the main thread and touches no views: it posts 21 when offline, or 2
			// carrying the service result; an exception is only logged, so no message follows.
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					PhoneUserInfo obj = service
							.phoneUserInfo(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER);
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				Log.trace(e);
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {

			case 1:
				Thread t = new Thread(runnable);
				t.start();
			case 3:
				onBackPressed();
				break;
			// Name and ID come from the server response, but the user name still comes from u.
			case 2:
				PhoneUserInfo obj = (PhoneUserInfo) msg.obj;
				txt_name.setText(obj.getName());
				txt_id.setText(obj.getIdno());
				txt_user_name.setText(u.getUsername());

				break;
			case 21:
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}

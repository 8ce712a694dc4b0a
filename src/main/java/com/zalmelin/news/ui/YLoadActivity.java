/*
 * Startup screen that records the display size, signs in again when credentials are stored, loads
 * home-page data on a worker thread and then opens the next screen. Control moves through
 * loadHandler messages: 50 starts the data load, 2 stores the loaded records, 4 shows a network
 * toast and 6 picks the next activity and finishes this one. A stored username triggers a login
 * request whose callback, on success, asks for the user's profile. Both the profile reply and a
 * rejected login lead to message 50, and service errors go to message 4, which is followed by 6.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.GameInfoIndex;
import com.zalmelin.news.entity.GameInfoIndexRecords;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.StoredData;
import com.zalmelin.news.util.Utils;
import com.umeng.analytics.MobclickAgent;

public class YLoadActivity extends BaseActivity implements IHttpsService {

	private SharedPreferencesUtils utils;
	private IPublicService service = new PublicService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MobclickAgent.updateOnlineConfig(this);  
		setContentView(R.layout.load_activity);
		findViewById();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void findViewById() {
		utils = new SharedPreferencesUtils(ctxt);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// These values sit in static fields of Utils, so they remain readable after this activity
		// finishes.
		Utils.SCREEN_DENSITY = dm.density;
		Utils.SCREEN_HEIGHT = dm.heightPixels;
		Utils.SCREEN_WIDTH = dm.widthPixels;

		initView();
	}

	@Override
	protected void initView() {
		// Only the username decides whether to log in again; the password is read from the same
		// preferences, and the PhoneLogin reply is handled under code 1 in ParsingJson.
		if (utils.getParam("username") != null) {
			// 之前登录过，直接登录
			BaseApplication.publicService.phoneLogin(utils.getParam("username"), utils.getParam("userpassword"), this);
		} else {
			loadHandler.sendEmptyMessage(50);
		}
		
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		switch (what) {
		case 10:
			PhoneUserInfo userInfo = (PhoneUserInfo) obj;
			// A profile without a name is not saved, but the flow still goes on to the data load
			// below.
			if (userInfo.getName() != null) {
				utils.save("name", userInfo.getName());
				utils.save("phone", userInfo.getPhone());
				utils.save("yhkno", userInfo.getBankno());
				utils.save("yhk", userInfo.getBank());
				utils.save("id", userInfo.getIdno());
				utils.save("bankcode", userInfo.getBankcode());
				u.setBankcode(utils.getParam("bankcode"));
				u.setName(utils.getParam("name"));
				u.setPhone(utils.getParam("phone"));
				u.setId(utils.getParam("id"));
				u.setBank_no(utils.getParam("yhkno"));
				u.setBank(utils.getParam("yhk"));
			}

			// All five order flags are set to "1" after a profile reply; the logout in the
			// settings screen sets them back to "0".
			Utils.orderFragment = "1";
			Utils.winOrderFragment = "1";
			Utils.getWinOrderFragment = "1";
			Utils.zhuiOrderFragment = "1";
			Utils.heMaiOrderFragment = "1";
			loadHandler.sendEmptyMessage(50);
			
			break;
		case 1:
			PhoneLogin pl = (PhoneLogin) obj;
			// Only status "_0000" counts as success; a missing or different status skips the
			// profile request and goes straight to the data load.
			if (pl.getStatus() != null && pl.getStatus().equals("_0000")) {
				try {
					utils.save("balance", pl.getBalance());
					utils.save("caijin", pl.getCaijin());
					u.setCaijin(utils.getParam("caijin"));
					u.setUsername(utils.getParam("username"));
					u.setUserpassword(utils.getParam("userpassword"));
					u.setBalance(utils.getParam("balance"));
					utils.save("sendSanYuan", pl.getFlag());
					u.setSendSanYuan(utils.getParam("sendSanYuan"));
					
					
					// The profile reply comes back through ParsingJson with code 10, which then
					// posts message 50.
					BaseApplication.publicService.phoneUserInfo(utils.getParam("username"),
							utils.getParam("userpassword"), this);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				loadHandler.sendEmptyMessage(50);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void ParsingError(String str, Integer what) {
		// Every request error, whatever its code, shows the network toast and then leaves through
		// message 6.
		loadHandler.sendEmptyMessage(4);
	}

	private Runnable runnableGameInfo = new Runnable() {

		@Override
		public void run() {
			// Runs off the main thread, so results go back through loadHandler; any exception
			// still posts 6, so the screen is always left.
			try {
				if (!Utils.netWork(ctxt)) {
					loadHandler.sendEmptyMessage(4);
				} else {
					GameInfoIndex gameInfoIndex = service.gameInfoIndex();
					// 首页的广告图
					Utils.list.clear();
					Utils.list.add(service.hdIndex(Constants.VERSION_NUMBER_BANNER));
					Message msg = loadHandler.obtainMessage();
					msg.obj = gameInfoIndex;
					msg.what = 2;
					loadHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				loadHandler.sendEmptyMessage(6);
				e.printStackTrace();
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler loadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				GameInfoIndex gameInfoIndex = (GameInfoIndex) msg.obj;
				Utils.infomap.clear();
				// Records are keyed by name, so a later record replaces an earlier one with the
				// same name; a missing or empty list leaves infomap empty.
				if (gameInfoIndex.getRecords() != null && gameInfoIndex.getRecords().size() > 0) {
					for (int i = 0; i < gameInfoIndex.getRecords().size(); i++) {
						GameInfoIndexRecords gir = gameInfoIndex.getRecords().get(i);
						Utils.infomap.put(gir.getName(), gir);
					}
				}
				
				loadHandler.sendEmptyMessage(6);
				break;
			case 4:
				// Message 6 is queued before the toast is built, so navigation happens on a later
				// pass of the message loop, after the toast is shown.
				loadHandler.sendEmptyMessage(6);
				Toast.makeText(YLoadActivity.this.ctxt,
						YLoadActivity.this.ctxt.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				break;
			case 6:
				// On first open, launch mode 3 is stored and DNewsActivity receives
				// isFirstOpen=true; otherwise the home page opens. Either way this activity
				// finishes, so Back does not return here.
				if (StoredData.getThis().isFirstOpen()) {
					StoredData.getThis().setLaunchMode(3);
					Intent intent = new Intent(YLoadActivity.this.ctxt, DNewsActivity.class);
					intent.putExtra("isFirstOpen", true);
					YLoadActivity.this.startActivity(intent);
				} else {
					YLoadActivity.this.openActivity(HomePageActivity.class);
				}
				YLoadActivity.this.finish();
				break;
			case 50:
				new Thread(runnableGameInfo).start();
				break;
			}
		}

	};
}

/*
 * Hosts the app's five bottom tabs and switches between their fragments, restoring stored account
 * fields into the application object and refreshing the balance over the network when the user
 * taps home or mine. onCreate registers two receivers, builds the tab views and update dialog,
 * shows tab 0, then starts a background thread that checks for a newer version and posts its
 * result to loadHandler on the main thread. A newer version binds DownloadService so that the
 * dialog's confirm button can hand it the download URL. Broadcast receivers, onResume's
 * Utils.homepage value and the back key all route through setSelect, which keeps the field pager
 * as the current tab.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.broadcast.SystemReceiver;
import com.zalmelin.news.dialog.DeleteDialog;
import com.zalmelin.news.dialog.PublicDialog;
import com.zalmelin.news.dialog.PublicDialogBanBen;
import com.zalmelin.news.entity.CheckVersion;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.fragment.LotteryDiscoveryFragment;
import com.zalmelin.news.fragment.LotteryLiveScoringFragment;
import com.zalmelin.news.fragment.LotteryMainFragment;
import com.zalmelin.news.fragment.LotteryMineFragment;
import com.zalmelin.news.fragment.LotterySalesFragment;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.UpdateUiHandler;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.service.DownloadService;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.litesuits.android.log.Log;
import com.umeng.analytics.MobclickAgent;

public class HomePageActivity extends FragmentActivity implements View.OnClickListener,IHttpsService {
	private FragmentManager fragmentManager;
	/**
	 * Used as a case label in setSelect, so it must stay a compile-time constant; value 3 is the
	 * mine tab.
	 */
	private final int TabIndexMine = 3;
	protected BaseApplication u = BaseApplication.baseApplication;
	protected UpdateUiHandler uiHandler;
	private IPublicService service = new PublicService();
	private ImageView ivTabHome, ivTabScore, ivTabDisc, ivTabMine, ivTabCheap;
	private SharedPreferencesUtils utils;
	private SystemReceiver systemReceiver = new SystemReceiver();
	private PublicDialogBanBen dialogs;
	private LotteryMainFragment buyLotteryFragment = null;
	private LotteryDiscoveryFragment discoveryFragment = null;
	private LotteryLiveScoringFragment liveScoreFragment = null;
	private LotteryMineFragment mineFragment = null;
	private LotterySalesFragment saleFragment = null;
	/**
	 * Set by loadHandler from the version-check result and read by the update dialog's confirm
	 * button.
	 */
	private String url; // 新版本安装包的下载地址
	private DownloadService.MyBinder myBinder = null;
	private DownloadService downloadService = null;
	/**
	 * versionCode is the installed version and is filled in initView; checked only gates the
	 * "already latest" toast; pager is the tab index last passed to setSelect.
	 */
	private int versionCode, checked=0, pager=0;
	private Intent intent;
	@SuppressLint("HandlerLeak")
	private Handler loadHandler;
	private PublicDialog dialog;
	private boolean forceUpdate;
	private BroadcastReceiver mReceiver;
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {

		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			// Filled asynchronously after bindDownloadService, so downloadService stays null until
			// the system connects the service.
			myBinder = (DownloadService.MyBinder) service;
			downloadService = myBinder.getService();
		}
	};

	private void bindDownloadService() {
		intent = new Intent(this, DownloadService.class);
		try {
			bindService(intent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A launch that only brought an existing task to the front finishes this new instance and
		// skips all setup below.
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			finish();
		} else {
			setContentView(R.layout.activity_main);
			IntentFilter filter = new IntentFilter();
			filter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			registerReceiver(systemReceiver, filter);
			bindSkipReceiver();
			initView();
			setSelect(0);
			// Started after initView so that versionCode and dialogs are ready when loadHandler
			// compares versions and shows the dialog.
			Thread t = new Thread(runnable);
			t.start();
			uiHandler = new UpdateUiHandler(this);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Values 1 to 4 map to tabs 0 to 3; only 1 and 4 reset Utils.homepage to -1, so values 2
		// and 3 select their tab again on every later resume.
		int ff = Utils.homepage;
		switch (ff) {
		case 1:
			setSelect(0);
			Utils.homepage = -1;
			break;
		case 2:
			setSelect(1);
			break;
		case 3:
			setSelect(2);
			break;
		case 4:
			setSelect(3);
			Utils.homepage = -1;
			break;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	protected int getVersionCode() throws Exception {
		// 获取packagemanager的实例
		PackageManager packageManager = getPackageManager();
		// getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
		return packInfo.versionCode;
	}

	private void initView() {
		fragmentManager = getSupportFragmentManager(); // 初始化Fragment的管理器
		View viewHome = findViewById(R.id.tab_home); // 初始化底部tab的所有View
		View viewScore = findViewById(R.id.tab_score);
		View viewDisc = findViewById(R.id.tab_discover);
		View viewMe = findViewById(R.id.tab_mine);
		View viewCheap = findViewById(R.id.tab_cheap);
		ivTabHome = (ImageView) findViewById(R.id.iv_tab_home); // 初始化底部tab的所有图片
		ivTabScore = (ImageView) findViewById(R.id.iv_tab_score);
		ivTabDisc = (ImageView) findViewById(R.id.iv_tab_discover);
		ivTabMine = (ImageView) findViewById(R.id.iv_tab_mine);
		ivTabCheap = (ImageView) findViewById(R.id.iv_tab_cheap);
		viewHome.setOnClickListener(this); // Tab的所有View设置点击事件
		viewScore.setOnClickListener(this);
		viewDisc.setOnClickListener(this);
		viewMe.setOnClickListener(this);
		viewCheap.setOnClickListener(this);
		utils = new SharedPreferencesUtils(this);
		try {
			// A failure here skips dialog creation as well, leaving dialogs null and versionCode
			// at 0.
			versionCode = getVersionCode();
			dialogs = PublicDialogBanBen.createDialog(this, new DeleteDialog.DeleteDialogListener() {
				@Override
				public void onClick(View view) {
					switch (view.getId()) {
					// Passes the URL saved by loadHandler to the bound service; with a forced
					// update the activity finishes and the download continues in the service.
					case R.id.public_dialog_confirm:
						downloadService.setUrl(url);
						downloadService.setTitleId(getResources().getString(R.string.download_title));
						downloadService.getMe();
						dialogs.cancel();
						if (forceUpdate) {
							Toast.makeText(HomePageActivity.this,
									getResources().getString(R.string.download_ongoing_background), Toast.LENGTH_SHORT)
									.show();
							finish();
						}
						break;
					case R.id.public_dialog_cancel:
						dialogs.cancel();
						break;
					default:
						break;
					}
				}
			});
			dialogs.setCancelable(false);
			dialogs.setCanceledOnTouchOutside(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Copies each stored account field into the shared application object so other screens can
		// read it without opening preferences again.
		if (utils.getParam("username") != null) {
			BaseApplication.baseApplication.setSendSanYuan(utils.getParam("sendSanYuan"));
			BaseApplication.baseApplication.setUsername(utils.getParam("username"));
			BaseApplication.baseApplication.setUserpassword(utils.getParam("userpassword"));
			BaseApplication.baseApplication.setBalance(utils.getParam("balance"));
			BaseApplication.baseApplication.setCaijin(utils.getParam("caijin"));
			BaseApplication.baseApplication.setName(utils.getParam("name"));
			BaseApplication.baseApplication.setPhone(utils.getParam("phone"));
			BaseApplication.baseApplication.setId(utils.getParam("id"));
			BaseApplication.baseApplication.setBank(utils.getParam("yhk"));
			BaseApplication.baseApplication.setBank_no(utils.getParam("yhkno"));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tab_home:
			// Home and mine request a fresh balance first; the result arrives later in
			// ParsingJson, not before setSelect runs.
			updateAccount();
			setSelect(0);
			break;
		case R.id.tab_cheap:
			setSelect(4);
			break;
		case R.id.tab_score:
			setSelect(1);
			break;
		case R.id.tab_discover:
			setSelect(2);
			break;
		case R.id.tab_mine: // 未登录时先跳转登录页
			updateAccount();
			// Uses isEmpty rather than a null check, so an empty stored username also counts as
			// logged out.
			if (TextUtils.isEmpty(utils.getParam("username"))) {
				login();
			} else
				setSelect(TabIndexMine);
			break;
		default:
			break;
		}
	}

	private void login() {
		Bundle bundle = new Bundle();
		// An index of -1 goes to the login screen in the bundle under "bundle", the same key
		// openActivity uses.
		bundle.putInt("index", -1);
		Intent intent = new Intent(this, YTheLoginActivity.class);
		intent.putExtra("bundle", bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_out, R.anim.activity_left_in);
	}

	public void setSelect(int i) {
		// Resets every tab icon and hides every created fragment, so exactly one tab is
		// highlighted and at most one fragment is visible after the commit.
		clearSelect();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);
		pager = i;
		// 改变选中Tab的图片，首次选中时添加对应Fragment，否则显示它
		switch (i) {
		case 0:
			ivTabHome.setBackgroundResource(R.drawable.homepage_main_pressed);
			// Each fragment is added only the first time its tab is chosen and only shown after
			// that. For example, setSelect(1) then setSelect(0) adds the score fragment, then
			// hides it and adds the home fragment.
			if (buyLotteryFragment == null) {
				buyLotteryFragment = new LotteryMainFragment();
				transaction.add(R.id.details, buyLotteryFragment);
			} else {
				transaction.show(buyLotteryFragment);
			}
			break;
		case 1:
			ivTabScore.setBackgroundResource(R.drawable.homepage_sopcast_pressed);
			if (liveScoreFragment == null) {
				liveScoreFragment = new LotteryLiveScoringFragment();
				transaction.add(R.id.details, liveScoreFragment);
			} else {
				transaction.show(liveScoreFragment);
			}
			utils = new SharedPreferencesUtils(this);
			break;
		case 2:
			ivTabDisc.setBackgroundResource(R.drawable.homepage_info_pressed);
			if (discoveryFragment == null) {
				discoveryFragment = new LotteryDiscoveryFragment();
				transaction.add(R.id.details, discoveryFragment);
			} else {
				transaction.show(discoveryFragment);
			}
			break;
		case TabIndexMine:
			ivTabMine.setBackgroundResource(R.drawable.homepage_mine_pressed);
			if (mineFragment == null) {
				mineFragment = new LotteryMineFragment();
				transaction.add(R.id.details, mineFragment);
			} else {
				transaction.show(mineFragment);
			}
			Intent intent = new Intent();
			// Tells the mine fragment to scroll to its top each time this tab is selected,
			// including the first time.
			intent.setAction("com.159cai.lottery.mine.top");
			sendBroadcast(intent); // 发广播让我的fragment滚到最顶层
			break;
		case 4:
			// The discount tab reuses the home tab's pressed and normal images.
			ivTabCheap.setBackgroundResource(R.drawable.homepage_main_pressed);
			if (saleFragment == null) {
				saleFragment = new LotterySalesFragment();
				transaction.add(R.id.details, saleFragment);
			} else {
				transaction.show(saleFragment);
			}
			break;
		default:
			break;
		}
		// Hide and show steps only take effect when this commit runs; an index outside 0 to 4
		// still hides every fragment.
		transaction.commit();
	}

	private void clearSelect() {
		ivTabHome.setBackgroundResource(R.drawable.homepage_main);
		ivTabScore.setBackgroundResource(R.drawable.homepage_sopcast);
		ivTabDisc.setBackgroundResource(R.drawable.homepage_info);
		ivTabMine.setBackgroundResource(R.drawable.homepage_mine);
		ivTabCheap.setBackgroundResource(R.drawable.homepage_main);
	}

	/**
	 * 隐藏所有Fragment
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		if (buyLotteryFragment != null) {
			transaction.hide(buyLotteryFragment);
		}
		if (liveScoreFragment != null) {
			transaction.hide(liveScoreFragment);
		}
		if (discoveryFragment != null) {
			transaction.hide(discoveryFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		if (saleFragment != null) {
			transaction.hide(saleFragment);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The catch absorbs failures such as unregistering receivers that were never registered
		// when onCreate finished early; the first failing call skips the calls after it.
		try {
			unregisterReceiver(mReceiver);
			unregisterReceiver(systemReceiver);
			unbindService(conn);
			stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 监听返回键
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back on the home tab asks before exiting; on any other tab it returns to home
			// instead of leaving.
			if (pager == 0) {
				dialog = PublicDialog.createDialog(HomePageActivity.this, new DeleteDialog.DeleteDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							finish();
							dialog.cancel();
							break;
						case R.id.public_dialog_cancel:
							dialog.cancel();
							break;
						default:
							break;
						}
					}
				});
				dialog.setCancelable(false);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setMessage(getResources().getString(R.string.exit_enquiry));
				dialog.show();
			} else {
				setSelect(0);
			}

			break;
		// Returning true below consumes both back and menu, so the system never handles them.
		case KeyEvent.KEYCODE_MENU:
			break;
		default:
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle bundle) {
		Intent intent = new Intent(this, pClass);
		// Extras go in one nested Bundle under the "bundle" key rather than as separate extras.
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		startActivity(intent);
	}

	public class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The personal-information action opens the mine tab and the logout action returns to
			// home; both call setSelect on the activity's fragment manager.
			if (intent.getAction().equals("com.159cai.personal.information")) {
				setSelect(3);
			}
			if (intent.getAction().equals("user_logout")) {
				setSelect(0);
			}
		}

	}

	private void bindSkipReceiver() {
		mReceiver = new MyReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.159cai.personal.information");
		intentFilter.addAction("user_logout");
		registerReceiver(mReceiver, intentFilter);

	}

	private void updateAccount() {
		// Runs only with a network connection and a stored username; this activity is passed as
		// the callback, so the reply comes back through ParsingJson.
		if (Utils.netWork(this) && utils.getParam("username") != null) {
			BaseApplication.publicService.phoneLogin(utils.getParam("username"),
					utils.getParam("userpassword"), this);
		}
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		switch (what) {
		case 1:
			PhoneLogin entity = (PhoneLogin) obj;
			// Only status "_0000" updates the account; any other status, or a null one, changes
			// nothing and sends no broadcasts.
			if (entity.getStatus() != null && entity.getStatus().equals("_0000")) {
				try {
					// Values are written to preferences first and then read back into the
					// application object, so both stay in step.
					utils.save("balance", entity.getBalance());
					utils.save("caijin", entity.getCaijin());
					utils.save("sendSanYuan", entity.getFlag());
					u.setBalance(utils.getParam("balance"));
					u.setCaijin(utils.getParam("caijin"));
					u.setSendSanYuan(utils.getParam("sendSanYuan"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				Log.v(getClass().getName(), "余额：" + u.getBalance() + "，彩金：" + u.getCaijin());
				// Broadcasts the login event and a change in the mine screen's lottery types so
				// listening fragments refresh.
				Intent intent = new Intent();
				intent.setAction("com.159cai.lottery.user.login");
				sendBroadcast(intent);// 用户登录广播
				Intent intent2 = new Intent();
				intent2.setAction("com.159cai.lotteryitem.types.add");
				sendBroadcast(intent2);// 我的界面彩种发生变化
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ParsingError(String obj, Integer what) {

	}

	@Override
	public UpdateUiHandler getUpdateUiHandler() {
		// Stays null until the end of onCreate and is never created when onCreate finishes early.
		return uiHandler;
	}
	
	/**
	 * Initialized while the activity is constructed, from the application's PackageManager rather
	 * than the activity's.
	 */
	PackageManager pm = u.getPackageManager();
	// 后台检查新版本，结果交给loadHandler处理
	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (Utils.netWork(HomePageActivity.this)) {
					Message msg = loadHandler.obtainMessage();
					try {
						// If the check throws, msg.obj stays null and message 15 is still sent;
						// the handler's catch then absorbs the failed cast or lookup.
						CheckVersion cObj = service.checkVersion(Utils.FROM_APP,getVersionCode()+"");
						msg.obj = cObj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.what = 15;
					loadHandler.sendMessage(msg);
				} else {
					// Message 6 means no network, and the handler shows a toast.
					loadHandler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	{
		// Created in an instance initializer, so it binds to the thread that constructs the
		// activity, the main thread, and its UI work runs there.
		loadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 15:
					CheckVersion cObj = (CheckVersion) msg.obj;
					try {
						// The server version is parsed as an int and compared with the installed
						// code. For example, "12" against 11 binds the download service and shows
						// the dialog, while "11" or lower reaches the else branch.
						if (Integer.parseInt(cObj.getPhoneVersion()) > versionCode) {
							// Bound before the dialog is shown so that the service is usually
							// connected by the time the user confirms.
							bindDownloadService();
							url = cObj.getApkhttp();
							// Only the exact string "1" makes the update forced; a forced update
							// calls deleteCancel so the dialog offers no cancel choice.
							forceUpdate = cObj.getForceUpdate().equals("1");
							if (forceUpdate) {
								dialogs.deleteCancel();
							}
							dialogs.setMessage(cObj.getContent());
							dialogs.show();
						} else {
							// The version lookup in the toast passes 16384 as flags and uses the
							// package manager from the field pm.
							if (checked == 1) {
								Toast.makeText(getApplicationContext(),
										"当前已是最新版本，版本号为" + pm.getPackageInfo("com.zalmelin.news", 16384).versionName,
										Toast.LENGTH_SHORT).show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 6:
					Toast.makeText(HomePageActivity.this, getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT)
							.show();
					break;
				}
			}
		};
	}
}

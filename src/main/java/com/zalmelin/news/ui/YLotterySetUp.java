/*
 * Settings screen whose rows open other screens, start a version check, dial a support number or
 * log out. The update row builds the update dialog first and then checks the server version on a
 * worker thread, whose result reaches handler as message 22. A newer version binds
 * DownloadService, and the confirm button of the update dialog hands the download address to that
 * service. The call and logout rows share one confirmation dialog built by setData(int, String),
 * which picks its action by index. Network failures on these paths end in message 6, a toast.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.dialog.DeleteDialog;
import com.zalmelin.news.dialog.PublicDialog;
import com.zalmelin.news.dialog.PublicDialogBanBen;
import com.zalmelin.news.entity.CheckVersion;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.service.DownloadService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;

public class YLotterySetUp extends BaseActivity implements View.OnClickListener {

	private RelativeLayout rPInformation;
	private RelativeLayout rJiaoYiNote;
	private RelativeLayout rUpdate;
	private RelativeLayout rHelp;
	private RelativeLayout rAPP;
	private RelativeLayout rPhone;
	private RelativeLayout rAboutMe;
	private RelativeLayout rExit;

	private TextView tTitle, tUserName, tVersion;
	private ImageView iReturn;

	private PublicDialog dialog;
	private SharedPreferencesUtils utils;
	private CustomProgressLoad load;
	private PublicDialogBanBen update;
	/**
	 * Both stay null until onServiceConnected runs after bindDownloadService; only the update
	 * dialog's confirm button uses downloadService.
	 */
	private DownloadService.MyBinder myBinder = null;
	private DownloadService downloadService = null;
	private IPublicService service = new PublicService();

	/**
	 * Download address of the newer package, set in message 22 just before the update dialog is
	 * shown; empty until then.
	 */
	private String url = "";

	private void bindDownloadService() {
		Intent intent = new Intent(YLotterySetUp.this, DownloadService.class);
		// BIND_AUTO_CREATE starts the service if needed; the binder is delivered later to conn,
		// not during this call.
		bindService(intent, conn, Context.BIND_AUTO_CREATE);
	}

	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			myBinder = (DownloadService.MyBinder) service;
			downloadService = myBinder.getService();
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitiy_setup);
		findViewById();
	}

	@Override
	protected void findViewById() {
		rPInformation = (RelativeLayout) findViewById(R.id.rPInformation);
		rJiaoYiNote = (RelativeLayout) findViewById(R.id.rJiaoYiNote);
		rUpdate = (RelativeLayout) findViewById(R.id.rUpdate);
		rHelp = (RelativeLayout) findViewById(R.id.rHelp);
		rAPP = (RelativeLayout) findViewById(R.id.rAPP);
		rPhone = (RelativeLayout) findViewById(R.id.rPhone);
		rAboutMe = (RelativeLayout) findViewById(R.id.rAboutMe);
		rExit = (RelativeLayout) findViewById(R.id.rExit);
		iReturn = (ImageView) findViewById(R.id.img_return);
		tTitle = (TextView) findViewById(R.id.txt_title);
		tUserName = (TextView) findViewById(R.id.tUserName);
		tVersion = (TextView) findViewById(R.id.tVersion);
		rPInformation.setOnClickListener(this);
		rJiaoYiNote.setOnClickListener(this);
		rUpdate.setOnClickListener(this);
		rHelp.setOnClickListener(this);
		rAPP.setOnClickListener(this);
		rPhone.setOnClickListener(this);
		rAboutMe.setOnClickListener(this);
		rExit.setOnClickListener(this);
		iReturn.setOnClickListener(this);

		initView();
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(this);
		tUserName.setText("当前用户：" + u.getUsername());
		tTitle.setText("设置");
		try {
			// getVersionName throws if the package info cannot be read; the label then keeps its
			// layout text.
			tVersion.setText("当前版本：" + getVersionName());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rPInformation:// 个人信息
			openActivity(LotteryPersonalInformation.class);
			break;
		case R.id.rJiaoYiNote:// 交易流水
			openActivity(YTransactionRecordsActivity.class);
			break;
		case R.id.rUpdate:// 更新版本
			// The dialog has to exist before the thread starts, because message 22 sets its text
			// and shows it.
			update = setData();
			Thread tGenXin = new Thread(runnable);
			tGenXin.start();
			break;
		case R.id.rAPP:// 推荐安装
			openActivity(YApplicationToRecommendActivity.class);
			break;
		case R.id.rPhone:// 联系我们
			dialog = setData(0, "是否拨打客服电话？400-000-0000");
			dialog.show();
			break;
		case R.id.rExit:// 安全退出
			dialog = setData(1, "确定退出吗？");
			dialog.show();
			break;
		case R.id.img_return:// 返回
			finish();
			break;
		}
	}

	/**
	 * Builds a confirmation dialog whose confirm action depends on index: 0 dials the support
	 * number and 1 logs out. The listener refers to the dialog field, so its cancel calls act on
	 * the dialog most recently built here.
	 */
	private PublicDialog setData(final int index, String str) {
		dialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_cancel:
					dialog.cancel();
					break;
				case R.id.public_dialog_confirm:
					switch (index) {
					case 0:
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
						startActivity(intent);
						dialog.cancel();
						break;
					case 1:
						// Without a network the stored account is kept and only the toast appears,
						// yet the dialog still closes and the home page opens below.
						if (!Utils.netWork(ctxt)) {
							handler.sendEmptyMessage(6);
						} else {
							// Clears the stored credentials and profile; the startup screen logs
							// in again only when a username is stored.
							utils.save("username", null);
							utils.save("userpassword", null);
							utils.save("balance", null);
							utils.save("name", null);
							utils.save("phone", null);
							utils.save("yhkno", null);
							utils.save("yhk", null);
							utils.save("id", null);
							utils.save("sendSanYuan", null);
							u.setSendSanYuan(null);
							u.setUsername(null);
							u.setUserpassword(null);
							u.setBalance(null);
							u.setName(null);
							u.setPhone(null);
							u.setBank(null);
							u.setBank_no(null);
							u.setId(null);
							// Order flags go back to "0", the reverse of the "1" the startup
							// screen sets after a profile reply.
							Utils.orderFragment = "0";
							Utils.winOrderFragment = "0";
							Utils.getWinOrderFragment = "0";
							Utils.zhuiOrderFragment = "0";
							Utils.heMaiOrderFragment = "0";
						}
						dialog.cancel();
						Utils.homepage = 1;
						openActivity(HomePageActivity.class);
						break;
					}
					break;

				default:
					break;
				}
			}
		});
		// Neither Back nor a tap outside closes the dialog, so it closes only through its buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setMessage(str);

		return dialog;
	}

	/**
	 * Builds the update dialog without a message; the text comes from the server reply in message
	 * 22.
	 */
	private PublicDialogBanBen setData() {
		update = PublicDialogBanBen.createDialog(ctxt, new DeleteDialog.DeleteDialogListener() {

			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					// downloadService is filled in by the service connection, which message 22
					// binds before showing this dialog.
					downloadService.setUrl(url);
					downloadService.setTitleId("Lottry159");
					downloadService.getMe();
					update.cancel();
					break;
				case R.id.public_dialog_cancel:
					update.cancel();
					break;
				}
			}
		});
		update.setCancelable(false);
		update.setCanceledOnTouchOutside(false);
		return update;
	}

	/**
	 * 判断新版本
	 */
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			try {
				if (Utils.netWork(ctxt)) {
					Message msg = handler.obtainMessage();
					try {
						// The local version code is sent as a string. If checkVersion throws,
						// msg.obj stays null and message 22 is still sent; the handler's catch
						// then turns that null into message 6.
						CheckVersion checkVersion = service.checkVersion(Utils.FROM_APP,
								getVersionCode() + "");
						msg.obj = checkVersion;
					} catch (Exception e) {
						e.printStackTrace();
					}
					msg.what = 22;
					handler.sendMessage(msg);
				} else {
					// With no network the request is skipped and the toast is shown directly.
					handler.sendEmptyMessage(6);
				}
			} catch (Exception e) {
				handler.sendEmptyMessage(6);
				e.printStackTrace();
				Log.trace(e);
			}
		}
	};

	// 显示加载框
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(this);
		}
		load.show();
	}

	// 隐藏加载框
	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			// Clearing the field after dismiss makes the next startProgressDialog create a fresh
			// dialog.
			load = null;
		}
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			CheckVersion cVersion;
			switch (msg.what) {
			case 22:
				cVersion = (CheckVersion) msg.obj;
				try {
					// Versions are compared as integers. For example, a server value "12" against
					// a local code of 11 shows the update dialog, while a non-numeric value throws
					// NumberFormatException and ends in message 6.
					if (Integer.parseInt(cVersion.getPhoneVersion()) > getVersionCode()) {
						bindDownloadService();
						url = cVersion.getApkhttp();
						update.setMessage(cVersion.getContent());
						update.show();
					} else {
						Toast.makeText(ctxt, "当前已是最新版本", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(6);
				}
				break;
			case 6:
				Toast.makeText(YLotterySetUp.this.ctxt,
						YLotterySetUp.this.getResources().getString(R.string.net_work_no_intents), Toast.LENGTH_SHORT).show();
				// stopProgressDialog does nothing when no loading dialog exists.
				stopProgressDialog();
				break;
			}
		};
	};

	/**
	 * Reads this app's own PackageInfo; getPackageInfo throws NameNotFoundException when the
	 * package cannot be found, and the callers catch it.
	 */
	private String getVersionName() throws Exception {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
	}

	private int getVersionCode() throws Exception {
		return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
	}
}

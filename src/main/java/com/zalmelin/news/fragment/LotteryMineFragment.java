/*
 * Shows the signed-in account's name, balance, caijin and binding status, and turns taps on its
 * rows into activity launches, confirmation dialogs, logout or a version check. Account data is
 * read from u each time the views are refreshed, and refreshes happen on view creation, on resume,
 * on matching broadcasts and after successful child-activity results. Broadcast receivers are
 * registered in onResume and removed in onPause, so broadcasts only update the screen while it is
 * resumed. The version check builds its dialog on the UI thread, queries the server on a worker
 * thread and hands the result back through loadHandler, which may bind DownloadService for the
 * download button.
 */
package com.zalmelin.news.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.dialog.DeleteDialog;
import com.zalmelin.news.dialog.PublicDialog;
import com.zalmelin.news.dialog.PublicDialogBanBen;
import com.zalmelin.news.dialog.PublicOneButtonDialog;
import com.zalmelin.news.entity.CheckVersion;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.service.DownloadService;
import com.zalmelin.news.ui.LotteryAboutUsActivity;
import com.zalmelin.news.ui.LotteryRecordActivity;
import com.zalmelin.news.ui.YBankCardActivity;
import com.zalmelin.news.ui.YChangeThePasswordActivity;
import com.zalmelin.news.ui.YLotterySetUp;
import com.zalmelin.news.ui.YMobilePhoneBindingActivity;
import com.zalmelin.news.ui.YRealNameBindingActivity;
import com.zalmelin.news.ui.YReflectActivity;
import com.zalmelin.news.ui.YTheLoginActivity;
import com.zalmelin.news.ui.YTopUpOptionActivity;
import com.zalmelin.news.ui.YTransactionRecordsActivity;
import com.zalmelin.news.ui.base.BaseFragment;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;

/**
 * One click listener serves every tappable view and dispatches on the view id; the int constants
 * double as dialog types and as request codes, and REQUEST_FOR_CHANGE_PWD (1) differs from the
 * types 2 to 6, so onActivityResult can tell each request apart.
 */
@SuppressLint("ValidFragment")
public class LotteryMineFragment extends BaseFragment implements View.OnClickListener {
	/** 跳到修改密码界面 */
	public static final int REQUEST_FOR_CHANGE_PWD = 1;
	/** 拨打电话 */
	private final int TYPE_CALL_SERVICE_PHONE = 2;
	/** 退出登录 */
	private final int TYPE_LOGOUT = 3;
	/** 实名认证 */
	public static final int TYPE_REALNAME_AUTHENTICATION = 4;
	/** 银行卡绑定 */
	public static final int TYPE_CARD_BINDING = 5;
	/** 手机绑定 */
	public static final int TYPE_MOBILE_BINDING = 6;

	/**
	 * Header labels written by initView, onResume and the amount receiver; they are only valid
	 * after findViewById has run.
	 */
	private TextView tvUserName;
	private TextView tvUserBalance;
	private TextView tvUserCaijin;
	/**
	 * Replaced on every showTipDialog call; the listener calls cancel on this field, so it acts on
	 * the most recently shown dialog.
	 */
	private PublicDialog tipDialog;
	private PublicOneButtonDialog infoDialog;
	private ScrollView svUserActions;
	private TextView tvRealnameLabel, tvRealnameInfo;
	private ImageView ivRealname;
	private TextView tvCardBindingLabel, tvCardBindingInfo;
	private ImageView ivCardBinding;
	private TextView tvMobileBindingLabel, tvMobileBindingInfo;
	private ImageView ivMobileBinding;

	/**
	 * Created in initView; logout depends on it, so initView must have run first, which
	 * onCreateView guarantees through findViewById.
	 */
	private SharedPreferencesUtils utils;

	/**
	 * Set only by bindDownloadService; onDestroy passes it to stopService, and its call is wrapped
	 * in a try block for the case where no bind ever happened.
	 */
	private Intent intent;

	/**
	 * Handles two actions: the scroll-to-top action resets the scroll position, and any other
	 * non-null action rebuilds the account views.
	 */
	class TabMineReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action != null) {
				if ("com.159cai.lottery.mine.top".equals(action)) {
					// Scrolls the actions list back to its top edge at coordinates (0, 0).
					svUserActions.scrollTo(0, 0);
				} else {
					// Reached for the refresh action, so the binding rows reflect whatever u holds
					// now.
					initView();
				}
			}
		}
	}

	/**
	 * Two separate instances let each be registered under its own filter and unregistered
	 * independently in onPause.
	 */
	private TabMineReceiver openReceiver = new TabMineReceiver();
	private TabMineReceiver refreshReceiver = new TabMineReceiver();
	/**
	 * A third listener on the same refresh action as refreshReceiver; it rewrites the name and
	 * amount labels even when the username is empty, unlike initView.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("com.159cai.lotteryitem.types.add")) {
				Log.v(getClass().getName(), "更新金额---余额："
						+ u.getBalance() + "，彩金：" + u.getCaijin());
				tvUserName.setText(u.getUsername());
				// An empty amount leaves the label blank instead of showing only the 元 suffix.
				tvUserBalance.setText(TextUtils.isEmpty(u.balance) ? "" : Utils.getScientificNotation(u.balance) + "元");
				tvUserCaijin.setText(TextUtils.isEmpty(u.caijin) ? "" : Utils.getScientificNotation(u.caijin)+ "元");
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_mine, container,
				false);
		// Looks up the views and wires listeners before the view is returned, so every field is
		// set by the time onResume runs.
		findViewById(view);
		return view;
	}

	@Override
	protected void findViewById(View view) {

		tvUserName = (TextView) view.findViewById(R.id.tv_user_name);// 用户名
		tvUserBalance = (TextView) view.findViewById(R.id.tv_user_balance);// 余额
		tvUserCaijin = (TextView) view.findViewById(R.id.tv_user_caijin);

		// All listeners point at this fragment; onClick tells them apart by id.
		view.findViewById(R.id.tv_user_recharge).setOnClickListener(this);
		view.findViewById(R.id.tv_user_encashment).setOnClickListener(this);

		view.findViewById(R.id.iv_phone_call).setOnClickListener(this);
		view.findViewById(R.id.layout_betting_records).setOnClickListener(this);
		view.findViewById(R.id.layout_account_details)
				.setOnClickListener(this);

		view.findViewById(R.id.layout_realname_authentication)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_card_binding).setOnClickListener(this);
		view.findViewById(R.id.layout_mobile_binding).setOnClickListener(this);
		view.findViewById(R.id.layout_change_password)
				.setOnClickListener(this);
		view.findViewById(R.id.layout_check_update).setOnClickListener(this);
		view.findViewById(R.id.layout_about_us).setOnClickListener(this);
		view.findViewById(R.id.btn_logout).setOnClickListener(this);
		view.findViewById(R.id.layout_setup).setOnClickListener(this);

		svUserActions = (ScrollView) view
				.findViewById(R.id.scroll_mine_actions);

		tvRealnameLabel = (TextView) view.findViewById(R.id.tv_realname_label);
		tvRealnameInfo = (TextView) view.findViewById(R.id.tv_realname_info);
		ivRealname = (ImageView) view
				.findViewById(R.id.iv_realname_authentication);

		tvCardBindingLabel = (TextView) view
				.findViewById(R.id.tv_card_binding_label);
		tvCardBindingInfo = (TextView) view
				.findViewById(R.id.tv_card_binding_info);
		ivCardBinding = (ImageView) view.findViewById(R.id.iv_card_binding);

		tvMobileBindingLabel = (TextView) view
				.findViewById(R.id.tv_mobile_binding_label);
		tvMobileBindingInfo = (TextView) view
				.findViewById(R.id.tv_mobile_binding_info);
		ivMobileBinding = (ImageView) view.findViewById(R.id.iv_mobile_binding);

		// Must come after the lookups above because it writes into those views.
		initView();
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(getActivity());
		// The header is only filled when a username exists; otherwise the labels keep their
		// previous text.
		if (!TextUtils.isEmpty(u.getUsername())) {
			tvUserName.setText(u.getUsername());// 用户名
			tvUserBalance.setText(TextUtils.isEmpty(u.balance) ? "" : Utils.getScientificNotation(u.balance)+"元");// 余额
			tvUserCaijin.setText(TextUtils.isEmpty(u.caijin) ? "" : Utils.getScientificNotation(u.caijin)+"元");
		}

		// The binding rows are refreshed regardless of the username check.
		showViews();
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_user_recharge:// 充值
			openActivity(YTopUpOptionActivity.class);
			break;

		case R.id.tv_user_encashment:// 提现

			// Withdrawal is gated in order: real name first, then a bank card; only when both are
			// present does the withdrawal screen open.
			if (TextUtils.isEmpty(u.getName())) {
				showTipDialog(TYPE_REALNAME_AUTHENTICATION,
						getString(R.string.mine_realname_authentication_hint));// 提示实名认证
			} else if (TextUtils.isEmpty(u.getBank_no())) {
				showTipDialog(TYPE_CARD_BINDING,
						getString(R.string.mine_card_binding_hint));// 提示添加银行卡
			} else {
				openActivity(YReflectActivity.class);
			}
			break;
		case R.id.iv_phone_call:// 拨打电话
			showTipDialog(TYPE_CALL_SERVICE_PHONE,
					getString(R.string.about_if_call));
			break;
		case R.id.layout_betting_records:// 投注记录

			startActivity(new Intent(getActivity(),
					LotteryRecordActivity.class));

			break;
		case R.id.layout_account_details:
			openActivity(YTransactionRecordsActivity.class);
			break;
		case R.id.layout_realname_authentication:// 实名认证
			if (TextUtils.isEmpty(u.getName())) {
				Intent intent = new Intent(getActivity(),
						YRealNameBindingActivity.class);
				// The type constant is reused as the request code, so a successful result
				// refreshes the real-name row in onActivityResult.
				startActivityForResult(intent, TYPE_REALNAME_AUTHENTICATION);
			} else {
				// Shows only the first character followed by two asterisks, for example 张三 becomes
				// 张** before the ID number.
				showInfoDialog("已实名认证，姓名："
						+ u.getName().substring(0, 1) + "**\n身份证号码："
						+ u.getId());
			}
			break;
		case R.id.layout_card_binding:// 银行卡绑定
			// Card binding also needs a real name first, matching the withdrawal gate.
			if (TextUtils.isEmpty(u.getName())) {
				showTipDialog(TYPE_REALNAME_AUTHENTICATION,
						getString(R.string.mine_realname_authentication_hint));// 提示实名认证
			} else if (TextUtils.isEmpty(u.getBank_no())) {
				startActivityForResult(new Intent(getActivity(),
						YBankCardActivity.class), TYPE_CARD_BINDING);
			} else {
				showInfoDialog("已绑定银行卡，卡号：" + u.getBank_no());
			}
			break;
		case R.id.layout_mobile_binding:// 手机绑定
			// An empty phone leads to the binding screen; otherwise the bound number is displayed
			// in an info dialog.
			if (TextUtils.isEmpty(u.getPhone())) {
				startActivityForResult(new Intent(getActivity(),
						YMobilePhoneBindingActivity.class),
						TYPE_MOBILE_BINDING);
			} else {
				showInfoDialog("已绑定手机号，号码：" + u.getPhone());
			}
			break;

		case R.id.layout_change_password:// 修改密码
			// A RESULT_OK from this screen triggers logout in onActivityResult.
			startActivityForResult(new Intent(getActivity(),
					YChangeThePasswordActivity.class),
					REQUEST_FOR_CHANGE_PWD);

			break;
		case R.id.layout_check_update:// 检查更新
			checkVersionUpdate();
			break;
		case R.id.layout_about_us:// 关于我们
			startActivity(new Intent(getActivity(), LotteryAboutUsActivity.class));
			break;
		case R.id.layout_setup:// 设置
			openActivity(YLotterySetUp.class);
			break;
		case R.id.btn_logout:// 安全退出
			showTipDialog(TYPE_LOGOUT, getString(R.string.about_if_logout));
			break;

		default:
			break;
		}
	}

	/***
	 * 
	 * @param type
	 *            操作类型
	 * @param msg
	 *            提示信息
	 */
	private void showTipDialog(final int type, String msg) {
		// Builds a two-button confirmation whose confirm action depends on the captured type;
		// cancel only closes the dialog.
		tipDialog = PublicDialog.createDialog(getActivity(),
				new DeleteDialog.DeleteDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.public_dialog_confirm:// 点击确定
							// The dialog is closed before the chosen action runs, so it does not
							// remain behind the started activity.
							tipDialog.cancel();// 取消当前提示窗
							switch (type) {
							case TYPE_CALL_SERVICE_PHONE:// 拨打电话
								// ACTION_DIAL opens the dialer with the number filled in; the user
								// still has to place the call.
								Intent phoneIntent = new Intent(
										Intent.ACTION_DIAL, Uri
												.parse("tel:4000000000"));
								startActivity(phoneIntent);
								break;
							case TYPE_LOGOUT:// 退出登录
								// Runs only after the user confirms the logout prompt.
								logout();
								break;

							case TYPE_REALNAME_AUTHENTICATION:// 实名认证
								startActivityForResult(new Intent(
										getActivity(),
										YRealNameBindingActivity.class),
										TYPE_REALNAME_AUTHENTICATION);
								break;
							case TYPE_CARD_BINDING:// 银行卡绑定
								startActivityForResult(new Intent(
										getActivity(), YBankCardActivity.class),
										TYPE_CARD_BINDING);
								break;

							default:
								break;
							}
							break;

						case R.id.public_dialog_cancel:// 点击取消
							tipDialog.cancel();// 取消当前提示窗
							break;
						default:
							break;
						}
					}
				});
		// Back presses and outside taps are disabled, so the dialog closes only through its
		// buttons.
		tipDialog.setCancelable(false);
		tipDialog.setCanceledOnTouchOutside(false);
		tipDialog.setMessage(msg);
		tipDialog.show();
	}

	private void showInfoDialog(String msg) {
		// A single-button dialog used for read-only account details; confirm simply dismisses it.
		infoDialog = PublicOneButtonDialog.createDialog(getActivity(),
				new DeleteDialog.DeleteDialogListener() {

					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.public_dialog_confirm:// 点击确定
							infoDialog.cancel();// 取消当前对话框
							break;

						default:
							break;
						}
					}
				});
		infoDialog.setCancelable(false);
		infoDialog.setCanceledOnTouchOutside(false);
		infoDialog.setMessage(msg);
		infoDialog.show();
	}

	/** 退出登录 */
	protected void logout() {
		// 用SharedPreferences保存用户信息 --删除
		utils.save("username", null);
		// Clears every stored account key so a later launch does not find the old login.
		utils.save("userpassword", null);
		utils.save("balance", null);
		utils.save("name", null);
		utils.save("phone", null);
		utils.save("yhkno", null);
		utils.save("yhk", null);
		utils.save("id", null);
		utils.save("sendSanYuan", null);
		utils.save("bankcode", null);
		utils.save("pwdnoencryption", null);
		utils.save("caijin", null);

		// Clears the same values held in u, so later refreshes see an empty account.
		u.setCaijin(null);
		u.setBankcode(null);
		u.setSendSanYuan(null);
		u.setUsername(null);
		u.setUserpassword(null);
		u.setPwdWithNoEncryption(null);
		u.setBalance(null);
		u.setName(null);
		u.setPhone(null);
		u.setBank(null);
		u.setBank_no(null);
		u.setId(null);

		// Each of these Utils string fields is set back to "0".
		Utils.orderFragment = "0";
		Utils.winOrderFragment = "0";
		Utils.getWinOrderFragment = "0";
		Utils.zhuiOrderFragment = "0";
		Utils.heMaiOrderFragment = "0";

		// While the screen is resumed, this action reaches both refreshReceiver and receiver,
		// redrawing the binding rows and the header from the cleared values.
		Intent intent = new Intent();
		intent.setAction("com.159cai.lotteryitem.types.add");
		getActivity().sendBroadcast(intent);

		// A separate logout action for any other registered listeners.
		getActivity().sendBroadcast(new Intent("user_logout"));
	}

	/**
	 * 登录
	 */
	@SuppressWarnings("unused")
	private void login() {
		// Passes -1 as index inside a bundle extra named "bundle".
		Bundle bundle = new Bundle();
		bundle.putInt("index", -1);
		Intent loginIntent = new Intent(getActivity(), YTheLoginActivity.class);
		loginIntent.putExtra("bundle", bundle);
		startActivity(loginIntent);

		// Applies the custom slide animations to the transition into the login screen.
		getActivity().overridePendingTransition(R.anim.activity_right_out,
				R.anim.activity_left_in);
	}

	/**
	 * Three registrations against the host activity; every one must be matched by the unregister
	 * calls in onPause.
	 */
	private void registerReceivers() {

		IntentFilter openFilter = new IntentFilter(
				"com.159cai.lottery.mine.top");
		// Handled by TabMineReceiver, which scrolls to top for this action.
		getActivity().registerReceiver(openReceiver, openFilter);

		IntentFilter refreshFilter = new IntentFilter(
				"com.159cai.lotteryitem.types.add");
		getActivity().registerReceiver(refreshReceiver, refreshFilter);

		IntentFilter filter = new IntentFilter("com.159cai.lotteryitem.types.add");
		// The same action is registered twice, once for the full view refresh and once for the
		// amount update.
		getActivity().registerReceiver(receiver, filter);

	}
	@Override
	public void onResume() {
		super.onResume();

		// Registered here and not in onCreate, so broadcasts are only received while the screen is
		// resumed.
		registerReceivers();
		if(!TextUtils.isEmpty(u.getUsername())){
			tvUserName.setText(u.getUsername());//用户名
			tvUserBalance.setText(TextUtils.isEmpty(u.balance)?"":Utils.getScientificNotation(u.balance)+"元");//余额
			tvUserCaijin.setText(TextUtils.isEmpty(u.caijin)?"":Utils.getScientificNotation(u.caijin)+"元");
		}
		
		showViews();
	}

	@Override
	public void onPause() {
		super.onPause();
		// All three unregister calls share one try block, so any exception is printed rather than
		// propagated.
		try {
			getActivity().unregisterReceiver(openReceiver);
			getActivity().unregisterReceiver(refreshReceiver);
			getActivity().unregisterReceiver(receiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Both calls are wrapped because a bind may never have happened; exceptions are only
			// printed.
			getActivity().unbindService(conn);
			getActivity().stopService(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed child screens leave the display untouched.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_FOR_CHANGE_PWD:// 修改密码成功
				// A successful password change ends the session, so the user has to sign in again.
				logout();// 退出登录
				break;
			case TYPE_REALNAME_AUTHENTICATION:// 实名认证
				showRealnameInfo();
				break;
			case TYPE_CARD_BINDING:// 银行卡绑定
				showBankBindingInfo();
				break;
			case TYPE_MOBILE_BINDING:// 手机绑定
				showMobileBindingInfo();
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Each row is redrawn independently from u's name, bank number and phone.
	 */
	private void showViews() {
		showRealnameInfo(); // 显示实名认证账号
		showBankBindingInfo();// 显示绑定银行卡卡号
		showMobileBindingInfo();// 显示绑定手机号码
	}

	/** 显示绑定手机号码 */
	private void showMobileBindingInfo() {
		// Empty phone: the prompt label is shown, the number is hidden with INVISIBLE so the
		// layout keeps its space, and the unchecked icon is used.
		if (TextUtils.isEmpty(u.getPhone())) {
			tvMobileBindingLabel.setText(R.string.mine_mobile_binding);// 提示绑定手机号码
			tvMobileBindingInfo.setVisibility(View.INVISIBLE);// 隐藏手机号码
			ivMobileBinding.setImageResource(R.drawable.item_check);
		} else {
			tvMobileBindingLabel.setText(R.string.mine_mobile);// 显示绑定的手机号码
			tvMobileBindingInfo.setVisibility(View.VISIBLE);// 显示手机号码
			tvMobileBindingInfo.setText(u.getPhone());
			ivMobileBinding.setImageResource(R.drawable.binding_ok);
		}
	}

	/** 显示绑定银行卡卡号 */
	private void showBankBindingInfo() {
		// Same pattern as the phone row, keyed on the bank number.
		if (TextUtils.isEmpty(u.getBank_no())) {
			tvCardBindingLabel.setText(R.string.mine_card_binding);// 提示绑定银行卡
			tvCardBindingInfo.setVisibility(View.INVISIBLE);// 隐藏银行卡卡号
			ivCardBinding.setImageResource(R.drawable.item_check);
		} else {
			tvCardBindingLabel.setText(R.string.mine_card);// 显示绑定的银行卡
			tvCardBindingInfo.setVisibility(View.VISIBLE);// 显示银行卡卡号
			tvCardBindingInfo.setText(u.getBank_no());
			ivCardBinding.setImageResource(R.drawable.binding_ok);
		}
	}

	/** 显示实名认证账号 */
	private void showRealnameInfo() {
		// Same pattern, keyed on the real name.
		if (TextUtils.isEmpty(u.getName())) { // 未实名认证
			tvRealnameLabel.setText(R.string.mine_realname_authentication);// 提示实名认证
			tvRealnameInfo.setVisibility(View.INVISIBLE);// 隐藏真实姓名
			ivRealname.setImageResource(R.drawable.item_check);
		} else {
			tvRealnameLabel.setText(R.string.mine_realname);// 显示实名认证账号
			tvRealnameInfo.setVisibility(View.VISIBLE);// 显示真实姓名
			// Shows the first character and two asterisks; the full name is never placed in this
			// label.
			tvRealnameInfo.setText(u.getName().substring(0, 1) + "**");
			ivRealname.setImageResource(R.drawable.binding_ok);
		}
	}

	/**
	 * Download address taken from the last version response; read by the update dialog's confirm
	 * button.
	 */
	private String url;
	private DownloadService.MyBinder myBinder = null;
	private DownloadService downloadService = null;
	private PublicDialogBanBen dialogs;
	private PublicDialogBanBen update;
	/**
	 * Set to 1 by checkVersionUpdate; the handler shows the up-to-date toast only when it equals
	 * 1.
	 */
	private int checked = 0;

	private void checkVersionUpdate() {
		// Marks the check as user-requested so the already-latest toast is allowed.
		checked = 1;
		// The dialog is created here on the UI thread before the worker starts, so dialogs is set
		// when loadHandler receives what=15.
		dialogs = setData();
		Thread thread = new Thread(runnable);
		thread.start();
	}

	/**
	 * Resolved from u when the fragment object is constructed, and used later only to read the
	 * installed versionName.
	 */
	PackageManager pm = u.getPackageManager();
	private IPublicService service = new PublicService();
	/**
	 * Runs off the UI thread because checkVersion is a server call; results return only through
	 * loadHandler messages.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				// No network sends what=21 for a toast; otherwise the result is sent with what=15.
				if(Utils.netWork(getActivity())){
					Message msg = loadHandler.obtainMessage();
					try {
						CheckVersion cObj = service.checkVersion(Utils.FROM_APP,
								new StringBuilder(String.valueOf(getVersionCode())).toString());
						msg.obj = cObj;
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The message is sent even if checkVersion threw, leaving obj null; the
					// handler's try block catches the resulting exception.
					msg.what = 15;
					loadHandler.sendMessage(msg);
				}else{
					// Triggers the no-network toast in loadHandler.
					loadHandler.sendEmptyMessage(21);
				}
			} catch (Exception e) {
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
			case 21:
				if (getActivity() != null) {
					Toast.makeText(getActivity(),
							getActivity().getString(R.string.net_work_no_intents),
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 15:
				CheckVersion cObj = (CheckVersion) msg.obj;
				try {
					// The server's phoneVersion string is compared numerically with the installed
					// versionCode, for example "12" against 11 shows the update dialog, while "11"
					// against 11 shows the latest-version toast.
					if (Integer.parseInt(cObj.getPhoneVersion()) > getVersionCode()) {
						// Binding starts now so the service connection can arrive before the user
						// presses confirm.
						bindDownloadService();
						url = cObj.getApkhttp();
						// When forceUpdate is "1", deleteCancel is called on the dialog before it
						// is shown.
						if (cObj.getForceUpdate().equals("1")) {
							dialogs.deleteCancel();
						}
						dialogs.setMessage(cObj.getContent());
						dialogs.show();
					} else {
						// Builds the toast text from the installed versionName.
						if (checked == 1) {
							Toast.makeText(
									getActivity(),
									"当前已是最新版本，版本号为"
											+ pm.getPackageInfo(
													"com.zalmelin.news", 16384).versionName,
									Toast.LENGTH_SHORT).show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Builds the update dialog without showing it; loadHandler fills in the message and decides
	 * whether to show it.
	 */
	private PublicDialogBanBen setData() {
		update = PublicDialogBanBen
				.createDialog(getActivity(), new DeleteDialog.DeleteDialogListener() {
					@Override
					public void onClick(View view) {
						switch (view.getId()) {
						case R.id.public_dialog_confirm:
							// Relies on onServiceConnected having already set downloadService; the
							// url set by loadHandler is passed to the service before getMe is
							// called.
							downloadService.setUrl(url);
							downloadService.setTitleId("Lottry159");
							downloadService.getMe();
							update.cancel();
							break;
						case R.id.public_dialog_cancel:
							update.cancel();
							break;
						default:
							break;
						}
					}
				});
		update.setCancelable(false);
		update.setCanceledOnTouchOutside(false);
		return update;
	}

	/**
	 * Reads the integer versionCode of this app's own package; the flags value 0 requests no extra
	 * package data.
	 */
	protected int getVersionCode() throws Exception {
		/**
		 * 获取packagemanager的实例
		 */
		PackageManager packageManager = getActivity().getPackageManager();
		/**
		 * getPackageName()是你当前类的包名，0代表是获取版本信息
		 */
		PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
				0);
		int version = packInfo.versionCode;
		return version;
	}

	/**
	 * Stores the intent in the field so onDestroy can later stop the same service.
	 */
	private void bindDownloadService() {
		intent = new Intent(getActivity(), DownloadService.class);
		try {
			// BIND_AUTO_CREATE creates the service if it is not running; the connection callback
			// arrives asynchronously on conn.
			getActivity().bindService(intent, conn, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the connect callback does anything; a disconnect leaves myBinder and downloadService as
	 * they were.
	 */
	private ServiceConnection conn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder binder) {
			// The binder is cast to the service's own binder type and used to fetch the service
			// instance for the download button.
			myBinder = (DownloadService.MyBinder) binder;
			downloadService = myBinder.getService();
		}
	};
}

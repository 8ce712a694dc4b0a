/*
 * Logs in with two chained requests that share one progress dialog. phoneLogin answers with what
 * 1; on success this activity stores the account data and at once calls phoneUserInfo, which
 * answers with what 10. The dialog is closed on a failed login, on the second answer, or in
 * ParsingError. After the second answer the order-page flags in Utils are set to "1", two
 * broadcasts announce the login, and the activity finishes, first forwarding its bundle when it
 * came from the group-buy hall. The name and password hash stay in fields between the click and
 * the replies, because both replies use them.
 */
package com.zalmelin.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhoneUserInfo;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.MD5;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;

/**
 * 登录：用户名与密码（以 MD5 发出）。成功后把用户信息存入 SharedPreferences 和 BaseApplication（与 YLoadActivity
 * 读回的一致），发出登录广播并关闭。bundle 中的 index 为 -1 时回到打开它的界面，为 1（合买大厅）时接着打开
 * bundle 所指的合买方案。
 */
public class YTheLoginActivity extends BaseActivity implements View.OnClickListener, IHttpsService {
	private EditText etName, etPassword;
	private SharedPreferencesUtils utils;
	private CustomProgressLoad load;
	private String name, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViewById();
	}

	@Override
	protected void findViewById() {
		etName = (EditText) findViewById(R.id.edit_user_name);
		etPassword = (EditText) findViewById(R.id.edit_user_password);
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		utils = new SharedPreferencesUtils(ctxt);
		((TextView) findViewById(R.id.txt_title)).setText(R.string.dialog_login);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.login_btn:
			// The name is trimmed, but the password is checked and hashed exactly as typed, so
			// surrounding spaces count as part of it.
			name = etName.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Toast.makeText(ctxt, R.string.login_name_empty, Toast.LENGTH_SHORT).show();
			} else if (etPassword.getText().length() == 0) {
				Toast.makeText(ctxt, R.string.login_password_empty, Toast.LENGTH_SHORT).show();
			} else if (!Utils.netWork(ctxt)) {
				Toast.makeText(ctxt, R.string.net_work_no_intents, Toast.LENGTH_SHORT).show();
			} else {
				try {
					// Only the MD5 hex string is sent and stored; if hashing throws, the click
					// ends silently, with no dialog and no request.
					password = MD5.getMD5(etPassword.getText().toString());
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
				// A new dialog is made for each attempt and kept in load, so ParsingJson and
				// ParsingError can close it.
				load = CustomProgressLoad.createDialog(ctxt);
				load.show();
				BaseApplication.publicService.phoneLogin(name, password, this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		switch (what) {
		case 1:
			PhoneLogin pl = (PhoneLogin) obj;
			// On a failed login the server's message is shown, or the login_failed text when that
			// message is empty, and no profile request follows.
			if (!Constants.CODE.equals(pl.getStatus())) {
				load.dismiss();
				Toast.makeText(ctxt, TextUtils.isEmpty(pl.getMessage()) ? getString(R.string.login_failed)
						: pl.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}
			// Credentials and balances go both to preferences and to the application object, so
			// they survive a restart and are visible to other screens right away.
			utils.save("username", name);
			utils.save("userpassword", password);
			utils.save("balance", pl.getBalance());
			utils.save("caijin", pl.getCaijin());
			utils.save("sendSanYuan", pl.getFlag());
			u.setUsername(name);
			u.setUserpassword(password);
			u.setBalance(pl.getBalance());
			u.setCaijin(pl.getCaijin());
			u.setSendSanYuan(pl.getFlag());
			// Second request; the dialog stays open until its reply arrives as what 10.
			BaseApplication.publicService.phoneUserInfo(name, password, this);
			break;
		case 10:
			load.dismiss();
			PhoneUserInfo info = (PhoneUserInfo) obj;
			// A profile with no name skips all six profile fields, but the login still completes
			// below.
			if (info.getName() != null) {
				utils.save("name", info.getName());
				utils.save("phone", info.getPhone());
				utils.save("yhkno", info.getBankno());
				utils.save("yhk", info.getBank());
				utils.save("id", info.getIdno());
				utils.save("bankcode", info.getBankcode());
				u.setName(info.getName());
				u.setPhone(info.getPhone());
				u.setBank_no(info.getBankno());
				u.setBank(info.getBank());
				u.setId(info.getIdno());
				u.setBankcode(info.getBankcode());
			}
			// Marks every order page for reloading with the newly logged-in account.
			Utils.orderFragment = "1";
			Utils.winOrderFragment = "1";
			Utils.getWinOrderFragment = "1";
			Utils.zhuiOrderFragment = "1";
			Utils.heMaiOrderFragment = "1";
			// Both broadcasts go out before finish so that listening screens can refresh.
			sendBroadcast(new Intent(Constants.USER_LOGIN));
			sendBroadcast(new Intent(Constants.TRANSFEROBJ));
			Bundle bundle = getIntent().getBundleExtra("bundle");
			// index defaults to -1 when absent; only 1 forwards the same bundle, unchanged, to
			// YChippedDetailsActivity.
			if (bundle != null && bundle.getInt("index", -1) == 1) {
				openActivity(YChippedDetailsActivity.class, bundle);// 从合买大厅来：接着打开所选的方案
			}
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void ParsingError(String str, Integer what) {
		// load is still null if ParsingError arrives before any attempt has created a dialog.
		if (load != null) {
			load.dismiss();
		}
		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
	}
}

/*
 * Lets the user request a withdrawal of an entered amount and shows the masked name and bank
 * details beside it. Confirm posts message 1; the handler checks the amount on the main thread,
 * shows a progress dialog and starts a thread running the runnable. The runnable calls the service
 * and posts 2 with the result, or 21 on failure. On status "0" the runnable also logs in again, so
 * the handler can store the fresh balance in preferences and in u before leaving. The right title
 * icon opens YReflectRecordsActivity.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.dialog.CustomProgressLoad;
import com.zalmelin.news.entity.PhoneLogin;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

public class YReflectActivity extends BaseActivity implements View.OnClickListener {
	private EditText txt_tixian;
	private SharedPreferencesUtils utils;
	private CustomProgressLoad load;
	private IPublicService service = new PublicService();
	private PhoneLogin login = null;

	/**
	 * Creates the dialog lazily; stopProgressDialog nulls it, so each start after a stop builds a
	 * new one.
	 */
	private void startProgressDialog() {
		if (load == null) {
			load = CustomProgressLoad.createDialog(ctxt);
		}
		load.show();
	}

	private void stopProgressDialog() {
		if (load != null) {
			load.dismiss();
			load = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tixian);
		findViewById();
	}

	/**
	 * 初始化控件
	 */
	@Override
	protected void findViewById() {
		utils = new SharedPreferencesUtils(ctxt);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.encashment_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);

		TextView tvWarmTip = ((TextView) findViewById(R.id.tv_warm_tip));
		tvWarmTip.setText(Html.fromHtml(getString(R.string.encashment_tip)));
		TextView tvRight = (TextView) findViewById(R.id.tv_right);
		Drawable drawable = getResources().getDrawable(R.drawable.activity_reflect_records);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tvRight.setCompoundDrawables(drawable, null, null, null);
		tvRight.setOnClickListener(this);
		// 姓名间加*
		TextView txt_name = (TextView) findViewById(R.id.txt_name);
		// Shows only the first character of the name followed by two asterisks, e.g. a
		// three-character name becomes its first character plus "**".
		txt_name.setText(u.getName().substring(0, 1) + "**");

		TextView txt_bank_no = (TextView) findViewById(R.id.txt_bank_no);
		txt_bank_no.setText("(" + u.getBank_no() + ")");
		TextView txt_bank = (TextView) findViewById(R.id.txt_bank);

		if (!TextUtils.isEmpty(utils.getParam("bankcode"))) {
			int index = 0;
			// Finds the position of the saved bank code in Utils bankCode and shows the name at
			// the same position in bank; if no code matches, index stays 0 and the first bank name
			// is shown, and with several matches the last one wins.
			for (int i = 0; i < new Utils().bankCode.length; i++) {
				if (utils.getParam("bankcode").equals(new Utils().bankCode[i])) {
					index = i;
				}
			}

			txt_bank.setText(new Utils().bank[index]);
		}
		txt_tixian = (EditText) findViewById(R.id.txt_tixian);

		initView();
	}

	/**
	 * 初始化数据加载
	 */
	protected void initView() {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.finish();
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:
			handler.sendEmptyMessage(1);
			break;
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_right:
			startActivity(new Intent(this, YReflectRecordsActivity.class));
			break;
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					msg.what = 2;
					PhonePublic obj = service.phoneTixian(
							u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER,
							txt_tixian.getText().toString());
					// Only a status of "0" triggers the extra login call whose balance the handler
					// saves; its result is kept in the login field rather than in the message.
					if (obj.getStatus().equals("0")) {
						login = service.phoneLogin(u.getUsername(),
								u.getUserpassword(), Constants.VERSION_NUMBER);
					}
					msg.obj = obj;
					handler.sendMessage(msg);
				}
			} catch (Exception e) {
				// Any failure, including one from either service call, is reported as message 21,
				// which also dismisses the progress dialog.
				handler.sendEmptyMessage(21);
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
				// Accepts only text of at least two characters whose value is 10 or more and not
				// above the balance: "5" fails on length, "9.5" fails on value, and "50" passes
				// when the balance is 100.
				if (txt_tixian.getText().toString().trim().length()>1
						&& new Double(txt_tixian.getText().toString().trim()) >= 10) {
					Double money = new Double(txt_tixian.getText().toString()
							.trim());
					Double money1 = new Double(u.getBalance());
					if (money > money1) {
						Toast.makeText(ctxt, "提现金额不能大于账户余额", 2000).show();
						return;
					}
					startProgressDialog();
					Thread t = new Thread(runnable);
					t.start();
				} else {
					Toast.makeText(ctxt, "提现金额不能小于10元且不能为空", 2000).show();
				}

				break;
			case 2:
				stopProgressDialog();
				PhonePublic obj = (PhonePublic) msg.obj;
				if (obj.getStatus().equals("0")) {

					if (login != null) {
						// login is null when the login call was not made, and in that case the
						// stored balance is left unchanged.
						utils.save("balance", login.getBalance());
						u.setBalance(utils.getParam("balance"));
					}
					Toast.makeText(ctxt, "提现申请成功", Toast.LENGTH_LONG)
							.show();
					onBackPressed();
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG)
							.show();
				}
				break;
			case 21:
				stopProgressDialog();
				Toast.makeText(ctxt,
						ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			case 3:
				onBackPressed();

				break;
			}
		}
	};

}

/*
 * Binds a phone number to the account in two steps that share one worker Runnable. The code button
 * requests a verification code and starts a 60-second countdown that locks the button; the confirm
 * button sends the number together with the entered code. Both buttons check for exactly eleven
 * digits, set iStart and post message 1. The handler copies iStart into an inheritable
 * thread-local before creating the worker, which then makes either the code request (reply as
 * message 4) or the bind call (reply as message 2). An SMS content observer is registered at setup
 * and unregistered, along with cancelling the timer, in onDestroy.
 */
package com.zalmelin.news.ui;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.interfaces.IPublicService;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Log;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.SmsContent;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.Constants;

/**
 * @ClassName: YMobilePhoneBindingActivity
 * @Description: 手机验证
 */
public class YMobilePhoneBindingActivity extends BaseActivity implements View.OnClickListener {

	private TimeCount time;
	private EditText etPhone, etCode;
	private Button btnCode;
	/**
	 * True for a code request and false for a bind; read only in handler case 1.
	 */
	private boolean iStart = false;
	private IPublicService service = new PublicService();
	private SharedPreferencesUtils utils;
	private SmsContent content;
	/**
	 * Set on the UI thread just before each worker is constructed, so the new thread inherits that
	 * value and the Runnable branches on it.
	 */
	private final InheritableThreadLocal<Boolean> requestMode = new InheritableThreadLocal<Boolean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone);
		findViewById();
	}

	@Override
	protected void findViewById() {
		utils = new SharedPreferencesUtils(ctxt);
		((TextView) findViewById(R.id.tv_title)).setText(R.string.phone_binding_title);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		etPhone = (EditText) findViewById(R.id.edit_phone);
		etCode = (EditText) findViewById(R.id.edit_code);
		btnCode = (Button) findViewById(R.id.btn_code);
		btnCode.setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		time = new TimeCount(60000, 1000);
		content = new SmsContent(this, new Handler(), etCode);
		ContentResolver resolver = this.getContentResolver();
		Uri uri = Uri.parse("content://sms/");
		resolver.registerContentObserver(uri, true, content);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		// Unregistering the observer and cancelling the timer here stops callbacks that would
		// touch the views after the activity is gone.
		getContentResolver().unregisterContentObserver(content);
		time.cancel();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			iStart = false;
			if (TextUtils.isEmpty(etPhone.getText().toString())) {
				Toast.makeText(ctxt, "手机号填写不能为空", 0).show();
			} else if (!etPhone.getText().toString().matches("[0-9]{11}")) {
				Toast.makeText(ctxt, "手机号码长度不符合要求", 0).show();
			} else {
				handler.sendEmptyMessage(1);
			}
			break;
		case R.id.btn_code:
			// The mode is set before validation; case 1 hands it to each worker thread as it starts,
			// so a later click does not change the request a running thread makes.
			iStart = true;
			String phoneNumber = etPhone.getText().toString();
			if (TextUtils.isEmpty(phoneNumber)) {
				Toast.makeText(ctxt, "手机号填写不能为空", 0).show();
				break;
			} else if (!phoneNumber.matches("[0-9]{11}")) {
				Toast.makeText(ctxt, "手机号码长度不符合要求", 0).show();
				break;
			} else {
				handler.sendEmptyMessage(1);
			}
			break;
		default:
			break;
		}
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the label and clickability after the full 60 s; case 4 does the same early
			// when a code request fails.
			btnCode.setText("发送验证码");
			btnCode.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			btnCode.setClickable(false);
			// Integer division: with 42500 ms left the button shows 42秒.
			btnCode.setText(millisUntilFinished / 1000 + "秒");
		}
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			try {
				// With no network, no request is made and only message 21 is posted.
				if (!Utils.netWork(ctxt)) {
					handler.sendEmptyMessage(21);
				} else {
					Message msg = handler.obtainMessage();
					PhonePublic obj = null;
					if (requestMode.get()) {
						msg.what = 4;
						obj = service.phoneUserSetThree(u.getUsername(),
								u.getUserpassword(), Constants.VERSION_NUMBER, etPhone.getText().toString());
					} else {
						msg.what = 2;
						obj = service.phoneUserSetTwo(u.getUsername(), u.getUserpassword(), Constants.VERSION_NUMBER,
								etPhone.getText().toString(), etCode.getText().toString());
					}
					// A null reply posts nothing, so the screen stays as it is; for a code request
					// the countdown keeps running.
					if (obj != null) {
						msg.obj = obj;
						handler.sendMessage(msg);
					}
				}
			} catch (Exception e) {
				Log.trace(e);
				// A failed code request goes to case 4 with no reply, a failed bind to case 6.
				handler.sendEmptyMessage(requestMode.get() ? 4 : 6);
			}
		}

	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Cast for every message; it is null for the empty messages 1, 3, 6 and 21, and for
			// message 4 from the exception path.
			PhonePublic obj = (PhonePublic) msg.obj;
			switch (msg.what) {
			case 1:
				requestMode.set(iStart);
				// A code request starts the worker and the countdown together; a bind also needs a
				// non-empty code, which is checked here rather than in onClick.
				if (iStart) {
					Thread t = new Thread(runnable);
					t.start();
					time.start();
				} else if (etCode.getText().toString().length() > 0) {
					Thread t = new Thread(runnable);
					t.start();
				} else {
					Toast.makeText(ctxt, "验证码填写不能为空", 0).show();
				}
				break;
			case 2:
				if (obj.getStatus().equals("_0000")) {
					utils.getParam("name");
					// Masks the number to its first three digits, four asterisks and its last
					// four, so 12345678901 becomes 123****8901; both substrings need the field to
					// hold at least four characters.
					utils.save("phone",
							new StringBuilder().append(etPhone
									.getText().toString()
									.substring(0, 3))
									.append("****")
									.append(etPhone
											.getText()
											.toString()
											.substring(
													etPhone.getText()
													.toString().length() - 4,
													etPhone.getText()
													.toString().length())).toString());
					u.setPhone(new StringBuilder().append(etPhone.getText()
							.toString().substring(0, 3))
							.append("****")
							.append(etPhone
									.getText()
									.toString()
									.substring(
											etPhone.getText()
											.toString().length() - 4,
											etPhone.getText()
											.toString().length())).toString());
					Toast.makeText(ctxt, "手机号绑定成功！", Toast.LENGTH_LONG).show();
					// RESULT_OK tells the calling screen that the bind succeeded before this one
					// closes.
					setResult(RESULT_OK);
					onBackPressed();
				} else {
					Toast.makeText(ctxt, obj.getMessage(), Toast.LENGTH_LONG).show();
				}
				break;
			case 3:
				// Sets the static homepage index to 4 before opening HomePageActivity, then closes
				// this screen.
				Utils.homepage = 4;
				Intent intent = new Intent(ctxt, HomePageActivity.class);
				startActivity(intent);
				onBackPressed();
				break;
			case 4:
				// On a successful send nothing happens here; the countdown keeps the button
				// locked. A failed request (no reply) shows the network toast.
				if (obj == null || !obj.getStatus().equals("_0000")) {
					Toast.makeText(ctxt, obj == null ? getString(R.string.net_work_no_cool)
							: obj.getMessage(), Toast.LENGTH_SHORT).show();
					time.cancel();
					btnCode.setText("发送验证码");
					btnCode.setClickable(true);
				}
				break;
			// In this class, only a bind request that threw an exception posts message 6.
			case 6:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_cool),
						Toast.LENGTH_SHORT).show();
				break;
			case 21:
				Toast.makeText(ctxt, ctxt.getResources().getString(R.string.net_work_no_intents),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

}

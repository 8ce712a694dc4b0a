/*
 * Shows the user's name and balance and offers two top-up routes: the phone-card row opens
 * YMobilePaymentActivity, and the bank-card row creates a charge order, then hands it to the
 * DallanexQuickPay SDK. The order request is a blocking call made on a new thread. Its outcome
 * goes back to the main thread through runOnUiThread before any SDK call or toast. The SDK reports
 * back through onActivityResult under the request code Constants.LOTTERY_CHARGE.
 */
package com.zalmelin.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dallanex.quickpay.DallanexQuickPay;
import com.dallanex.quickpay.UmpPayInfoBean;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneCharge;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.Utils;

/**
 * 充值方式：当前用户与余额，选一种充值方式（手机充值卡、银行卡快捷支付）
 */
public class YTopUpOptionActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_top_up_option);
		findViewById();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.layout_phone_card).setOnClickListener(this);
		findViewById(R.id.layout_bank_card).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(R.string.top_up_title);
		((TextView) findViewById(R.id.txt_user_name)).setText(u.getUsername());
		((TextView) findViewById(R.id.tv_user_balance)).setText(Utils.getScientificNotation(u.getBalance()) + "元");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.layout_phone_card:
			openActivity(YMobilePaymentActivity.class);
			break;
		case R.id.layout_bank_card:
			// The amount is read on the main thread before the worker starts, because views must
			// not be touched from other threads; it is sent as typed.
			final String money = ((EditText) findViewById(R.id.edt_top_up_money)).getText().toString();
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						// phoneCharge returns the order directly instead of calling back, and a
						// network call on the main thread would throw
						// NetworkOnMainThreadException, hence the worker thread.
						final PhoneCharge order = BaseApplication.publicService.phoneCharge(u.getUsername(),
								u.getUserpassword(), Constants.VERSION_NUMBER, null, null, null, null, null, money, "ump",
								null, null, null, null, "8", "android");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (Constants.CODE.equals(order.getStatus())) {
									// On success the order id starts the SDK's payment with this
									// activity and request code Constants.LOTTERY_CHARGE, so its
									// result comes back to onActivityResult.
									DallanexQuickPay.requestPayWithBind(YTopUpOptionActivity.this, order.getOrderid(),
											u.getUsername(), null, null, new UmpPayInfoBean(), Constants.LOTTERY_CHARGE);
								} else {
									// A failed status shows the server's message.
									toastor.showLongToast(order.getMessage());
								}
							}
						});
					} catch (Exception e) {
						// An exception thrown by the request ends in a generic toast, posted to
						// the main thread like the success path.
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								toastor.showLongToast("充值请求失败，请稍后重试");
							}
						});
					}
				}
			}).start();
			break;
		default:
			break;
		}
	}

	/** 快捷支付的结果（88888，带 umpResultMessage） */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, or without data, show nothing.
		if (requestCode == Constants.LOTTERY_CHARGE && data != null) {
			toastor.showLongToast(data.getStringExtra("umpResultMessage"));
		}
	}
}

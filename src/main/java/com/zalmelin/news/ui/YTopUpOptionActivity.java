package com.zalmelin.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Utils;

/**
 * 充值方式：当前用户与余额，选一种充值方式（手机充值卡）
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
		default:
			break;
		}
	}
}

/*
 * Shows the outcome of a purchase from intent extras. The lottery type and term are always shown.
 * Then either the failure texts appear with the money line hidden, or the success texts appear
 * with the balance and bonus formatted into the money line. The only button just closes the
 * screen.
 */
package com.zalmelin.news.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.ui.base.BaseActivity;

/**
 * 投注结果：彩种（type）、期号（term），成功时显示购买后的余额（money）与彩金（caijin）；
 * statu 为 "0" 时出票失败。
 */
public class BuySuccessActivity extends BaseActivity implements View.OnClickListener {
	private TextView textTitle, textResult, textType, textTerm, textMoney;
	private Button btnContinue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_buy_success);
		findViewById();
		initView();
	}

	@Override
	protected void findViewById() {
		textTitle = (TextView) findViewById(R.id.buy_success_title);
		textResult = (TextView) findViewById(R.id.buy_success_result);
		textType = (TextView) findViewById(R.id.buy_success_type);
		textTerm = (TextView) findViewById(R.id.buy_success_term);
		textMoney = (TextView) findViewById(R.id.buy_success_money);
		btnContinue = (Button) findViewById(R.id.buy_success_continue);
		btnContinue.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		Intent intent = getIntent();
		// Type and term are read as string extras and formatted into resource strings.
		textType.setText(getString(R.string.buy_success_type, intent.getStringExtra("type")));
		textTerm.setText(getString(R.string.buy_success_term, intent.getStringExtra("term")));
		// Only the exact value "0" means failure. Any other value, including a missing extra,
		// takes the success branch.
		if ("0".equals(intent.getStringExtra("statu"))) {
			textTitle.setText(R.string.buy_fail_title);
			textResult.setText(R.string.buy_fail_result);
			textMoney.setVisibility(View.GONE);
		} else {
			textTitle.setText(R.string.buy_success_title);
			textResult.setText(R.string.buy_success_result);
			textMoney.setText(getString(R.string.buy_success_money, intent.getStringExtra("money"),
					intent.getStringExtra("caijin")));
		}
	}

	@Override
	public void onClick(View v) {
		// Only the continue button uses this listener, so any click closes the screen.
		finish();
	}
}

/*
 * Personal information screen that shows the logged-in user's name and routes the real-name row by
 * whether a real name is set.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.ui.base.BaseActivity;

/**
 * 个人信息：用户名与余额；“实名信息”一行在已实名时打开实名信息，否则打开实名认证
 */
public class LotteryPersonalInformation extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_information);
		findViewById();
	}

	@Override
	protected void findViewById() {
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.layout_realname).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(R.string.personal_information_title);
		((TextView) findViewById(R.id.txt_user_name)).setText(u.getUsername());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.layout_realname:
			// TextUtils.isEmpty treats both null and an empty name as not set, so either one opens
			// the binding screen instead of the information screen.
			openActivity(TextUtils.isEmpty(u.getName()) ? YRealNameBindingActivity.class
					: YRealNameInformationActivity.class);
			break;
		default:
			break;
		}
	}
}

/*
 * Reuses LotteryInfoActivity's screen for one lottery's past draws. The title is the bundle's
 * "name" plus "往期开奖", and the draw history for "type" is requested only when netWork() finds a
 * connection.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;

import com.zalmelin.news.BaseApplication;

/**
 * 一个彩种的往期开奖（开奖详情右上角打开），点一期看它的开奖详情。
 */
public class YTheLotterySpeciesHistoryActivity extends LotteryInfoActivity {

	@Override
	protected void initView() {
		Bundle bundle = getIntent().getBundleExtra("bundle");
		txt_title.setText(bundle.getString("name") + "往期开奖");
		if (netWork()) {
			BaseApplication.publicService.phoneKjls(bundle.getString("type"), this);
		}
	}
}

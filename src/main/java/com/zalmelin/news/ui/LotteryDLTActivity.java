package com.zalmelin.news.ui;

import com.zalmelin.news.util.Constants;

/**
 * @describe 大乐透界面：红球（前区）01-35 至少选 5 个，蓝球（后区）01-12 至少选 2 个
 */
public class LotteryDLTActivity extends LotterySSQActivity {

	public LotteryDLTActivity() {
		super("dlt", "大乐透", Constants.GUIZEDLT, 35, 5, 12, 2);
	}
}

/*
 * 排列三 picker that reuses the 福彩3D screen with its own code and rules page.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.util.Constants;

/**
 * @describe 排列三界面：玩法与福彩3D相同（直选、组三、组六）
 */
public class LotteryPLSActivity extends Lottery3DActivity {

	public LotteryPLSActivity() {
		super("pls", "排列三", Constants.GUIZEP3);
	}
}

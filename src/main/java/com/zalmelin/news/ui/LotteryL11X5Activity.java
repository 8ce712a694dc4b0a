/*
 * 11选5 picker: the 11运夺金 screen limited to play types 1 through 8.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.util.Constants;

/**
 * @describe 11选5界面：号码 01-11，玩法 1.前一 2-8.任选二至任选八（同11运夺金的前八种）
 */
public class LotteryL11X5Activity extends LotterySD115Activity {

	public LotteryL11X5Activity() {
		super("l11x5", "11选5", Constants.GUIZEXUAN, new int[] { 1, 2, 3, 4, 5, 6, 7, 8 });
	}
}

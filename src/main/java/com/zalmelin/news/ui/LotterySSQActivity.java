/*
 * Picker for 双色球, and through the constructor for 大乐透, with a red area and a blue area. The bet
 * count is the product of the red and blue combinations, and the codes are the red and blue picks
 * joined with commas.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;

/**
 * @describe 双色球界面：红球 01-33 至少选 6 个，蓝球 01-16 至少选 1 个；大乐透界面同此，只是球数不同
 */
public class LotterySSQActivity extends BallsPickerActivity {
	// 红球、蓝球的个数与一注要选的个数
	private final int red, redMin, blue, blueMin;

	public LotterySSQActivity() {
		this("ssq", "双色球", Constants.GUIZESSQ, 33, 6, 16, 1);
	}

	LotterySSQActivity(String code, String name, String help, int red, int redMin, int blue, int blueMin) {
		// Passes null play types and a zero array id, so this screen offers a single play type.
		super(code, code, name, BettingSZCActivity.class, code, help, null, 0);
		this.red = red;
		this.redMin = redMin;
		this.blue = blue;
		this.blueMin = blueMin;
	}

	@Override
	protected void initAreas() {
		area(0, "红球", 1, red, true, true);
		area(1, "蓝球", 1, blue, true, false);
	}

	@Override
	protected int count() {
		// For example, 8 red and 2 blue picked in 双色球 give C(8,6) × C(2,1) = 28 × 2 = 56 bets.
		return Utils.combinations(counters[0], redMin) * Utils.combinations(counters[1], blueMin);
	}

	@Override
	protected String hint() {
		return "请至少选择" + redMin + "个红球和" + blueMin + "个蓝球";
	}

	@Override
	protected String[] codes() {
		return new String[] { selected(0, ","), selected(1, ","), "" };
	}

	@Override
	protected void random() {
		pick(0, MakeRandomUtil.getRedBall(red, redMin));
		pick(1, MakeRandomUtil.getBlueBall(blue, blueMin));
	}
}

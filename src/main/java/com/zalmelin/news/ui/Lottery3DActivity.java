/*
 * 3D picker in which play types 0, 3 and 6 are shown as three position areas or one shared area of
 * 0–9. Count, hint, codes and random pick each branch on type. Other lotteries reuse it through
 * the three-argument constructor.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.R;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;

/**
 * @describe 福彩3D界面（排列三同此）：玩法 0 直选（百位、十位、个位各至少选 1 个），3 组三（至少选 2 个号码，
 *           每注两个号码中一个出现两次），6 组六（至少选 3 个号码）
 */
public class Lottery3DActivity extends BallsPickerActivity {

	public Lottery3DActivity() {
		this("3d", "福彩3D", Constants.GUIZEFC3D);
	}

	Lottery3DActivity(String code, String name, String help) {
		// The code serves as both the lottery code and the broadcast suffix, and the item is
		// passed under "obj".
		super(code, code, name, BettingZXActivity.class, "obj", help, new int[] { 0, 3, 6 },
				R.array.lottery_3d_play_types);
	}

	@Override
	protected void initAreas() {
		if (type == 0) {
			area(0, "百位", 0, 9, false, true);
			area(1, "十位", 0, 9, false, true);
			area(2, "个位", 0, 9, false, true);
		} else {
			area(0, "选号", 0, 9, false, true);
		}
	}

	@Override
	protected int count() {
		if (type == 3) {
			// With n numbers, group-three gives n × (n − 1) bets. For example, 3 numbers give 6
			// and 1 number gives 0.
			return counters[0] * (counters[0] - 1);
		}
		// Group-six uses Utils.combinations of the count and 3. Direct play multiplies the counts
		// of the three positions.
		return type == 6 ? Utils.combinations(counters[0], 3) : product();
	}

	@Override
	protected String hint() {
		return type == 0 ? "每位至少选择1个号码" : "请至少选择" + (type == 3 ? 2 : 3) + "个号码";
	}

	/** 直选为 "12,3,4"（显示 "1 2 | 3 | 4"），组选为 "1,2,3"（显示 "1 2 3"） */
	@Override
	protected String[] codes() {
		// The second code string is always empty, since 3D has no blue area.
		return new String[] { type == 0 ? join("", ",") : selected(0, ","), "", join(" ", " | ") };
	}

	@Override
	protected void random() {
		if (type == 0) {
			pick(0, MakeRandomUtil.getBall());
			pick(1, MakeRandomUtil.getBall());
			pick(2, MakeRandomUtil.getBall());
		} else {
			pick(0, MakeRandomUtil.getWeiBall(10, type == 3 ? 2 : 3));
		}
	}
}

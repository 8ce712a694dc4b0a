/*
 * 时时彩 picker on BallsPickerActivity. The play type decides the areas: type 0 gives two areas of
 * the four size/parity options, and other types give one 0-9 area per position, counted from 个位
 * leftwards. The bet count is the product of the per-area counts.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.R;
import com.zalmelin.news.util.MakeRandomUtil;

import java.util.Arrays;

/**
 * @describe 时时彩界面：玩法 0.大小单双（十位、个位各选单、双、大、小），1.一星 2.二星 3.三星 5.五星直选
 *           （个位起往前各位 0-9 各至少选 1 个）
 */
public class LotterySCActivity extends BallsPickerActivity {

	private static final String[] POSITIONS = { "万位", "千位", "百位", "十位", "个位" };

	public LotterySCActivity() {
		super("cqssc", "ssc", "时时彩", BettingSSCActivity.class, "obj",
				"http://mapi.lottery.example/help/introduce/ssc.html", new int[] { 0, 1, 2, 3, 5 },
				R.array.lottery_sc_play_types);
	}

	@Override
	protected void initAreas() {
		if (type == 0) {
			area(0, "十位", getResources().getStringArray(R.array.lottery_sc_dsdx), true);
			area(1, "个位", getResources().getStringArray(R.array.lottery_sc_dsdx), true);
		} else {
			for (int i = 0; i < type; i++) {
				// Takes the rightmost type positions: for type 3, i = 0..2 maps to
				// POSITIONS[2..4], which are 百位, 十位 and 个位.
				area(i, POSITIONS[POSITIONS.length - type + i], 0, 9, false, true);
			}
		}
	}

	@Override
	protected int count() {
		return product();
	}

	@Override
	protected String hint() {
		return "每位至少选择1个号码";
	}

	/** 直选为 "12,3"；大小单双为 "大单,小" 与各项的编号 "52,4"（单 5、双 4、大 2、小 1） */
	@Override
	protected String[] codes() {
		String code = join("", ",");
		String bCode = code;
		String[] dsdx = getResources().getStringArray(R.array.lottery_sc_dsdx);
		for (int i = 0; i < dsdx.length; i++) {
			// Digits are assigned by the option's index in the string array, so reordering that
			// array changes the codes.
			bCode = bCode.replace(dsdx[i], "" + "5421".charAt(i));
		}
		return new String[] { code, type == 0 ? bCode : "", join(" ", " | ") };
	}

	@Override
	protected void random() {
		String[] dsdx = getResources().getStringArray(R.array.lottery_sc_dsdx);
		for (int i = 0; i < (type == 0 ? 2 : type); i++) {
			// Each area gets one entry: for type 0, one random option of the size/parity array;
			// otherwise, the numbers from MakeRandomUtil.getBall.
			pick(i, type == 0 ? Arrays.asList(dsdx[MakeRandomUtil.getDBall().get(0)]) : MakeRandomUtil.getBall());
		}
	}
}

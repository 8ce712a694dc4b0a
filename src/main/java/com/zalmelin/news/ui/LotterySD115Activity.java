/*
 * 11运夺金 picker with numbers 01 to 11. Types up to 10 use one area, and the count is the number of
 * need()-sized combinations of the picked numbers. Types 11 and 12 use one area per position, and
 * their bets are the tuples of distinct numbers, one taken from each position. The 11选5 screen
 * reuses this class with fewer play types.
 */
package com.zalmelin.news.ui;

import com.zalmelin.news.R;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.MakeRandomUtil;
import com.zalmelin.news.util.Utils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * @describe 11运夺金界面（11选5同此）：号码 01-11。玩法 1.前一 2-8.任选二至任选八（至少选玩法数个号码）
 *           9.前二组选 10.前三组选（至少选 2、3 个号码）11.前二直选 12.前三直选（每位至少选 1 个，各位号码不同）
 */
public class LotterySD115Activity extends BallsPickerActivity {

	public LotterySD115Activity() {
		this("sd115", "11运夺金", Constants.GUIZEYDJ, new int[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });
	}

	LotterySD115Activity(String code, String name, String help, int[] playTypes) {
		super(code, code, name, BettingRXActivity.class, "obj", help, playTypes, R.array.lottery_sd115_play_types);
	}

	/** 一注的号码个数 */
	private int need() {
		// For example, type 5 needs 5 numbers, while types 9 and 11 need 2 and types 10 and 12
		// need 3.
		return type <= 8 ? type : type % 2 == 1 ? 2 : 3;
	}

	@Override
	protected void initAreas() {
		if (type <= 10) {
			area(0, "选号", 1, 11, true, true);
		} else {
			for (int i = 0; i < need(); i++) {
				area(i, "第" + "一二三".charAt(i) + "位", 1, 11, true, true);
			}
		}
	}

	@Override
	protected int count() {
		// For example, 7 numbers picked under 任选五 give C(7,5) = 21 bets.
		return type <= 10 ? Utils.combinations(counters[0], need()) : tuples().size();
	}

	@Override
	protected String hint() {
		return type <= 10 ? "请至少选择" + need() + "个号码" : "每位至少选择1个号码，且各位号码不同";
	}

	/** 直选的号码串是各注（如 "01|02:09:01"）以分号连起来，其余为 "01,02,03" */
	@Override
	protected String[] codes() {
		if (type <= 10) {
			return new String[] { selected(0, ","), "", selected(0, " ") };
		}
		StringBuffer buffer = new StringBuffer();
		for (String tuple : tuples()) {
			buffer.append(buffer.length() > 0 ? ";" : "").append(tuple).append(type == 11 ? ":09:01" : ":10:01");
		}
		return new String[] { buffer.toString(), "", join(" ", " | ") };
	}

	/** 直选各位选中的号码组成的、号码互不相同的各注，如 "01|02" */
	private List<String> tuples() {
		List<String> list = new ArrayList<String>();
		list.add("");
		for (int i = 0; i < need(); i++) {
			List<String> next = new ArrayList<String>();
			for (String tuple : list) {
				for (String ball : selected(i, ",").split(",")) {
					// Wrapping the tuple and the number in bars matches whole numbers only. With
					// position 1 holding 01 and 02 and position 2 holding 02 and 03, this gives
					// 01|02, 01|03 and 02|03; 02|02 is dropped.
					if (ball.length() > 0 && !("|" + tuple + "|").contains("|" + ball + "|")) {
						next.add(tuple.length() > 0 ? tuple + "|" + ball : ball);
					}
				}
			}
			list = next;
		}
		return list;
	}

	@Override
	protected void random() {
		LinkedList<String> balls = MakeRandomUtil.getRedBall(11, need());
		if (type <= 10) {
			pick(0, balls);
		} else {
			for (int i = 0; i < need(); i++) {
				// Each position receives a different number from the same draw, so a random direct
				// bet never repeats a number.
				pick(i, balls.subList(i, i + 1));
			}
		}
	}
}

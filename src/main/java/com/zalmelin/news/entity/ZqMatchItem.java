package com.zalmelin.news.entity;

import com.zalmelin.news.interfaces.IAdapterItem;

/**
 * 竞彩足球的一场比赛。codes 为赛事行：0 场次编号（年月日与序号，如 240601001）、1 场次（如 周六001）、
 * 2 联赛、3 主队、4 客队、5 让球、7 截止时间、8 各玩法停售标志、16 赔率、17 联赛颜色、18 比赛日期、
 * 19 各玩法单关标志。两个标志串依次为胜平负、总进球、比分、半全场、让球胜平负，停售为 1、开单关为 0。
 * 已选的比赛按场次编号排序。
 */
public abstract class ZqMatchItem implements Comparable<ZqMatchItem>, IAdapterItem {
	protected String[] codes;

	public String[] getCodes() {
		return codes;
	}

	/** 单关标志串第 play 位为 0 时，这个玩法开了单关 */
	public boolean danguan(int play) {
		return codes[19].charAt(play) == '0';
	}

	@Override
	public int compareTo(ZqMatchItem another) {
		return codes[0].compareTo(another.codes[0]);
	}

	@Override
	public long getItemId() {
		return Long.parseLong(codes[0]);
	}
}

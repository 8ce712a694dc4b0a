/*
 * The shared base for single-match items. Items sort by codes[1] as strings, which matches numeric
 * order only when the numbers are zero-padded: "002" sorts before "010", but "10" would sort
 * before "9". getItemId parses the same field, so "001" gives 1 and a non-numeric value throws
 * NumberFormatException.
 */
package com.zalmelin.news.entity;

import com.zalmelin.news.interfaces.IAdapterItem;

import java.util.HashMap;

/**
 * 北京单场的一场比赛（各玩法共用的部分）。codes 为赛事行（见 BDItem）：1 场次，如 001；odd_sp 为所选结果的
 * 赔率。已选的比赛按场次排序，在投注页的列表里以场次为编号。
 */
public abstract class BdMatchItem implements Comparable<BdMatchItem>, IAdapterItem {
	protected String[] codes;
	protected HashMap<String, Double> odd_sp;

	/**
	 * Package-private, so only subclasses in this package can call it.
	 */
	BdMatchItem(String[] codes, HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.odd_sp = odd_sp;
	}

	public String[] getCodes() {
		return codes;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	@Override
	public int compareTo(BdMatchItem another) {
		return codes[1].compareTo(another.codes[1]);
	}

	@Override
	public long getItemId() {
		return Long.parseLong(codes[1]);
	}
}

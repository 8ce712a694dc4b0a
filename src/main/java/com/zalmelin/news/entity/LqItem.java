/*
 * Common base for basketball selections: codes and odd_sp are fixed at construction and shared
 * with subclasses. codes[0] drives both the adapter id and the sort order, so codes must hold at
 * least one element; compareTo uses String order, e.g. "002" sorts before "010".
 */
package com.zalmelin.news.entity;

import com.zalmelin.news.interfaces.IAdapterItem;

import java.util.HashMap;

/**
 * 竞彩篮球一场比赛及其选择的公共部分：codes 为服务器给的一行比赛数据（codes[0] 为比赛编号，
 * 按它排序），odd_sp 为所选项的赔率，openDanguan 为该玩法能否投单关。
 */
public abstract class LqItem implements IAdapterItem, Comparable<LqItem> {
	protected final String[] codes;
	private final HashMap<String, Double> odd_sp;
	private boolean openDanguan;

	protected LqItem(String[] codes, HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.odd_sp = odd_sp;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	public boolean isOpenDanguan() {
		return openDanguan;
	}

	public void setOpenDanguan(boolean openDanguan) {
		this.openDanguan = openDanguan;
	}

	@Override
	public long getItemId() {
		return codes[0].hashCode();
	}

	@Override
	public int compareTo(LqItem another) {
		return codes[0].compareTo(another.codes[0]);
	}
}

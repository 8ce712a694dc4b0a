/*
 * Basketball winning-margin selection: odd_select_sfc maps each chosen margin code to its name,
 * and selectNum is stored apart from the map rather than computed from it; choosing "01" and "12"
 * gives two map entries, which corresponds to a count of 2.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;

/**
 * 竞彩篮球胜分差：odd_select_sfc 为所选项（"01"–"06" 主胜、"11"–"16" 客胜的分差段 → 分差段名），
 * selectNum 为所选项数。
 */
public class LqSFCItem extends LqItem {
	private final HashMap<String, String> odd_select_sfc;
	private int selectNum;

	public LqSFCItem(String[] codes, HashMap<String, String> odd_select_sfc, int selectNum,
			HashMap<String, Double> odd_sp) {
		super(codes, odd_sp);
		this.odd_select_sfc = odd_select_sfc;
		this.selectNum = selectNum;
	}

	public String[] getCodes() {
		return codes;
	}

	public HashMap<String, String> getOdd_select_sfc() {
		return odd_select_sfc;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}
}

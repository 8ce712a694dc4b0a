/*
 * Keeps a total-goals selection for one match. list holds the chosen goal counts and codeList
 * their names, so the two lists must change together, and odd_sp maps each count to its odds.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 竞彩足球总进球的一场比赛：list 存选中的进球数（0…7，7 为 7 球以上），codeList 存它们的名字，
 * odd_sp 以进球数为键存赔率。八个选项的选中状态即它们是否在 list 里。
 */
public class ZqJQSItem extends ZqMatchItem {
	private LinkedList<String> list, codeList;
	private HashMap<String, Double> odd_sp;

	public ZqJQSItem(String[] strings, String term, boolean g0, boolean g1, boolean g2, boolean g3, boolean g4,
			boolean g5, boolean g6, boolean g7, LinkedList<String> list, LinkedList<String> codeList,
			HashMap<String, Double> odd_sp) {
		this.codes = strings;
		this.list = list;
		this.codeList = codeList;
		this.odd_sp = odd_sp;
	}

	/**
	 * Returns the same array as getCodes.
	 */
	public String[] getStrings() {
		return codes;
	}

	public LinkedList<String> getList() {
		return list;
	}

	public LinkedList<String> getCodeList() {
		return codeList;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	/**
	 * Position 1 of the single-match flags is the total-goals play.
	 */
	public boolean isOpenDanguan() {
		return danguan(1);
	}
}

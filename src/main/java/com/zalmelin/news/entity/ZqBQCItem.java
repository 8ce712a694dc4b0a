/*
 * Keeps a half-time/full-time selection for one match. list holds the chosen option codes and
 * codeList their names, so both lists must grow and shrink together, and odd_sp maps each code to
 * its odds.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 竞彩足球半全场的一场比赛：list 存选中的选项（33 胜胜、31 胜平…），codeList 存它们的名字，
 * odd_sp 以选项为键存赔率。九个选项的选中状态即它们是否在 list 里。
 */
public class ZqBQCItem extends ZqMatchItem {
	private LinkedList<String> list, codeList;
	private HashMap<String, Double> odd_sp;

	public ZqBQCItem(String[] codes, String term, boolean ss, boolean sp, boolean sf, boolean ps, boolean pp,
			boolean pf, boolean fs, boolean fp, boolean ff, LinkedList<String> list, LinkedList<String> codeList,
			HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.list = list;
		this.codeList = codeList;
		this.odd_sp = odd_sp;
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
	 * Reads position 3 of the single-match flag string, the half-time/full-time play.
	 */
	public boolean isOpenDanguan() {
		return danguan(3);
	}
}

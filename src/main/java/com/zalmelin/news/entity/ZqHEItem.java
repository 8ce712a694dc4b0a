/*
 * Stores a two-option selection for one match in two forms: flags for the two directions, plus
 * odd_select and odd_select_r holding the matching win-draw-lose and handicap codes. The
 * constructor keeps the passed lists and map without copying, so the caller and the item share
 * them.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 竞彩足球 2 选 1 的一场比赛（让一球）：主队方向与客队方向两个选项。让球为负时主胜（胜平负 3）对客不败
 * （让球胜平负 0），为正时主不败（让球胜平负 3）对客胜（胜平负 0）；odd_select 与 odd_select_r 存选中的
 * 胜平负与让球胜平负选项，odd_sp 以 3、0 为键存赔率。
 */
public class ZqHEItem extends ZqMatchItem {
	private boolean odd_home_select, odd_draw_select;
	private ArrayList<String> odd_select, odd_select_r;
	private HashMap<String, Double> odd_sp;

	public ZqHEItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, ArrayList<String> odd_select,
			ArrayList<String> odd_select_r, HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_sp = odd_sp;
	}

	public boolean isOdd_home_select() {
		return odd_home_select;
	}

	public void setOdd_home_select(boolean odd_home_select) {
		this.odd_home_select = odd_home_select;
	}

	public boolean isOdd_draw_select() {
		return odd_draw_select;
	}

	public void setOdd_draw_select(boolean odd_draw_select) {
		this.odd_draw_select = odd_draw_select;
	}

	public ArrayList<String> getOdd_select() {
		return odd_select;
	}

	/**
	 * Handicap-side codes: with a negative handicap, a pick in the away direction means handicap
	 * 0, so it belongs here rather than in odd_select.
	 */
	public ArrayList<String> getOdd_select_r() {
		return odd_select_r;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}
}

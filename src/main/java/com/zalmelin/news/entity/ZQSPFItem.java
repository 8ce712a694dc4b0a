/*
 * Keeps a single-match win-draw-lose selection. Three flags mirror which options are chosen,
 * odd_select lists the chosen codes in tap order, and odd_sp maps those codes to odds. The list
 * and map are stored as passed rather than copied, so the caller and the item share them.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 竞彩足球单关胜平负的一场比赛：三个选项的选中状态，odd_select 按点选顺序存选中的 3、1、0，
 * odd_sp 以它们为键存赔率。
 */
public class ZQSPFItem extends ZqMatchItem {
	/**
	 * Flags must stay in step with odd_select; a setter changes only its flag, so a caller
	 * changing a choice must edit the list too.
	 */
	private boolean odd_home_select, odd_draw_select, odd_away_select;
	private ArrayList<String> odd_select;
	private HashMap<String, Double> odd_sp;

	public ZQSPFItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, boolean odd_away_select,
			ArrayList<String> odd_select, int rNum, HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_away_select = odd_away_select;
		this.odd_select = odd_select;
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

	public boolean isOdd_away_select() {
		return odd_away_select;
	}

	public void setOdd_away_select(boolean odd_away_select) {
		this.odd_away_select = odd_away_select;
	}

	/**
	 * Returns the shared list itself; adding or removing entries changes the item's selection.
	 */
	public ArrayList<String> getOdd_select() {
		return odd_select;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}
}

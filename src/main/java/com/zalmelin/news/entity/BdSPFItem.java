/*
 * A win/draw/loss match with three selection flags, each with a getter and setter, plus the
 * selected-result list and odds. The odds come from codes[15].
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 北京单场胜平负的一场：odd_home 为胜（"3"，赔率 sps[0]），odd_away 为平（"1"，sps[1]），
 * odd_draw 为负（"0"，sps[2]），与投注页一致；odd_select 为所选结果，odd_sp 为其赔率。
 */
public class BdSPFItem extends BdMatchItem {
	private boolean odd_home_select;
	private boolean odd_away_select;
	private boolean odd_draw_select;
	private ArrayList<String> odd_select;

	public BdSPFItem(String[] codes, boolean odd_home_select, boolean odd_away_select, boolean odd_draw_select,
			ArrayList<String> odd_select, int index, HashMap<String, Double> odd_sp) {
		super(codes, odd_sp);
		this.odd_home_select = odd_home_select;
		this.odd_away_select = odd_away_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_select = odd_select;
	}

	/** 胜、平、负的赔率 */
	public String[] getSps() {
		// Splits on every call and returns a new array: "1.85,3.20,4.10" gives three strings. A
		// row with fewer than 16 fields throws ArrayIndexOutOfBoundsException.
		return codes[15].split(",");
	}

	public boolean isOdd_home_select() {
		return odd_home_select;
	}

	/**
	 * The setters change only their flag; odd_select is not updated with them.
	 */
	public void setOdd_home_select(boolean odd_home_select) {
		this.odd_home_select = odd_home_select;
	}

	public boolean isOdd_away_select() {
		return odd_away_select;
	}

	public void setOdd_away_select(boolean odd_away_select) {
		this.odd_away_select = odd_away_select;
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
}

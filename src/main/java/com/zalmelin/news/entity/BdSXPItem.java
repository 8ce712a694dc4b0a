/*
 * An up/down odd/even match with four selection flags, each with a getter and setter, plus the
 * selected-result list and odds.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 北京单场上下单双的一场：上单 sd（"3"）、上双 ss（"2"）、下单 xd（"1"）、下双 xs（"0"）；
 * odd_select 为所选结果，odd_sp 以 sd/ss/xd/xs 为键存其赔率。
 */
public class BdSXPItem extends BdMatchItem {
	private boolean odd_sd_select;
	private boolean odd_ss_select;
	private boolean odd_xd_select;
	private boolean odd_xs_select;
	private ArrayList<String> odd_select;

	public BdSXPItem(String[] codes, boolean odd_sd_select, boolean odd_ss_select, boolean odd_xd_select,
			boolean odd_xs_select, ArrayList<String> odd_select, int index, HashMap<String, Double> odd_sp) {
		super(codes, odd_sp);
		this.odd_sd_select = odd_sd_select;
		this.odd_ss_select = odd_ss_select;
		this.odd_xd_select = odd_xd_select;
		this.odd_xs_select = odd_xs_select;
		this.odd_select = odd_select;
	}

	public boolean isOdd_sd_select() {
		return odd_sd_select;
	}

	/**
	 * Like the other setters, this changes only its flag; odd_select and odd_sp keep whatever the
	 * caller put there.
	 */
	public void setOdd_sd_select(boolean odd_sd_select) {
		this.odd_sd_select = odd_sd_select;
	}

	public boolean isOdd_ss_select() {
		return odd_ss_select;
	}

	public void setOdd_ss_select(boolean odd_ss_select) {
		this.odd_ss_select = odd_ss_select;
	}

	public boolean isOdd_xd_select() {
		return odd_xd_select;
	}

	public void setOdd_xd_select(boolean odd_xd_select) {
		this.odd_xd_select = odd_xd_select;
	}

	public boolean isOdd_xs_select() {
		return odd_xs_select;
	}

	public void setOdd_xs_select(boolean odd_xs_select) {
		this.odd_xs_select = odd_xs_select;
	}

	public ArrayList<String> getOdd_select() {
		return odd_select;
	}
}

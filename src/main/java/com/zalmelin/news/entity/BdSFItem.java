/*
 * A win/loss match with two flags, each with a setter, plus the selected-result list and odds.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 北京单场胜负过关的一场：RS 为选了主胜（"3"），RF 为选了主负（"0"）；odd_select 为所选结果，
 * odd_sp 为所选结果的赔率。
 */
public class BdSFItem extends BdMatchItem {
	private boolean RSchecked;
	private boolean RFchecked;
	private ArrayList<String> odd_select;

	public BdSFItem(String[] codes, boolean RSchecked, boolean RFchecked, ArrayList<String> odd_select, int index,
			HashMap<String, Double> odd_sp) {
		super(codes, odd_sp);
		this.RSchecked = RSchecked;
		this.RFchecked = RFchecked;
		this.odd_select = odd_select;
	}

	public boolean isRSchecked() {
		return RSchecked;
	}

	/**
	 * The setters change only the flag; odd_select and odd_sp are left as they are.
	 */
	public void setRSchecked(boolean RSchecked) {
		this.RSchecked = RSchecked;
	}

	public boolean isRFchecked() {
		return RFchecked;
	}

	public void setRFchecked(boolean RFchecked) {
		this.RFchecked = RFchecked;
	}

	public ArrayList<String> getOdd_select() {
		return odd_select;
	}
}

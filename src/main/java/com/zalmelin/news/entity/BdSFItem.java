package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 北京单场胜负过关的一场：RS 为选了主胜（"3"），RF 为选了主负（"0"）；odd_select 为所选结果，
 * odd_sp 为所选结果的赔率。按场次排序。
 */
public class BdSFItem implements Comparable<BdSFItem> {
	private String[] codes;
	private boolean RSchecked;
	private boolean RFchecked;
	private ArrayList<String> odd_select;
	/** 构造时传入的序号 */
	private int index;
	private HashMap<String, Double> odd_sp;

	public BdSFItem(String[] codes, boolean RSchecked, boolean RFchecked, ArrayList<String> odd_select, int index,
			HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.RSchecked = RSchecked;
		this.RFchecked = RFchecked;
		this.odd_select = odd_select;
		this.index = index;
		this.odd_sp = odd_sp;
	}

	public String[] getCodes() {
		return codes;
	}

	public boolean isRSchecked() {
		return RSchecked;
	}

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

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	@Override
	public int compareTo(BdSFItem another) {
		return codes[1].compareTo(another.codes[1]);
	}
}

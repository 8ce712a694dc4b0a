/*
 * Basketball over/under selection for one match. The two flags track the two options, and lists
 * holds the chosen option codes; this class never keeps the flags and lists in step, so whoever
 * toggles a flag must also update lists.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 竞彩篮球大小分：lists 为所选项（"3" 大分，"0" 小分），dchecked / xchecked 为两项是否选中。
 */
public class LqDXFItem extends LqItem {
	private boolean dchecked;
	private boolean xchecked;
	private final LinkedList<String> lists;

	public LqDXFItem(String[] strings, boolean dchecked, boolean xchecked, LinkedList<String> lists,
			HashMap<String, Double> odd_sp) {
		super(strings, odd_sp);
		this.dchecked = dchecked;
		this.xchecked = xchecked;
		this.lists = lists;
	}

	public String[] getStrings() {
		return codes;
	}

	public LinkedList<String> getLists() {
		return lists;
	}

	public boolean isDchecked() {
		return dchecked;
	}

	public void setDchecked(boolean dchecked) {
		this.dchecked = dchecked;
	}

	public boolean isXchecked() {
		return xchecked;
	}

	public void setXchecked(boolean xchecked) {
		this.xchecked = xchecked;
	}
}

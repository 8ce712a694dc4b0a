/*
 * Basketball win/lose selection for one match. The two flags and lists are set independently, so
 * toggling an option means updating its flag and also adding or removing its code in lists, which
 * is final and changed in place.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 竞彩篮球胜负：lists 为所选项（"3" 主胜，"0" 主负），schecked / fchecked 为两项是否选中。
 */
public class LqSFItem extends LqItem {
	private boolean schecked;
	private boolean fchecked;
	private final LinkedList<String> lists;

	public LqSFItem(String[] strings, boolean schecked, boolean fchecked, LinkedList<String> lists,
			HashMap<String, Double> odd_sp) {
		super(strings, odd_sp);
		this.schecked = schecked;
		this.fchecked = fchecked;
		this.lists = lists;
	}

	public String[] getStrings() {
		return codes;
	}

	public LinkedList<String> getLists() {
		return lists;
	}

	public boolean isSchecked() {
		return schecked;
	}

	public void setSchecked(boolean schecked) {
		this.schecked = schecked;
	}

	public boolean isFchecked() {
		return fchecked;
	}

	public void setFchecked(boolean fchecked) {
		this.fchecked = fchecked;
	}
}

/*
 * Basketball handicap win/lose selection for one match. The two flags and the lists of chosen
 * codes are separate state that this class never syncs, so callers change both together; lists is
 * final and is changed in place rather than replaced.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 竞彩篮球让分胜负：lists 为所选项（"3" 让分主胜，"0" 让分主负），rschecked / rfchecked 为两项是否选中。
 */
public class LqRQSFItem extends LqItem {
	private boolean rschecked;
	private boolean rfchecked;
	private final LinkedList<String> lists;

	public LqRQSFItem(String[] strings, boolean rschecked, boolean rfchecked, LinkedList<String> lists,
			HashMap<String, Double> odd_sp) {
		super(strings, odd_sp);
		this.rschecked = rschecked;
		this.rfchecked = rfchecked;
		this.lists = lists;
	}

	public String[] getStrings() {
		return codes;
	}

	public LinkedList<String> getLists() {
		return lists;
	}

	public boolean isRSchecked() {
		return rschecked;
	}

	public void setRSchecked(boolean rschecked) {
		this.rschecked = rschecked;
	}

	public boolean isRFchecked() {
		return rfchecked;
	}

	public void setRFchecked(boolean rfchecked) {
		this.rfchecked = rfchecked;
	}
}

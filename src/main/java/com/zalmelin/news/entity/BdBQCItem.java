/*
 * A half/full-time match whose nine flags are packed into an array in constructor order. The match
 * row and odds go to BdMatchItem; the two lists are kept as given.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 北京单场半全场的一场：checked 依次为胜胜、胜平、胜负、平胜、平平、平负、负胜、负平、负负是否选中；
 * codeList 为所选结果的名称，list 为其代码（33、31 …），odd_sp 为其赔率。
 */
public class BdBQCItem extends BdMatchItem {
	private boolean[] checked;
	private LinkedList<String> codeList;
	private LinkedList<String> list;

	public BdBQCItem(String[] codes, boolean ss, boolean sp, boolean sf, boolean ps, boolean pp, boolean pf,
			boolean fs, boolean fp, boolean ff, LinkedList<String> codeList, LinkedList<String> list, int index,
			HashMap<String, Double> odd_sp) {
		super(codes, odd_sp);
		// Array index 0 is ss and 8 is ff. getChecked returns this same array, so callers that
		// change entries change this item.
		this.checked = new boolean[] { ss, sp, sf, ps, pp, pf, fs, fp, ff };
		this.codeList = codeList;
		this.list = list;
	}

	public boolean[] getChecked() {
		return checked;
	}

	public LinkedList<String> getCodeList() {
		return codeList;
	}

	public LinkedList<String> getList() {
		return list;
	}
}

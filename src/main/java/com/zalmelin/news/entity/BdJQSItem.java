/*
 * A total-goals match whose eight flags are packed into an array: index 0 is 0 goals and index 7
 * is 7 or more. getStrings returns the same array as getCodes.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.LinkedList;

/**
 * 北京单场总进球的一场：checked 依次为 0 到 7+ 球是否选中；codeList 为所选结果的名称，list 为其代码，
 * odd_sp 为其赔率。
 */
public class BdJQSItem extends BdMatchItem {
	private boolean[] checked;
	private LinkedList<String> codeList;
	private LinkedList<String> list;

	public BdJQSItem(String[] strings, boolean j0, boolean j1, boolean j2, boolean j3, boolean j4, boolean j5,
			boolean j6, boolean j7, LinkedList<String> codeList, LinkedList<String> list, int index,
			HashMap<String, Double> odd_sp) {
		super(strings, odd_sp);
		// getChecked hands out this array itself, not a copy.
		this.checked = new boolean[] { j0, j1, j2, j3, j4, j5, j6, j7 };
		this.codeList = codeList;
		this.list = list;
	}

	public String[] getStrings() {
		return codes;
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

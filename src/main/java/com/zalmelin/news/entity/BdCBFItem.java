package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 北京单场比分的一场：bfStrings 为所选的比分（"1:0" …，胜其他 "9:0"、平其他 "9:9"、负其他 "0:9"），
 * odd_sp 为其赔率。按场次排序。
 */
public class BdCBFItem implements Comparable<BdCBFItem> {
	private String[] strings;
	private ArrayList<String> bfStrings;
	/** 构造时传入的序号 */
	private int index;
	private HashMap<String, Double> odd_sp;

	public BdCBFItem(String[] strings, ArrayList<String> bfStrings, int index, HashMap<String, Double> odd_sp) {
		this.strings = strings;
		this.bfStrings = bfStrings;
		this.index = index;
		this.odd_sp = odd_sp;
	}

	public String[] getStrings() {
		return strings;
	}

	public ArrayList<String> getBfStrings() {
		return bfStrings;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	@Override
	public int compareTo(BdCBFItem another) {
		return strings[1].compareTo(another.strings[1]);
	}
}

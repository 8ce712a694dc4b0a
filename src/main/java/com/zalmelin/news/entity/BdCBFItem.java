/*
 * Adds the list of chosen scores to the shared match row and odds. getStrings returns the same
 * array as getCodes.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 北京单场比分的一场：bfStrings 为所选的比分（"1:0" …，胜其他 "9:0"、平其他 "9:9"、负其他 "0:9"），
 * odd_sp 为其赔率。
 */
public class BdCBFItem extends BdMatchItem {
	private ArrayList<String> bfStrings;

	public BdCBFItem(String[] strings, ArrayList<String> bfStrings, int index, HashMap<String, Double> odd_sp) {
		super(strings, odd_sp);
		this.bfStrings = bfStrings;
	}

	public String[] getStrings() {
		return codes;
	}

	public ArrayList<String> getBfStrings() {
		return bfStrings;
	}
}

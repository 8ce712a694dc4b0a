/*
 * Keeps a correct-score selection for one match: bfStrings lists the chosen scores and odd_sp maps
 * each score to its odds.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 竞彩足球比分的一场比赛：bfStrings 存选中的比分（9:0、9:9、0:9 为胜其他、平其他、负其他），
 * odd_sp 以比分为键存赔率。
 */
public class ZqCBFItem extends ZqMatchItem {
	private ArrayList<String> bfStrings;
	private HashMap<String, Double> odd_sp;

	public ZqCBFItem(String[] strings, ArrayList<String> bfStrings, HashMap<String, Double> odd_sp) {
		this.codes = strings;
		this.bfStrings = bfStrings;
		this.odd_sp = odd_sp;
	}

	/**
	 * Another name for getCodes that returns the same match row array.
	 */
	public String[] getStrings() {
		return codes;
	}

	public ArrayList<String> getBfStrings() {
		return bfStrings;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	/**
	 * Position 2 of the single-match flags is the correct-score play.
	 */
	public boolean isOpenDanguan() {
		return danguan(2);
	}
}

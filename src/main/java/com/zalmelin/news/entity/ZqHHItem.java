/*
 * Stores a mixed-parlay selection across all five plays for one match. Four maps and one set hold
 * the chosen options per play, selectNum counts them across plays, and odd_sp holds the odds of
 * every chosen option. The constructor keeps the given collections, so the caller edits selections
 * through the same objects and must keep selectNum in step through setSelectNum.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;
import java.util.HashSet;

/**
 * 竞彩足球混合过关的一场比赛。胜平负与让球胜平负以 3、1、0 为键、选项名为值，总进球以进球数为键，
 * 半全场以 33、31… 为键，比分存 1:0 这样的比分（9:0、9:9、0:9 为胜其他、平其他、负其他）；
 * odd_sp 以选项名（总进球为 0…7+，比分为比分或胜其他…）为键存选中的赔率，selectNum 为选项总数。
 */
public class ZqHHItem extends ZqMatchItem {
	private HashMap<String, String> odd_select, odd_select_r, odd_select_jqs, odd_select_bqc;
	private HashSet<String> odd_select_cbf;
	private int selectNum;
	private HashMap<String, Double> odd_sp;

	public ZqHHItem(String[] codes, HashMap<String, String> odd_select, HashMap<String, String> odd_select_r,
			HashSet<String> odd_select_cbf, HashMap<String, String> odd_select_jqs,
			HashMap<String, String> odd_select_bqc, int selectNum, HashMap<String, Double> odd_sp) {
		this.codes = codes;
		this.odd_select = odd_select;
		this.odd_select_r = odd_select_r;
		this.odd_select_cbf = odd_select_cbf;
		this.odd_select_jqs = odd_select_jqs;
		this.odd_select_bqc = odd_select_bqc;
		this.selectNum = selectNum;
		this.odd_sp = odd_sp;
	}

	public HashMap<String, String> getOdd_select() {
		return odd_select;
	}

	public HashMap<String, String> getOdd_select_r() {
		return odd_select_r;
	}

	public HashSet<String> getOdd_select_cbf() {
		return odd_select_cbf;
	}

	public HashMap<String, String> getOdd_select_jqs() {
		return odd_select_jqs;
	}

	public HashMap<String, String> getOdd_select_bqc() {
		return odd_select_bqc;
	}

	public int getSelectNum() {
		return selectNum;
	}

	public void setSelectNum(int selectNum) {
		this.selectNum = selectNum;
	}

	public HashMap<String, Double> getOdd_sp() {
		return odd_sp;
	}

	/**
	 * Each check reads one position of the single-match flags, in the order of codes[19]: 0 plain,
	 * 1 goals, 2 score, 3 half/full, 4 handicap.
	 */
	public boolean isOpenDanguan_frq() {
		return danguan(0);
	}

	public boolean isOpenDanguan_jqs() {
		return danguan(1);
	}

	public boolean isOpenDanguan_cbf() {
		return danguan(2);
	}

	public boolean isOpenDanguan_bqc() {
		return danguan(3);
	}

	public boolean isOpenDanguan_rq() {
		return danguan(4);
	}
}

/*
 * Stores a win-draw-lose selection for one match that covers both the plain and the handicap play.
 * Six flags mirror the chosen options, and odd_select_sp and odd_select_sp_r hold the odds of the
 * chosen plain and handicap options keyed by 3, 1 and 0. odd_sp_all merges both plays keyed by
 * option name. Unlike the other match items, its single-match switches are fields set from outside
 * rather than positions read from codes, so they stay false until a setter runs.
 */
package com.zalmelin.news.entity;

import java.util.HashMap;

/**
 * 竞彩足球胜平负（含让球）的一场比赛：非让球与让球各三个选项的选中状态，odd_select_sp 与 odd_select_sp_r
 * 以 3、1、0 为键存选中的赔率，odd_sp_all 以选项名为键存两种玩法全部选中的赔率。
 */
public class ZqHGItem extends ZqMatchItem {
	private boolean odd_home_select, odd_draw_select, odd_away_select;
	/**
	 * Handicap flags pair with odd_select_sp_r just as the plain flags pair with odd_select_sp;
	 * the setters touch only the flag, so the caller must also update the matching map.
	 */
	private boolean odd_home_r_select, odd_draw_r_select, odd_away_r_select;
	private HashMap<String, Double> odd_select_sp, odd_select_sp_r, odd_sp_all;
	/**
	 * Handicap goals stored as given at construction, separate from the handicap column in codes;
	 * setrNum changes only this field.
	 */
	private int rNum;
	/**
	 * Single-match switches for the item as a whole, the plain play and the handicap play; each
	 * defaults to false, and no code here derives them from codes[19].
	 */
	private boolean openDanguan, openDanguan_frq, openDanguan_rq;

	public ZqHGItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, boolean odd_away_select,
			boolean odd_home_r_select, boolean odd_draw_r_select, boolean odd_away_r_select,
			HashMap<String, Double> odd_select_sp, HashMap<String, Double> odd_select_sp_r,
			HashMap<String, Double> odd_sp_all, int rNum) {
		this.codes = codes;
		this.odd_home_select = odd_home_select;
		this.odd_draw_select = odd_draw_select;
		this.odd_away_select = odd_away_select;
		this.odd_home_r_select = odd_home_r_select;
		this.odd_draw_r_select = odd_draw_r_select;
		this.odd_away_r_select = odd_away_r_select;
		this.odd_select_sp = odd_select_sp;
		this.odd_select_sp_r = odd_select_sp_r;
		this.odd_sp_all = odd_sp_all;
		this.rNum = rNum;
	}

	public boolean isOdd_home_select() {
		return odd_home_select;
	}

	public void setOdd_home_select(boolean odd_home_select) {
		this.odd_home_select = odd_home_select;
	}

	public boolean isOdd_draw_select() {
		return odd_draw_select;
	}

	public void setOdd_draw_select(boolean odd_draw_select) {
		this.odd_draw_select = odd_draw_select;
	}

	public boolean isOdd_away_select() {
		return odd_away_select;
	}

	public void setOdd_away_select(boolean odd_away_select) {
		this.odd_away_select = odd_away_select;
	}

	public boolean isOdd_home_r_select() {
		return odd_home_r_select;
	}

	public void setOdd_home_r_select(boolean odd_home_r_select) {
		this.odd_home_r_select = odd_home_r_select;
	}

	public boolean isOdd_draw_r_select() {
		return odd_draw_r_select;
	}

	public void setOdd_draw_r_select(boolean odd_draw_r_select) {
		this.odd_draw_r_select = odd_draw_r_select;
	}

	public boolean isOdd_away_r_select() {
		return odd_away_r_select;
	}

	public void setOdd_away_r_select(boolean odd_away_r_select) {
		this.odd_away_r_select = odd_away_r_select;
	}

	public HashMap<String, Double> getOdd_select_sp() {
		return odd_select_sp;
	}

	public HashMap<String, Double> getOdd_select_sp_r() {
		return odd_select_sp_r;
	}

	public HashMap<String, Double> getOdd_sp_all() {
		return odd_sp_all;
	}

	public int getrNum() {
		return rNum;
	}

	public void setrNum(int rNum) {
		this.rNum = rNum;
	}

	public boolean isOpenDanguan() {
		return openDanguan;
	}

	public void setOpenDanguan(boolean openDanguan) {
		this.openDanguan = openDanguan;
	}

	public boolean isOpenDanguan_frq() {
		return openDanguan_frq;
	}

	public void setOpenDanguan_frq(boolean openDanguan_frq) {
		this.openDanguan_frq = openDanguan_frq;
	}

	public boolean isOpenDanguan_rq() {
		return openDanguan_rq;
	}

	public void setOpenDanguan_rq(boolean openDanguan_rq) {
		this.openDanguan_rq = openDanguan_rq;
	}
}

/*
 * Selection state for one match of the four-match goals game: eight option flags in one array,
 * with indexes 0-3 for home and 4-7 for away. select keeps the two counters in step with the
 * flags, while the individual flag setters write only the flag and the count setters overwrite the
 * counts directly.
 */
package com.zalmelin.news.entity;

/**
 * 四场进球彩的一场：主队进球 0、1、2、3+ 与客队进球 0、1、2、3+ 八个选项（依次编号 0–7）的选中状态，
 * 以及两队各选中的项数。比赛本身的场次、赛事、时间与队名同 MatchItem。
 */
public class MatchItemJQC extends MatchItem {
	private final boolean[] select = new boolean[8];
	private int home_select_number;
	private int away_select_number;

	/**
	 * option must be 0-7; any other value throws ArrayIndexOutOfBoundsException.
	 */
	public boolean isSelect(int option) {
		return select[option];
	}

	/** 选中或取消一个选项，同时更新它那一队的选中项数 */
	public void select(int option, boolean on) {
		// Skipping unchanged options keeps the counts right when a flag is set to its current
		// value, e.g. selecting option 2 twice raises home_select_number by one, not two.
		if (select[option] != on) {
			select[option] = on;
			if (option < 4) {
				home_select_number += on ? 1 : -1;
			} else {
				away_select_number += on ? 1 : -1;
			}
		}
	}

	public boolean isHome0_select() {
		return select[0];
	}

	/**
	 * Writes only the flag and leaves the counts as they are, unlike select.
	 */
	public void setHome0_select(boolean on) {
		select[0] = on;
	}

	public boolean isHome1_select() {
		return select[1];
	}

	public void setHome1_select(boolean on) {
		select[1] = on;
	}

	public boolean isHome2_select() {
		return select[2];
	}

	public void setHome2_select(boolean on) {
		select[2] = on;
	}

	public boolean isHome3_select() {
		return select[3];
	}

	public void setHome3_select(boolean on) {
		select[3] = on;
	}

	public boolean isAway0_select() {
		return select[4];
	}

	public void setAway0_select(boolean on) {
		select[4] = on;
	}

	public boolean isAway1_select() {
		return select[5];
	}

	public void setAway1_select(boolean on) {
		select[5] = on;
	}

	public boolean isAway2_select() {
		return select[6];
	}

	public void setAway2_select(boolean on) {
		select[6] = on;
	}

	public boolean isAway3_select() {
		return select[7];
	}

	public void setAway3_select(boolean on) {
		select[7] = on;
	}

	public int getHome_select_number() {
		return home_select_number;
	}

	public void setHome_select_number(int home_select_number) {
		this.home_select_number = home_select_number;
	}

	public int getAway_select_number() {
		return away_select_number;
	}

	public void setAway_select_number(int away_select_number) {
		this.away_select_number = away_select_number;
	}
}

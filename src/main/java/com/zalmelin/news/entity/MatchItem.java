/*
 * Bean for one football-pool match and its chosen options, filled through setters. Identity rests
 * on bout_index alone: compareTo, equals and hashCode all use it. Two objects with the same
 * bout_index are therefore equal even when their teams, odds or selections differ, and sorted
 * collections order matches by bout_index.
 */
package com.zalmelin.news.entity;

/**
 * 足彩（胜负彩、任选九、六场半全场）一期中的一场比赛与它的选择。三个选项依次为胜（odd_home，投注码 3）、
 * 平（odd_away，1）、负（odd_draw，0）的赔率与选中状态，odd_select_number 为选中的项数。
 * 一期中以场次 bout_index 区分比赛，也按它排序。
 */
public class MatchItem implements Comparable<MatchItem> {
	private int bout_index;
	private String match_name;
	private String match_time;
	private String color;
	private String home_team;
	private String away_team;
	private double odd_home;
	private double odd_draw;
	private double odd_away;
	private boolean odd_home_select;
	private boolean odd_draw_select;
	private boolean odd_away_select;
	/**
	 * Stored apart from the three select flags and not derived from them; changing a flag leaves
	 * this count as it was, e.g. selecting home and draw corresponds to a count of 2.
	 */
	private int odd_select_number;

	public int getBout_index() {
		return bout_index;
	}

	public void setBout_index(int bout_index) {
		this.bout_index = bout_index;
	}

	public String getMatch_name() {
		return match_name;
	}

	public void setMatch_name(String match_name) {
		this.match_name = match_name;
	}

	/** 开赛时间，如 2026-10-04 22:00:00 */
	public String getMatch_time() {
		return match_time;
	}

	public void setMatch_time(String match_time) {
		this.match_time = match_time;
	}

	/** 赛事名称的颜色，如 #3F51B5 */
	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getHome_team() {
		return home_team;
	}

	public void setHome_team(String home_team) {
		this.home_team = home_team;
	}

	public String getAway_team() {
		return away_team;
	}

	public void setAway_team(String away_team) {
		this.away_team = away_team;
	}

	public double getOdd_home() {
		return odd_home;
	}

	public void setOdd_home(double odd_home) {
		this.odd_home = odd_home;
	}

	public double getOdd_draw() {
		return odd_draw;
	}

	public void setOdd_draw(double odd_draw) {
		this.odd_draw = odd_draw;
	}

	public double getOdd_away() {
		return odd_away;
	}

	public void setOdd_away(double odd_away) {
		this.odd_away = odd_away;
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

	public int getOdd_select_number() {
		return odd_select_number;
	}

	public void setOdd_select_number(int odd_select_number) {
		this.odd_select_number = odd_select_number;
	}

	@Override
	public int compareTo(MatchItem another) {
		// Negative, zero or positive by bout order: bout 3 against bout 5 gives -2, so bout 3
		// comes first.
		return bout_index - another.bout_index;
	}

	@Override
	public boolean equals(Object o) {
		// A HashSet or HashMap keyed on these items therefore keeps one entry per bout; adding a
		// second object for the same bout to a set is rejected.
		return o instanceof MatchItem && ((MatchItem) o).bout_index == bout_index;
	}

	@Override
	public int hashCode() {
		// Returns bout_index itself, which is consistent with equals.
		return bout_index;
	}
}

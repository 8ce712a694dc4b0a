/*
 * Bean for one match in a plan's detail, filled through setters. All scalar fields are strings as
 * received. matchSelect and caiguo are arrays held as given, so the getters hand back the same
 * array a caller can change, and both are null until set.
 */
package com.zalmelin.news.entity;

/**
 * 竞彩、北单方案中的一场比赛：所选项与彩果。
 */
public class Matchorder {
	private String id;
	private String week;
	private String home;
	private String visit;
	private String point;
	private String half;
	private String score;
	private String sum;
	private String state;
	/**
	 * The two arrays are independent: nothing here pairs matchSelect[i] with caiguo[i] or checks
	 * that their lengths match.
	 */
	private String[] matchSelect;
	private String[] caiguo;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public String getVisit() {
		return visit;
	}

	public void setVisit(String visit) {
		this.visit = visit;
	}

	public String getPoint() {
		return point;
	}

	public void setPoint(String point) {
		this.point = point;
	}

	public String getHalf() {
		return half;
	}

	public void setHalf(String half) {
		this.half = half;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSum() {
		return sum;
	}

	public void setSum(String sum) {
		this.sum = sum;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String[] getMatchSelect() {
		return matchSelect;
	}

	public void setMatchSelect(String[] matchSelect) {
		this.matchSelect = matchSelect;
	}

	public String[] getCaiguo() {
		return caiguo;
	}

	public void setCaiguo(String[] caiguo) {
		this.caiguo = caiguo;
	}
}

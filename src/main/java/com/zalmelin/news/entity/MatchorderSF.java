/*
 * Bean for one match in a pool-type plan's detail, filled through setters. Unlike Matchorder, it
 * keeps matchSelect as one string and has no week, point, half, sum or result array, so the two
 * shapes can't be read through one type.
 */
package com.zalmelin.news.entity;

/**
 * 胜负彩、任选九、半全场、进球彩方案中的一场比赛。
 */
public class MatchorderSF {
	private String id;
	private String home;
	private String visit;
	private String score;
	private String state;
	private String matchSelect;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getMatchSelect() {
		return matchSelect;
	}

	public void setMatchSelect(String matchSelect) {
		this.matchSelect = matchSelect;
	}
}

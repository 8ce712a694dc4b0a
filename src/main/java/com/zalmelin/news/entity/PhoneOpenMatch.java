/*
 * Holds one match of a football-pool term as plain strings. The live-score fragment receives lists
 * of it and passes them to its list adapter. No field is parsed or checked here, so scores stay
 * text in home:away form such as 2:1.
 */
package com.zalmelin.news.entity;

/**
 * 足彩一期的一场比赛（phoneOpenMatch.php），也是比分直播的一场。比分写作 主:客，如 2:1。
 */
public class PhoneOpenMatch {
	private String bout_index;
	private String home_team;
	private String away_team;
	/**
	 * Kept as text; this class gives the state values no meaning of their own.
	 */
	private String match_state;
	private String whole_score;
	private String half_score;

	public String getBout_index() {
		return bout_index;
	}

	public void setBout_index(String bout_index) {
		this.bout_index = bout_index;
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

	public String getMatch_state() {
		return match_state;
	}

	public void setMatch_state(String match_state) {
		this.match_state = match_state;
	}

	public String getWhole_score() {
		return whole_score;
	}

	public void setWhole_score(String whole_score) {
		this.whole_score = whole_score;
	}

	public String getHalf_score() {
		return half_score;
	}

	public void setHalf_score(String half_score) {
		this.half_score = half_score;
	}
}

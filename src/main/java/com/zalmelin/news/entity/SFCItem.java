/*
 * Holds one on-sale term of the football pools with its MatchItem list; term_no and stop_sale_time
 * stay strings, and match is null until setMatch is called.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 足彩（胜负彩、任选九、六场半全场、四场进球彩）在售的一期：期号、停售时间（如 2024-06-01 20:00）与比赛。
 */
public class SFCItem {
	private String term_no;
	private String stop_sale_time;
	private List<MatchItem> match;

	public String getTerm_no() {
		return term_no;
	}

	public void setTerm_no(String term_no) {
		this.term_no = term_no;
	}

	public String getStop_sale_time() {
		return stop_sale_time;
	}

	public void setStop_sale_time(String stop_sale_time) {
		this.stop_sale_time = stop_sale_time;
	}

	public List<MatchItem> getMatch() {
		return match;
	}

	public void setMatch(List<MatchItem> match) {
		this.match = match;
	}
}

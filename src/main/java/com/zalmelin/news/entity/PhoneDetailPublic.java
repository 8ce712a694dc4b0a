/*
 * Plan detail that adds a list of Matchorder entries to the shared fields; the list is null until
 * set.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 竞彩、北单方案详情：比赛列表。
 */
public class PhoneDetailPublic extends PhoneDetailPublicCommon {
	private List<Matchorder> matchorder;

	public List<Matchorder> getMatchorder() {
		return matchorder;
	}

	public void setMatchorder(List<Matchorder> matchorder) {
		this.matchorder = matchorder;
	}
}

/*
 * Plan detail whose match list uses MatchorderSF, the shape for pool-type games; the list is null
 * until set.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 胜负彩类方案详情：比赛列表。
 */
public class PhoneDetailPublicSF extends PhoneDetailPublicCommon {
	private List<MatchorderSF> matchorder;

	public List<MatchorderSF> getMatchorder() {
		return matchorder;
	}

	public void setMatchorder(List<MatchorderSF> matchorder) {
		this.matchorder = matchorder;
	}
}

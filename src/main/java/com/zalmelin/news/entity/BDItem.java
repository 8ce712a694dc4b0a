/*
 * A holder for match rows as string arrays, each array indexed as described in the class comment.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 北京单场当期某一玩法的赛事，每场一行：期号、场次、联赛、主队、客队、让球、比赛时间、…、
 * 赔率（[15]，逗号分开）、联赛颜色（[16]）、项目（[18]，胜负过关）、停售（[19]，"1" 为停售）。
 */
public class BDItem {
	private List<String[]> content;

	public List<String[]> getContent() {
		return content;
	}

	public void setContent(List<String[]> content) {
		this.content = content;
	}
}

package com.zalmelin.news.entity;

/**
 * 方案中的一注投注内容。
 */
public class MyLottery {
	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}

/*
 * Bean for one bet line of a plan; multiple is a string as received, so it needs parsing before
 * any amount is computed from it.
 */
package com.zalmelin.news.entity;

/**
 * 方案中的一注投注内容与这一注的倍数。
 */
public class MyLottery {
	private String content;
	private String multiple;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}
}

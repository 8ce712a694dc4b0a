/*
 * Bean for one news, forecast or notice entry, filled through setters; url is stored as given.
 */
package com.zalmelin.news.entity;

/**
 * 资讯、预测或公告的一条：标题与正文页的地址。
 */
public class NewsItemInfo {
	private String title;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

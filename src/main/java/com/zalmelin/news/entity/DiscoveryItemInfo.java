/*
 * Holds one row of the discovery page: the constructor sets icon, title and comment, and
 * afterwards only comment can be replaced, through setComment.
 */
package com.zalmelin.news.entity;

/**
 * 发现页的一行：图标、名称与说明（说明可含 HTML 的 font 标签）。
 */
public class DiscoveryItemInfo {
	private int icon;
	private String title;
	private String comment;

	public DiscoveryItemInfo(int icon, String title, String comment) {
		this.icon = icon;
		this.title = title;
		this.comment = comment;
	}

	public int getIcon() {
		return icon;
	}

	public String getTitle() {
		return title;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}
}

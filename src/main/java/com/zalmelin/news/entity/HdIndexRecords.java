/*
 * Bean for one banner, filled through setters; image and url are kept as the strings given, with
 * no parsing or checking done here.
 */
package com.zalmelin.news.entity;

/**
 * 一张广告图：活动名称、图片地址与点开后的活动页地址。
 */
public class HdIndexRecords {
	private String name;
	private String image;
	private String url;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}

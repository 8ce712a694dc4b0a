/*
 * Holds one recommended app as four strings; image and apkhttp are addresses used as given, with
 * no check here that they are well formed.
 */
package com.zalmelin.news.entity;

/**
 * 一个推荐应用：名称、说明、图标地址与安装包地址
 */
public class YingYongItemInfo {
	private String name;
	private String desc;
	private String image;
	private String apkhttp;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getApkhttp() {
		return apkhttp;
	}

	public void setApkhttp(String apkhttp) {
		this.apkhttp = apkhttp;
	}
}

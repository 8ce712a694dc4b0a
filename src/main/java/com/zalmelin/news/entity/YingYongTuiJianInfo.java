/*
 * Wraps the recommended-app list as YingYongItemInfo entries; getApps returns null until setApps
 * is called.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 推荐应用列表（gkQuery.php）
 */
public class YingYongTuiJianInfo {
	private List<YingYongItemInfo> apps;

	public List<YingYongItemInfo> getApps() {
		return apps;
	}

	public void setApps(List<YingYongItemInfo> apps) {
		this.apps = apps;
	}
}

/*
 * Wraps a list of ReflectItemInfo withdrawal records; getRecords returns null until setRecords is
 * called.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 提款记录列表（phoneTixianRecords.php）
 */
public class ReflectInfo {
	private List<ReflectItemInfo> records;

	public List<ReflectItemInfo> getRecords() {
		return records;
	}

	public void setRecords(List<ReflectItemInfo> records) {
		this.records = records;
	}
}

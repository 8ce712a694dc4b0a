/*
 * Wraps the banner records; getRecords returns null until setRecords or a parser fills the list.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 首页的广告图（hdIndex.php）。
 */
public class HdIndex {
	private List<HdIndexRecords> records;

	public List<HdIndexRecords> getRecords() {
		return records;
	}

	public void setRecords(List<HdIndexRecords> records) {
		this.records = records;
	}
}

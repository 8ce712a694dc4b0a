/*
 * Wraps the list of chase plans as Records entries; getRecords returns null until it is set.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 追号记录列表
 */
public class UserTraceList {
	private List<Records> records;

	public List<Records> getRecords() {
		return records;
	}

	public void setRecords(List<Records> records) {
		this.records = records;
	}
}

/*
 * Wraps the statement entries; getRecords returns null until setRecords or a parser fills the
 * list.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 账户明细列表（transactionRecords.php），新的在前
 */
public class JiaoYiJiLuInfo {
	private List<JiaoYiItemInfo> records;

	public List<JiaoYiItemInfo> getRecords() {
		return records;
	}

	public void setRecords(List<JiaoYiItemInfo> records) {
		this.records = records;
	}
}

/*
 * Public nested fields read as xml.row.get(i).curyl; each level is null until a parser fills it.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 遗漏数据（getMissData 的应答）：xml.row 每行一个号码，curyl 为它的当前遗漏期数。
 */
public class MissDataInfo {
	public XmlInfo xml;

	public static class XmlInfo {
		public List<RowInfo> row;
	}

	public static class RowInfo {
		public String curyl;
	}
}

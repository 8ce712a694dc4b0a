/*
 * Extends a chased term with idetailid: a pending term keeps term, money and state and adds the id
 * sent when cancelling.
 */
package com.zalmelin.news.entity;

/**
 * 追号方案中未追的一期，idetailid 为撤销时提交的编号。
 */
public class UzhRecords extends ZhRecords {
	private String idetailid;

	public String getIdetailid() {
		return idetailid;
	}

	public void setIdetailid(String idetailid) {
		this.idetailid = idetailid;
	}
}

/*
 * Holds the term on sale for a lottery type and its stop-sale time, both as unparsed strings
 * behind plain accessors.
 */
package com.zalmelin.news.entity;

/**
 * 彩种当前在售的期号与停售时间。
 */
public class PhoneTermInfo {
	private String termNo;
	private String stopSaleTime;

	public String getTermNo() {
		return termNo;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public String getStopSaleTime() {
		return stopSaleTime;
	}

	public void setStopSaleTime(String stopSaleTime) {
		this.stopSaleTime = stopSaleTime;
	}
}

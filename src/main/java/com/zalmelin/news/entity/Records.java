/*
 * Holds one plan from the chase-number list as strings. UserTraceList carries lists of it, while
 * the full detail of a plan is a separate UserTraceDetail with matching lottype, totalmoney,
 * getmoney and state fields.
 */
package com.zalmelin.news.entity;

/**
 * 追号记录中的一条方案。
 */
public class Records {
	private String id;
	private String lottype;
	private String totalmoney;
	/**
	 * Amount won, kept as text like totalmoney.
	 */
	private String getmoney;
	private String state;
	private String cadddate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLottype() {
		return lottype;
	}

	public void setLottype(String lottype) {
		this.lottype = lottype;
	}

	public String getTotalmoney() {
		return totalmoney;
	}

	public void setTotalmoney(String totalmoney) {
		this.totalmoney = totalmoney;
	}

	public String getGetmoney() {
		return getmoney;
	}

	public void setGetmoney(String getmoney) {
		this.getmoney = getmoney;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getCadddate() {
		return cadddate;
	}

	public void setCadddate(String cadddate) {
		this.cadddate = cadddate;
	}
}

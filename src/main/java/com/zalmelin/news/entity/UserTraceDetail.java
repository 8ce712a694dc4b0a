/*
 * Holds the full detail of one chase-number plan: summary strings like those in Records, the bet
 * numbers in code, and two lists. The lists split the terms into those already chased (ZhRecords)
 * and those still pending (UzhRecords, which add the id used to cancel a term). Counts stay
 * strings, so progress such as finishcount 3 of totalcount 10 must be parsed before any
 * arithmetic.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 追号方案详情：code 为投注号码（多注以 ; 分隔），zhRecords 已追各期，uzhRecords 未追各期。
 */
public class UserTraceDetail {
	private String lottype;
	private String time;
	private String start;
	private String totalmoney;
	private String getmoney;
	private String state;
	/**
	 * Auto-cancel setting of the plan, kept as text; this class gives its values no meaning.
	 */
	private String autocancel;
	private String finishcount;
	private String totalcount;
	/**
	 * Bets are separated by ;, so splitting on ; gives one entry per bet, and two bets yield two
	 * parts.
	 */
	private String code;
	private List<ZhRecords> zhRecords;
	private List<UzhRecords> uzhRecords;

	public String getLottype() {
		return lottype;
	}

	public void setLottype(String lottype) {
		this.lottype = lottype;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getStart() {
		return start;
	}

	public void setStart(String start) {
		this.start = start;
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

	public String getAutocancel() {
		return autocancel;
	}

	public void setAutocancel(String autocancel) {
		this.autocancel = autocancel;
	}

	public String getFinishcount() {
		return finishcount;
	}

	public void setFinishcount(String finishcount) {
		this.finishcount = finishcount;
	}

	public String getTotalcount() {
		return totalcount;
	}

	public void setTotalcount(String totalcount) {
		this.totalcount = totalcount;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public List<ZhRecords> getZhRecords() {
		return zhRecords;
	}

	public void setZhRecords(List<ZhRecords> zhRecords) {
		this.zhRecords = zhRecords;
	}

	public List<UzhRecords> getUzhRecords() {
		return uzhRecords;
	}

	public void setUzhRecords(List<UzhRecords> uzhRecords) {
		this.uzhRecords = uzhRecords;
	}
}

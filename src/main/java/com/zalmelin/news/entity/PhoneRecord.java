/*
 * Holds one winning or pending order as a bean in which every field is a string, money and time
 * included, so sorting or summing records needs parsing first; the setters only assign and accept
 * null.
 */
package com.zalmelin.news.entity;

/**
 * 中奖、待开奖订单中的一条（phoneRecord.php），time 形如 yyyy-MM-dd HH:mm:ss。
 */
public class PhoneRecord {
	private String planNo;
	private String termNo;
	private String type;
	/**
	 * Amount stays text; convert it before doing arithmetic.
	 */
	private String money;
	private String status;
	private String result;
	private String winMoney;
	/**
	 * Text in yyyy-MM-dd HH:mm:ss, so for well-formed values string order matches time order.
	 */
	private String time;

	public String getPlanNo() {
		return planNo;
	}

	public void setPlanNo(String planNo) {
		this.planNo = planNo;
	}

	public String getTermNo() {
		return termNo;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getWinMoney() {
		return winMoney;
	}

	public void setWinMoney(String winMoney) {
		this.winMoney = winMoney;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

/*
 * Holds one withdrawal entirely as strings, with money and time unparsed; result carries the
 * outcome and memo any note, and neither is checked here.
 */
package com.zalmelin.news.entity;

/**
 * 一条提款记录：提款单号、时间、金额、结果（成功、失败、处理中）与备注
 */
public class ReflectItemInfo {
	private String cashid;
	private String time;
	/**
	 * Kept as text; parse it before summing withdrawals.
	 */
	private String money;
	private String result;
	private String memo;

	public String getCashid() {
		return cashid;
	}

	public void setCashid(String cashid) {
		this.cashid = cashid;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}
}

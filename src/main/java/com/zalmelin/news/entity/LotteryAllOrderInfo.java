/*
 * Bean for one entry of the all-orders list, filled through setters; every field, including money,
 * tprize and time, stays a string as received.
 */
package com.zalmelin.news.entity;

/**
 * 全部订单中的一条：buyType 为"代购订单"或"合买订单"，time 形如 yyyy-MM-dd HH:mm:ss。
 */
public class LotteryAllOrderInfo {
	private String projid;
	private String type;
	private String money;
	private String result;
	private String tprize;
	private String buyType;
	/**
	 * Because each part of time is fixed-width and the most significant comes first, comparing two
	 * time strings as text gives the same order as comparing the moments.
	 */
	private String time;

	public String getProjid() {
		return projid;
	}

	public void setProjid(String projid) {
		this.projid = projid;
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

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTprize() {
		return tprize;
	}

	public void setTprize(String tprize) {
		this.tprize = tprize;
	}

	public String getBuyType() {
		return buyType;
	}

	public void setBuyType(String buyType) {
		this.buyType = buyType;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

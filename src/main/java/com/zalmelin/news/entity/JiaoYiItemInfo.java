/*
 * Bean for one account-statement entry, filled through setters. Every field, including money and
 * both balances, is kept as the raw string from the response, so any arithmetic or formatting
 * needs parsing first.
 */
package com.zalmelin.news.entity;

/**
 * 一条账户明细：kind 为 "0" 普通、"1" 追号、"2" 投注（后两种可看详情，hemaino 为方案号），
 * name 为交易说明，money 为金额，time 为时间，ibalance、caijin 为交易后的账户余额与彩金
 */
public class JiaoYiItemInfo {
	private String kind;
	private String hemaino;
	private String name;
	private String money;
	private String time;
	/**
	 * ibalance and caijin describe the account after this entry, so in the newest-first list the
	 * first entry carries the latest balance.
	 */
	private String ibalance;
	private String caijin;

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getHemaino() {
		return hemaino;
	}

	public void setHemaino(String hemaino) {
		this.hemaino = hemaino;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getIbalance() {
		return ibalance;
	}

	public void setIbalance(String ibalance) {
		this.ibalance = ibalance;
	}

	public String getCaijin() {
		return caijin;
	}

	public void setCaijin(String caijin) {
		this.caijin = caijin;
	}
}

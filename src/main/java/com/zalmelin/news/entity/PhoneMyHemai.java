/*
 * Bean for one group-buy the user joined, filled through setters. time is a millisecond count kept
 * as a string, so it goes through Long.parseLong before building a date, e.g. "1000" is one second
 * after the epoch; mymoney and prize also stay strings.
 */
package com.zalmelin.news.entity;

/**
 * 我参与的合买：方案号、彩种、我的认购金额、奖金、结果，time 为毫秒数。
 */
public class PhoneMyHemai {
	private String hemaihao;
	private String type;
	private String mymoney;
	private String prize;
	private String result;
	private String time;

	public String getHemaihao() {
		return hemaihao;
	}

	public void setHemaihao(String hemaihao) {
		this.hemaihao = hemaihao;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMymoney() {
		return mymoney;
	}

	public void setMymoney(String mymoney) {
		this.mymoney = mymoney;
	}

	public String getPrize() {
		return prize;
	}

	public void setPrize(String prize) {
		this.prize = prize;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}
}

/*
 * Bean for one draw, filled through setters and shared by the latest-draw list and a game's past
 * draws. Splitting result at | gives the main numbers and the rest, and splitting each part at
 * commas gives the numbers, e.g. 01,05,12,20,28,33|07 gives six numbers then one.
 */
package com.zalmelin.news.entity;

/**
 * 一个彩种的一期开奖（phoneKaijiang.php 各彩种的最新一期，phoneKjls.php 一个彩种的往期）。
 * result 为开奖号码，如 01,05,12,20,28,33|07（| 后为蓝球/后区）；
 * lotteryType 0 为数字彩，足彩 1 胜负彩/任选九，2 六场半全场，3 四场进球彩。
 */
public class PhoneKaiJiang {
	private String type;
	private String name;
	private String term;
	private String date;
	private String result;
	private String sale;
	private String prizepool;
	/**
	 * Starts at 0 before setLotteryType runs, the same value as a number game, so an unset entry
	 * can't be told apart from a number-game entry.
	 */
	private int lotteryType;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getSale() {
		return sale;
	}

	public void setSale(String sale) {
		this.sale = sale;
	}

	public String getPrizepool() {
		return prizepool;
	}

	public void setPrizepool(String prizepool) {
		this.prizepool = prizepool;
	}

	public int getLotteryType() {
		return lotteryType;
	}

	public void setLotteryType(int lotteryType) {
		this.lotteryType = lotteryType;
	}
}

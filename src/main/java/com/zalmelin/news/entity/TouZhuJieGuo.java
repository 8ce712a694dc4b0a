/*
 * Holds the reply to a purchase or group-buy launch; status decides which other fields matter,
 * with term, balance and caijin carrying values on success and message otherwise, all as strings.
 */
package com.zalmelin.news.entity;

/**
 * 投注（购买、发起合买）的结果：status 为 "_0000" 时成功，"_0002" 时余额不足，其余时 message 为原因。
 * 成功时带回期号、购买后的余额与彩金。
 */
public class TouZhuJieGuo {
	private String status;
	private String message;
	private String term;
	private String balance;
	private String caijin;
	/**
	 * Lottery type of the order, carried beside the result; nothing here derives it from the other
	 * fields.
	 */
	private String lotteryType;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getCaijin() {
		return caijin;
	}

	public void setCaijin(String caijin) {
		this.caijin = caijin;
	}

	public String getLotteryType() {
		return lotteryType;
	}

	public void setLotteryType(String lotteryType) {
		this.lotteryType = lotteryType;
	}
}

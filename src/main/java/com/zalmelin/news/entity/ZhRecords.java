/*
 * Holds one term of a chase plan as strings; UzhRecords extends it for pending terms, so code that
 * takes ZhRecords also accepts those.
 */
package com.zalmelin.news.entity;

/**
 * 追号方案中的一期。
 */
public class ZhRecords {
	private String term;
	private String money;
	private String state;

	public String getTerm() {
		return term;
	}

	public void setTerm(String term) {
		this.term = term;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}
}

package com.zalmelin.news.entity;

/**
 * 追号方案中未追的一期，idetailid 为撤销时提交的编号。
 */
public class UzhRecords {
	private String idetailid;
	private String term;
	private String money;

	public String getIdetailid() {
		return idetailid;
	}

	public void setIdetailid(String idetailid) {
		this.idetailid = idetailid;
	}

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
}

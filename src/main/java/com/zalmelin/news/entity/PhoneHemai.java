/*
 * Bean for one plan in the group-buy hall, filled through setters. Only jindu is an int, so it can
 * drive a progress display directly, e.g. 45 for 45 percent. baodijindu, left and total stay
 * strings and need parsing before any arithmetic.
 */
package com.zalmelin.news.entity;

/**
 * 合买大厅的一个方案：进度、保底与剩余份数为百分数或份数，total 为方案总金额，gold/silver 为发起人的战绩。
 */
public class PhoneHemai {
	private String hemaino;
	private String author;
	private String type;
	/**
	 * Starts at 0 before setJindu runs, the same value as no progress.
	 */
	private int jindu;
	private String baodijindu;
	private String left;
	private String total;
	private String gold;
	private String silver;

	public String getHemaino() {
		return hemaino;
	}

	public void setHemaino(String hemaino) {
		this.hemaino = hemaino;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public int getJindu() {
		return jindu;
	}

	public void setJindu(int jindu) {
		this.jindu = jindu;
	}

	public String getBaodijindu() {
		return baodijindu;
	}

	public void setBaodijindu(String baodijindu) {
		this.baodijindu = baodijindu;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getGold() {
		return gold;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public String getSilver() {
		return silver;
	}

	public void setSilver(String silver) {
		this.silver = silver;
	}
}

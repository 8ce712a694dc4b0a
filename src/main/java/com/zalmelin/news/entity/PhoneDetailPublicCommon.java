/*
 * Shared fields of a plan's detail, extended by PhoneDetailPublic and PhoneDetailPublicSF, which
 * each add their own match list. Every value, money and counts included, is a raw string from the
 * response, and myLottery holds the plan's bet lines as MyLottery beans.
 */
package com.zalmelin.news.entity;

import java.util.LinkedList;

/**
 * 方案详情（phoneDetail.php）：投注与合买共用的部分，money 为方案总金额（元，整数）。
 */
public class PhoneDetailPublicCommon {
	private String projid;
	private String type;
	private String gameName;
	private String termNo;
	/**
	 * money is a string of whole yuan, so it parses as an integer, e.g. "24" gives 24; a blank or
	 * null value throws NumberFormatException in Integer.parseInt.
	 */
	private String money;
	/**
	 * multiple is kept apart from the per-line multiples held in each MyLottery.
	 */
	private String multiple;
	private String ticketStatus;
	private String result;
	private String winMoney;
	private String opencode;
	private String ifile;
	private String cname;
	private String cdesc;
	/**
	 * total, permoney and left are strings like money and need parsing before any share
	 * arithmetic.
	 */
	private String total;
	private String permoney;
	private String left;
	/**
	 * Declared as LinkedList, so setMyLottery needs that concrete type and a parser must build
	 * one.
	 */
	private LinkedList<MyLottery> myLottery;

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

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getTermNo() {
		return termNo;
	}

	public void setTermNo(String termNo) {
		this.termNo = termNo;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getMultiple() {
		return multiple;
	}

	public void setMultiple(String multiple) {
		this.multiple = multiple;
	}

	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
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

	public String getOpencode() {
		return opencode;
	}

	public void setOpencode(String opencode) {
		this.opencode = opencode;
	}

	public String getIfile() {
		return ifile;
	}

	public void setIfile(String ifile) {
		this.ifile = ifile;
	}

	public String getCname() {
		return cname;
	}

	public void setCname(String cname) {
		this.cname = cname;
	}

	public String getCdesc() {
		return cdesc;
	}

	public void setCdesc(String cdesc) {
		this.cdesc = cdesc;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getPermoney() {
		return permoney;
	}

	public void setPermoney(String permoney) {
		this.permoney = permoney;
	}

	public String getLeft() {
		return left;
	}

	public void setLeft(String left) {
		this.left = left;
	}

	public LinkedList<MyLottery> getMyLottery() {
		return myLottery;
	}

	public void setMyLottery(LinkedList<MyLottery> myLottery) {
		this.myLottery = myLottery;
	}
}

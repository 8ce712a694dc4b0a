/*
 * Holds a user's real name, phone, ID number and bank card details as plain strings. Nothing here
 * validates or masks them, so any masking for display has to happen where the values are shown.
 */
package com.zalmelin.news.entity;

/**
 * 用户信息：真实姓名、手机、身份证号与银行卡。
 */
public class PhoneUserInfo {
	private String name;
	private String phone;
	private String idno;
	private String bank;
	private String bankno;
	/**
	 * bankcode sits beside bank and bankno; no code here ties a rule between the three.
	 */
	private String bankcode;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getIdno() {
		return idno;
	}

	public void setIdno(String idno) {
		this.idno = idno;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getBankno() {
		return bankno;
	}

	public void setBankno(String bankno) {
		this.bankno = bankno;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}
}

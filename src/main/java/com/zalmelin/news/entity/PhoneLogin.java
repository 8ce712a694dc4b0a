/*
 * Login response bean filled through setters. status alone marks success; balance, caijin, flag
 * and message are strings as received, and a null status does not equal "_0000".
 */
package com.zalmelin.news.entity;

/**
 * 登录结果：status 为 "_0000" 时登录成功。
 */
public class PhoneLogin {
	private String status;
	private String balance;
	private String caijin;
	private String flag;
	private String message;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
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

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

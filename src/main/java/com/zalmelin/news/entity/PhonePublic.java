/*
 * Holds a request's result code and message as plain strings; nothing here compares status, so
 * callers check it themselves.
 */
package com.zalmelin.news.entity;

/**
 * 请求的结果：status 为结果码（多为 "_0000" 表示成功），message 为服务的说明。
 */
public class PhonePublic {
	private String status;
	private String message;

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
}

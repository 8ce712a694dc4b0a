package com.zalmelin.news.entity;

/**
 * 充值结果：status 为 "_0000" 时充值成功，message 为服务的说明。
 */
public class PhoneCharge extends PhonePublic {
	/** 快捷支付（payType "ump"）的充值订单号，status 为 "_0000" 时订单已生成、待支付 */
	private String orderid;

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
}

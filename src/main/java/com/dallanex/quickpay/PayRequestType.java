package com.dallanex.quickpay;

/**
 * u附 sdk接入,请求类型
 */
public enum PayRequestType {
	/** 支付请求类型 */
	PAY,

	/** 签约请求类型 */
	SIGN
}

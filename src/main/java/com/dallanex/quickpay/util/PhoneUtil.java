package com.dallanex.quickpay.util;

/**
 * 手机号校验
 */
public class PhoneUtil {

	/** 以 1 开头、第二位为 3 到 9 的 11 位手机号 */
	public static boolean isValidMobile(String mobile) {
		return mobile.matches("1[3-9]\\d{9}");
	}
}

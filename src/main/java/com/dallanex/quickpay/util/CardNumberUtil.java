/*
 * normalize strips whitespace and hyphens. isValid expects an already normalized string and checks
 * both the length and the Luhn sum.
 */
package com.dallanex.quickpay.util;

/**
 * 银行卡号的整理与校验
 */
public class CardNumberUtil {

	/** 去掉卡号中的空格和连字符 */
	public static String normalize(String cardNo) {
		return cardNo.replaceAll("[\\s-]", "");
	}

	/** 12 到 19 位数字，且通过 Luhn 校验 */
	public static boolean isValid(String cardNo) {
		if (!cardNo.matches("\\d{12,19}")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < cardNo.length(); i++) {
			int d = cardNo.charAt(cardNo.length() - 1 - i) - '0';
			if (i % 2 == 1) {
				// Every second digit from the right is doubled; for example, 7 doubles to 14,
				// which counts as 5.
				d = d * 2 > 9 ? d * 2 - 9 : d * 2;
			}
			sum += d;
		}
		return sum % 10 == 0;
	}
}

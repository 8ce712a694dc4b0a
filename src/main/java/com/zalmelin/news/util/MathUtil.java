package com.zalmelin.news.util;

import java.math.BigDecimal;

public class MathUtil {
	/**
	 * 获取指定小数位数
	 */
	public static double getDoubleByDecimalNum(double d, int decimalNum) {
		// new BigDecimal(double) keeps the exact binary value, so 2.675 rounded to 2 places gives
		// 2.67, not 2.68.
		BigDecimal b = new BigDecimal(d);
		double f = b.setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		return f;
	}
	/**
	 * 获取指定小数位数
	 */
	public static float getFloatByDecimalNum(float d, int decimalNum) {
		// The float is widened exactly, so values like 1.005f can round down in the same way.
		BigDecimal b = new BigDecimal(d);
		float f = b.setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		return f;
	}
}

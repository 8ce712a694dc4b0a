package com.zalmelin.news.util;

import java.math.BigDecimal;

public class MathUtil {
	/**
	 * 获取指定小数位数
	 */
	public static double getDoubleByDecimalNum(double d, int decimalNum) {
		// BigDecimal.valueOf uses the shortest decimal form of the double, so 2.675 rounded to
		// 2 places gives 2.68.
		BigDecimal b = BigDecimal.valueOf(d);
		double f = b.setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
				.doubleValue();
		return f;
	}
	/**
	 * 获取指定小数位数
	 */
	public static float getFloatByDecimalNum(float d, int decimalNum) {
		// The float's shortest decimal form is used, so values like 1.005f round up in the same way.
		BigDecimal b = new BigDecimal(Float.toString(d));
		float f = b.setScale(decimalNum, BigDecimal.ROUND_HALF_UP)
				.floatValue();
		return f;
	}
}

// Stand-in for LiteSuits common's NumberUtil (com.litesuits.common.utils, not served by any
// registry): text to number, 0 when the text is no number.
package com.litesuits.common.utils;

public class NumberUtil {

	public static double convertToDouble(String str) {
		try {
			return Double.parseDouble(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}

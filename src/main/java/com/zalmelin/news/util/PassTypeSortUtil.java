/*
 * Splits a comma-separated list of "m*n" pass types, sorts it by m, then by n, and joins it again
 * with commas.
 */
package com.zalmelin.news.util;

import android.text.TextUtils;

import java.util.Arrays;
import java.util.Comparator;

/**
 * 过关方式排序
 */
public class PassTypeSortUtil {

	/** "3*1,1*1,2*1" 按场数（再按注数）升序排成 "1*1,2*1,3*1" */
	public static String getSortedPassType(String passTypes) {
		// Items are not trimmed before joining, so spaces around commas stay in the output.
		String[] types = passTypes.split(",");
		Arrays.sort(types, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				String[] x = a.split("\\*");
				String[] y = b.split("\\*");
				// Ties on the number before "*" are broken by the number after it only when both
				// items have one, so "2" and "2*3" compare equal; non-numeric parts throw
				// NumberFormatException out of the sort.
				int c = Integer.parseInt(x[0].trim()) - Integer.parseInt(y[0].trim());
				if (c == 0 && x.length > 1 && y.length > 1) {
					c = Integer.parseInt(x[1].trim()) - Integer.parseInt(y[1].trim());
				}
				return c;
			}
		});
		return TextUtils.join(",", types);
	}
}

/*
 * Combines a sequence of values: the product of all of them when n equals the length, otherwise
 * each value times the sum of the next n values, with sum clipping that window at the array end.
 */
package com.zalmelin.news.util;

public class BonusUtil {
	public static double sum(int index, int n, double[] seq, int len) {
		double result = 0;
		int end = index - 1 + n;
		if (end >= len)
			end = len - 1;
		for (int i = index; i <= end; i++) {
			result += seq[i];
		}
		return result;
	}

	/**
	 * @param n 串关数<br>
	 * @param seq seq选取的数据<br>
	 * @return 获奖数<br>
	 */
	public static double sn(int n, double[] seq) {
		if (n == seq.length) {
			double sn = 1;
			for (int i = 0, len = seq.length; i < len; i++) {
				sn *= seq[i];
			}
			return sn;
		} else {
			double result = 0;
			for (int i = 0, len = seq.length; i < len - 1; i++) {
				// Example: seq {2,3,4} with n 1 gives 2*3 + 3*4 = 18.
				result += seq[i] * sum(i + 1, n, seq, len);
			}
			return result;
		}
	}
}

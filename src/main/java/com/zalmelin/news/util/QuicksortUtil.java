/*
 * countMax sums products of each match's highest odds over every match count named in passTypes;
 * countMin multiplies the lowest per-match minimum odds over the smallest pass size. Neither
 * method changes the caller's arrays.
 */
package com.zalmelin.news.util;

import java.util.Arrays;
import java.util.List;

/**
 * 竞彩/北单理论奖金（每注 1 元的赔率积之和，调用方再乘 2 元和倍数）。
 * bonus 中每个数组是一场已选赛事在各种赛果下可中的赔率（同一赛果中多个选项时为其赔率之和）；
 * passTypes 是过关场数，如 "1"（单关）、"2"（2串1）、"3"（3串1）。
 */
public class QuicksortUtil {

	/** 最大奖金：每场都按最高赔率命中，所选每种 m串1 的全部 m 场组合的赔率积之和 */
	public static double countMax(List<double[]> bonus, List<String> passTypes) {
		int n = bonus.size();
		// sum[k]：从各场最高赔率中任取 k 场相乘，所有取法之和
		double[] sum = new double[n + 1];
		sum[0] = 1;
		for (double[] odds : bonus) {
			// Each odds array needs at least one entry, because odds[0] seeds the maximum.
			double max = odds[0];
			for (double d : odds) {
				max = Math.max(max, d);
			}
			// Counting k downward uses each match at most once per product: maxima 2.0 and 3.0
			// give sum [1, 2, 0], then [1, 5, 6], so 单关 yields 5 and 2串1 yields 6.
			for (int k = n; k > 0; k--) {
				sum[k] += sum[k - 1] * max;
			}
		}
		double result = 0;
		for (String pass : passTypes) {
			int m = Integer.parseInt(pass.trim());
			// Pass sizes larger than the number of matches add nothing.
			if (m <= n) {
				result += sum[m];
			}
		}
		return result;
	}

	/** 单关最小奖金：只中一场且是最低的赔率 */
	public static double countMin(List<double[]> bonus) {
		return countMin(bonus, Arrays.asList("1"));
	}

	/** 最小奖金：只命中最小过关场数 m 场，且是各场最低赔率中最小的 m 个之积 */
	public static double countMin(List<double[]> bonus, List<String> passTypes) {
		int n = bonus.size();
		int m = Integer.MAX_VALUE;
		for (String pass : passTypes) {
			m = Math.min(m, Integer.parseInt(pass.trim()));
		}
		// No matches, or an empty passTypes (m stays Integer.MAX_VALUE), gives 0.
		if (n == 0 || m > n) {
			return 0;
		}
		double[] mins = new double[n];
		for (int i = 0; i < n; i++) {
			// Sorted on a clone so the caller's odds keep their order.
			double[] odds = bonus.get(i).clone();
			Arrays.sort(odds);
			mins[i] = odds[0];
		}
		// Minima 1.5, 2.1 and 1.8 with passes "2" and "3": m = 2, sorted 1.5, 1.8, 2.1, result 1.5
		// × 1.8 = 2.7.
		Arrays.sort(mins);
		double result = 1;
		for (int i = 0; i < m; i++) {
			result *= mins[i];
		}
		return result;
	}
}

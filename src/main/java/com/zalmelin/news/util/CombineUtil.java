/*
 * Enumerates fixed-size subsets as 0/1 masks and uses them to add up products. combine walks the
 * masks by moving ones rightward. getSum multiplies the s entries each mask picks and adds the
 * products, and getAllSum adds such totals for each size code given, with code 1 handled by a
 * plain sum.
 */
package com.zalmelin.news.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 组合类<br>
 * 功能函数。生成从m个数中取n个数的所有组合，以0/1数组表示<br>
 */
public class CombineUtil {
	/**
	 * 从m个数中取n个数<br>
	 * n<=m<br>
	 * 
	 * @param m
	 *            总数
	 * @param n
	 *            取数个数
	 * @return 所有组合；n大于m时返回null
	 */
	public static List<int[]> combine(int m, int n) {
		if (n <= m) {
			List<int[]> result = new ArrayList<int[]>();
			int[] temp = new int[m];
			for (int i = 0; i < m; i++) {
				temp[i] = 0;
			}
			for (int i = 0; i < n; i++) {
				temp[i] = 1;
			}
			boolean flag = true;
			// Each pass records the current mask and then builds the next one; the pass that
			// produces the mask with all ones at the right stops the loop, and the add after the
			// loop records it.
			do {
				boolean tempFlag = true;
				int pos = 0;
				int sum = 0;
				// 向右查找第一个10，将其变为01
				result.add(copy(temp));
				// With all ones or no ones there is only one mask, so it returns right after
				// recording it.
				if (m == n) {
					return result;
				}
				if (n == 0) {
					return result;
				}
				// Example m 3, n 2: 110 becomes 101, with the one left of pos staying packed at
				// the left, then 011, which has all ones at the right and ends the loop, giving
				// three masks.
				for (int i = 0; i < m - 1; i++) {
					if (temp[i] == 1 && temp[i + 1] == 0) {
						temp[i] = 0;
						temp[i + 1] = 1;
						pos = i;
						break;
					}
				}
				// 将左边的1全部挪到数组的最左边
				for (int i = 0; i < pos; i++) {
					// Count the ones left of pos so they can be packed to the front again.
					if (temp[i] == 1)
						sum++;
				}
				for (int i = 0; i < pos; i++) {
					if (i < sum) {
						temp[i] = 1;
					} else {
						temp[i] = 0;
					}
				}
				// 检查是否所有的1都移动到了最右边，如果是，则终止
				for (int i = m - n; i < m; i++) {
					if (temp[i] == 0) {
						tempFlag = false;
						break;
					}
				}
				if (tempFlag == false) {
					flag = true;
				} else {
					flag = false;
				}
			} while (flag);
			result.add(copy(temp));
			return result;
		} else {
			// 不满足条件，返回空
			return null;
		}
	}

	/**
	 * 用于保存数据<br>
	 * temp是传递引用的，不停地调用add方法的话，只是重复记录了同一内存空间的地址而已。所以应新开辟空间来进行存储
	 * 
	 */
	private static int[] copy(int[] temp) {
		// 因为temp的长度是固定的，所以直接定就行
		int[] arr = new int[temp.length];
		for (int i = 0; i < temp.length; i++) {
			arr[i] = temp[i];
		}
		return arr;
	}

	/**
	 * Example: s {2,3,4} with minNum 2 adds 2*3 + 2*4 + 3*4 = 26; this is int arithmetic, so large
	 * products wrap.
	 */
	private static int getSum(int minNum, int[] s) {
		// combine returns null when minNum exceeds s.length; there is then no subset to add.
		List<int[]> temp = combine(s.length, minNum);
		int result = 0;
		if (temp == null) {
			return result;
		}
		for (int i = 0; i < temp.size(); i++) {
			int[] arr = temp.get(i);
			int sum = 1;
			for (int j = 0; j < arr.length; j++) {
				if (arr[j] == 1) {
					sum = sum * s[j];
				}
			}
			result = result + sum;
		}
		return result;
	}

	/**
	 * Equals the size-one case of getSum: 2+3+4 = 9 for s {2,3,4}.
	 */
	private static int getDG(int[] s) {
		int result = 0;
		for (int i = 0; i < s.length; i++) {
			result = result + s[i];
		}
		return result;
	}

	/**
	 * Each code "1" to "15" adds the total for that size; other codes add nothing, and a repeated
	 * code is added again. Example: codes {"1","2"} with s {2,3,4} give 9 + 26 = 35. A size above
	 * s.length adds 0.
	 */
	public static int getAllSum(String[] minPlayCode,int[] s) {
		int result = 0;
		for (int i = 0; i < minPlayCode.length; i++) {
			if (minPlayCode[i].equals("1")) {
				int sum = getDG(s);
				result = result + sum;
			} else if (minPlayCode[i].equals("2")) {
				int minNum = 2;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("3")) {
				int minNum = 3;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("4")) {
				int minNum = 4;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("5")) {
				int minNum = 5;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("6")) {
				int minNum = 6;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("7")) {
				int minNum = 7;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("8")) {
				int minNum = 8;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("9")) {
				int minNum = 9;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("10")) {
				int minNum = 10;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("11")) {
				int minNum = 11;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("12")) {
				int minNum = 12;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("13")) {
				int minNum = 13;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("14")) {
				int minNum = 14;
				int sum = getSum(minNum, s);
				result = result + sum;
			} else if (minPlayCode[i].equals("15")) {
				int minNum = 15;
				int sum = getSum(minNum, s);
				result = result + sum;
			}
		}
		return result;
	}
}

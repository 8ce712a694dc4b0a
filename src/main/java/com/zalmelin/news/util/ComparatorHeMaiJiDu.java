/*
 * Orders PhoneHemai objects by a key and direction read from the static fields Utils.comparator
 * and Utils.sortList. These must be set before sorting and left unchanged while the sort runs.
 */
package com.zalmelin.news.util;

import com.zalmelin.news.entity.PhoneHemai;

import java.util.Comparator;

public class ComparatorHeMaiJiDu implements Comparator<Object> {

	@Override
	public int compare(Object arg0, Object arg1) {

		PhoneHemai hemai1 = (PhoneHemai) arg0;
		PhoneHemai hemai2 = (PhoneHemai) arg1;
		int flag = 0;
		// comparator 1 sorts ascending; any other value runs the same three cases with the
		// arguments swapped, giving descending order.
		if (Utils.comparator == 1) {
			// sortList 1 compares jindu with ties broken by hemaino, 2 compares total with ties
			// broken by silver, and any other value compares gold with ties broken by hemaino.
			if (Utils.sortList == 1) {
				flag = hemai1.getJindu() - hemai2.getJindu();
				if (flag == 0) {
					return hemai1.getHemaino().compareTo(hemai2.getHemaino());
				} else {
					return flag;
				}
			} else if (Utils.sortList == 2) {
				// total and gold go through Integer.parseInt, so non-numeric text throws
				// NumberFormatException during the sort.
				flag = Integer.parseInt(hemai1.getTotal())- Integer.parseInt(hemai2.getTotal());
				if (flag == 0) {
					return hemai1.getSilver().compareTo(hemai2.getSilver());
				} else {
					return flag;
				}
			} else {
				flag = Integer.parseInt(hemai1.getGold()) - Integer.parseInt(hemai2.getGold());
				if (flag == 0) {
					return hemai1.getHemaino().compareTo(hemai2.getHemaino());
				} else {
					return flag;
				}
			}
		} else {
			if (Utils.sortList == 1) {
				flag = hemai2.getJindu() - hemai1.getJindu();
				if (flag == 0) {
					return hemai2.getHemaino().compareTo(hemai1.getHemaino());
				} else {
					return flag;
				}
			} else if (Utils.sortList == 2) {
				flag = Integer.parseInt(hemai2.getTotal())- Integer.parseInt(hemai1.getTotal());
				if (flag == 0) {
					return hemai2.getSilver().compareTo(hemai1.getSilver());
				} else {
					return flag;
				}
			} else {
				flag = Integer.parseInt(hemai2.getGold()) - Integer.parseInt(hemai1.getGold());
				if (flag == 0) {
					return hemai2.getHemaino().compareTo(hemai1.getHemaino());
				} else {
					return flag;
				}
			}
		}

	}

}

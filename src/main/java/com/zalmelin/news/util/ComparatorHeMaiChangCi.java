/*
 * Orders Matchorder objects by the compareTo of their ids; both branches give that same result, so
 * equal ids return 0.
 */
package com.zalmelin.news.util;

import com.zalmelin.news.entity.Matchorder;

import java.util.Comparator;

public class ComparatorHeMaiChangCi implements Comparator {

	@Override
	public int compare(Object arg0, Object arg1) {

		Matchorder hemai1 = (Matchorder) arg0;
		Matchorder hemai2 = (Matchorder) arg1;
		int flag = hemai1.getId().compareTo(hemai2.getId());
		if (flag == 0) {
			return hemai1.getId().compareTo(hemai2.getId());
		} else {
			return flag;
		}

	}

}

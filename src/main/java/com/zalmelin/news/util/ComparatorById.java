/*
 * Orders Matchorder objects by their ids read as Integer values.
 */
package com.zalmelin.news.util;

import com.zalmelin.news.entity.Matchorder;

import java.util.Comparator;

public class ComparatorById implements Comparator<Object> {

	@Override
	public int compare(Object arg0, Object arg1) {

		Matchorder hemai1 = (Matchorder) arg0;
		Matchorder hemai2 = (Matchorder) arg1;
		int flag = 0;
		Integer id1;
		Integer id2;
		// Any exception while reading or converting either id is caught and leaves flag at 0, so
		// the pair counts as equal.
		try {
			id1 = Integer.valueOf(hemai1.getId());
			id2 = Integer.valueOf(hemai2.getId());
			flag = id1.compareTo(id2);
		} catch (Exception e) {
		}

		return flag;

	}

}

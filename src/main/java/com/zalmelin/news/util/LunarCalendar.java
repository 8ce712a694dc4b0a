/*
 * Holds a date in android.icu's ChineseCalendar, set to the moment of creation, and tells whether
 * that day falls in the Spring Festival break.
 */
package com.zalmelin.news.util;

import android.icu.util.ChineseCalendar;

/**
 * 农历日期（创建时为当天）
 */
public class LunarCalendar {

	private final ChineseCalendar date = new ChineseCalendar();

	/** 是否春节休市期间：除夕至正月初七 */
	public static boolean isSpringFestival(LunarCalendar lunar) {
		// Cloned so that moving one day ahead leaves the stored date untouched.
		ChineseCalendar tomorrow = (ChineseCalendar) lunar.date.clone();
		tomorrow.add(ChineseCalendar.DAY_OF_MONTH, 1);
		// Tomorrow must be in the first month: if tomorrow is day 1, today is the year's last day
		// (除夕); otherwise today must be day 1 to 7, so day 7 is inside and day 8 is not.
		return isFirstMonth(tomorrow) && (tomorrow.get(ChineseCalendar.DAY_OF_MONTH) == 1
				|| lunar.date.get(ChineseCalendar.DAY_OF_MONTH) <= 7);
	}

	private static boolean isFirstMonth(ChineseCalendar c) {
		// MONTH 0 is the first lunar month; a leap month with the same number is excluded.
		return c.get(ChineseCalendar.MONTH) == 0 && c.get(ChineseCalendar.IS_LEAP_MONTH) == 0;
	}
}

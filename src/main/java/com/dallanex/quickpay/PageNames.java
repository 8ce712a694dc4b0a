/*
 * Uses the class's simple name, so a page class named PayView is logged as "PayView", and renaming
 * a class changes its analytics name.
 */
package com.dallanex.quickpay;

/**
 * 行为分析中的页面名
 */
public class PageNames {

	public static String of(Class<?> page) {
		return page.getSimpleName();
	}
}

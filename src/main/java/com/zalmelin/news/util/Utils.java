package com.zalmelin.news.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;

/**
 * 公共的工具方法与界面间共享的数据。
 */
public class Utils {

	/** 有可用的网络连接时返回 true */
	public static boolean netWork(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** 把数字（可能是科学计数法，如 1.0E7）写成普通的十进制形式；不是数字时原样返回 */
	public static String getScientificNotation(String number) {
		try {
			return new BigDecimal(number).toPlainString();
		} catch (Exception e) {
			return number;
		}
	}

	/** 为 "1" 时各订单页（全部、中奖、派奖、追号、合买）需重新加载：登录后置 "1"，退出后置 "0" */
	public static String orderFragment = "0";
	public static String winOrderFragment = "0";
	public static String getWinOrderFragment = "0";
	public static String zhuiOrderFragment = "0";
	public static String heMaiOrderFragment = "0";
}

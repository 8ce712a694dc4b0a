/*
 * Forwards analytics and location log lines to SdkLog's debug output, which adds "UMP" in front of
 * the tag.
 */
package com.dallanex.location;

import com.dallanex.quickpay.util.SdkLog;

/**
 * 行为分析与定位的日志
 */
public class LogUtil {

	public static void log(String tag, String msg) {
		SdkLog.d(tag, msg);
	}
}

/*
 * Logging to Logcat at debug and error level; for example, the tag "PayHelper" is logged as
 * "UMPPayHelper".
 */
package com.dallanex.quickpay.util;

import android.util.Log;

/**
 * SDK 的日志，标签前加 "UMP"
 */
public class SdkLog {

	public static void d(String tag, String msg) {
		Log.d("UMP" + tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e("UMP" + tag, msg);
	}
}

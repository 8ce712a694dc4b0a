// Stand-in for LiteSuits' android log (com.litesuits.android.log, not served by any registry): the
// calls the app makes, written to android.util.Log.
package com.litesuits.android.log;

public final class Log {

	public static int e(Class<?> clazz, String msg) {
		return e(clazz.getSimpleName(), msg);
	}

	public static int e(String tag, String msg) {
		return android.util.Log.e(tag, String.valueOf(msg));
	}

	public static int i(String tag, Object value) {
		return android.util.Log.i(tag, String.valueOf(value));
	}

	public static int v(Class<?> clazz, String msg) {
		return v(clazz.getSimpleName(), msg);
	}

	public static int v(String tag, String msg) {
		return android.util.Log.v(tag, String.valueOf(msg));
	}
}

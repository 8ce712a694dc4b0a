// Stand-in for the Umeng analytics SDK (com.umeng.analytics, not served by any registry): the app
// only reports screen time and asks for online settings, so every call here does nothing.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void updateOnlineConfig(Context context) {
	}
}

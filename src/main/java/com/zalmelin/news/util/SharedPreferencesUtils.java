/*
 * Reads and writes string values in the private preference file "lottery_user" through the given
 * context; save commits synchronously, so the value is on disk when it returns.
 */
package com.zalmelin.news.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存登录用户的信息；保存 null 即删除该项。
 */
public class SharedPreferencesUtils {
	private static final String NAME = "lottery_user";
	private SharedPreferences sp;

	public SharedPreferencesUtils(Context context) {
		sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public void save(String key, String value) {
		if (value == null) {
			sp.edit().remove(key).commit();
		} else {
			sp.edit().putString(key, value).commit();
		}
	}

	/** 没有保存过时返回 null */
	public String getParam(String key) {
		return sp.getString(key, null);
	}
}

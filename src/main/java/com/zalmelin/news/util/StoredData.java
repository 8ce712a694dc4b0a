/*
 * One shared instance stores an int launch mode in the private preference file "stored_data",
 * which is reopened through BaseApplication.baseApplication on every call, so that field must be
 * set first. Only a stored value other than 0 ends the first-open state; setLaunchMode(0) keeps
 * it.
 */
package com.zalmelin.news.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalmelin.news.BaseApplication;

/**
 * 应用的启动状态：启动方式为 0 表示第一次打开。
 */
public class StoredData {
	private static final StoredData instance = new StoredData();

	public static StoredData getThis() {
		return instance;
	}

	private SharedPreferences sp() {
		return BaseApplication.baseApplication.getSharedPreferences("stored_data", Context.MODE_PRIVATE);
	}

	public boolean isFirstOpen() {
		return sp().getInt("launchMode", 0) == 0;
	}

	public void setLaunchMode(int mode) {
		sp().edit().putInt("launchMode", mode).commit();
	}
}

/*
 * Reads the host application's manifest meta-data once, in the constructor. If the package lookup
 * fails, the bundle stays null and getValue returns null for every key.
 */
package com.dallanex.quickpay.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 接入方在 AndroidManifest.xml 的 application 下以 meta-data 配置的 SDK 参数（如 terminalId）
 */
public class IntegrateManager {

	private Bundle metaData;

	public IntegrateManager(Context context) {
		try {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
		} catch (PackageManager.NameNotFoundException e) {
			SdkLog.e("IntegrateManager", e.toString());
		}
	}

	/** 配置的值，未配置时为 null */
	public String getValue(String key) {
		// Bundle.getString returns null when the key holds a non-string value, such as a number
		// written in the manifest.
		return metaData == null ? null : metaData.getString(key);
	}
}

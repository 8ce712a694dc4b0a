/*
 * Registers a GPS listener on the main looper with a one-second minimum interval and zero minimum
 * distance, and posts a time-limit task on a main-looper handler that fires after TIME_LIMIT ms.
 * finishLocating undoes both and reports failure unless located has been set. The listener and the
 * task are both built with a reference to this manager.
 */
package com.dallanex.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * GPS 定位：向 LocationManager 注册 GpsListener，并以 LocationRefreshTask 作为时限。
 * 调用者交来的 LocationCallback 只回调一次：定位成功，或时限到（或没有定位权限）时失败。
 */
public class GpsManager {

	/** 定位的时限（毫秒） */
	public static final long TIME_LIMIT = 30000;

	final LocationCallback callback;
	/**
	 * finishLocating reads this flag to decide whether to send the failure result.
	 */
	boolean located;
	private final Context context;
	private final LocationManager manager;
	private final GpsListener listener = new GpsListener(this);
	private final LocationRefreshTask timeLimit = new LocationRefreshTask(this);
	private final Handler handler = new Handler(Looper.getMainLooper());

	public GpsManager(Context context, LocationCallback callback) {
		this.context = context;
		this.callback = callback;
		manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/** 开始定位 */
	public void startLocating() {
		if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			LogUtil.log("LocationManager", "没有定位权限");
			// Without the permission, no updates are registered and no timer is posted; the
			// failure result goes out at once, on the caller's thread.
			finishLocating();
			return;
		}
		// Updates arrive on the main looper, the same thread as the time-limit handler, so
		// listener and timer callbacks never run at the same time.
		manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, listener, Looper.getMainLooper());
		handler.postDelayed(timeLimit, TIME_LIMIT);
	}

	/** 结束定位；尚未定位成功时以失败回调 */
	void finishLocating() {
		manager.removeUpdates(listener);
		handler.removeCallbacks(timeLimit);
		if (!located) {
			callback.onLocationUpdate(false, 0, "");
		}
	}
}

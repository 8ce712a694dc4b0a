/*
 * Events made by createEvent, onEvent or onPause capture the terminal id, current trade number and
 * time on the caller's thread, then queue their database insert on one shared background looper
 * through post. flush queues a later task on that same looper, so it sees every event committed
 * before it. That task reads all stored rows into a JSON array, sends them with the last known
 * location, and clears the table only when the reply's retCode is "0000". Static fields hold the
 * shared state: the trade number and page name stamped on events, the start time used for dwell
 * durations, and the location string that GpsManager's callback writes.
 */
package com.dallanex.analytics;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dallanex.database.DatabaseHelper;
import com.dallanex.database.LogThread;
import com.dallanex.location.GpsManager;
import com.dallanex.location.LocationCallback;
import com.dallanex.location.LogUtil;
import com.dallanex.quickpay.core.PayHelper;
import com.dallanex.quickpay.util.IntegrateManager;
import com.zalmelin.news.interfaces.impl.PublicService;

/**
 * SDK 的行为分析。事件先存入 DatabaseHelper 的 eventinfos 表；flush 把表中的事件（连同最近的定位）交给
 * 分析服务器，服务器收下后标记并清除它们。存取与发送都在一个 LogThread 上依次进行。
 */
public class Analytics {

	/** 分析服务器的地址 */
	public static final String URL = "http://m.pay.example:8080/wirelessbusi/events";

	/**
	 * Read at commit time, not at insert time, so an event keeps the trade number in effect when
	 * it was committed even if setTradeNo runs before the queued insert.
	 */
	private static String tradeNo;
	private static String page = "";
	private static long startTime;
	/**
	 * Empty until the GPS callback reports; a failed locating also writes an empty string, and
	 * flush sends whatever value is here when its task runs.
	 */
	private static String location = "";
	private static GpsManager gpsManager;
	/**
	 * thread and handler are replaced together in post whenever the thread has died, so handler
	 * always targets the live thread's looper.
	 */
	private static LogThread thread;
	private static Handler handler;

	/** 一条事件，commit 后存入事件表 */
	public static class Event {
		private final Context context;
		private final String identifier;
		private final String label;

		Event(Context context, String identifier, String label) {
			// The application context is kept so that a queued insert does not hold on to the
			// Activity that created the event.
			this.context = context.getApplicationContext();
			this.identifier = identifier;
			this.label = label;
		}

		public void commit() {
			// These values are captured on the caller's thread so the insert records the values
			// from commit time, not from when the background task runs.
			final String terminalId = new IntegrateManager(context).getValue("terminalId");
			final String trade = tradeNo;
			final String time = String.valueOf(System.currentTimeMillis());
			post(new Runnable() {
				@Override
				public void run() {
					DatabaseHelper.getInstance(context).insertEvent(terminalId, trade, identifier, label, time, null);
				}
			});
		}
	}

	/**
	 * synchronized so two callers cannot both see a dead thread and start two LogThreads; a single
	 * looper keeps inserts and flushes in the order they were posted.
	 */
	private static synchronized void post(Runnable r) {
		if (thread == null || !thread.isAlive()) {
			thread = new LogThread("Analytics");
			thread.start();
			handler = new Handler(thread.getLooper());
		}
		handler.post(r);
	}

	public static Event createEvent(Context context, String identifier, String label) {
		return new Event(context, identifier, label);
	}

	/** 之后的事件所属的交易号 */
	public static void setTradeNo(String no) {
		tradeNo = no;
	}

	/** 页面 pageName 上的事件；sendNow 时随即发送 */
	public static void onEvent(Context context, String pageName, String identifier, String label, boolean sendNow) {
		// The label is stored as "pageName:label". For example, page "Pay" and label "ok" give
		// "Pay:ok"; onActionEvent passes an empty label, which gives "Pay:".
		createEvent(context, identifier, pageName + ":" + label).commit();
		if (sendNow) {
			// This is queued after commit's insert on the same looper, so the event just committed
			// is part of the upload.
			flush(context);
		}
	}

	/** 页面 pageName 上的用户操作 */
	public static void onActionEvent(Context context, String pageName, String identifier, boolean sendNow) {
		onEvent(context, pageName, identifier, "", sendNow);
	}

	/** 进入页面 pageName，从此计时 */
	public static void onPageStart(Context context, String pageName) {
		page = pageName;
		startTime = System.currentTimeMillis();
	}

	/** 界面回到前台：开始计时；尚未定位时开始定位 */
	public static void onResume(Context context) {
		startTime = System.currentTimeMillis();
		// Locating starts only while gpsManager is null, and nothing here clears it again.
		if (gpsManager == null) {
			gpsManager = new GpsManager(context.getApplicationContext(), new LocationCallback() {
				@Override
				public void onLocationUpdate(boolean locationSucceeded, int locationTime, String locationResult) {
					location = locationResult;
				}
			});
			gpsManager.startLocating();
		}
	}

	/** 界面离开前台：记下在 name 中停留的毫秒数 */
	public static void onPause(Context context, String name) {
		// Milliseconds since the last onPageStart or onResume. For example, resumed at 1000 and
		// paused at 4500 records "Pay:3500". The page is whatever onPageStart last set, and it is
		// empty before the first call.
		createEvent(context, name, page + ":" + (System.currentTimeMillis() - startTime)).commit();
	}

	/** 把已存的事件交给分析服务器，收下后标记并清除 */
	public static void flush(Context context) {
		final DatabaseHelper db = DatabaseHelper.getInstance(context.getApplicationContext());
		post(new Runnable() {
			@Override
			public void run() {
				JSONArray events = new JSONArray();
				Cursor cursor = db.queryEvents();
				while (cursor.moveToNext()) {
					JSONObject event = new JSONObject();
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						// Every column becomes a JSON key with its string value, so the payload
						// follows the table's column names.
						event.put(cursor.getColumnName(i), cursor.getString(i));
					}
					events.add(event);
				}
				cursor.close();
				if (events.isEmpty()) {
					// When no rows are stored, no request is sent at all.
					return;
				}
				try {
					JSONObject answer = JSON.parseObject(new PublicService().requestByGet(URL + "?location="
							+ PayHelper.encode(location) + "&events=" + PayHelper.encode(events.toJSONString())));
					// Any other retCode, or an exception, leaves the rows in the table for the
					// next flush. Analytics' own inserts run on this looper, so none can land
					// between the query and markAllForClear.
					if ("0000".equals(answer.getString("retCode"))) {
						db.markAllForClear();
						db.clearMarkedEvents();
					}
				} catch (Exception e) {
					LogUtil.log("Analytics", "事件发送失败，留待下次：" + e);
				}
			}
		});
	}
}

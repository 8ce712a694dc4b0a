package com.zalmelin.news.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.util.MD5;

import org.junit.After;
import org.junit.Before;

import java.time.Duration;
import java.util.concurrent.Callable;

import server.LotteryServer;

/** Starts the stand-in, logs zhangsan in as the app keeps it, and waits for worker threads. */
public abstract class OrdersTestBase {
	protected LotteryServer server;

	@Before
	public void start() throws Exception {
		server = LotteryServer.start();
		BaseApplication.baseApplication.setUsername("zhangsan");
		BaseApplication.baseApplication.setUserpassword(MD5.getMD5("123456"));
	}

	@After
	public void stop() {
		server.stop();
	}

	/** Records an order as the buy path does; extra is JSON with more fields. */
	protected JSONObject order(String id, String type, String codes, String money, int terms, String extra) {
		JSONObject o = JSON.parseObject("{" + extra + "}");
		o.put("id", id);
		o.put("user", "zhangsan");
		o.put("type", type);
		o.put("term", "2026146");
		o.put("codes", codes);
		o.put("money", money);
		o.put("multiple", "1");
		o.put("terms", terms);
		o.put("time", System.currentTimeMillis());
		if (!o.containsKey("state")) {
			o.put("state", "0");
		}
		server.orders.add(o);
		return o;
	}

	protected static void waitFor(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 250 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(20);
		}
		assertTrue(done.call());
	}

	protected static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}

package com.zalmelin.news.ui;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.util.MD5;

import org.junit.Before;

/** Logs zhangsan in as the app keeps it, and records orders in the stand-in. */
public abstract class OrdersTestBase extends ServerTestBase {

	@Before
	public void logInZhangsan() throws Exception {
		BaseApplication.baseApplication.setUsername("zhangsan");
		BaseApplication.baseApplication.setUserpassword(MD5.getMD5("123456"));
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

	protected static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}

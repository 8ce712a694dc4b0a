/*
 * Part of the lottery service stand-in (see LotteryServer), and stand-in for the two servers of the quick-pay
 * SDK packed into the app (com.dallanex), served on the same port:
 * - the lottery service's top-up orders for the quick pay (phoneCharge.php, payType "ump"): recorded here, unpaid;
 * - the SDK's payment server (wirelessbusi/commenurl): billing, so it does no payment: a recorded order is
 *   answered unpaid, an unknown one refused, and a card signing refused;
 * - the SDK's analytics server (wirelessbusi/events): keeps the events it is sent.
 * What it records lives in memory and is fresh at each server start.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuickPay {
	/** The quick-pay top-up orders, by order number: orderid, user, money, state ("0" unpaid). */
	public static final Map<String, JSONObject> topups = new HashMap<>();
	/** The events the SDK sent to the analytics server, in the order received. */
	public static final List<JSONObject> events = new ArrayList<>();

	static void register(LotteryServer s) {
		topups.clear();
		events.clear();
		// 快捷支付：支付服务器不做支付，已登记的订单一律答复未支付
		s.on("/wirelessbusi/commenurl", req -> {
			if ("SIGN".equals(req.get("requestType"))) {
				return answer("0003", "签约未完成：支付服务未开通", "");
			}
			JSONObject order = topups.get(req.get("tradeNo"));
			if (order == null || !order.getString("user").equals(req.get("merCustId"))) {
				return answer("0002", "交易不存在", "");
			}
			return answer("0001", "订单未支付", order.getString("orderid"));
		});
		// 行为分析：收下事件
		s.on("/wirelessbusi/events", req -> {
			for (Object o : JSON.parseArray(req.get("events"))) {
				events.add((JSONObject) o);
			}
			return answer("0000", "", "");
		});
	}

	/**
	 * phoneCharge.php for payType "ump" (Mine hands it on after the login check): checks the amount, records
	 * the top-up order unpaid and answers its number.
	 */
	static JSONObject order(LotteryServer s, LotteryServer.Req req) {
		if (!req.get("money").matches("[1-9]\\d*")) {
			return LotteryServer.answer("_0002", "请输入充值金额");
		}
		JSONObject order = new JSONObject();
		order.put("orderid", s.nextId("C"));
		order.put("user", req.get("user"));
		order.put("money", req.get("money"));
		order.put("state", "0");
		topups.put(order.getString("orderid"), order);
		JSONObject r = LotteryServer.answer("_0000", "订单已生成，待支付");
		r.put("orderid", order.getString("orderid"));
		return r;
	}

	private static JSONObject answer(String code, String msg, String orderId) {
		JSONObject r = new JSONObject();
		r.put("retCode", code);
		r.put("retMsg", msg);
		r.put("orderId", orderId);
		return r;
	}
}

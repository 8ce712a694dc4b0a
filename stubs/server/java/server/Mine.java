/*
 * Part of the lottery service stand-in (see LotteryServer): the paths of the Mine tab and the account
 * screens (top-up, withdrawal, records, bindings, password, version check).
 */
package server;

import com.alibaba.fastjson.JSONObject;

class Mine {
	static void register(LotteryServer s) {
		// 充值是计费：核对账户与参数后一律答复未支付，余额不变
		s.on("/phoneCharge.php", req -> {
			if (s.account(req) == null) {
				return answer("_0001", "用户名或密码错误");
			}
			if ("ump".equals(req.get("payType"))) {
				return QuickPay.order(s, req);
			}
			if (req.get("money").isEmpty() || req.get("cardno").isEmpty() && req.get("bankNumber").isEmpty()) {
				return answer("_0002", "充值信息不完整");
			}
			return answer("_1001", "充值未支付，账户余额未变");
		});
	}

	static JSONObject answer(String status, String message) {
		JSONObject r = new JSONObject();
		r.put("status", status);
		r.put("message", message);
		return r;
	}
}

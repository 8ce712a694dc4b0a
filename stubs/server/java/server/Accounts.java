/*
 * Part of the lottery service stand-in (see LotteryServer): the account paths.
 */
package server;

import com.alibaba.fastjson.JSONObject;

class Accounts {
	static void register(LotteryServer s) {
		// 登录：用户名与 MD5 后的密码都对时返回余额与彩金
		s.on("/phoneLogin.php", req -> {
			JSONObject a = s.account(req);
			JSONObject r = new JSONObject();
			if (a == null) {
				r.put("status", "_0001");
				r.put("message", "用户名或密码错误");
			} else {
				r.put("status", "_0000");
				r.put("balance", a.getString("balance"));
				r.put("caijin", a.getString("caijin"));
				r.put("flag", a.getString("flag"));
			}
			return r;
		});
		// 用户信息：实名、手机与银行卡
		s.on("/phoneUserInfo.php", req -> {
			JSONObject a = s.account(req);
			JSONObject r = new JSONObject();
			if (a != null) {
				for (String k : new String[] { "name", "phone", "idno", "bank", "bankno", "bankcode" }) {
					if (!a.getString(k).isEmpty()) { // 未绑定的项不返回
						r.put(k, a.getString(k));
					}
				}
			}
			return r;
		});
	}
}

/*
 * Part of the lottery service stand-in (see LotteryServer): the paths of the Mine tab and the account
 * screens: top-up and withdrawal (billing: always answered unpaid or refused, the balance stays), their
 * records and the account records, real name, bank card and phone binding, password, version check and
 * the recommended apps. What is bound is kept in the account (fresh at each start).
 */
package server;

import static server.LotteryServer.answer;
import static server.LotteryServer.list;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class Mine {
	private static final Random RANDOM = new Random();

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
		// 提现是计费：核对金额与银行卡后记下一条未受理的提款记录，余额不变
		s.on("/phoneTixian.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "用户名或密码错误");
			}
			BigDecimal money = new BigDecimal(req.get("money").matches("\\d+(\\.\\d+)?") ? req.get("money") : "0");
			if (money.compareTo(BigDecimal.TEN) < 0) {
				return answer("_0002", "提现金额不能小于10元");
			}
			if (money.compareTo(new BigDecimal(a.getString("balance"))) > 0) {
				return answer("_0003", "提现金额不能大于账户余额");
			}
			if (a.getString("bankno").isEmpty()) {
				return answer("_0005", "请先绑定银行卡");
			}
			JSONObject cash = new JSONObject();
			cash.put("cashid", s.nextId("T"));
			cash.put("time", System.currentTimeMillis());
			cash.put("money", money.setScale(2).toPlainString());
			cash.put("result", "失败");
			cash.put("memo", "提款未受理，账户余额未变");
			list(a, "cash").add(cash);
			return answer("1", "提款未受理，账户余额未变");
		});
		s.on("/phoneTixianRecords.php", req -> {
			JSONObject a = s.account(req);
			JSONObject r = new JSONObject();
			r.put("records", a == null ? new JSONArray() : page(list(a, "cash"), req));
			return r;
		});
		// 账户明细：LotteryServer 记下的账户记录（购彩等），新的在前
		s.on("/transactionRecords.php", req -> {
			JSONObject a = s.account(req);
			JSONArray items = new JSONArray();
			if (a != null) {
				JSONArray mine = new JSONArray();
				for (JSONObject record : s.records) {
					if (a.getString("user").equals(record.getString("user"))) {
						mine.add(record);
					}
				}
				for (Object o : page(mine, req)) {
					JSONObject record = (JSONObject) o, item = new JSONObject();
					item.put("kind", "0");
					item.put("hemaino", "");
					item.put("name", record.getString("type"));
					item.put("money", record.getString("money"));
					item.put("time", record.getString("time"));
					item.put("ibalance", record.getString("balance"));
					item.put("caijin", a.getString("caijin"));
					items.add(item);
				}
			}
			JSONObject r = new JSONObject();
			r.put("records", items);
			return r;
		});
		// 实名认证：姓名与 18 位身份证号，只能认证一次
		s.on("/phoneUserSet.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "用户名或密码错误");
			}
			if (!a.getString("name").isEmpty()) {
				return answer("_0003", "已实名认证");
			}
			if (req.get("name").isEmpty() || !req.get("idno").matches("\\d{17}[\\dXx]")) {
				return answer("_0002", "请填写真实姓名与18位身份证号码");
			}
			a.put("name", req.get("name"));
			a.put("idno", req.get("idno"));
			return answer("_0000", "实名认证成功");
		});
		s.on("/phoneYhk.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "用户名或密码错误");
			}
			if (a.getString("name").isEmpty()) {
				return answer("_0005", "请先实名认证");
			}
			if (!req.get("bankNumber").matches("\\d{16,19}") || req.get("bankCode").isEmpty()) {
				return answer("_0002", "请选择银行并填写16至19位的银行卡号");
			}
			a.put("bank", req.get("bank"));
			a.put("bankno", req.get("bankNumber"));
			a.put("bankcode", req.get("bankCode"));
			return answer("_0000", "银行卡绑定成功");
		});
		// 手机绑定：先发验证码（记在账户中），再凭验证码绑定
		s.on("/phoneUserSet3.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "用户名或密码错误");
			}
			if (!req.get("phone").matches("1\\d{10}")) {
				return answer("_0002", "手机号码不正确");
			}
			a.put("smsphone", req.get("phone"));
			a.put("smscode", String.format("%06d", RANDOM.nextInt(1000000)));
			return answer("_0000", "验证码已发送");
		});
		s.on("/phoneUserSet2.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "用户名或密码错误");
			}
			if (!req.get("phone").equals(a.getString("smsphone")) || !req.get("verification_code").equals(a.getString("smscode"))) {
				return answer("_0004", "验证码错误");
			}
			a.remove("smscode");
			a.put("phone", req.get("phone"));
			return answer("_0000", "手机绑定成功");
		});
		s.on("/setNewPassword.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "原密码错误");
			}
			if (!req.get("newValue").matches("[0-9a-f]{32}")) {
				return answer("_0002", "新密码不正确");
			}
			a.put("password", req.get("newValue"));
			return answer("_0000", "密码修改成功，请重新登录");
		});
		// 新版本与推荐应用：安装包地址在本服务上
		s.on("/phoneCheckversionHaoge.php", req -> {
			JSONObject v = JSONObject.parseObject(LotteryServer.read("version.json"));
			v.put("apkhttp", s.origin() + v.getString("apkhttp"));
			return v;
		});
		s.on("/gkQuery.php", req -> {
			JSONArray apps = LotteryServer.readArray("apps.json");
			for (Object o : apps) {
				((JSONObject) o).put("apkhttp", s.origin() + ((JSONObject) o).getString("apkhttp"));
			}
			JSONObject r = new JSONObject();
			r.put("apps", apps);
			return r;
		});
	}

	/** A test's own call: the code last sent to the user's phone. */
	public static String sentCode(LotteryServer s, String user) {
		return s.accounts.get(user).getString("smscode");
	}

	/**
	 * The records from the day stime to the day etime (yyyy-MM-dd), newest first, ten from offset on,
	 * with their time written out.
	 */
	private static JSONArray page(List<Object> records, LotteryServer.Req req) throws Exception {
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		long from = day.parse(req.get("stime")).getTime();
		long to = day.parse(req.get("etime")).getTime() + 24 * 3600 * 1000L;
		int offset = req.get("offset").isEmpty() ? 0 : Integer.parseInt(req.get("offset"));
		JSONArray out = new JSONArray();
		for (int i = records.size() - 1, n = 0; i >= 0 && out.size() < 10; i--) {
			JSONObject r = (JSONObject) ((JSONObject) records.get(i)).clone();
			long time = r.getLongValue("time");
			if (time >= from && time < to && n++ >= offset) {
				r.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time)));
				out.add(r);
			}
		}
		return out;
	}
}

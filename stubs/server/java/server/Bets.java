/*
 * Part of the lottery service stand-in (see LotteryServer): the paths every betting page shares: the
 * current term of a lottery (terms.json), buying (代购 and 追号) and starting a group buy (合买).
 */
package server;

import static server.LotteryServer.answer;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;

class Bets {
	static void register(LotteryServer s) throws java.io.IOException {
		final JSONObject terms = JSONObject.parseObject(LotteryServer.read("terms.json"));
		// 当前期号与停售时间；没有这个彩种时 404
		s.on("/phoneTermInfo.php", req -> current(terms.getJSONObject(req.get("lotteryType"))));
		// 购买：money 为一期的金额，追号（chaseNum 期）时扣 chaseMoney（所有期的总金额）
		s.on("/phoneBuyNew.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "请先登录");
			}
			String type = req.get("lotteryType");
			String term = termOf(terms, type, req.get("term"));
			int terms1 = req.get("chaseNum").isEmpty() ? 1 : Integer.parseInt(req.get("chaseNum"));
			BigDecimal money = amount(req.get("money"));
			BigDecimal total = terms1 > 1 ? amount(req.get("chaseMoney")) : money;
			if (term == null || req.get("codes").isEmpty() || money.signum() <= 0 || total.compareTo(money) < 0) {
				return answer("_0003", "投注内容有误");
			}
			if (!s.pay(a.getString("user"), total, "购彩")) {
				return answer("_0002", "余额不足");
			}
			JSONObject o = new JSONObject();
			o.put("id", s.nextId("D"));
			o.put("user", a.getString("user"));
			o.put("type", type);
			o.put("term", term);
			o.put("codes", req.get("codes"));
			o.put("money", money.toPlainString());
			o.put("multiple", req.get("multiple"));
			o.put("terms", terms1);
			o.put("time", System.currentTimeMillis());
			o.put("state", "0");
			o.put("matches", Football.named(type, req.get("codes")));
			s.orders.add(o);
			return done(a, type, term);
		});
		// 发起合买：发起人认购 bnum 份并保底 pnum 份（一份一元），扣 bnum + pnum
		s.on("/phoneHemai.php", req -> {
			JSONObject a = s.account(req);
			if (a == null) {
				return answer("_0001", "请先登录");
			}
			String type = req.get("lotteryType");
			String term = termOf(terms, type, req.get("term"));
			int tnum = Integer.parseInt(req.get("tnum")), bnum = Integer.parseInt(req.get("bnum"));
			int pnum = Integer.parseInt(req.get("pnum"));
			if (term == null || req.get("codes").isEmpty() || tnum <= 0 || bnum <= 0 || pnum < 0 || bnum + pnum > tnum) {
				return answer("_0003", "合买方案有误");
			}
			if (!s.pay(a.getString("user"), new BigDecimal(bnum + pnum), "发起合买")) {
				return answer("_0002", "余额不足");
			}
			JSONObject p = new JSONObject();
			p.put("hemaino", s.nextId("H"));
			p.put("user", a.getString("user"));
			for (String k : new String[] { "name", "desc", "codes", "money", "wrate", "multiple" }) {
				p.put(k, req.get(k));
			}
			p.put("type", type);
			p.put("term", term);
			p.put("tnum", tnum);
			p.put("bnum", bnum);
			p.put("pnum", pnum);
			p.put("time", System.currentTimeMillis());
			p.put("matches", Football.named(type, req.get("codes")));
			s.hemai.add(p);
			return done(a, type, term);
		});
	}

	/**
	 * 高频彩（every：每隔几分钟开一期）的当前期按时钟算出：期号为日期与当天的第几期，停售于这一期的末尾；
	 * 其余彩种照 terms.json 所写。
	 */
	private static JSONObject current(JSONObject t) {
		if (t == null || !t.containsKey("every")) {
			return t;
		}
		Calendar c = Calendar.getInstance();
		int every = t.getIntValue("every"), n = (c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE)) / every + 1;
		String day = new SimpleDateFormat("yyMMdd").format(c.getTime());
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, n * every);
		c.set(Calendar.SECOND, 0);
		JSONObject r = new JSONObject();
		r.put("termNo", day + String.format("%03d", n));
		r.put("stopSaleTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(c.getTime()));
		return r;
	}

	/** The term sent, or the current one of the lottery when none was sent; null for an unknown lottery. */
	private static String termOf(JSONObject terms, String type, String term) {
		JSONObject t = terms.getJSONObject(type);
		return t == null ? null : term.isEmpty() ? current(t).getString("termNo") : term;
	}

	private static BigDecimal amount(String money) {
		try {
			return new BigDecimal(money);
		} catch (NumberFormatException e) {
			return BigDecimal.ZERO;
		}
	}

	private static JSONObject done(JSONObject a, String type, String term) {
		JSONObject r = answer("_0000", "购买成功");
		r.put("term", term);
		r.put("lotteryType", type);
		r.put("balance", a.getString("balance"));
		r.put("caijin", a.getString("caijin"));
		return r;
	}
}

/*
 * Part of the lottery service stand-in (see LotteryServer): the user's orders, chase plans and group buys,
 * read from and written to LotteryServer.orders and LotteryServer.hemai. The group-buy hall is seeded from
 * data/hemai.json at each start. Fields this class reads or adds beside those LotteryServer names:
 *  - order "state": "0" waiting for the draw, "1" not won, "2" won ("prize" holds the winnings), "3" a chase
 *    plan cancelled; "finished": the terms of a chase plan already bought (absent: 1, the first term is bought
 *    with the order; the buy takes the money of every term); "matches": optional {match id or number:
 *    {week, home, visit, point}} naming the matches of a Jingcai code (a pools code's detail names the
 *    matches of the pool's latest draw in draws.json, as Pools sells them).
 *  - plan "joins": [{user, num, time}], the shares others bought (the rest of bnum is the starter's).
 */
package server;

import static server.LotteryServer.answer;
import static server.LotteryServer.list;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Orders {
	private static final int PAGE = 10;
	private static final Map<String, String> NAMES = new HashMap<>();
	private static final Map<String, String> PLAYS = new HashMap<>();
	private static final String[] SFC = { "1-5", "6-10", "11-15", "16-20", "21-25", "26+" };

	static {
		String[] names = { "jczq", "竞彩足球", "jclq", "竞彩篮球", "bd", "北京单场", "bdsf", "北京单场", "14sfc", "胜负彩",
				"r9", "任选九", "6cb", "半全场", "4cjq", "进球彩", "ssq", "双色球", "dlt", "大乐透", "3d", "福彩3D", "pls",
				"排列三", "plw", "排列五", "qlc", "七乐彩", "qxc", "七星彩", "sd115", "11运夺金",
				"l11x5", "11选5", "cqssc", "时时彩" };
		for (int i = 0; i < names.length; i += 2) {
			NAMES.put(names[i], names[i + 1]);
		}
		String[] plays = { "SPF", "胜平负", "RSPF", "让球胜平负", "JQS", "进球", "BQC", "半全场", "CBF", "比分", "SF", "胜负",
				"RFSF", "让分胜负", "DXF", "大小分", "SFC", "胜分差", "SXP", "上下单双" };
		for (int i = 0; i < plays.length; i += 2) {
			PLAYS.put(plays[i], plays[i + 1]);
		}
	}

	static void register(LotteryServer s) throws IOException {
		for (Object o : LotteryServer.readArray("hemai.json")) {
			s.hemai.add((JSONObject) o);
		}
		// 合买大厅：彩种 type 仍可认购的方案，新的在前，每页 10 个；带号码的请求是发起合买（Bets）
		s.on("/phoneHemai.php", req -> req.get("codes").isEmpty(), req -> {
			List<JSONObject> open = new ArrayList<>();
			for (JSONObject p : newestFirst(s.hemai)) {
				if (p.getString("type").equals(req.get("type")) && p.getIntValue("bnum") < p.getIntValue("tnum")) {
					open.add(hallItem(s, p));
				}
			}
			return page(open, (Integer.parseInt(req.get("page")) - 1) * PAGE, PAGE);
		});
		// 认购合买方案的 num 份：从余额中扣除
		s.on("/phoneHemaibuy.php", req -> {
			JSONObject a = s.account(req);
			JSONObject p = plan(s, req.get("hemaino"));
			int num = req.get("num").matches("\\d+") ? Integer.parseInt(req.get("num")) : 0;
			if (a == null) {
				return answer("_0001", "用户名或密码错误");
			} else if (p == null || num < 1 || num > p.getIntValue("tnum") - p.getIntValue("bnum")) {
				return answer("_0002", "剩余份数不足");
			} else if (!s.pay(a.getString("user"), perShare(p).multiply(new BigDecimal(num)), "合买认购")) {
				return answer("_0003", "余额不足，请充值");
			}
			JSONObject join = new JSONObject();
			join.put("user", a.getString("user"));
			join.put("num", num);
			join.put("time", System.currentTimeMillis());
			list(p, "joins").add(join);
			p.put("bnum", p.getIntValue("bnum") + num);
			JSONObject r = answer("_0000", "认购成功");
			r.put("balance", a.getString("balance"));
			r.put("caijin", a.getString("caijin"));
			return r;
		});
		// 我发起或认购的合买
		s.on("/phoneMyHemai.php", req -> {
			JSONArray list = new JSONArray();
			JSONObject a = s.account(req);
			for (JSONObject p : a == null ? new ArrayList<JSONObject>() : newestFirst(s.hemai)) {
				int mine = myShares(p, a.getString("user"));
				if (mine > 0) {
					JSONObject r = new JSONObject();
					r.put("hemaihao", p.getString("hemaino"));
					r.put("type", name(p));
					r.put("mymoney", plain(perShare(p).multiply(new BigDecimal(mine))));
					r.put("prize", "0");
					r.put("result", p.getIntValue("bnum") < p.getIntValue("tnum") ? "认购中" : "已满员");
					r.put("time", p.getString("time"));
					list.add(r);
				}
			}
			return list;
		});
		// 全部订单：代购（一期的订单）与合买，新的在前
		s.on("/phoneBuyRecord.php", req -> {
			List<JSONObject> all = new ArrayList<>();
			JSONObject a = s.account(req);
			if (a != null) {
				for (JSONObject o : userOrders(s, a, false)) {
					all.add(orderItem(o, "代购订单", o.getString("id"), money(o), result(o), prize(o)));
				}
				for (JSONObject p : s.hemai) {
					int mine = myShares(p, a.getString("user"));
					if (mine > 0) {
						all.add(orderItem(p, "合买订单", p.getString("hemaino"),
								plain(perShare(p).multiply(new BigDecimal(mine))), "未开奖", "0"));
					}
				}
			}
			return page(newestFirst(all), (Integer.parseInt(req.get("page")) - 1) * PAGE, PAGE);
		});
		// 中奖（result=win）或待开奖（result=wait）的订单
		s.on("/phoneRecord.php", req -> {
			JSONArray list = new JSONArray();
			JSONObject a = s.account(req);
			String state = req.get("result").equals("win") ? "2" : "0";
			for (JSONObject o : a == null ? new ArrayList<JSONObject>() : newestFirst(s.orders)) {
				if (o.getString("user").equals(a.getString("user")) && state.equals(o.getString("state"))) {
					JSONObject r = new JSONObject();
					r.put("planNo", o.getString("id"));
					r.put("termNo", o.getString("term"));
					r.put("type", name(o));
					r.put("money", money(o));
					r.put("status", "出票成功");
					r.put("result", result(o));
					r.put("winMoney", prize(o));
					r.put("time", time(o));
					list.add(r);
				}
			}
			return list;
		});
		// 追号记录：从 offset 起的 size 个追号方案
		s.on("/userTraceList.php", req -> {
			List<JSONObject> plans = new ArrayList<>();
			JSONObject a = s.account(req);
			for (JSONObject o : a == null ? new ArrayList<JSONObject>() : userOrders(s, a, true)) {
				JSONObject r = new JSONObject();
				r.put("id", o.getString("id"));
				r.put("lottype", name(o));
				r.put("totalmoney", plain(chaseMoney(o, o.getIntValue("terms"))));
				r.put("getmoney", prize(o));
				r.put("state", chaseState(o));
				r.put("cadddate", time(o));
				plans.add(r);
			}
			JSONObject r = new JSONObject();
			r.put("records", page(plans, Integer.parseInt(req.get("offset")),
					req.get("size").isEmpty() ? PAGE : Integer.parseInt(req.get("size"))));
			return r;
		});
		// 追号方案详情：已追与未追的各期
		s.on("/userTraceDetail.php", req -> {
			JSONObject o = chase(s, req);
			JSONObject r = new JSONObject();
			if (o != null) {
				int finished = finished(o);
				int terms = o.getIntValue("terms");
				r.put("lottype", name(o));
				r.put("time", time(o));
				r.put("start", o.getString("term"));
				r.put("totalmoney", plain(chaseMoney(o, terms)));
				r.put("getmoney", prize(o));
				r.put("state", chaseState(o));
				r.put("autocancel", "0");
				r.put("finishcount", String.valueOf(finished));
				r.put("totalcount", String.valueOf(o.getString("state").equals("3") ? finished : terms));
				r.put("code", codes(o));
				JSONArray done = new JSONArray();
				JSONArray undone = new JSONArray();
				for (int i = 0; i < terms; i++) {
					JSONObject t = new JSONObject();
					t.put("term", term(o.getString("term"), i));
					t.put("money", money(o));
					if (i < finished) {
						t.put("state", "已出票");
						done.add(t);
					} else if (!o.getString("state").equals("3")) {
						t.put("state", "未追");
						t.put("idetailid", o.getString("id") + "-" + (i + 1));
						undone.add(t);
					}
				}
				r.put("zhRecords", done);
				r.put("uzhRecords", undone);
			}
			return r;
		});
		// 撤销追号方案未追的各期，退回这些期的金额；已追完或已撤销的方案不能撤销
		s.on("/zhCancel.php", req -> {
			JSONObject o = chase(s, req);
			if (o == null) {
				return answer("_0001", "没有找到该追号方案");
			}
			int left = o.getIntValue("terms") - finished(o);
			if (left <= 0 || o.getString("state").equals("3")) {
				return answer("_0002", "该追号方案已完成，不能撤销");
			}
			s.pay(o.getString("user"), chaseMoney(o, left).negate(), "追号撤单");
			o.put("state", "3");
			return answer("_0000", "撤销成功，已退回" + plain(chaseMoney(o, left)) + "元");
		});
		// 方案详情：用户的订单或合买方案
		s.on("/phoneDetail.php", req -> {
			JSONObject a = s.account(req);
			JSONObject o = null;
			for (JSONObject x : a == null ? new ArrayList<JSONObject>() : s.orders) {
				if (x.getString("id").equals(req.get("planNo")) && x.getString("user").equals(a.getString("user"))) {
					o = x;
				}
			}
			JSONObject p = plan(s, req.get("planNo"));
			return o != null ? detail(o, money(o), result(o), prize(o)) : p != null ? planDetail(p) : new JSONObject();
		});
	}

	private static JSONObject planDetail(JSONObject p) throws IOException {
		JSONObject r = detail(p, plain(p.getBigDecimal("money")), "未开奖", "0");
		r.put("cname", p.getString("name"));
		r.put("cdesc", p.getString("desc"));
		r.put("total", p.getString("tnum"));
		r.put("permoney", plain(perShare(p)));
		r.put("left", String.valueOf(p.getIntValue("tnum") - p.getIntValue("bnum")));
		return r;
	}

	/** 订单或方案的详情：各注号码（以 ; 分隔），竞彩与胜负彩类另有比赛列表 */
	private static JSONObject detail(JSONObject o, String money, String result, String prize)
			throws IOException {
		JSONObject r = new JSONObject();
		String name = name(o);
		r.put("projid", o.containsKey("id") ? o.getString("id") : o.getString("hemaino"));
		r.put("type", name);
		r.put("gameName", o.getString("type").equals("bdsf") ? "北单-胜负过关" : name);
		r.put("termNo", o.getString("term"));
		r.put("money", money);
		r.put("multiple", o.getString("multiple"));
		r.put("ticketStatus", "出票成功");
		r.put("result", result);
		r.put("winMoney", prize);
		r.put("opencode", "");
		r.put("ifile", "0");
		JSONArray bets = new JSONArray();
		for (String code : codes(o).split(";")) {
			JSONObject bet = new JSONObject();
			String[] pass = code.split("_(?=\\d+$)");
			bet.put("content", pass[0]);
			bet.put("multiple", pass.length > 1 ? pass[1] : "1");
			bets.add(bet);
		}
		r.put("myLottery", bets);
		JSONObject matches = o.getJSONObject("matches") == null ? new JSONObject() : o.getJSONObject("matches");
		JSONArray list = new JSONArray();
		String[] parts = codes(o).split(";")[0].split("\\|");
		if (name.equals("竞彩足球") || name.equals("竞彩篮球") || name.equals("北京单场")) {
			for (String item : parts[1].split(",")) {
				String id = item.split("[>=]")[0];
				JSONObject m = match(matches, id);
				m.put("point", m.containsKey("point") ? m.getString("point") : "0");
				List<String> selects = new ArrayList<>();
				for (String play : (parts[0].equals("HH") ? item.substring(id.length() + 1) : parts[0] + "="
						+ item.substring(id.length() + 1)).split("\\+")) {
					for (String key : play.split("=")[1].split("/")) {
						selects.add(PLAYS.get(play.split("=")[0]) + "：" + option(play.split("=")[0], key));
					}
				}
				m.put("matchSelect", selects);
				m.put("caiguo", new JSONArray());
				m.put("half", "");
				m.put("sum", "");
				list.add(m);
			}
		} else if (name.equals("胜负彩") || name.equals("任选九") || name.equals("半全场") || name.equals("进球彩")) {
			// 各场照选号页的比赛（Pools 的当期比赛）；进球彩每场两位（主队、客队进球），半全场每场两项各一条
			JSONArray pool = Pools.matches(o.getString("type"));
			String[] picks = parts[0].split(",");
			int each = name.equals("进球彩") ? 2 : 1;
			for (int i = 0; i < picks.length; i += each) {
				JSONObject d = pool.getJSONObject(i / each);
				JSONObject m = match(matches, d.getString("bout_index"));
				m.put("home", d.getString("home_team").replaceAll("\\[.]$", ""));
				m.put("visit", d.getString("away_team"));
				m.put("matchSelect", each == 2 ? spaced(picks[i]) + "," + spaced(picks[i + 1]) : spaced(picks[i]));
				list.add(m);
			}
		}
		r.put("matchorder", list);
		return r;
	}

	/** 一场的选项以空格分开，如 30 为 "3 0"；任选九未选的场（#）为空 */
	private static String spaced(String pick) {
		return String.join(" ", pick.replace("#", "").split(""));
	}

	/** 各注号码，照详情页所示：数字彩与足彩的一注去掉 ":玩法:1" 的尾巴 */
	private static String codes(JSONObject o) {
		return o.getString("codes").replaceAll(":\\d+:\\d+(;|$)", "$1");
	}

	/** 一个选项照选号页的叫法：3 胜、1 平、0 负（半全场每位一个），比分 9 为其他，总进球 7 为 7+ */
	private static String option(String play, String key) {
		switch (play) {
		case "SF":
		case "RFSF":
			return key.equals("3") ? "主胜" : "主负";
		case "DXF":
			return key.equals("3") ? "大分" : "小分";
		case "SFC":
			return (key.charAt(0) == '0' ? "主胜" : "客胜") + SFC[key.charAt(1) - '1'];
		case "SXP":
			return new String[] { "下双", "下单", "上双", "上单" }[Integer.parseInt(key)];
		case "JQS":
			return key.replace("7", "7+") + "球";
		case "CBF":
			return key.equals("9:0") ? "胜其他" : key.equals("9:9") ? "平其他" : key.equals("0:9") ? "负其他" : key;
		default:
			return key.replace("3", "胜").replace("1", "平").replace("0", "负");
		}
	}

	private static JSONObject match(JSONObject matches, String id) {
		JSONObject m = new JSONObject();
		m.put("week", "");
		m.put("home", "");
		m.put("visit", "");
		if (matches.containsKey(id)) {
			m.putAll(matches.getJSONObject(id));
		}
		m.put("id", id);
		m.put("score", "");
		m.put("state", "未开赛");
		return m;
	}

	private static JSONObject hallItem(LotteryServer s, JSONObject p) {
		int tnum = p.getIntValue("tnum");
		int won = 0, started = 0;
		for (JSONObject o : s.orders) {
			won += o.getString("user").equals(p.getString("user")) && "2".equals(o.getString("state")) ? 1 : 0;
		}
		for (JSONObject x : s.hemai) {
			started += x.getString("user").equals(p.getString("user")) ? 1 : 0;
		}
		JSONObject r = new JSONObject();
		r.put("hemaino", p.getString("hemaino"));
		r.put("author", p.getString("user"));
		r.put("type", name(p));
		r.put("jindu", p.getIntValue("bnum") * 100 / tnum);
		r.put("baodijindu", String.valueOf(p.getIntValue("pnum") * 100 / tnum));
		r.put("left", String.valueOf(tnum - p.getIntValue("bnum")));
		r.put("total", plain(p.getBigDecimal("money")));
		r.put("gold", String.valueOf(won));
		r.put("silver", String.valueOf(started));
		return r;
	}

	private static JSONObject orderItem(JSONObject o, String buyType, String id, String money, String result,
			String prize) {
		JSONObject r = new JSONObject();
		r.put("projid", id);
		r.put("type", name(o));
		r.put("money", money);
		r.put("result", result);
		r.put("tprize", prize);
		r.put("buyType", buyType);
		r.put("time", time(o));
		r.put("millis", o.getLongValue("time"));
		return r;
	}

	/** 用户的订单，新的在前：chase 为 true 时只取追号方案（多于一期），否则只取一期的订单 */
	private static List<JSONObject> userOrders(LotteryServer s, JSONObject a, boolean chase) {
		List<JSONObject> list = new ArrayList<>();
		for (JSONObject o : newestFirst(s.orders)) {
			if (o.getString("user").equals(a.getString("user")) && (o.getIntValue("terms") > 1) == chase) {
				list.add(o);
			}
		}
		return list;
	}

	private static JSONObject chase(LotteryServer s, LotteryServer.Req req) {
		JSONObject a = s.account(req);
		for (JSONObject o : a == null ? new ArrayList<JSONObject>() : userOrders(s, a, true)) {
			if (o.getString("id").equals(req.get("planNo"))) {
				return o;
			}
		}
		return null;
	}

	private static JSONObject plan(LotteryServer s, String hemaino) {
		for (JSONObject p : s.hemai) {
			if (p.getString("hemaino").equals(hemaino)) {
				return p;
			}
		}
		return null;
	}

	private static int myShares(JSONObject p, String user) {
		int mine = 0, joined = 0;
		for (Object o : list(p, "joins")) {
			JSONObject j = (JSONObject) o;
			joined += j.getIntValue("num");
			mine += j.getString("user").equals(user) ? j.getIntValue("num") : 0;
		}
		return mine + (p.getString("user").equals(user) ? p.getIntValue("bnum") - joined : 0);
	}

	private static BigDecimal perShare(JSONObject p) {
		return p.getBigDecimal("money").divide(new BigDecimal(p.getIntValue("tnum")), 2, BigDecimal.ROUND_HALF_UP);
	}

	private static int finished(JSONObject o) {
		return o.containsKey("finished") ? o.getIntValue("finished") : 1;
	}

	private static BigDecimal chaseMoney(JSONObject o, int terms) {
		return o.getBigDecimal("money").multiply(new BigDecimal(terms));
	}

	private static String chaseState(JSONObject o) {
		return o.getString("state").equals("3") ? "已撤销" : finished(o) < o.getIntValue("terms") ? "追号中" : "已完成";
	}

	/** 第一期之后的第 i 期：数字期号依次加一 */
	private static String term(String first, int i) {
		return first.matches("\\d+") ? new BigInteger(first).add(BigInteger.valueOf(i)).toString() : first + "+" + i;
	}

	private static String result(JSONObject o) {
		String state = o.getString("state");
		return state.equals("2") ? "已中奖" : state.equals("1") ? "未中奖" : state.equals("3") ? "已撤单" : "未开奖";
	}

	private static String prize(JSONObject o) {
		return o.containsKey("prize") ? plain(o.getBigDecimal("prize")) : "0";
	}

	private static String money(JSONObject o) {
		return plain(o.getBigDecimal("money"));
	}

	private static String name(JSONObject o) {
		String name = NAMES.get(o.getString("type"));
		return name == null ? o.getString("type") : name;
	}

	private static String time(JSONObject o) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(o.getLongValue("time")));
	}

	private static String plain(BigDecimal money) {
		return money.stripTrailingZeros().toPlainString();
	}

	private static List<JSONObject> newestFirst(List<JSONObject> list) {
		List<JSONObject> sorted = new ArrayList<>(list);
		Collections.sort(sorted, (x, y) -> Long.compare(millis(y), millis(x)));
		return sorted;
	}

	private static long millis(JSONObject o) {
		return o.getLongValue(o.containsKey("millis") ? "millis" : "time");
	}

	private static JSONArray page(List<JSONObject> list, int from, int size) {
		JSONArray r = new JSONArray();
		for (int i = from; i < Math.min(list.size(), from + size); i++) {
			r.add(list.get(i));
		}
		return r;
	}
}

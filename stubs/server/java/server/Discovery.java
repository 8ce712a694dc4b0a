/*
 * Part of the lottery service stand-in (see LotteryServer): the Discovery paths (the news, forecast and
 * notice lists with their pages, the activity centre), the draw results (latest of each lottery, a
 * lottery's past draws, a draw's prize levels and its matches) and the live scores. Data in
 * discovery.json, draws.json and livescores.json.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class Discovery {
	/** The live-score lists by the number in their path: 2 not started, 1 live, 0 finished. */
	private static final String[] LIVE_STATES = { "已完成", "比赛中", "未开赛" };

	static void register(LotteryServer s) throws IOException {
		JSONObject discovery = JSON.parseObject(LotteryServer.read("discovery.json"));
		// 资讯、预测、公告：各栏的列表，每条的正文页在它的 url 上
		JSONObject lists = discovery.getJSONObject("lists");
		for (String key : lists.keySet()) {
			JSONArray items = lists.getJSONArray(key);
			s.on("/discovery/" + key + "/index.json", req -> items);
			for (Object o : items) {
				JSONObject item = (JSONObject) o;
				s.on(URI.create(item.getString("url")).getPath(), req -> page(item.getString("title"), item.getString("content")));
			}
		}
		// 活动中心：各活动
		StringBuilder activities = new StringBuilder();
		for (Object o : discovery.getJSONArray("activities")) {
			JSONObject a = (JSONObject) o;
			activities.append("<h3>").append(a.getString("title")).append("</h3><p>").append(a.getString("content")).append("</p>");
		}
		s.on("/hd/h5.html", req -> page("活动中心", activities.toString()));

		JSONArray draws = LotteryServer.readArray("draws.json");
		// 各彩种最新的一期，按数据中彩种出现的先后
		s.on("/phoneKaijiang.php", req -> {
			Map<String, JSONObject> latest = new LinkedHashMap<>();
			for (Object o : draws) {
				JSONObject d = (JSONObject) o;
				JSONObject had = latest.get(d.getString("type"));
				if (had == null || had.getString("term").compareTo(d.getString("term")) < 0) {
					latest.put(d.getString("type"), d);
				}
			}
			return new ArrayList<>(latest.values());
		});
		// 一个彩种的往期，新的在前
		s.on("/phoneKjls.php", req -> LotteryServer.draws(req.get("type")));
		// 一期的奖级与兑奖截止时间；没有这一期时为 null
		s.on("/phoneKjxq.php", req -> {
			JSONObject d = draw(draws, req.get("type"), req.get("term"));
			if (d == null) {
				return "null";
			}
			JSONObject r = new JSONObject();
			r.put("prizeLevel", d.getJSONArray("prizeLevel") == null ? new JSONArray() : d.getJSONArray("prizeLevel"));
			r.put("stopSendPrizeTime", d.getString("stopSendPrizeTime") == null ? "" : d.getString("stopSendPrizeTime"));
			return r;
		});
		// 足彩一期的比赛；任选九用同一期胜负彩的 14 场
		s.on("/phoneOpenMatch.php", req -> {
			JSONObject d = draw(draws, "r9".equals(req.get("type")) ? "14sfc" : req.get("type"), req.get("term"));
			return d == null || d.getJSONArray("matches") == null ? new JSONArray() : d.getJSONArray("matches");
		});

		// 比分直播：按比赛状态分三栏
		JSONArray matches = LotteryServer.readArray("livescores.json");
		for (int i = 0; i < LIVE_STATES.length; i++) {
			String state = LIVE_STATES[i];
			s.on("/I/1/cpdyj/bfzbjczq/" + i + ".json", req -> {
				JSONArray list = new JSONArray();
				for (Object o : matches) {
					if (state.equals(((JSONObject) o).getString("match_state"))) {
						list.add(o);
					}
				}
				return list;
			});
		}
	}

	private static JSONObject draw(JSONArray draws, String type, String term) {
		for (Object o : draws) {
			JSONObject d = (JSONObject) o;
			if (d.getString("type").equals(type) && d.getString("term").equals(term)) {
				return d;
			}
		}
		return null;
	}

	private static String page(String title, String body) {
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>" + title + "</h2>"
				+ body + "</body></html>";
	}
}

/*
 * Part of the lottery service stand-in (see LotteryServer): the Beijing single-match lottery's (北京单场, "bd")
 * matches of the current term (bd.json), one row per match for the play asked, on the path the Jingcai
 * lotteries share (other lotteries are passed on to the handler registered there before).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Beijing {
	static void register(LotteryServer s) throws java.io.IOException {
		final String term = JSONObject.parseObject(LotteryServer.read("terms.json")).getJSONObject("bd").getString("termNo");
		final JSONArray matches = LotteryServer.readArray("bd.json");
		s.on("/ajaxTermForPhone.php", req -> "bd".equals(req.get("lotteryType")), req -> {
			// 当期（term 为空时也是当期）有该玩法赔率的比赛；其他期没有比赛
			List<String[]> rows = new ArrayList<>();
			String play = req.get("playType");
			if (req.get("term").isEmpty() || req.get("term").equals(term)) {
				for (Object o : matches) {
					JSONObject m = (JSONObject) o;
					String odds = m.getJSONObject("odds").getString(play);
					if (odds != null) {
						rows.add(row(term, m, odds, play.equals("SPF") || play.equals("SF")));
					}
				}
			}
			JSONObject r = new JSONObject();
			r.put("content", rows);
			return r;
		});
	}

	/** 期号、场次、联赛、主队、客队、让球、比赛时间、…、赔率 [15]、联赛颜色 [16]、项目 [18]、停售 [19] */
	private static String[] row(String term, JSONObject m, String odds, boolean handicap) {
		String[] r = new String[20];
		Arrays.fill(r, "");
		r[0] = term;
		r[1] = m.getString("no");
		r[2] = m.getString("league");
		r[3] = m.getString("home");
		r[4] = m.getString("away");
		r[5] = handicap ? m.getString("rq") : "0";
		r[6] = m.getString("time");
		r[15] = odds;
		r[16] = m.getString("color");
		r[18] = m.getString("sport");
		r[19] = m.getString("stop");
		return r;
	}
}

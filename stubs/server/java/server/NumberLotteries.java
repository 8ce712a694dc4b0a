/*
 * Part of the lottery service stand-in (see LotteryServer): the number lotteries' missed-draw data,
 * worked out from the past draws in data/draws.json (the draw results Discovery serves).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;

class NumberLotteries {
	static void register(LotteryServer s) {
		// 遗漏：playtype 07（七乐彩）的各号码 01-30 距上次开出的期数，往期中从未开出的为往期数
		s.on("/getMissData.php", req -> {
			if (!req.get("playtype").equals("07")) {
				return null;
			}
			List<JSONObject> draws = LotteryServer.draws("qlc");
			JSONArray rows = new JSONArray();
			for (int n = 1; n <= 30; n++) {
				String ball = n < 10 ? "0" + n : "" + n;
				int miss = 0;
				while (miss < draws.size()
						&& !Arrays.asList(draws.get(miss).getString("result").split("\\|")[0].split(",")).contains(ball)) {
					miss++;
				}
				JSONObject row = new JSONObject();
				row.put("cod", ball);
				row.put("curyl", String.valueOf(miss));
				rows.add(row);
			}
			JSONObject xml = new JSONObject();
			xml.put("row", rows);
			JSONObject r = new JSONObject();
			r.put("xml", xml);
			return r;
		});
	}
}

/*
 * Part of the lottery service stand-in (see LotteryServer): the number lotteries' missed-draw data,
 * worked out from the recent draws in data/number_draws.json (newest first).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;

class NumberLotteries {
	static void register(LotteryServer s) {
		// 遗漏：playtype 07（七乐彩）的各号码 01-30 距上次开出的期数，从未开出的为期数总数
		s.on("/getMissData.php", req -> {
			if (!req.get("playtype").equals("07")) {
				return null;
			}
			JSONArray draws = JSON.parseObject(LotteryServer.read("number_draws.json")).getJSONArray("qlc");
			JSONArray rows = new JSONArray();
			for (int n = 1; n <= 30; n++) {
				String ball = n < 10 ? "0" + n : "" + n;
				int miss = 0;
				while (miss < draws.size() && !Arrays.asList(
						draws.getJSONObject(miss).getString("code").split("\\|")[0].split(",")).contains(ball)) {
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

/*
 * Part of the lottery service stand-in (see LotteryServer): the football pools' term on sale with its
 * matches, as the pickers ask for it (/ajaxTermForPhone.php with lotteryType 14sfc 胜负彩, r9 任选九,
 * 6cb 六场半全场 or 4cjq 四场进球彩; other lottery types go on to the handler registered there before).
 * The term number and stop time are those of terms.json; the matches are those of the pool's latest
 * draw in draws.json (任选九 plays the 14 matches of 胜负彩), the one list of pool matches that the draw
 * results show too.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class Pools {
	private static final List<String> POOLS = Arrays.asList("14sfc", "r9", "6cb", "4cjq");

	static void register(LotteryServer s) throws IOException {
		JSONObject terms = JSON.parseObject(LotteryServer.read("terms.json"));
		s.on("/ajaxTermForPhone.php", req -> POOLS.contains(req.get("lotteryType")), req -> {
			String type = req.get("lotteryType");
			JSONObject term = new JSONObject();
			term.put("term_no", terms.getJSONObject(type).getString("termNo"));
			term.put("stop_sale_time", terms.getJSONObject(type).getString("stopSaleTime"));
			term.put("match", matches(type));
			return Collections.singletonList(term);
		});
	}

	/** The matches a pool sells: those of its latest draw (任选九 those of 胜负彩). */
	static JSONArray matches(String type) throws IOException {
		return LotteryServer.draws("r9".equals(type) ? "14sfc" : type).get(0).getJSONArray("matches");
	}
}

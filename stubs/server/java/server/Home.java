/*
 * Part of the lottery service stand-in (see LotteryServer): what the launcher loads for the Home screen,
 * the lottery hints (gameInfoIndex.php) and the banner (hdIndex.php) with its images, from home.json and
 * the banner PNGs beside it.
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

class Home {
	static void register(LotteryServer s) throws IOException {
		JSONObject home = JSON.parseObject(LotteryServer.read("home.json"));
		// 各彩种的提示
		s.on("/gameInfoIndex.php", req -> {
			JSONObject r = new JSONObject();
			r.put("records", home.getJSONArray("hints"));
			return r;
		});
		// 广告图：图片在本服务上
		s.on("/hdIndex.php", req -> {
			JSONArray records = new JSONArray();
			for (Object o : home.getJSONArray("banners")) {
				JSONObject b = (JSONObject) ((JSONObject) o).clone();
				b.put("image", s.origin() + b.getString("image"));
				records.add(b);
			}
			JSONObject r = new JSONObject();
			r.put("records", records);
			return r;
		});
		for (Object o : home.getJSONArray("banners")) {
			String path = ((JSONObject) o).getString("image");
			byte[] png = Files.readAllBytes(new File(LotteryServer.DATA, path.substring(path.lastIndexOf('/') + 1)).toPath());
			s.on(path, req -> png);
		}
	}
}

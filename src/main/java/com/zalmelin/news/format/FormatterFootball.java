/*
 * Turns an order's bet code into per-match display rows. splitCode groups each match's picks by
 * play in a TreeMap. formating walks that map play by play, creates one BaseParentModel per match
 * id and adds a line such as 胜平负:胜/平 to its children. Both TreeMaps sort by key string, so matches
 * come out in id order and a match's lines in play-code order.
 */
package com.zalmelin.news.format;

import com.zalmelin.news.format.base.BaseFormatter;
import com.zalmelin.news.model.base.BaseParentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * 竞彩足球订单号码的格式化。号码形如 "SPF|场次=3/1,场次=0|2*1"，混投为
 * "HH|场次>RSPF=3+SPF=0/1,场次>SPF=3|2*1"：按玩法拆开，再按场次拼成展示的文字。
 */
public class FormatterFootball extends BaseFormatter {

	@Override
	protected TreeMap<String, List<String[]>> splitCode(String code) {
		TreeMap<String, List<String[]>> treeMap = new TreeMap<String, List<String[]>>();
		// parts[0] is the play or HH and parts[1] the match list; the pass type after the second
		// bar is not read here.
		String[] parts = code.split("\\|");
		for (String match : parts[1].split(",")) {
			if (parts[0].equals("HH")) {
				String[] idPlays = match.split(">");
				// For HH, 场次>RSPF=3+SPF=0/1 files 3 under RSPF and 0/1 under SPF, both for the
				// same match id.
				for (String play : idPlays[1].split("\\+")) {
					put(treeMap, play.split("=")[0], idPlays[0], play.split("=")[1]);
				}
			} else {
				// Single-play code: in an SPF code, 场次=3/1 files 3/1 under SPF.
				put(treeMap, parts[0], match.split("=")[0], match.split("=")[1]);
			}
		}
		return treeMap;
	}

	private void put(TreeMap<String, List<String[]>> treeMap, String play, String id, String keys) {
		if (!treeMap.containsKey(play)) {
			treeMap.put(play, new ArrayList<String[]>());
		}
		// Entries keep the order in which they appear in the code.
		treeMap.get(play).add(new String[] { id, keys });
	}

	@Override
	protected ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> treeMap) {
		TreeMap<String, BaseParentModel> matches = new TreeMap<String, BaseParentModel>();
		for (String play : treeMap.keySet()) {
			for (String[] idKeys : treeMap.get(play)) {
				if (!matches.containsKey(idKeys[0])) {
					matches.put(idKeys[0], new BaseParentModel(idKeys[0]));
				}
				StringBuilder sb = new StringBuilder(playName(play)).append(":");
				for (String key : idKeys[1].split("/")) {
					sb.append(keyName(play, key)).append("/");
				}
				// Drops the trailing slash, so SPF with 3/1 gives 胜平负:胜/平.
				matches.get(idKeys[0]).getChildren().add(sb.substring(0, sb.length() - 1));
			}
		}
		return new ArrayList<BaseParentModel>(matches.values());
	}

	@Override
	protected ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> treeMap, int beishu) {
		// 倍数不改变各场所选的展示
		return formating(treeMap);
	}

	protected String playName(String play) {
		if (play.equals("SPF")) {
			return "胜平负";
		} else if (play.equals("RSPF")) {
			return "让球胜平负";
		} else if (play.equals("JQS")) {
			return "总进球";
		} else if (play.equals("BQC")) {
			return "半全场";
		} else if (play.equals("CBF")) {
			return "比分";
		}
		return play;
	}

	/** 3 胜、1 平、0 负；半全场每位一个结果，总进球 7 为 7 球以上，比分原样 */
	protected String keyName(String play, String key) {
		if (play.equals("JQS")) {
			return key.equals("7") ? "7+" : key;
		} else if (play.equals("CBF")) {
			return key;
		}
		// Replaces digit by digit, so a half-time/full-time key of 31 reads 胜平.
		return key.replace("3", "胜").replace("1", "平").replace("0", "负");
	}
}

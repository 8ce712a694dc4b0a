/*
 * Part of the lottery service stand-in (see LotteryServer): the Jingcai matches of the current term
 * (<lotteryType>_matches.json, one row per match in the order of its "fields") and the bonus
 * optimisation, which splits a plan's bets over its combinations from the picks sent and the odds of
 * those matches.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class Football {
	/** The plays of a match's odds string ("|" between plays, "," between options), their options and names. */
	static final List<String> PLAYS = Arrays.asList("SPF", "RSPF", "JQS", "BQC", "CBF");
	static final String[][] KEYS = { { "3", "1", "0" }, { "3", "1", "0" }, { "0", "1", "2", "3", "4", "5", "6", "7" },
			{ "33", "31", "30", "13", "11", "10", "03", "01", "00" },
			{ "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "9:0", "0:0", "1:1",
					"2:2", "3:3", "9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:5", "1:5",
					"2:5", "0:9" } };
	static final String[][] NAMES = { { "胜", "平", "负" }, { "让胜", "让平", "让负" },
			{ "0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球" },
			{ "胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负" },
			{ "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1", "5:2", "胜其他", "0:0",
					"1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4",
					"0:5", "1:5", "2:5", "负其他" } };
	/** The most combinations one optimisation splits into. */
	static final int MAX_COMBINATIONS = 1000;

	/** One pick: a match, a play (index in PLAYS), an option and its odds. */
	static class Pick {
		JSONObject match;
		int play;
		String key, name;
		double odds;
	}

	static void register(LotteryServer s) {
		// 当期赛事：每场一行
		s.on("/ajaxTermForPhone.php", req -> {
			JSONObject all = matches(req.get("lotteryType"));
			List<String[]> rows = new ArrayList<>();
			for (Object o : all.getJSONArray("matches")) {
				rows.add(row(all.getJSONArray("fields"), (JSONObject) o));
			}
			return rows;
		});
		s.on("/optimize.php", Football::optimize);
	}

	/** The matches file of a lottery; a lottery without one (or a name that is not one) fails the request. */
	static JSONObject matches(String type) throws Exception {
		if (!type.matches("[a-z0-9]+") || !new File(LotteryServer.DATA, type + "_matches.json").exists()) {
			throw new IllegalArgumentException("no matches of " + type);
		}
		return JSONObject.parseObject(LotteryServer.read(type + "_matches.json"));
	}

	/** The matches a code names, as the order and plan details show them: {id: {week, home, visit, point}}. */
	static JSONObject named(String type, String codes) {
		JSONObject named = new JSONObject();
		try {
			for (Object o : matches(type).getJSONArray("matches")) {
				JSONObject m = (JSONObject) o;
				if (codes.contains(m.getString("id"))) {
					JSONObject n = new JSONObject();
					n.put("week", m.getString("num").substring(0, 2));
					n.put("home", m.getString("home"));
					n.put("visit", m.getString("away"));
					n.put("point", m.getString("rq"));
					named.put(m.getString("id"), n);
				}
			}
		} catch (Exception e) {
			// a lottery without a matches file: its details name no matches
		}
		return named;
	}

	static String[] row(JSONArray fields, JSONObject match) {
		String[] row = new String[fields.size()];
		for (int i = 0; i < row.length; i++) {
			String v = match.getString(fields.getString(i));
			row[i] = v == null ? "" : v;
		}
		return row;
	}

	/**
	 * codes: "PLAY|id=a/b,id2=c" or, for mixed plays, "HH|id>SPF=a/b+JQS=c,id2>...". num: the matches of one
	 * combination (1 for singles). tnum: the bets (2 yuan each) to split. type: 0 even returns, 1 the rest on the
	 * likeliest combination once every one returns the stake, 2 the rest on the unlikeliest.
	 */
	static Object optimize(LotteryServer.Req req) throws Exception {
		JSONObject all = matches("jczq");
		String codes = req.get("codes");
		String prefix = codes.substring(0, codes.indexOf('|'));
		boolean mixed = prefix.equals("HH");
		List<List<Pick>> byMatch = new ArrayList<>();
		List<Integer> playsOf = new ArrayList<>();
		for (String m : codes.substring(codes.indexOf('|') + 1).split(",")) {
			String id = m.substring(0, m.indexOf(mixed ? '>' : '='));
			JSONObject match = find(all, id);
			List<Pick> picks = new ArrayList<>();
			String[] plays = mixed ? m.substring(id.length() + 1).split("\\+") : new String[] { prefix + m.substring(id.length()) };
			for (String p : plays) {
				int play = PLAYS.indexOf(p.substring(0, p.indexOf('=')));
				String[] odds = match.getString("odds").split("\\|")[play].split(",");
				for (String key : p.substring(p.indexOf('=') + 1).split("/")) {
					Pick pick = new Pick();
					int k = Arrays.asList(KEYS[play]).indexOf(key);
					pick.match = match;
					pick.play = play;
					pick.key = key;
					pick.name = NAMES[play][k];
					pick.odds = Double.parseDouble(odds[k]);
					picks.add(pick);
				}
			}
			byMatch.add(picks);
			playsOf.add(plays.length);
		}
		int n = Integer.parseInt(req.get("num"));
		int bets = Integer.parseInt(req.get("tnum"));
		List<List<Pick>> combos = new ArrayList<>();
		combine(byMatch, n, 0, new ArrayList<>(), combos);
		JSONObject r = new JSONObject();
		if (n < 1 || n > byMatch.size() || combos.size() > MAX_COMBINATIONS || bets < combos.size()) {
			r.put("result", new JSONArray());
			return r;
		}
		double[] bonus = new double[combos.size()];
		for (int i = 0; i < bonus.length; i++) {
			double b = 2;
			for (Pick p : combos.get(i)) {
				b *= p.odds;
			}
			bonus[i] = round(b);
		}
		int[] muli = split(bonus, bets, Integer.parseInt(req.get("type")));
		JSONArray result = new JSONArray();
		double[] returns = new double[bonus.length];
		for (int i = 0; i < bonus.length; i++) {
			StringBuilder code = new StringBuilder(), desc = new StringBuilder();
			for (Pick p : combos.get(i)) {
				code.append(code.length() > 0 ? "," : "").append(p.match.getString("id"))
						.append(mixed ? ">" + PLAYS.get(p.play) + "=" : "=").append(p.key);
				desc.append(desc.length() > 0 ? "<br>" : "").append(p.match.getString("num")).append(' ')
						.append(p.match.getString("home")).append(" VS ").append(p.match.getString("away"))
						.append(' ').append(p.name);
			}
			returns[i] = round(bonus[i] * muli[i]);
			JSONObject c = new JSONObject();
			c.put("code", code + "|" + n + "*1");
			c.put("desc", desc.toString());
			c.put("guoguan", n == 1 ? "单关" : n + "串1");
			c.put("bonus", money(bonus[i]));
			c.put("muli", String.valueOf(muli[i]));
			c.put("tbonus", money(returns[i]));
			result.add(c);
		}
		double[] sorted = returns.clone();
		Arrays.sort(sorted);
		double max = 0;
		int winners = winners(playsOf, n, 0);
		for (int i = Math.max(0, sorted.length - winners); i < sorted.length; i++) {
			max += sorted[i];
		}
		JSONObject row = new JSONObject();
		row.put("mmax", round(max));
		row.put("mmin", sorted[0]);
		row.put("znum", winners);
		r.put("result", result);
		r.put("row", Arrays.asList(row));
		return r;
	}

	static JSONObject find(JSONObject all, String id) {
		for (Object o : all.getJSONArray("matches")) {
			if (((JSONObject) o).getString("id").equals(id)) {
				return (JSONObject) o;
			}
		}
		throw new IllegalArgumentException("no match " + id);
	}

	/** Every combination of n matches (from index from on) with one pick of each. */
	static void combine(List<List<Pick>> byMatch, int n, int from, List<Pick> chosen, List<List<Pick>> out) {
		if (chosen.size() == n) {
			out.add(new ArrayList<>(chosen));
			return;
		}
		for (int m = from; m < byMatch.size() && out.size() <= MAX_COMBINATIONS; m++) {
			for (Pick p : byMatch.get(m)) {
				chosen.add(p);
				combine(byMatch, n, m + 1, chosen, out);
				chosen.remove(chosen.size() - 1);
			}
		}
	}

	/** How many combinations can win at once: one pick of each play of each match, over every n matches. */
	static int winners(List<Integer> playsOf, int n, int from) {
		if (n == 0) {
			return 1;
		}
		int sum = 0;
		for (int m = from; m < playsOf.size(); m++) {
			sum += playsOf.get(m) * winners(playsOf, n - 1, m + 1);
		}
		return sum;
	}

	/**
	 * Splits bets over combinations of the given one-bet bonus: every combination one bet, then one at a time
	 * to the lowest return (type 0); or each enough to return the stake and the rest to the likeliest (1) or
	 * unlikeliest (2) combination, even returns when the stake can't be covered so.
	 */
	static int[] split(double[] bonus, int bets, int type) {
		int[] muli = new int[bonus.length];
		int used = 0;
		for (int i = 0; i < muli.length; i++) {
			muli[i] = type == 0 ? 1 : Math.max(1, (int) Math.ceil(2.0 * bets / bonus[i]));
			used += muli[i];
		}
		if (type != 0 && used <= bets) {
			int target = 0;
			for (int i = 1; i < bonus.length; i++) {
				if (type == 1 ? bonus[i] < bonus[target] : bonus[i] > bonus[target]) {
					target = i;
				}
			}
			muli[target] += bets - used;
			return muli;
		}
		if (type != 0) {
			return split(bonus, bets, 0);
		}
		for (; used < bets; used++) {
			int low = 0;
			for (int i = 1; i < muli.length; i++) {
				if (muli[i] * bonus[i] < muli[low] * bonus[low]) {
					low = i;
				}
			}
			muli[low]++;
		}
		return muli;
	}

	static double round(double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	static String money(double d) {
		return new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}
}

/*
 * Checks the betting helpers without Android against hand-worked numbers: CombineUtil's choice
 * lists and bet counts, BonusUtil's pass bonus, BettingUtils' pass-type strings and
 * MakeRandomUtil's red-ball draw.
 */
package com.zalmelin.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;

/** The counting rules the betting pages rest on. */
public class BettingRulesTest {

	@Test
	public void combineListsEveryChoiceOnce() {
		// Each array covers 5 slots and its values must sum to 3. C(5,3) = 10, and the set of
		// their strings proves that no two are equal.
		List<int[]> all = CombineUtil.combine(5, 3);
		Set<String> seen = new HashSet<String>();
		for (int[] c : all) {
			int ones = 0;
			StringBuilder sb = new StringBuilder();
			for (int v : c) {
				ones += v;
				sb.append(v);
			}
			assertEquals(3, ones);
			seen.add(sb.toString());
		}
		assertEquals(10, all.size());
		assertEquals(10, seen.size());
		assertEquals(1, CombineUtil.combine(4, 4).size());
		// Asking for more than there are gives null, not an empty list.
		assertNull(CombineUtil.combine(2, 3));
	}

	@Test
	public void betCountAddsSinglesAndEachPassType() {
		int[] picks = { 2, 3, 4 };
		// With picks 2, 3 and 4: singles give 2+3+4 = 9, pairs give 2·3+2·4+3·4 = 26, and the
		// triple gives 2·3·4 = 24. Two pass types together add up: 26+24 = 50.
		assertEquals(9, CombineUtil.getAllSum(new String[] { "1" }, picks));
		assertEquals(26, CombineUtil.getAllSum(new String[] { "2" }, picks));
		assertEquals(24, CombineUtil.getAllSum(new String[] { "3" }, picks));
		assertEquals(50, CombineUtil.getAllSum(new String[] { "2", "3" }, picks));
	}

	@Test
	public void bonusOfAPassIsTheProductOrThePairSums() {
		double[] odds = { 2, 3, 4 };
		// The 3-pass bonus is the product 2·3·4 = 24; the 2-pass bonus is the sum of the pair
		// products, 6+8+12 = 26.
		assertEquals(24, BonusUtil.sn(3, odds), 1e-9);
		assertEquals(26, BonusUtil.sn(2, odds), 1e-9);
	}

	@Test
	public void passTypesAreWrittenInChineseAndShortened() {
		assertEquals(1, BettingUtils.minSelect(true));
		assertEquals(2, BettingUtils.minSelect(false));

		Map<String, String> chosen = new HashMap<String, String>();
		chosen.put("2串1", "2*1");
		chosen.put("3串1", "3*1");
		StringBuffer betway = new StringBuffer();
		StringBuffer caipiao = new StringBuffer();
		// 4串1 is not in the map, so it is skipped. betway gets each chosen name and caipiao the
		// number before 串, in the order the names are passed.
		BettingUtils.appendBetway(chosen, betway, caipiao, "2串1", "3串1", "4串1");
		assertEquals("2串1,3串1", betway.toString());
		assertEquals("2,3", caipiao.toString());

		StringBuffer values = new StringBuffer();
		// The names are passed reversed and the values follow that order, not the map's.
		BettingUtils.appendValue(chosen, values, "3串1", "2串1");
		assertEquals("3*1,2*1", values.toString());

		chosen.put("4串1", "");
		chosen.put("5串1", "");
		StringBuffer shown = new StringBuffer();
		BettingUtils.showBetway(chosen, shown, "2串1", "3串1", "4串1", "5串1");
		// With four chosen, only the first three names are shown, followed by "...".
		assertEquals("2串1,3串1,4串1,...", shown.toString());
	}

	@Test
	public void randomBallsAreDistinctPaddedAndInRange() {
		// The draw is random, so twenty rounds are checked; each must give 6 distinct
		// two-character numbers from 1 to 33.
		for (int round = 0; round < 20; round++) {
			LinkedList<String> red = MakeRandomUtil.getRedBall(33, 6);
			assertEquals(6, new HashSet<String>(red).size());
			for (String ball : red) {
				assertEquals(2, ball.length());
				int n = Integer.parseInt(ball);
				assertTrue(n >= 1 && n <= 33);
			}
		}
	}
}

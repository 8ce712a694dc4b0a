/*
 * Buys football-pools tickets end to end: SkipActivity.Lottery opens the picker for a lottery
 * code, pick clicks options in the picker's rows, the footer confirm opens the betting page, and
 * pay confirms there and checks the order the server recorded and the balance. Picks land in
 * static lists on Utils, so each test clears them first. The bet count is the product of the
 * option counts per match, and each bet costs 2 元; for example, four matches with two picks each
 * make 2×2×2×2 = 16 bets for 32 元.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.R;
import com.zalmelin.news.util.SkipActivity;
import com.zalmelin.news.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The football pools from the Buy tab: pick the term's matches, the betting page, the buy. */
@RunWith(RobolectricTestRunner.class)
public class FootballPoolsTest extends OrdersTestBase {

	@Before
	public void clearPicks() {
		// These lists are static, so without clearing them picks left by an earlier test would
		// still be counted.
		Utils.SFC_ITEM_LIST.clear();
		Utils.RXJ_ITEM_LIST.clear();
		Utils.BQC_ITEM_LIST.clear();
		Utils.JQC_ITEM_LIST.clear();
	}

	/** The picker the Buy tab opens for the lottery code, with its matches loaded. */
	private Activity picker(String code, int rows) throws Exception {
		// A bare Activity is enough to start the picker from, since only the intent it starts is
		// used.
		Activity tab = Robolectric.buildActivity(Activity.class).setup().get();
		SkipActivity.Lottery(tab, code, "");
		Activity picker = next(tab, null);
		waitFor(() -> list(picker, R.id.include_listview).getAdapter().getCount() == rows);
		return picker;
	}

	/** The activity from started next, built from the intent it sent (type checked when given). */
	private static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The started class is resolved from the intent's component name, so any activity can be
		// built; asSubclass throws ClassCastException if the class is not an Activity.
		Class<?> started = Class.forName(intent.getComponent().getClassName());
		if (type != null) {
			assertEquals(type, started);
		}
		return Robolectric.buildActivity(started.asSubclass(Activity.class), intent).setup().get();
	}

	private static ListView list(Activity activity, int id) {
		return (ListView) activity.findViewById(id);
	}

	/** Clicks the options (view ids) in rows from (inclusive) to (exclusive) of the picker's list. */
	private static void pick(Activity picker, int from, int to, int... options) {
		ListView list = list(picker, R.id.include_listview);
		for (int row = from; row < to; row++) {
			for (int id : options) {
				// getView with no convert view makes a fresh row, and its click handlers still
				// record the pick even though the view is not attached to the list.
				list.getAdapter().getView(row, null, list).findViewById(id).performClick();
			}
		}
	}

	/** Pays on the betting page; the stand-in records the order and the success page opens. */
	private JSONObject pay(Activity betting, String money) throws Exception {
		betting.findViewById(R.id.toolbar_confirm).performClick();
		// Waits for exactly one recorded order and for the betting page to finish before reading
		// the started intent.
		waitFor(() -> server.orders.size() == 1);
		waitFor(betting::isFinishing);
		assertEquals(BuySuccessActivity.class.getName(),
				shadowOf(betting).getNextStartedActivity().getComponent().getClassName());
		assertEquals(money, server.orders.get(0).getString("money"));
		// The balance must drop by the order money from 100.00; money 4 gives 100.00 − 4 = 96.00,
		// and BigDecimal keeps the two decimals.
		assertEquals(new java.math.BigDecimal("100.00").subtract(new java.math.BigDecimal(money)).toPlainString(),
				server.balance("zhangsan"));
		return server.orders.get(0);
	}

	@Test
	public void fourteenMatchesBuy() throws Exception {
		Activity picker = picker("14sfc", 14);
		pick(picker, 0, 14, R.id.odd_home);
		// Every match has home, and match 0 adds draw: 2 × 1^13 = 2 bets, 4 元.
		pick(picker, 0, 1, R.id.odd_draw);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		Activity betting = next(picker, BettingSFCOldActivity.class);
		assertEquals("2注 共4元", text(betting, R.id.toolbar_hiti));
		JSONObject order = pay(betting, "4");
		assertEquals("14sfc", order.getString("type"));
		assertEquals("24081", order.getString("term"));
		// Only the first match's slot holds two picks; every other slot holds one.
		assertEquals("30,3,3,3,3,3,3,3,3,3,3,3,3,3:1:1", order.getString("codes"));
	}

	@Test
	public void anyNineNeedsNineMatchesAndBuys() throws Exception {
		Activity picker = picker("r9", 14);
		pick(picker, 0, 8, R.id.odd_home);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		// Eight matches are refused with a toast, and nothing is started.
		assertEquals("请至少选择9场比赛", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(picker).getNextStartedActivity());
		pick(picker, 8, 9, R.id.odd_home);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		// 转屏后已选的 9 场还在
		ActivityController<BettingRXJActivity> page = Robolectric.buildActivity(BettingRXJActivity.class,
				shadowOf(picker).getNextStartedActivity()).setup().recreate();
		// The controller is kept so that the betting page can be torn down later, after the picker
		// has been reopened.
		Activity betting = page.get();
		assertEquals("共1注1倍，2元", text(betting, R.id.toolbar_hiti));
		// 编辑比赛：回到选号界面，已选的 9 场还在，也在投注界面关闭之后
		betting.findViewById(R.id.txt_callback).performClick();
		picker = next(betting, LotteryRXJActivity.class);
		final Activity back = picker;
		waitFor(() -> list(back, R.id.include_listview).getAdapter().getCount() == 14);
		// The picker is rebuilt and loaded before the betting page is destroyed, so the 9 picks
		// are read after that teardown.
		page.pause().stop().destroy();
		assertEquals("9", text(picker, R.id.include_footer_session));
		// Adding away to match 0 doubles the bets to 2, for 4 元.
		pick(picker, 0, 1, R.id.odd_away);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		betting = next(picker, BettingRXJActivity.class);
		assertEquals("共2注1倍，4元", text(betting, R.id.toolbar_hiti));
		JSONObject order = pay(betting, "4");
		assertEquals("r9", order.getString("type"));
		// Matches left unpicked appear as # in the codes: 9 are picked and 5 are not.
		assertEquals("31,3,3,3,3,3,3,3,3,#,#,#,#,#:1:1", order.getString("codes"));
	}

	@Test
	public void clearingThePicksEmptiesTheList() throws Exception {
		Activity picker = picker("6cb", 6);
		// Picking both options in each of the 6 rows leaves one entry per match in the static
		// list.
		pick(picker, 0, 6, R.id.odd_home_b, R.id.odd_draw_q);
		assertEquals(6, Utils.BQC_ITEM_LIST.size());
		// Clear empties the list and resets the footer count to 0, so the confirm that follows is
		// refused.
		picker.findViewById(R.id.include_footer_clear).performClick();
		assertEquals(0, Utils.BQC_ITEM_LIST.size());
		assertEquals("0", text(picker, R.id.include_footer_session));
		picker.findViewById(R.id.include_footer_confirm).performClick();
		assertEquals("请为每场比赛的两项都至少选择一个结果", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sixMatchesHalfAndFullTimeBuy() throws Exception {
		Activity picker = picker("6cb", 6);
		// One option in each half for all 6 matches is a single bet for 2 元, and the codes hold
		// two slots per match, 12 in all.
		pick(picker, 0, 6, R.id.odd_home_b, R.id.odd_draw_q);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		JSONObject order = pay(next(picker, Betting6CBActivity.class), "2");
		assertEquals("6cb", order.getString("type"));
		assertEquals("3,0,3,0,3,0,3,0,3,0,3,0:1:1", order.getString("codes"));
	}

	@Test
	public void fourMatchesGoalsBuy() throws Exception {
		Activity picker = picker("4cjq", 4);
		// Two home options and one away option per match give 2 × 1 = 2 bets a match, and 2^4 = 16
		// bets over four matches, for 32 元.
		pick(picker, 0, 4, R.id.home_1, R.id.home_2, R.id.away_0);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		Activity betting = next(picker, Betting4CJQActivity.class);
		assertEquals("16注 共32元", text(betting, R.id.toolbar_hiti));
		JSONObject order = pay(betting, "32");
		assertEquals("4cjq", order.getString("type"));
		assertEquals("12,0,12,0,12,0,12,0:1:1", order.getString("codes"));
	}

	@Test
	public void aTotalPastTheIntRangeIsRefusedNotSentWrapped() throws Exception {
		Activity picker = picker("4cjq", 4);
		// Four home options and four away options per match give 4 × 4 = 16 bets a match, and 16^4
		// = 65536 in all.
		pick(picker, 0, 4, R.id.home_0, R.id.home_1, R.id.home_2, R.id.home_3, R.id.away_0, R.id.away_1, R.id.away_2,
				R.id.away_3);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		Activity betting = next(picker, Betting4CJQActivity.class);
		// 65536 bets at multiple 32769 cost 4295098368 元, which an int product wraps to 131072
		((EditText) betting.findViewById(R.id.edt_bei)).setText("32769");
		betting.findViewById(R.id.toolbar_confirm).performClick();
		// The refusal toast shows and no page opens, so the order is never sent.
		assertEquals(betting.getString(R.string.sfc_jine_txt_hiti), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(betting).getNextStartedActivity());
	}

	@Test
	public void aMultipleOverTheLimitIsPutBackWhenItsMoneyIsTooMuch() throws Exception {
		Activity picker = picker("14sfc", 14);
		pick(picker, 0, 14, R.id.odd_home);
		// Adding draw on rows 0 to 4 gives 2^5 = 32 bets, 64 元.
		pick(picker, 0, 5, R.id.odd_draw);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		Activity betting = next(picker, BettingSFCOldActivity.class);
		// 32 bets at the 50000 cap pass 2000000 元: the field goes back to the multiple before
		EditText multiple = (EditText) betting.findViewById(R.id.edt_bei);
		// At the 50000 cap, 32 bets cost 32 × 50000 × 2 = 3200000 元, so the field reverts to 1 and
		// the total stays at 64 元.
		multiple.setText("60000");
		assertEquals("1", multiple.getText().toString());
		assertEquals("32注 共64元", text(betting, R.id.toolbar_hiti));
	}
}

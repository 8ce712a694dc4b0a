/*
 * Tests the Beijing single-match lottery (type bd). Each play's picker is started the way
 * SkipActivity starts it, matches are picked by clicking the first odds cell of rows, and
 * confirming opens that play's betting page. Paying is then checked against the orders and
 * balances the test server records. The helpers run in order: picker opens a picker and waits for
 * it, choose clicks rows, and pick also confirms. Picks are kept in static lists on Utils, so they
 * outlive each activity and are cleared after every test.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableBDBQCAdapter;
import com.zalmelin.news.adapter.ExpandableBDCBFAdapter;
import com.zalmelin.news.adapter.ExpandableBDJQSAdapter;
import com.zalmelin.news.adapter.ExpandableBDSFAdapter;
import com.zalmelin.news.adapter.ExpandableBDSPFAdapter;
import com.zalmelin.news.adapter.ExpandableBDSXPAdapter;
import com.zalmelin.news.util.SkipActivity;
import com.zalmelin.news.util.Utils;

/** Beijing single: picking matches in each play and buying them. */
@RunWith(RobolectricTestRunner.class)
public class BeijingTest extends ServerTestBase {
	/** The plays in the picker's popup order, their lists and betting pages */
	private static final Class<?>[] ADAPTERS = { ExpandableBDSPFAdapter.class, ExpandableBDBQCAdapter.class,
			ExpandableBDJQSAdapter.class, ExpandableBDCBFAdapter.class, ExpandableBDSXPAdapter.class,
			ExpandableBDSFAdapter.class };
	/**
	 * Indexed in step with ADAPTERS: play n lists its matches with ADAPTERS[n], and confirming
	 * must open PAGES[n]. Java cannot create a generic array, hence the unchecked cast.
	 */
	@SuppressWarnings("unchecked")
	private static final Class<? extends Activity>[] PAGES = new Class[] { BettingBDSPFActivity.class, BettingBDBQCActivity.class,
			BettingBDJQSActivity.class, BettingBDCBFActivity.class, BettingBDSXPActivity.class,
			BettingBDSFActivity.class };

	/**
	 * These static pick lists outlive each activity, so they are emptied here to keep one test's
	 * picks out of the next.
	 */
	@After
	public void clearPicks() {
		Utils.BD_SPF_ITEM_LIST.clear();
		Utils.BD_SF_ITEM_LIST.clear();
	}

	/** The Buy tab's Beijing picker, switched to the play, once its list shows the matches on sale */
	static Activity picker(int play) throws InterruptedException {
		// A plain Activity is the caller; the intent that SkipActivity.Lottery starts from it is
		// read from the shadow and launched by hand.
		Activity buyTab = Robolectric.buildActivity(Activity.class).setup().get();
		SkipActivity.Lottery(buyTab, "bd", "北京单场");
		Activity picker = Robolectric.buildActivity(LotteryBJDCActivity.class, shadowOf(buyTab).getNextStartedActivity())
				.setup().get();
		// The picker opens on ADAPTERS[0]'s play, so its list must load before the popup switches
		// plays.
		shows(picker, ADAPTERS[0]);
		if (play > 0) {
			// The popup position equals the play index, because ADAPTERS follows the popup order.
			choosePopupItem(picker, R.id.include_title_context, play);
			shows(picker, ADAPTERS[play]);
		}
		return picker;
	}

	/** Waits until the picker lists the play's four matches on sale */
	static void shows(Activity picker, Class<?> adapter) throws InterruptedException {
		// Each play lists four matches on sale.
		waitForMatches(picker, R.id.listview_bjdc, adapter, 4);
	}

	/** Picks the first result of the matches in these rows */
	static void choose(Activity picker, int... rows) {
		// Collects each odd_data cell under the list in layout order, so index row is the row-th
		// match shown.
		List<View> odds = all(picker.findViewById(R.id.listview_bjdc), R.id.odd_data, new ArrayList<View>());
		for (int row : rows) {
			((ViewGroup) ((ViewGroup) odds.get(row)).getChildAt(0)).getChildAt(0).performClick();
			// Runs the updates each click posts before the next click, so the footer count and the
			// pick list stay in step.
			shadowOf(picker.getMainLooper()).idle();
		}
	}

	/** Picks and confirms: the started page, or null */
	static Intent pick(Activity picker, int... rows) {
		choose(picker, rows);
		// If there are too few picks, confirming shows a toast and starts nothing, so null is
		// returned.
		picker.findViewById(R.id.include_footer_confirm).performClick();
		return shadowOf(picker).getNextStartedActivity();
	}

	@Test
	public void pickAndBuyEachPlay() throws Exception {
		logIn("zhangsan");
		// The expected order code for each play, indexed like PAGES: the play, each picked match
		// with its first result, and the pass, n*1 for n matches.
		String[] codes = { "SPF|001=3,002=3|2*1", "BQC|001=33,002=33|2*1", "JQS|001=0,002=0|2*1", "CBF|001=1:0,002=1:0|2*1",
				"SXP|001=3,002=3|2*1", "SF|101=3,102=3,103=3|3*1" };
		for (int play = 0; play < PAGES.length; play++) {
			// Win-lose (index 5) needs at least three matches; the other plays take two.
			Intent bet = play == 5 ? pick(picker(play), 0, 1, 2) : pick(picker(play), 0, 1);
			assertEquals(PAGES[play].getName(), bet.getComponent().getClassName());
			Activity page = Robolectric.buildActivity(PAGES[play], bet).setup().get();
			page.findViewById(R.id.include_footer_pay).performClick();
			// Each paid order is appended on the server, so orders.get(play) is the order just
			// placed.
			assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
			assertEquals("bd", server.orders.get(play).getString("type"));
			assertEquals("24061", server.orders.get(play).getString("term"));
			assertEquals(codes[play], server.orders.get(play).getString("codes"));
		}
		// Six orders with one 2 yuan bet each: 100.00 - 6 × 2 = 88.00.
		assertEquals("88.00", server.balance("zhangsan"));
	}

	@Test
	public void aMatchDroppedAndPickedAgainKeepsTheDefaultPass() throws Exception {
		logIn("zhangsan");
		Activity page = Robolectric.buildActivity(BettingBDSPFActivity.class, pick(picker(0), 0, 1, 2)).setup().get();
		// With three matches picked, the page defaults to the 3串1 pass, shown as 3*1 in the order
		// code.
		assertEquals("3串1", text(page, R.id.include_bet_way));
		// The third match's home cell on the betting page; clicking it twice drops that match and
		// then picks it again.
		View win = all(page.findViewById(R.id.include_listview), R.id.odd_home, new ArrayList<View>()).get(2);
		win.performClick();
		win.performClick();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		// The order still has all three matches and the 3*1 pass, so picking the match again kept
		// the default pass.
		assertEquals("SPF|001=3,002=3,003=3|3*1", server.orders.get(0).getString("codes"));
	}

	@Test
	public void theWinLosePickerNeedsThreeMatches() throws Exception {
		Activity buyTab = Robolectric.buildActivity(Activity.class).setup().get();
		// Win-lose is opened directly under its own code, bdsf, which starts a separate picker
		// class.
		SkipActivity.Lottery(buyTab, "bdsf", "胜负过关");
		Activity picker = Robolectric.buildActivity(LotteryBDSFActivity.class, shadowOf(buyTab).getNextStartedActivity())
				.setup().get();
		shows(picker, ExpandableBDSFAdapter.class);
		// Two matches are refused with a toast, and no page starts.
		assertNull(pick(picker, 0, 1));
		assertEquals("至少选择3场比赛", ShadowToast.getTextOfLatestToast());
		// Row 2 added to the two rows already held makes three, which shows that the picks
		// survived the refused confirm.
		assertEquals(BettingBDSFActivity.class.getName(), pick(picker, 2).getComponent().getClassName());
	}

	@Test
	public void clearingDropsThePicks() throws Exception {
		Activity picker = picker(0);
		final ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.listview_bjdc);
		// The adapter in place before clearing; the last wait checks that clearing replaces it.
		final Object picked = list.getExpandableListAdapter();
		assertNull(pick(picker));
		assertEquals("至少选择1场比赛", ShadowToast.getTextOfLatestToast());
		choose(picker, 0, 1);
		TextView session = (TextView) picker.findViewById(R.id.include_footer_session);
		// The footer counts the picked matches: two after rows 0 and 1.
		assertEquals("2", session.getText().toString());
		picker.findViewById(R.id.include_footer_clear).performClick();
		assertEquals("0", session.getText().toString());
		assertTrue(Utils.BD_SPF_ITEM_LIST.isEmpty());
		// The list is rebuilt after the clear, so the test waits for a different adapter object
		// instead of asserting at once.
		waitFor(() -> list.getExpandableListAdapter() != picked);
	}

	@Test
	public void buyingAsksToLogInFirst() throws Exception {
		// Nobody is logged in, so paying opens the login screen and no order is sent.
		Activity page = Robolectric.buildActivity(BettingBDSPFActivity.class, pick(picker(0), 1)).setup().get();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(YTheLoginActivity.class.getName(), next(page).getComponent().getClassName());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void aShortBalanceOpensTheTopUp() throws Exception {
		// lisi's balance falls short of the one-match bet, so paying opens the top-up options with
		// the chong_zhi_hiti toast and places no order.
		logIn("lisi");
		Activity page = Robolectric.buildActivity(BettingBDSPFActivity.class, pick(picker(0), 1)).setup().get();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(YTopUpOptionActivity.class.getName(), next(page).getComponent().getClassName());
		assertEquals(page.getString(R.string.chong_zhi_hiti), ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());
	}
}

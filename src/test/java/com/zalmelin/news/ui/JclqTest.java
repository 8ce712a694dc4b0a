/*
 * Exercises the Jingcai basketball pickers and betting pages under Robolectric, against the server
 * from ServerTestBase. The static helpers do three jobs: open a picker with a "type" extra and
 * wait until its list uses the expected adapter and match count, click the n-th view with an id
 * inside that list, and confirm, open the betting page and pay. Picks live in static Utils lists
 * that outlast an activity, so clearPicks empties them after each test. Orders are checked on the
 * server, with codes written as play|match=choice,...|pass, for example
 * SF|240601301=3,240601302=3|2*1.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableLQDXFAdapter;
import com.zalmelin.news.adapter.ExpandableLQHHAdapter;
import com.zalmelin.news.adapter.ExpandableLQRFSFAdapter;
import com.zalmelin.news.adapter.ExpandableLQSFAdapter;
import com.zalmelin.news.adapter.ExpandableLQSFCAdapter;
import com.zalmelin.news.util.Utils;

/** Jingcai basketball: picking matches in each play type, the league filter and buying. */
@RunWith(RobolectricTestRunner.class)
public class JclqTest extends ServerTestBase {

	@After
	public void clearPicks() {
		// Without this, matches picked in one test would still be selected when the next test
		// builds a picker.
		Utils.LQ_SF_ITEM_LIST.clear();
		Utils.LQ_HH_ITEM_LIST.clear();
		Utils.LQ_SFC_ITEM_LIST.clear();
	}

	/** Opens the picker on the given play type ("type" extra as the betting pages send it back). */
	static Activity picker(Class<? extends Activity> picker, int type, Class<?> adapter, int matches)
			throws InterruptedException {
		// The picker reads its play type from the extra. The adapters these tests expect show 0 as
		// win/lose and 3 as mixed; on the singles picker, 5, 7 and 8 pick the win/lose, total and
		// margin lists.
		Activity a = Robolectric.buildActivity(picker, new Intent().putExtra("type", type)).setup().get();
		// The match list arrives from the server after setup(), so the helper waits for it.
		waitForList(a, adapter, matches);
		return a;
	}

	static void waitForList(Activity picker, Class<?> adapter, int matches) throws InterruptedException {
		waitForMatches(picker, R.id.listview_jclq, adapter, matches);
	}

	/** Clicks the n-th view with this id in the picker's list. */
	static void click(Activity picker, int id, int n) {
		// n counts the views in the order all() collects them, so n = 1 is the second match's
		// button. Idling lets the click's posted updates land before the next step.
		all(picker.findViewById(R.id.listview_jclq), id, new ArrayList<View>()).get(n).performClick();
		shadowOf(picker.getMainLooper()).idle();
	}

	/** Confirms the picks and opens the betting page started, logged in; pays and waits for the result. */
	static Activity betAndPay(Activity picker, Class<? extends Activity> page) throws InterruptedException {
		// The confirm starts the betting page, and building it from that intent carries the picks
		// over. Callers that expect a purchase log in first.
		picker.findViewById(R.id.include_footer_confirm).performClick();
		Intent bet = shadowOf(picker).getNextStartedActivity();
		assertEquals(page.getName(), bet.getComponent().getClassName());
		Activity p = Robolectric.buildActivity(page, bet).setup().get();
		p.findViewById(R.id.include_footer_pay).performClick();
		// Returned so callers can read what the page starts next: success, top-up or login.
		return p;
	}

	@Test
	public void everyPlayTypeListsTheMatchesOnSale() throws Exception {
		// parlays, in the order of the title's popup: mixed, win/lose, handicap, total, margin (one match closed)
		Class<?>[] adapters = { ExpandableLQHHAdapter.class, ExpandableLQSFAdapter.class, ExpandableLQRFSFAdapter.class,
				ExpandableLQDXFAdapter.class, ExpandableLQSFCAdapter.class };
		int[] matches = { 3, 3, 3, 3, 2 };
		Activity picker = picker(LotteryJCLQActivity.class, 3, adapters[0], 3);
		// Index t in both arrays is also the popup position chosen, so the arrays follow the
		// popup's order. t starts at 1 because the picker opened on mixed (type 3), the first
		// entry.
		for (int t = 1; t < adapters.length; t++) {
			choosePopupItem(picker, R.id.include_title_context, t);
			waitForList(picker, adapters[t], matches[t]);
		}
		// singles list the matches open for singles
		picker(LotteryJCLQDActivity.class, 5, ExpandableLQSFAdapter.class, 1);
		picker(LotteryJCLQDActivity.class, 7, ExpandableLQDXFAdapter.class, 1);
	}

	@Test
	public void theNbaFilterKeepsTheNbaMatches() throws Exception {
		Activity picker = picker(LotteryJCLQActivity.class, 3, ExpandableLQHHAdapter.class, 3);
		picker.findViewById(R.id.include_title_funnel).performClick();
		// The funnel opens a popup window, and Robolectric's application shadow returns its
		// content view.
		View funnel = shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView();
		funnel.findViewById(R.id.btn_NBA).performClick();
		funnel.findViewById(R.id.btn_confirm).performClick();
		final ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.listview_jclq);
		// Two item_index views remain, one per NBA match, out of the three listed before.
		waitFor(() -> all(list, R.id.item_index, new ArrayList<View>()).size() == 2);
	}

	@Test
	public void oneMatchWithoutSinglesIsTooFew() throws Exception {
		Activity picker = picker(LotteryJCLQActivity.class, 0, ExpandableLQSFAdapter.class, 3);
		// One pick with no singles match among the picks is refused with a toast, and no page is
		// started.
		click(picker, R.id.odd_home, 0);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		assertEquals("至少选择2场比赛或1场单关", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(picker).getNextStartedActivity());
	}

	@Test
	public void pickTwoMatchesAndBuy() throws Exception {
		logIn("zhangsan");
		Activity picker = picker(LotteryJCLQActivity.class, 0, ExpandableLQSFAdapter.class, 3);
		click(picker, R.id.odd_home, 0);
		click(picker, R.id.odd_home, 1);
		Activity page = betAndPay(picker, BettingLQSFActivity.class);
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		JSONObject order = server.orders.get(0);
		assertEquals("jclq", order.getString("type"));
		assertEquals("20240601", order.getString("term"));
		// Both matches are picked on odd_home, written as =3, and the pass is 2*1, shown on the
		// football page as 2串1.
		assertEquals("SF|240601301=3,240601302=3|2*1", order.getString("codes"));
		// One 2*1 bet costs 2, so a balance of 100.00 drops to 98.00.
		assertEquals("98.00", server.balance("zhangsan"));
	}

	@Test
	public void tappingTheBetWayFirstOpensItsPopup() throws Exception {
		Activity picker = picker(LotteryJCLQActivity.class, 0, ExpandableLQSFAdapter.class, 3);
		click(picker, R.id.odd_home, 0);
		click(picker, R.id.odd_home, 1);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		// In touch mode a focusable view can take the first tap as focus. This checks that the
		// first tap already shows the popup.
		Activity page = openInTouchMode(BettingLQSFActivity.class, shadowOf(picker).getNextStartedActivity());
		page.findViewById(R.id.include_bet_way).performClick();
		assertTrue(shadowOf(page.getApplication()).getLatestPopupWindow().isShowing());
	}

	@Test
	public void theMixedDialogsChoicesGoIntoTheOrder() throws Exception {
		logIn("zhangsan");
		Activity picker = picker(LotteryJCLQActivity.class, 3, ExpandableLQHHAdapter.class, 3);
		// hh_select opens a choice dialog for the first match. Its two choices appear in the code
		// as DXF and SFC parts of match 301, and the plain home pick on 302 appears as SF=3.
		click(picker, R.id.hh_select, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.dialog_odd_01).performClick();
		dialog.findViewById(R.id.dialog_odd_dxf_draw).performClick();
		dialog.findViewById(R.id.dialog_confirm).performClick();
		click(picker, R.id.odd_home, 1);
		Activity page = betAndPay(picker, BettingLQHHActivity.class);
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		String codes = server.orders.get(0).getString("codes");
		assertTrue(codes, codes.startsWith("HH|240601301>DXF=3+SFC=01,240601302>SF=3|2*1"));
		// The first match carries two choices, so the 2*1 pass makes 2 bets of 2 and the balance
		// falls by 4.
		assertEquals("96.00", server.balance("zhangsan"));
	}

	@Test
	public void aSingleMarginBetOnAShortBalanceOpensTopUp() throws Exception {
		logIn("zhangsan");
		// A balance of 1.00 is below the 2 of one bet, so paying opens top-up and no order reaches
		// the server.
		server.setBalance("zhangsan", "1.00");
		// only 周六302 is open for single margin bets
		Activity picker = picker(LotteryJCLQDActivity.class, 8, ExpandableLQSFCAdapter.class, 1);
		// its first margin cell: home wins by 1-5
		View row = all(picker.findViewById(R.id.listview_jclq), R.id.sfc_home, new ArrayList<View>()).get(0);
		((ViewGroup) row).getChildAt(0).performClick();
		Activity page = betAndPay(picker, BettingLQDSFCActivity.class);
		assertEquals(YTopUpOptionActivity.class.getName(), next(page).getComponent().getClassName());
		assertTrue(server.orders.isEmpty());
		// After the balance is raised, the same page pays again without re-picking and sends a
		// single 1*1 on match 302.
		server.setBalance("zhangsan", "100.00");
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		assertEquals("SFC|240601302=01|1*1", server.orders.get(0).getString("codes"));
	}

	@Test
	public void aFailedBuyGivesThePayButtonBack() throws Exception {
		logIn("zhangsan");
		// With this handler the buy request gets no usable answer, which takes the page into its
		// failure path.
		server.on("/phoneBuyNew.php", req -> null);
		Activity picker = picker(LotteryJCLQActivity.class, 0, ExpandableLQSFAdapter.class, 3);
		click(picker, R.id.odd_home, 0);
		click(picker, R.id.odd_home, 1);
		final Activity page = betAndPay(picker, BettingLQSFActivity.class);
		// Waiting for pay to be enabled again shows the failure path gives the button back after
		// the click.
		waitFor(() -> page.findViewById(R.id.include_footer_pay).isEnabled());
		assertEquals(page.getString(R.string.net_work_no_cool), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void plusOnAClearedMultipleGivesOne() throws Exception {
		Activity picker = picker(LotteryJCLQActivity.class, 0, ExpandableLQSFAdapter.class, 3);
		click(picker, R.id.odd_home, 0);
		click(picker, R.id.odd_home, 1);
		picker.findViewById(R.id.include_footer_confirm).performClick();
		Activity page = Robolectric.buildActivity(BettingLQSFActivity.class, shadowOf(picker).getNextStartedActivity())
				.setup().get();
		EditText multiple = (EditText) page.findViewById(R.id.include_multiple_context);
		// From an empty field, plus yields 1. One 2*1 bet at multiple 1 shows 2 in the money
		// field.
		multiple.setText("");
		page.findViewById(R.id.include_multiple_add).performClick();
		assertEquals("1", multiple.getText().toString());
		assertEquals("2", text(page, R.id.include_footer_money));
	}
}

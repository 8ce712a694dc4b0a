/*
 * Exercises the Jingcai football picker, the betting page, bonus optimising and group buying under
 * Robolectric, against the server from ServerTestBase. pick() starts the picker the way the Buy
 * tab does, through SkipActivity. It taps 胜 on the chosen matches and returns the intent the
 * confirm started, or null when the picker refuses. The betting tests build the page from that
 * intent, pay, and check the next screen plus the order and balance the server recorded.
 * clearPicks empties the static pick list so one test's matches do not carry into the next.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.R;
import com.zalmelin.news.adapter.ExpandableZQBQCAdapter;
import com.zalmelin.news.adapter.ExpandableZQCBFAdapter;
import com.zalmelin.news.adapter.ExpandableZQDRSPFAdapter;
import com.zalmelin.news.adapter.ExpandableZQDSPFAdapter;
import com.zalmelin.news.adapter.ExpandableZQHEAdapter;
import com.zalmelin.news.adapter.ExpandableZQHGAdapter;
import com.zalmelin.news.adapter.ExpandableZQHHAdapter;
import com.zalmelin.news.adapter.ExpandableZQJQSAdapter;
import com.zalmelin.news.entity.CodeResult;
import com.zalmelin.news.util.SkipActivity;
import com.zalmelin.news.util.Utils;

/** Jingcai football: picking matches, buying, optimising the bonus and starting a group buy. */
@RunWith(RobolectricTestRunner.class)
public class JczqTest extends ServerTestBase {

	@After
	public void clearPicks() {
		Utils.ZQ_HG_ITEM_LIST.clear();
	}

	/**
	 * Opens the picker as the Buy tab does, picks 胜 of the given matches (in list order) and confirms: the
	 * started page.
	 */
	static Intent pick(int... matches) throws InterruptedException {
		// A plain Activity is enough for SkipActivity.Lottery to start from. Its started intent
		// opens the football picker with the code and name.
		Activity buyTab = Robolectric.buildActivity(Activity.class).setup().get();
		SkipActivity.Lottery(buyTab, "jczq", "竞彩足球");
		final Activity picker = Robolectric.buildActivity(LotteryJCZQActivity.class,
				shadowOf(buyTab).getNextStartedActivity()).setup().get();
		final View list = picker.findViewById(R.id.listview_jczq);
		// Once loaded, the default parlay list holds 6 matches.
		waitForList(picker, ExpandableZQHGAdapter.class, 6);
		for (int m : matches) {
			// all() is queried again for each tap, so the buttons are found after any redraw the
			// previous tap caused.
			all(list, R.id.odd_home, new ArrayList<View>()).get(m).performClick();
			shadowOf(picker.getMainLooper()).idle();
		}
		picker.findViewById(R.id.include_footer_confirm).performClick();
		// Null when the picker shows a toast instead of starting the betting page.
		return shadowOf(picker).getNextStartedActivity();
	}

	/** Waits until the picker shows its list with the given adapter and that many matches. */
	private static void waitForList(Activity picker, Class<?> adapter, int matches) throws InterruptedException {
		waitForMatches(picker, R.id.listview_jczq, adapter, matches);
	}

	/** Every play type of a picker, chosen in its title's popup: its list, with the matches on sale in it. */
	private static void playTypes(Class<? extends Activity> pickerClass, Class<?>[] adapters, int... matches)
			throws Exception {
		Activity picker = Robolectric.buildActivity(pickerClass).setup().get();
		// The default list is awaited first, then every popup item is chosen, position 0 included.
		// adapters[0] must therefore be both the default list and popup item 0.
		waitForList(picker, adapters[0], matches[0]);
		for (int t = 0; t < adapters.length; t++) {
			choosePopupItem(picker, R.id.include_title_context, t);
			waitForList(picker, adapters[t], matches[t]);
		}
	}

	@Test
	public void everyPlayTypeListsTheMatchesOnSale() throws Exception {
		// Mixed lists 5 of the 6 matches. The singles picker lists 3, 3, 2, 2, 2 for its five
		// plays.
		playTypes(LotteryJCZQActivity.class, new Class<?>[] { ExpandableZQHGAdapter.class, ExpandableZQHHAdapter.class,
				ExpandableZQHEAdapter.class, ExpandableZQBQCAdapter.class, ExpandableZQCBFAdapter.class,
				ExpandableZQJQSAdapter.class }, 6, 6, 5, 6, 6, 6);
		// singles: only the matches whose play is open for singles
		playTypes(LotteryJCZQDActivity.class, new Class<?>[] { ExpandableZQDSPFAdapter.class, ExpandableZQDRSPFAdapter.class,
				ExpandableZQBQCAdapter.class, ExpandableZQCBFAdapter.class, ExpandableZQJQSAdapter.class }, 3, 3, 2, 2, 2);
	}

	@Test
	public void theLeagueFilterKeepsTheFiveLeagues() throws Exception {
		Activity picker = Robolectric.buildActivity(LotteryJCZQActivity.class).setup().get();
		waitForList(picker, ExpandableZQHGAdapter.class, 6);
		picker.findViewById(R.id.include_title_funnel).performClick();
		View funnel = shadowOf(picker.getApplication()).getLatestPopupWindow().getContentView();
		funnel.findViewById(R.id.btn_fiveLeague).performClick();
		funnel.findViewById(R.id.btn_confirm).performClick();
		// 日职 is not one of them
		final ExpandableListView list = (ExpandableListView) picker.findViewById(R.id.listview_jczq);
		// The unfiltered adapter is kept so the wait also requires a new adapter. Otherwise the
		// old list could be counted before the filter applies. 5 of the 6 matches remain.
		final ExpandableListAdapter all = list.getExpandableListAdapter();
		waitFor(() -> list.getExpandableListAdapter() != all && all(list, R.id.item_index, new ArrayList<View>()).size() == 5);
	}

	@Test
	public void pickTwoMatchesAndBuy() throws Exception {
		logIn("zhangsan");
		Intent bet = pick(0, 1);
		assertEquals(BettingZQSPFActivity.class.getName(), bet.getComponent().getClassName());
		Activity page = Robolectric.buildActivity(BettingZQSPFActivity.class, bet).setup().get();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		JSONObject order = server.orders.get(0);
		assertEquals("jczq", order.getString("type"));
		assertEquals("20240601", order.getString("term"));
		// Parlay 胜 picks go out in mixed form, HH with SPF=3 per match. startsWith leaves what
		// follows the pass unchecked.
		assertTrue(order.getString("codes").startsWith("HH|240601001>SPF=3,240601002>SPF=3|2*1"));
		assertEquals("98.00", server.balance("zhangsan"));
	}

	@Test
	public void threeParlayMatchesOfferTwoAndThreeMatchPasses() throws Exception {
		logIn("zhangsan");
		// 周六003 is open for parlays only
		Activity page = openInTouchMode(BettingZQSPFActivity.class, pick(0, 1, 2));
		// 3串1 is chosen when the page opens; 投注方式, tapped first, offers two and 2串1 is added
		choosePopupItem(page, R.id.include_bet_way, 0);
		// For three matches, the pass grid offers 2串1 and 3串1.
		View popup = shadowOf(page.getApplication()).getLatestPopupWindow().getContentView();
		ListAdapter offer = ((GridView) popup.findViewById(R.id.gridview)).getAdapter();
		assertEquals(2, offer.getCount());
		assertEquals("2串1 3串1", offer.getItem(0) + " " + offer.getItem(1));
		popup.findViewById(R.id.ok).performClick();
		assertEquals("2串1,3串1", text(page, R.id.include_bet_way));
		// Three matches give 3 bets as 2串1 plus 1 bet as 3串1, so 4 bets at 2 make 8 and the
		// balance falls from 100.00 to 92.00.
		assertEquals("4", text(page, R.id.include_footer_number));
		assertEquals("8", text(page, R.id.include_footer_money));
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		String codes = server.orders.get(0).getString("codes");
		assertTrue(codes, codes.endsWith("|2*1,3*1"));
		assertEquals("92.00", server.balance("zhangsan"));
	}

	@Test
	public void tooFewPicksAreRefused() throws Exception {
		// 周六003 is open for parlays only: one such match is not enough
		assertEquals(null, pick(2));
		assertEquals("至少选择1场单关或任意2场比赛", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyingAsksToLogInFirst() throws Exception {
		// Without logIn, paying opens the login screen and nothing reaches the server.
		Activity page = Robolectric.buildActivity(BettingZQSPFActivity.class, pick(0, 1)).setup().get();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(YTheLoginActivity.class.getName(), next(page).getComponent().getClassName());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void aShortBalanceOpensTheTopUp() throws Exception {
		// This account's balance is below the 2 this pair costs, as the top-up and the recharge
		// toast show.
		logIn("lisi");
		Activity page = Robolectric.buildActivity(BettingZQSPFActivity.class, pick(0, 1)).setup().get();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(YTopUpOptionActivity.class.getName(), next(page).getComponent().getClassName());
		assertEquals(page.getString(R.string.chong_zhi_hiti), ShadowToast.getTextOfLatestToast());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void aSingleLeftAfterARefusedPayIsBought() throws Exception {
		logIn("lisi");
		// 周六003 is open for parlays only; with it the pair goes to the top-up, then it is deleted
		Activity page = Robolectric.buildActivity(BettingZQSPFActivity.class, pick(0, 2)).setup().get();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(YTopUpOptionActivity.class.getName(), next(page).getComponent().getClassName());
		// The balance is raised before the delete so the second pay is not short. Delete button 1
		// removes the second listed pick (match 2), leaving the other pick bought as 1*1.
		server.setBalance("lisi", "100.00");
		all(page.findViewById(R.id.include_listview), R.id.betting_item_delete, new ArrayList<View>()).get(1)
				.performClick();
		page.findViewById(R.id.include_footer_pay).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(page).getComponent().getClassName());
		assertTrue(server.orders.get(0).getString("codes").endsWith("|1*1"));
	}

	/** A betting page with 胜 and 平 of the first match and 胜 of the second, at multiple 5 (10 bets). */
	static Activity twoBetsTimesFive() throws Exception {
		Activity page = Robolectric.buildActivity(BettingZQSPFActivity.class, pick(0, 1)).setup().get();
		// odd_draw on the first row adds 平 to that match, giving 2 × 1 = 2 combinations. At
		// multiple 5 that is 10 bets, or 20 in money.
		all(page.findViewById(R.id.include_listview), R.id.odd_draw, new ArrayList<View>()).get(0).performClick();
		((EditText) page.findViewById(R.id.include_multiple_context)).setText("5");
		return page;
	}

	@Test
	public void optimiseSplitsTheBetsAndBuysThem() throws Exception {
		logIn("zhangsan");
		Activity page = twoBetsTimesFive();
		page.findViewById(R.id.include_footer_optimize).performClick();
		Intent intent = next(page);
		// Optimise passes the page's bet count, 10, as the string extra tnum.
		assertEquals("10", intent.getStringExtra("tnum"));
		Activity bonus = Robolectric.buildActivity(BettingBounsActivity.class, intent).setup().get();
		final ListView list = (ListView) bonus.findViewById(R.id.listview_jczq_bettings);
		// The bonus page builds its split after it opens, so the wait is for an adapter with 2
		// rows, one per combination.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// the even split gives the likelier combination (lower bonus) more of the 10 bets
		CodeResult a = (CodeResult) list.getAdapter().getItem(0), b = (CodeResult) list.getAdapter().getItem(1);
		int muliA = Integer.parseInt(a.getMuli()), muliB = Integer.parseInt(b.getMuli());
		// The two multiples must add back to 10, and the lower bonus must carry the larger
		// multiple: 6 and 4 pass when the first bonus is the lower.
		assertEquals(10, muliA + muliB);
		assertEquals(Double.parseDouble(a.getBonus()) < Double.parseDouble(b.getBonus()), muliA > muliB);
		bonus.findViewById(R.id.toolbar_confirm).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(bonus).getComponent().getClassName());
		// 10 bets at 2 make 20, so 100.00 becomes 80.00.
		assertEquals("20", server.orders.get(0).getString("money"));
		assertEquals("80.00", server.balance("zhangsan"));
	}

	@Test
	public void startAGroupBuyFromTheBettingPage() throws Exception {
		logIn("zhangsan");
		Activity page = twoBetsTimesFive();
		// tv_right opens the group-buy page with the plan.
		page.findViewById(R.id.tv_right).performClick();
		Activity hemai = Robolectric.buildActivity(BettingHeiMaiActivity.class, next(page)).setup().get();
		((EditText) hemai.findViewById(R.id.hh_buy_number)).setText("5");
		hemai.findViewById(R.id.toolbar_confirm).performClick();
		assertEquals(BuySuccessActivity.class.getName(), next(hemai).getComponent().getClassName());
		// The newest plan the server holds is this one.
		JSONObject plan = server.hemai.get(server.hemai.size() - 1);
		assertEquals("zhangsan", plan.getString("user"));
		assertEquals(20, plan.getIntValue("tnum"));
		assertEquals(5, plan.getIntValue("bnum"));
		// Buying 5 takes 5.00, so 100.00 becomes 95.00, while the plan keeps the total of 20.
		assertEquals("95.00", server.balance("zhangsan"));
	}
}

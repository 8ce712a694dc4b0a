/*
 * Exercises the Discovery tab and the screens it leads to: news lists, content pages, draw results
 * with their detail and history, the live-score tabs, and the no-network state. Each test hosts a
 * fragment or builds an activity, polls with waitFor until the asynchronous loads fill the lists,
 * and then checks the item data and the intent each click starts. The expected terms, prize
 * figures and URLs come from what the server serves, whose base address server.origin() gives. The
 * no-network test clears the active network before it builds any screen.
 */
package com.zalmelin.news.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.adapter.KaiJiangInfoDetileAdapter;
import com.zalmelin.news.adapter.KaiJiangInfoDetileDLTAdapter;
import com.zalmelin.news.adapter.LotteryInfoSportsAdapter;
import com.zalmelin.news.adapter.LotteryInfoSportsBQCAdapter;
import com.zalmelin.news.adapter.LotteryInfoSportsJQCAdapter;
import com.zalmelin.news.entity.DiscoveryItemInfo;
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.entity.PrizeLevel;
import com.zalmelin.news.fragment.LotteryDiscoveryFragment;
import com.zalmelin.news.fragment.LotteryLiveScoringFragment;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The Discovery tab, its news screens, the draw results and the live scores against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest extends ServerTestBase {

	/**
	 * setup() takes the activity through create, start and resume, so its views are in place when
	 * this returns.
	 */
	private static <T extends android.app.Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	/**
	 * Packs the keys the lottery detail screen reads into a bundle stored under the extra named
	 * bundle; in the sports case lotteryType decides which match adapter the detail uses.
	 */
	private static Intent details(String type, String name, String term, int lotteryType) {
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("name", name);
		bundle.putString("term", term);
		bundle.putInt("lotteryType", lotteryType);
		return new Intent(RuntimeEnvironment.getApplication(), YDetailsOnTheLotteryActivity.class).putExtra("bundle", bundle);
	}

	/**
	 * Returns the adapter of the ListView with that id under the given root; it is null until the
	 * screen has set one.
	 */
	private static Adapter list(View root, int id) {
		return ((ListView) root.findViewById(id)).getAdapter();
	}

	@Test
	public void discoveryTabShowsThePrizePoolAndTheNoticeAndOpensEachRow() throws Exception {
		FragmentActivity a = host(new LotteryDiscoveryFragment());
		ListView rows = ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
		// Row 1 gets its prize-pool text and row 4 its notice only after their loads finish, so
		// both are awaited; the pool text keeps its HTML font markup.
		waitFor(() -> ((DiscoveryItemInfo) rows.getItemAtPosition(1)).getComment().contains("奖池")
				&& ((DiscoveryItemInfo) rows.getItemAtPosition(4)).getComment().length() > 0);
		assertEquals("双色球 奖池 <font color='#E13E3F'>12亿3456万元</font>",
				((DiscoveryItemInfo) rows.getItemAtPosition(1)).getComment());
		assertEquals("国庆期间体彩、福彩休市公告", ((DiscoveryItemInfo) rows.getItemAtPosition(4)).getComment());
		Class<?>[] screens = { DActiveCenterActivity.class, LotteryInfoActivity.class, DForecastActivity.class,
				DNewsActivity.class, DNoticeActivity.class };
		// Rows 0 to 4 must start the activities in the same order as the array, and each
		// getNextStartedActivity call takes one intent off the queue.
		for (int i = 0; i < screens.length; i++) {
			// A null view is passed, so the item listener has to work from the position alone.
			rows.performItemClick(null, i, i);
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void newsListsOpenTheirPagesAndTheActivityCentreShowsItsPage() throws Exception {
		DNewsActivity news = open(DNewsActivity.class, new Intent());
		ListView items = (ListView) news.findViewById(R.id.listview);
		waitFor(() -> items.getAdapter() != null && items.getCount() == 3);
		((RadioGroup) news.findViewById(R.id.rg_tabs)).check(2);
		// Checking the radio button with id 2 switches tab, and the list reloads to two items,
		// which are plain title strings here.
		waitFor(() -> items.getCount() == 2);
		assertEquals("NBA季前赛：湖人险胜勇士", items.getItemAtPosition(0));
		items.performItemClick(null, 0, 0);
		// The click's intent carries the title and is handed to the content screen, whose WebView
		// must load the server's page for that item.
		Intent page = shadowOf(news).getNextStartedActivity();
		assertEquals("篮彩资讯", page.getStringExtra("title"));
		DContentDetailActivity detail = open(DContentDetailActivity.class, page);
		assertEquals(server.origin() + "/discovery/news/basketball/2001.html",
				shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl());
		// The activity centre needs no extras and loads a fixed page under the same origin.
		DActiveCenterActivity centre = open(DActiveCenterActivity.class, new Intent());
		assertEquals("活动中心", ((TextView) centre.findViewById(R.id.txt_title)).getText().toString());
		assertEquals(server.origin() + "/hd/h5.html",
				shadowOf((WebView) centre.findViewById(R.id.webview)).getLastLoadedUrl());
	}

	@Test
	public void drawResultsLeadToTheDetailAndTheHistory() throws Exception {
		LotteryInfoActivity info = open(LotteryInfoActivity.class, new Intent());
		ListView draws = (ListView) info.findViewById(R.id.listview);
		// The list fills with 14 draws, and the term in row 0 is the one whose detail is opened
		// next.
		waitFor(() -> draws.getAdapter() != null && draws.getCount() == 14);
		assertEquals("2026115", ((PhoneKaiJiang) draws.getItemAtPosition(0)).getTerm());
		draws.performItemClick(null, 0, 0);
		YDetailsOnTheLotteryActivity detail = open(YDetailsOnTheLotteryActivity.class,
				shadowOf(info).getNextStartedActivity());
		// Prize levels come grouped in lists; the first level of the first group reading 6 is the
		// sign that the detail has loaded.
		waitFor(() -> "6".equals(((KaiJiangInfoDetileAdapter) list(detail.getWindow().getDecorView(), R.id.listview))
				.getItem(0).get(0).getNum()));
		assertEquals("2026-12-06", ((TextView) detail.findViewById(R.id.txt_stop_term)).getText().toString());
		assertEquals("1234567890元", ((TextView) detail.findViewById(R.id.txt_prizepool_accumulation)).getText().toString());
		// 打开双色球的选号界面，带上彩种名称
		detail.findViewById(R.id.btn_go_betting).performClick();
		Intent picker = shadowOf(detail).getNextStartedActivity();
		assertEquals(LotterySSQActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("双色球", picker.getStringExtra("ssq"));
		// The right-hand title button opens the history of the same lottery, which lists two past
		// terms with 2026114 second.
		detail.findViewById(R.id.img_right).performClick();
		YTheLotterySpeciesHistoryActivity history = open(YTheLotterySpeciesHistoryActivity.class,
				shadowOf(detail).getNextStartedActivity());
		ListView past = (ListView) history.findViewById(R.id.listview);
		waitFor(() -> past.getAdapter() != null && past.getCount() == 2);
		assertEquals("2026114", ((PhoneKaiJiang) past.getItemAtPosition(1)).getTerm());
	}

	@Test
	public void detailGroupsTheDltLevelsAndShowsTheMatchesOfSportsDraws() throws Exception {
		YDetailsOnTheLotteryActivity dlt = open(YDetailsOnTheLotteryActivity.class, details("dlt", "大乐透", "26116", 0));
		// An empty first group yields the empty string instead of calling get(0), which would
		// throw IndexOutOfBoundsException on an empty list while loading.
		waitFor(() -> {
			Adapter levels = list(dlt.getWindow().getDecorView(), R.id.listview);
			return levels instanceof KaiJiangInfoDetileDLTAdapter
					&& "3".equals(((List<?>) levels.getItem(0)).isEmpty() ? "" : ((PrizeLevel) ((List<?>) levels.getItem(0)).get(0)).getNum());
		});
		Adapter levels = list(dlt.getWindow().getDecorView(), R.id.listview);
		// The dlt levels arrive as 6 groups, the first of which holds 2 levels.
		assertEquals(6, levels.getCount());
		assertEquals(2, ((List<?>) levels.getItem(0)).size());
		// Each row holds the lottery code, the lotteryType, the expected adapter class of the
		// match list and its match count; for example, 6cb with type 2 expects
		// LotteryInfoSportsBQCAdapter with 6 rows.
		Object[][] sports = { { "14sfc", 1, LotteryInfoSportsAdapter.class, 14 }, { "6cb", 2, LotteryInfoSportsBQCAdapter.class, 6 },
				{ "4cjq", 3, LotteryInfoSportsJQCAdapter.class, 4 } };
		for (Object[] s : sports) {
			YDetailsOnTheLotteryActivity d = open(YDetailsOnTheLotteryActivity.class,
					details((String) s[0], "足彩", "26150", (Integer) s[1]));
			// The loop variable is effectively final, so the lambda can capture s; sports matches
			// sit in listview_item, not listview.
			waitFor(() -> ((Class<?>) s[2]).isInstance(list(d.getWindow().getDecorView(), R.id.listview_item)));
			assertEquals(s[3], list(d.getWindow().getDecorView(), R.id.listview_item).getCount());
		}
	}

	@Test
	public void drawsWithoutDataShowTheDefaultsAndTheNoDataHint() throws Exception {
		// 服务没有这一期：七乐彩的默认奖级
		YDetailsOnTheLotteryActivity detail = open(YDetailsOnTheLotteryActivity.class, details("qlc", "七乐彩", "1", 0));
		// A term the server doesn't have leaves the stop date empty, while the list still shows 7
		// default levels for qlc.
		waitFor(() -> ((TextView) detail.findViewById(R.id.txt_stop_term)).getText().length() == 0
				&& list(detail.getWindow().getDecorView(), R.id.listview).getCount() == 7);
		// 没有往期的彩种
		Bundle bundle = new Bundle();
		// The history bundle holds only type and name; for this type nothing comes back, so the
		// no-data block turns visible.
		bundle.putString("type", "sc");
		bundle.putString("name", "老时时彩");
		YTheLotterySpeciesHistoryActivity history = open(YTheLotterySpeciesHistoryActivity.class,
				new Intent().putExtra("bundle", bundle));
		waitFor(() -> history.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void liveScoresListNotStartedLiveAndFinishedMatches() throws Exception {
		FragmentActivity a = host(new LotteryLiveScoringFragment());
		ListView matches = (ListView) a.findViewById(R.id.listview);
		// All three matches show first; checking tab id 2 narrows the list to two and tab id 3
		// shows three again.
		waitFor(() -> matches.getAdapter() != null && matches.getCount() == 3);
		RadioGroup tabs = (RadioGroup) a.findViewById(R.id.rg_tabs);
		tabs.check(2);
		waitFor(() -> matches.getCount() == 2);
		tabs.check(3);
		waitFor(() -> matches.getCount() == 3);
	}

	@Test
	public void screensWithoutNetworkSaySo() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Setting no active network makes the ConnectivityManager report the device as offline for
		// every screen built afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		host(new LotteryDiscoveryFragment());
		// Idling the main looper for a second lets delayed work run, so the offline toast has been
		// shown by the time it is read.
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.net_work_no_intents),
				ShadowToast.getTextOfLatestToast());
		// Each screen is built in turn, and every one must show its include_no_network block.
		View[] screens = { host(new LotteryLiveScoringFragment()).getWindow().getDecorView(),
				open(DNewsActivity.class, new Intent()).getWindow().getDecorView(),
				open(LotteryInfoActivity.class, new Intent()).getWindow().getDecorView(),
				open(YDetailsOnTheLotteryActivity.class, details("ssq", "双色球", "2026115", 0)).getWindow().getDecorView() };
		for (View screen : screens) {
			assertEquals(View.VISIBLE, screen.findViewById(R.id.include_no_network).getVisibility());
		}
	}
}

/*
 * Drives the launcher, the Home screen and its Buy tab under Robolectric, against the server that
 * ServerTestBase provides. launch() runs the loader until it finishes and returns the intent it
 * started. home() builds HomePageActivity from that intent and dismisses the first dialog it
 * opens. Utils and StoredData keep static state that outlives a test, so setUp empties the Utils
 * caches and each Home test sets the launch mode before building the screen. Results are read from
 * views, started intents, toasts and dialogs through Robolectric shadows.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.LotteryType;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.util.SharedPreferencesUtils;
import com.zalmelin.news.util.StoredData;
import com.zalmelin.news.util.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The launcher, the Home screen with its tabs and the Buy tab, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends ServerTestBase {
	/**
	 * Robolectric's application, used here to send broadcasts, read string resources and reach
	 * system services.
	 */
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The loader fills these static caches, so they are emptied before each test. Otherwise a
		// previous test's lottery info and news would still be present and would satisfy the
		// checks on what the loader fetched.
		Utils.infomap.clear();
		Utils.list.clear();
		// The static field outlives a test, so every test starts from the same "open" value.
		Utils.dNews = "open";
		bindDownloadService();
	}

	/** Runs the launcher until it opens the next screen, and returns that screen's intent. */
	private Intent launch() throws InterruptedException {
		// The loader does not finish during setup(), so waitFor polls isFinishing until the loader
		// closes itself.
		YLoadActivity load = Robolectric.buildActivity(YLoadActivity.class).setup().get();
		waitFor(load::isFinishing);
		// This is the screen the loader chose after loading: DNewsActivity on a first run,
		// HomePageActivity on later runs, as the first test shows.
		return shadowOf(load).getNextStartedActivity();
	}

	private HomePageActivity home() throws InterruptedException {
		// Home opens a dialog once it starts (the version offer checked in
		// newVersionIsOfferedDownloadedAndInstalled). The helper waits for it and dismisses it
		// before returning.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, launch()).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().dismiss();
		return home;
	}

	/** True when the view and all that hold it are shown. */
	private static boolean shown(Activity a, int id) {
		// Walks from the view up through every parent that is a View and stops at the root, whose
		// parent is not a View. Any ancestor that is GONE or INVISIBLE, such as a hidden tab page,
		// makes the answer false. If the id is not found, the loop never runs and the result is
		// true.
		for (View v = a.findViewById(id); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getVisibility() != View.VISIBLE) {
				return false;
			}
		}
		return true;
	}

	private static void back(HomePageActivity home) {
		// Only the key-down event is delivered, straight to onKeyDown. Idling the main looper then
		// runs whatever the handler posted, such as a tab switch or the exit dialog.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(home.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The list's rows without its footer. */
	private static int rows(ListView list) {
		// getCount includes footer views. A list with two news rows and one footer counts 3, and
		// this returns 2.
		return list.getCount() - list.getFooterViewsCount();
	}

	@Test
	public void firstOpenShowsTheNewsThenHomeAndLaterOpensGoHome() throws Exception {
		// On a fresh start, the loader fills Utils.infomap and Utils.list from the server and
		// sends the first run to the news page with isFirstOpen set.
		Intent first = launch();
		assertEquals(DNewsActivity.class.getName(), first.getComponent().getClassName());
		assertTrue(first.getBooleanExtra("isFirstOpen", false));
		assertEquals("奖池12亿 今晚开奖", Utils.infomap.get("ssq").getDesc());
		assertEquals(2, Utils.list.get(0).getRecords().size());
		DNewsActivity news = Robolectric.buildActivity(DNewsActivity.class, first).setup().get();
		// On that first-run news page, the return arrow goes on to Home.
		news.findViewById(R.id.img_return).performClick();
		assertEquals(HomePageActivity.class.getName(), shadowOf(news).getNextStartedActivity().getComponent().getClassName());

		// A second launch in the same test skips the news page, so the first open is remembered
		// beyond the loader activity.
		assertEquals(HomePageActivity.class.getName(), launch().getComponent().getClassName());
	}

	@Test
	public void savedAccountLogsInAtStartAndTheTabsSwitch() throws Exception {
		// Every test that builds Home from launch() sets this same launch mode first.
		StoredData.getThis().setLaunchMode(3);
		SharedPreferencesUtils prefs = new SharedPreferencesUtils(app);
		// With a saved username and password, start-up logs in by itself; the display name saved
		// afterwards comes from the server's answer.
		prefs.save("username", "zhangsan");
		prefs.save("userpassword", "e14fcd72fc01736928c70c08a0328de5");
		HomePageActivity home = home();
		assertEquals("张三", prefs.getParam("name"));
		assertEquals("zhangsan", ((TextView) home.findViewById(R.id.user_name)).getText().toString());
		assertEquals("100.00元", ((TextView) home.findViewById(R.id.user_money)).getText().toString());

		// The score tab hides the Buy page's title and shows its own. Back from a tab other than
		// home returns to the Buy tab instead of offering to exit.
		home.findViewById(R.id.tab_score).performClick();
		shadowOf(home.getMainLooper()).idle();
		assertFalse(shown(home, R.id.buy_page_title));
		assertTrue(shown(home, R.id.tv_title));
		back(home);
		assertTrue(shown(home, R.id.buy_page_title));
		// 个人信息广播打开“我的”
		app.sendBroadcast(new Intent("com.159cai.personal.information"));
		shadowOf(home.getMainLooper()).idle();
		assertTrue(shown(home, R.id.tv_user_name));
		assertFalse(shown(home, R.id.buy_page_title));
		// Back on the home tab opens the exit question, and confirming it finishes the activity.
		home.findViewById(R.id.tab_home).performClick();
		shadowOf(home.getMainLooper()).idle();
		back(home);
		assertEquals(app.getString(R.string.exit_enquiry),
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_message)).getText().toString());
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
		assertTrue(home.isFinishing());
	}

	@Test
	public void buyTabShowsTheTypesTheNewsAndTheBannerAndOpensThem() throws Exception {
		StoredData.getThis().setLaunchMode(3);
		HomePageActivity home = home();
		GridView grid = (GridView) home.findViewById(R.id.include_gridview);
		assertEquals(16, grid.getCount());
		// Position 2 shows the info text the loader stored in infomap under "ssq", the same text
		// the first test checks.
		View ssq = grid.getAdapter().getView(2, null, grid);
		assertEquals("双色球", text(ssq, R.id.txt_type_name));
		assertEquals("奖池12亿 今晚开奖", text(ssq, R.id.txt_type_info));
		// No account is logged in here, so the login/register area opens the login screen.
		home.findViewById(R.id.user_login_register).performClick();
		assertEquals(YTheLoginActivity.class.getName(), next(home).getComponent().getClassName());

		// 彩种：经 SkipActivity 打开它的选号界面，带上代码与名称
		grid.performItemClick(null, 0, 0);
		// The picker receives the lottery name under the "jczq" key.
		Intent picker = next(home);
		assertEquals(LotteryJCZQActivity.class.getName(), picker.getComponent().getClassName());
		assertEquals("竞彩足球", picker.getStringExtra("jczq"));

		// 资讯：每栏前两条，点开正文
		ViewPager news = (ViewPager) home.findViewById(R.id.vp_news);
		// Each ViewPager child is a pull-to-refresh wrapper whose rows sit in an inner ListView.
		// Child 0 holds football, child 1 basketball and child 2 digital lotteries.
		ListView zq = ((PullToRefreshListView) news.getChildAt(0)).getRefreshableView();
		waitFor(() -> rows(zq) == 2);
		// Position 1 is the second row. Its page opens with the column title and the article URL.
		zq.performItemClick(null, 1, 1);
		Intent page = next(home);
		assertEquals("足彩资讯", page.getStringExtra("title"));
		assertEquals("http://mapi2.lottery.example/discovery/news/football/1002.html", page.getStringExtra("url"));
		// Switching to the 数字彩 column fills child 2 with its own two rows.
		home.findViewById(R.id.tv_news_szc).performClick();
		ListView szc = ((PullToRefreshListView) news.getChildAt(2)).getRefreshableView();
		waitFor(() -> rows(szc) == 2);

		// 广告图：两张，从本服务取图，点开活动页
		ViewPager banner = (ViewPager) home.findViewById(R.id.vp_banner);
		assertEquals(2, banner.getAdapter().getCount());
		ImageView image = (ImageView) banner.getChildAt(0);
		// The banner image is fetched from the server after the page shows. Waiting for a
		// BitmapDrawable 320 pixels wide means the fetched image has replaced any initial
		// drawable.
		waitFor(() -> image.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 320);
		banner.getChildAt(0).performClick();
		assertEquals("充值送彩金", next(home).getStringExtra("title"));

		// 彩种定制：读回保存的彩种，显示 flag 为 true 的和“更多彩种”
		app.sendBroadcast(new Intent("com.159cai.lotteryitem.types.add").putExtra("customize", 1));
		shadowOf(home.getMainLooper()).idle();
		assertEquals(10, grid.getCount());
		assertEquals("更多彩种", ((LotteryType) grid.getItemAtPosition(9)).getName());
	}

	@Test
	public void newsAnswersFillTheirOwnTabEvenAfterASwitchOrLeaving() throws Exception {
		StoredData.getThis().setLaunchMode(3);
		// Kept as a controller so the test can later pause, stop and destroy Home.
		ActivityController<HomePageActivity> page = Robolectric.buildActivity(HomePageActivity.class, launch()).setup();
		HomePageActivity home = page.get();
		ViewPager news = (ViewPager) home.findViewById(R.id.vp_news);
		ListView zq = ((PullToRefreshListView) news.getChildAt(0)).getRefreshableView();
		waitFor(() -> rows(zq) == 2);
		// 篮彩的应答到来时已换到数字彩：各自进各自的栏
		home.findViewById(R.id.tv_news_lq).performClick();
		home.findViewById(R.id.tv_news_szc).performClick();
		ListView lq = ((PullToRefreshListView) news.getChildAt(1)).getRefreshableView();
		ListView szc = ((PullToRefreshListView) news.getChildAt(2)).getRefreshableView();
		// Both lists are awaited together because the basketball reply may arrive after the
		// digital column is already showing.
		waitFor(() -> rows(lq) == 2 && rows(szc) == 2);
		lq.performItemClick(null, 0, 0);
		// Tapping a basketball row opens a basketball URL, which shows the lq answer went into
		// lq's list and not into szc's.
		assertTrue(next(home).getStringExtra("url").contains("/news/basketball/"));

		// 应答到来前离开：不再显示
		home.findViewById(R.id.tv_news_zq).performClick();
		// Home is destroyed while the football request may still be unanswered.
		page.pause().stop().destroy();
		ShadowLooper main = shadowOf(home.getMainLooper());
		// Polls up to 250 times at 20 ms, about 5 seconds, until something is posted to the main
		// looper. idle() then runs that late answer against the destroyed activity, and the test
		// passes if nothing throws.
		for (int i = 0; i < 250 && main.isIdle(); i++) {
			Thread.sleep(20);
		}
		main.idle();
	}

	@Test
	public void newVersionIsOfferedDownloadedAndInstalled() throws Exception {
		StoredData.getThis().setLaunchMode(3);
		// Built without home() because that helper would dismiss the very dialog checked here.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, launch()).setup().get();
		waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog update = ShadowDialog.getLatestDialog();
		assertTrue(text(update.getWindow().getDecorView(), R.id.public_dialog_message).startsWith("2.3 版"));
		update.findViewById(R.id.public_dialog_confirm).performClick();
		// Confirming the offer enqueues a request with the system DownloadManager. Robolectric's
		// shadow records it, so the query's first row yields its id and the APK URL on the server.
		DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		android.database.Cursor c = dm.query(new DownloadManager.Query());
		assertTrue(c.moveToFirst());
		long id = c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
		assertEquals(server.origin() + "/download/lottery-2.3.apk", c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
		// Robolectric runs no real download, so the request is marked successful and the
		// completion broadcast is sent by hand. Home answers with an ACTION_VIEW intent carrying
		// the APK MIME type.
		shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		Intent install = next(home);
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
	}

	@Test
	public void withoutNetworkTheLauncherSaysSoAndGoesOn() throws Exception {
		// A null active network makes the app see no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		// With no network, the loader still moves on to the next screen, shows the no-network
		// toast and leaves infomap empty.
		assertEquals(DNewsActivity.class.getName(), launch().getComponent().getClassName());
		assertEquals(app.getString(R.string.net_work_no_intents), ShadowToast.getTextOfLatestToast());
		assertTrue(Utils.infomap.isEmpty());
		// Built without the launcher's intent. Home shows its no-network panel, and position 2
		// shows the info text used when infomap has nothing.
		HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class).setup().get();
		shadowOf(home.getMainLooper()).idle();
		assertTrue(shown(home, R.id.include_no_network));
		GridView grid = (GridView) home.findViewById(R.id.include_gridview);
		assertEquals("2元可中1000万", text(grid.getAdapter().getView(2, null, grid), R.id.txt_type_info));
	}
}

package com.zalmelin.news.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import com.zalmelin.news.R;
import com.zalmelin.news.service.DownloadService;

import server.LotteryServer;

/**
 * Starts the stand-in server before each test and stops it after; the steps the tests share: waiting for worker
 * threads, logging in through the login screen, and finding, clicking and reading views.
 */
public abstract class ServerTestBase {
	protected LotteryServer server;

	@Before
	public void startServer() throws Exception {
		server = LotteryServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper (its clock 20 ms a step) until the condition holds (fails after 5 s). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(condition.getAsBoolean());
	}

	/** The login screen as the Mine tab and the betting pages open it: a "bundle" extra with index -1. */
	static YTheLoginActivity loginScreen() {
		Bundle bundle = new Bundle();
		bundle.putInt("index", -1);
		Intent intent = new Intent().putExtra("bundle", bundle);
		return Robolectric.buildActivity(YTheLoginActivity.class, intent).setup().get();
	}

	static void submit(YTheLoginActivity login, String name, String password) {
		((EditText) login.findViewById(R.id.edit_user_name)).setText(name);
		((EditText) login.findViewById(R.id.edit_user_password)).setText(password);
		login.findViewById(R.id.login_btn).performClick();
	}

	/** Logs the user in with password 123456 and waits until the login screen closes. */
	static void logIn(String name) throws InterruptedException {
		final YTheLoginActivity login = loginScreen();
		submit(login, name, "123456");
		waitFor(login::isFinishing);
	}

	/** Waits until the page has started the next screen, and returns its intent. */
	static Intent next(final Activity page) throws InterruptedException {
		waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
		return shadowOf(page).getNextStartedActivity();
	}

	/**
	 * Opens a page as a phone does after the user's tap (in touch mode). Robolectric's Activity.getCurrentFocus answers
	 * only what a test sets: it is handed the view the window gave the focus.
	 */
	static <T extends Activity> T openInTouchMode(Class<T> page, Intent intent) {
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
		T activity = Robolectric.buildActivity(page, intent).setup().get();
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		return activity;
	}

	/** The views with this id in the order they are laid out. */
	static List<View> all(View root, int id, List<View> into) {
		if (root.getId() == id) {
			into.add(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				all(((ViewGroup) root).getChildAt(i), id, into);
			}
		}
		return into;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Clicks the view that opens a popup grid (the play types, the lottery types), then the grid's item. */
	static void choosePopupItem(Activity activity, int opener, int item) {
		activity.findViewById(opener).performClick();
		GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gridview);
		grid.performItemClick(grid.getAdapter().getView(item, null, grid), item, item);
	}

	/** Waits until the picker's match list (listId) shows the adapter's rows for that many matches. */
	static void waitForMatches(Activity picker, int listId, final Class<?> adapter, final int matches)
			throws InterruptedException {
		final ExpandableListView list = (ExpandableListView) picker.findViewById(listId);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getClass() == adapter
				&& all(list, R.id.item_index, new ArrayList<View>()).size() == matches);
	}

	/** A tab page shown in a host activity, as HomePageActivity shows its tabs. */
	static FragmentActivity host(Fragment fragment) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	/** Robolectric starts no bound service by itself: hands over the app's download service as Android would. */
	static void bindDownloadService() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
				Robolectric.setupService(DownloadService.class).onBind(null));
	}
}

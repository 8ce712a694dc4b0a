/*
 * Drives the account tab of the app through Robolectric against the server object from
 * ServerTestBase, with zhangsan logged in before each test. Setup hosts the tab fragment in an
 * activity and keeps its scroll view, and two helpers either read a label under it or click a view
 * and report which activity that click started. The tests cover the account labels and the screens
 * the tab opens, logging out, the update download, the settings links and binding a phone with an
 * SMS code.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.fragment.LotteryMineFragment;
import com.zalmelin.news.util.SharedPreferencesUtils;

import server.Mine;

/** The Mine tab, shown in its host as HomePageActivity shows it, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest extends ServerTestBase {
	/**
	 * The activity the fragment is attached to; started activities are read from its shadow.
	 */
	private FragmentActivity host;
	private View tab;

	@Before
	public void openTab() throws Exception {
		logIn("zhangsan");
		host = host(new LotteryMineFragment());
		// Every lookup in the tests goes through this scroll view rather than the whole activity.
		tab = host.findViewById(R.id.scroll_mine_actions);
	}

	private String text(int id) {
		return ((TextView) tab.findViewById(id)).getText().toString();
	}

	private String opens(int id) {
		tab.findViewById(id).performClick();
		// getNextStartedActivity removes the intent it returns, so consecutive calls each see the
		// screen opened by their own click.
		return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void showsTheAccountOpensItsScreensAndLogsOut() throws Exception {
		assertEquals("zhangsan", text(R.id.tv_user_name));
		// Balance and bonus are filled from zhangsan's account on the server, formatted with two
		// decimals and 元.
		assertEquals("100.00元", text(R.id.tv_user_balance));
		assertEquals("5.00元", text(R.id.tv_user_caijin));
		assertEquals("张**", text(R.id.tv_realname_info));
		assertEquals("已绑定银行卡", text(R.id.tv_card_binding_label));
		assertEquals(YTopUpOptionActivity.class.getName(), opens(R.id.tv_user_recharge));
		assertEquals(LotteryRecordActivity.class.getName(), opens(R.id.layout_betting_records));
		assertEquals(YLotterySetUp.class.getName(), opens(R.id.layout_setup));

		tab.findViewById(R.id.btn_logout).performClick();
		// Logging out takes effect only once the confirmation dialog's confirm button is pressed.
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
		assertNull(BaseApplication.baseApplication.getUsername());
		assertNull(new SharedPreferencesUtils(host).getParam("username"));
		// Only the most recent broadcast is checked, so earlier broadcasts sent during the test do
		// not matter.
		assertEquals("user_logout", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()
				.get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1).getAction());
	}

	@Test
	public void checkForUpdateDownloadsTheNewVersion() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		bindDownloadService();
		tab.findViewById(R.id.layout_check_update).performClick();
		// The update dialog appears only after the version check answers, so the test polls for it
		// instead of reading it right after the click.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		TextView message = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_message);
		assertTrue(message.getText().toString().startsWith("2.3 版"));
		ShadowDialog.getLatestDialog().findViewById(R.id.public_dialog_confirm).performClick();
		DownloadManager dm = (DownloadManager) app.getSystemService(Application.DOWNLOAD_SERVICE);
		// The first request queued with DownloadManager must point at the server's apk for version
		// 2.3.
		assertEquals(server.origin() + "/download/lottery-2.3.apk",
				shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
	}

	@Test
	public void settingsOpenPersonalInformationAndApps() throws Exception {
		// The settings screen is built on its own rather than reached through the tab.
		YLotterySetUp setUp = Robolectric.buildActivity(YLotterySetUp.class).setup().get();
		setUp.findViewById(R.id.rPInformation).performClick();
		assertEquals(LotteryPersonalInformation.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
		setUp.findViewById(R.id.rAPP).performClick();
		assertEquals(YApplicationToRecommendActivity.class.getName(), shadowOf(setUp).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void phoneIsBoundWithTheCodeTheServiceSent() throws Exception {
		final YMobilePhoneBindingActivity bind = Robolectric.buildActivity(YMobilePhoneBindingActivity.class).setup().get();
		((EditText) bind.findViewById(R.id.edit_phone)).setText("13900139000");
		bind.findViewById(R.id.btn_code).performClick();
		// The code is read back from the server, so the test waits until the server has recorded
		// one for zhangsan.
		waitFor(() -> Mine.sentCode(server, "zhangsan") != null);
		((EditText) bind.findViewById(R.id.edit_code)).setText("x");
		bind.findViewById(R.id.btn_confirm).performClick();
		// A wrong code keeps the screen open and only shows the error toast.
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) bind.findViewById(R.id.edit_code)).setText(Mine.sentCode(server, "zhangsan"));
		bind.findViewById(R.id.btn_confirm).performClick();
		// Finishing the activity marks a successful bind; 13900139000 is then stored masked as
		// 139****9000.
		waitFor(bind::isFinishing);
		assertEquals("139****9000", BaseApplication.baseApplication.getPhone());
	}
}

/*
 * Drives the account screens under Robolectric. Each test logs a user in with the inherited logIn,
 * opens a screen, types into fields and clicks buttons. It then checks toasts, started intents,
 * the application object and the test server's state. The assertions fix the accounts' starting
 * state: zhangsan has a balance of 100.00 and a real name, both zhangsan and lisi have the
 * password 123456, and lisi has no real name or bank card.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.math.BigDecimal;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.util.MD5;

/** The account screens the Mine tab opens, started as it starts them, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestBase {

	/**
	 * setup() runs create, start and resume with an intent that has no extras, so each screen must
	 * work from the logged-in state alone.
	 */
	private static <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	/**
	 * Only sets the text; the screens read it when the confirm button is clicked, so no key events
	 * are needed.
	 */
	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	@Test
	public void withdrawalIsRefusedAndListedInTheRecords() throws Exception {
		logIn("zhangsan");
		YReflectActivity reflect = open(YReflectActivity.class);
		// 200 is more than zhangsan's 100.00 balance, so the expected toast says the amount may
		// not exceed the balance.
		type(reflect, R.id.txt_tixian, "200");
		reflect.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "提现金额不能大于账户余额".equals(ShadowToast.getTextOfLatestToast()));
		// 5.5 is under the 10 yuan minimum named in the expected toast.
		type(reflect, R.id.txt_tixian, "5.5");
		reflect.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "提现金额不能小于10元且不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// 20 passes both local checks, so the request reaches the server, which refuses it; the
		// balance assert below shows that no money moved.
		type(reflect, R.id.txt_tixian, "20");
		reflect.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "提款未受理，账户余额未变".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("100.00", server.balance("zhangsan"));

		// The records screen is started but not launched by Robolectric, so its intent is taken
		// from the shadow and built by hand.
		reflect.findViewById(R.id.tv_right).performClick();
		Intent next = shadowOf(reflect).getNextStartedActivity();
		YReflectRecordsActivity records = Robolectric.buildActivity(YReflectRecordsActivity.class, next).setup().get();
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		// The adapter only appears after the server replies, so the wait checks both that it
		// exists and that it holds rows.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		// The row is built with getView, so its text can be checked without the list being laid
		// out; the refused 20 withdrawal is expected to show as failed.
		TextView result = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_result);
		assertEquals("失败", result.getText().toString());
	}

	@Test
	public void accountDetailsListTheRecordsAndKeepTheNewBalance() throws Exception {
		logIn("zhangsan");
		// A 2 yuan purchase is recorded on the server, so the list gets a purchase row and the
		// balance goes from 100.00 to 100.00 - 2 = 98.00.
		server.pay("zhangsan", new BigDecimal("2"), "购彩");
		YTransactionRecordsActivity records = open(YTransactionRecordsActivity.class);
		final ListView list = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.text_jiaoyi_type);
		assertEquals("购彩", name.getText().toString());
		// Loading the records also refreshes the balance held by the application object.
		assertEquals("98.00", BaseApplication.baseApplication.getBalance());
	}

	@Test
	public void realNameThenBankCardBinding() throws Exception {
		logIn("lisi");
		YRealNameBindingActivity realName = open(YRealNameBindingActivity.class);
		// There is no wait before this assert, so the empty-name check must show its toast during
		// the click itself.
		realName.findViewById(R.id.btn_confirm).performClick();
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());
		type(realName, R.id.edit_real_name, "李四");
		type(realName, R.id.edit_id_number, "11010119900307663X");
		realName.findViewById(R.id.btn_confirm).performClick();
		// Success finishes the screen with RESULT_OK and stores the name on the application
		// object.
		waitFor(realName::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(realName).getResultCode());
		assertEquals("李四", BaseApplication.baseApplication.getName());

		YBankCardActivity card = open(YBankCardActivity.class);
		((Spinner) card.findViewById(R.id.spinner_bank)).setSelection(1);
		((Spinner) card.findViewById(R.id.spinner_shengfen)).setSelection(1);
		// Picking a province enables the city spinner only after its cities load, so the test
		// waits before going on.
		waitFor(() -> ((Spinner) card.findViewById(R.id.spinner_chengshi)).isEnabled());
		type(card, R.id.txt_zhihang, "北京分行营业部");
		type(card, R.id.txt_yhk_no, "6222020200998877665");
		card.findViewById(R.id.btn_confirm).performClick();
		waitFor(card::isFinishing);
		// The application keeps a masked card number: the first four and last four digits of
		// 6222020200998877665.
		assertEquals("6222****7665", BaseApplication.baseApplication.getBank_no());
		String password = MD5.getMD5("123456");
		// The server still holds the full number; the password is sent as its MD5, as the client
		// sends it.
		assertEquals("6222020200998877665", BaseApplication.publicService.phoneUserInfo("lisi", password, 22).getBankno());
	}

	@Test
	public void changedPasswordIsTheOneThatLogsIn() throws Exception {
		logIn("zhangsan");
		YChangeThePasswordActivity change = open(YChangeThePasswordActivity.class);
		// 000000 is not the current password, so the server refuses the change.
		type(change, R.id.edit_old_password, "000000");
		type(change, R.id.edit_new_password, "654321");
		type(change, R.id.edit_confirm_password, "654321");
		change.findViewById(R.id.btn_confirm).performClick();
		waitFor(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(change, R.id.edit_old_password, "123456");
		change.findViewById(R.id.btn_confirm).performClick();
		waitFor(change::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
		// The new password now logs in, and the expected status for that is _0000.
		assertEquals("_0000", BaseApplication.publicService.phoneLogin("zhangsan", MD5.getMD5("654321"), 22).getStatus());
	}

	@Test
	public void aboutUsAndPersonalInformation() throws Exception {
		logIn("zhangsan");
		LotteryAboutUsActivity about = open(LotteryAboutUsActivity.class);
		assertEquals("彩票 Android 版 2.2", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		about.findViewById(R.id.layout_official_website).performClick();
		// Only the action is checked, not the address the browser intent carries.
		assertEquals(Intent.ACTION_VIEW, shadowOf(about).getNextStartedActivity().getAction());

		LotteryPersonalInformation info = open(LotteryPersonalInformation.class);
		info.findViewById(R.id.layout_realname).performClick();
		// The personal information screen forwards to the real-name screen, which shows zhangsan's
		// stored name.
		Intent next = shadowOf(info).getNextStartedActivity();
		YRealNameInformationActivity realName = Robolectric.buildActivity(YRealNameInformationActivity.class, next)
				.setup().get();
		assertEquals("张三", ((TextView) realName.findViewById(R.id.txt_name)).getText().toString());
	}

	@Test
	public void recommendedAppIsDownloaded() throws Exception {
		// No login is needed for the recommended-apps list.
		YApplicationToRecommendActivity apps = open(YApplicationToRecommendActivity.class);
		final ListView list = (ListView) apps.findViewById(R.id.listview);
		// The server offers exactly two apps.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// performItemClick only needs some view for the listener, so a freshly built row is
		// passed.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		DownloadManager dm = (DownloadManager) apps.getSystemService(Activity.DOWNLOAD_SERVICE);
		// The click queues one download with the system DownloadManager, whose shadow records the
		// request and its URI.
		assertEquals(1, shadowOf(dm).getRequestCount());
		assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getUri().toString().endsWith("/download/scores.apk"));
	}
}

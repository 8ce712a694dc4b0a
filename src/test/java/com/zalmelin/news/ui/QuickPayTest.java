/*
 * Exercises quick pay in two ways: from the top-up screen's bank-card option, and by calling
 * DallanexQuickPay directly from a bare activity and then building DallanexActivity from the
 * intent it started for result. resultCode asserts that the SDK screen set result code 88888 and
 * returns its umpResultCode extra, which each test compares with the outcome it expects. Other
 * tests cover rejected parameters, a sign request the payment server refuses, cancelling with
 * back, the event log being sent and cleared, and the GPS helper's first fix and time limit.
 */
package com.zalmelin.news.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.widget.EditText;

import com.dallanex.database.DatabaseHelper;
import com.dallanex.location.GpsManager;
import com.dallanex.location.LocationCallback;
import com.dallanex.quickpay.DallanexActivity;
import com.dallanex.quickpay.DallanexQuickPay;
import com.dallanex.quickpay.UmpPayInfoBean;
import com.dallanex.quickpay.UmpSdkParamBean;
import com.zalmelin.news.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.QuickPay;

/** Quick pay: the top-up screen's bank-card option, and the SDK driven through DallanexQuickPay as a caller does. */
@RunWith(RobolectricTestRunner.class)
public class QuickPayTest extends ServerTestBase {
	/**
	 * Plain activity from which DallanexQuickPay starts its screen for a result.
	 */
	private Activity caller;

	@Before
	public void openCaller() {
		caller = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The intent DallanexQuickPay started from the caller. */
	private Intent started() {
		// Consumes the started intent, so each call returns the one from the request just made.
		return shadowOf(caller).getNextStartedActivityForResult().intent;
	}

	private static UmpPayInfoBean info(String cardNo, String id, String holder, String mobile, String editFlag) {
		UmpPayInfoBean b = new UmpPayInfoBean();
		b.setCardNo(cardNo);
		b.setIdentityCode(id);
		b.setCardHolder(holder);
		b.setMobileId(mobile);
		b.setEditFlag(editFlag);
		return b;
	}

	private static String resultCode(Activity a) {
		// Every finish checked here uses 88888 as the activity result; the outcome lies in the
		// umpResultCode extra.
		assertEquals(88888, shadowOf(a).getResultCode());
		return shadowOf(a).getResultIntent().getStringExtra("umpResultCode");
	}

	@Test
	public void bankCardTopUpEndsUnpaidAndTheTopUpScreenShowsIt() throws Exception {
		logIn("zhangsan");
		YTopUpOptionActivity options = Robolectric.buildActivity(YTopUpOptionActivity.class).setup().get();
		options.findViewById(R.id.layout_bank_card).performClick();
		// With no amount entered, the first click only shows the prompt to enter one.
		waitFor(() -> "请输入充值金额".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) options.findViewById(R.id.edt_top_up_money)).setText("50");
		options.findViewById(R.id.layout_bank_card).performClick();
		// The SDK screen is started only after the top-up screen hears back, so the test polls for
		// the started intent.
		waitFor(() -> shadowOf(options).peekNextStartedActivityForResult() != null);
		Intent intent = shadowOf(options).getNextStartedActivityForResult().intent;
		DallanexActivity pay = Robolectric.buildActivity(DallanexActivity.class, intent).setup().get();
		waitFor(pay::isFinishing);
		assertEquals("0001", resultCode(pay));
		// The trade number the SDK got in payparambean must come back as orderId.
		String tradeNo = ((UmpSdkParamBean) intent.getSerializableExtra("payparambean")).getTradeNo();
		assertEquals(tradeNo, shadowOf(pay).getResultIntent().getStringExtra("orderId"));
		// Hands the SDK's result to the top-up screen as onActivityResult, which shows the unpaid
		// toast while the balance stays 100.00.
		shadowOf(options).receiveResult(intent, 88888, shadowOf(pay).getResultIntent());
		assertEquals("订单未支付", ShadowToast.getTextOfLatestToast());
		assertEquals("100.00", server.balance("zhangsan"));
	}

	@Test
	public void badParametersFinishWith1002() {
		String card = "6222021234567890128";
		UmpPayInfoBean good = info(card, "11010119900101123x", "张三", "13800138000", "1");
		DallanexQuickPay.requestPayWithBind(caller, "C1001", "zhangsan", "0", "ICBC", good, 1);
		// The good request does not finish at create, so each rejection below comes from the one
		// argument changed.
		assertFalse(Robolectric.buildActivity(DallanexActivity.class, started()).create().get().isFinishing());
		List<Intent> bad = new ArrayList<>();
		// Each bad request changes one argument of the good one: the ids "123" and "null", a third
		// argument of "2", and an empty bank code.
		DallanexQuickPay.requestPayWithBind(caller, "123", "zhangsan", "0", "ICBC", good, 1);
		bad.add(started());
		DallanexQuickPay.requestPayWithBind(caller, "null", "zhangsan", "0", "ICBC", good, 1);
		bad.add(started());
		DallanexQuickPay.requestPayWithBind(caller, "C1001", "zhangsan", "2", "ICBC", good, 1);
		bad.add(started());
		DallanexQuickPay.requestPayWithBind(caller, "C1001", "zhangsan", "0", "", good, 1);
		bad.add(started());
		// Each bean sets one field wrong and leaves the rest empty: the card number with its last
		// digit changed, a 16-digit or comma-ending ID, holder "NULL" or one character, a mobile
		// starting 12, and edit flag "2".
		for (UmpPayInfoBean b : new UmpPayInfoBean[] { info("6222021234567890127", "", "", "", ""),
				info("", "1101011990010112", "", "", ""), info("", "11010119900101123,", "", "", ""),
				info("", "", "NULL", "", ""), info("", "", "张", "", ""), info("", "", "", "12800138000", ""),
				info("", "", "", "", "2") }) {
			DallanexQuickPay.requestPayWithBind(caller, "C1001", "zhangsan", "0", "ICBC", b, 1);
			bad.add(started());
		}
		// Sign requests are rejected for an empty id, an agreement of "(null)" or a null user.
		DallanexQuickPay.requestSign(caller, "", "zhangsan", "0", "ICBC", "agreement", good, 1);
		bad.add(started());
		DallanexQuickPay.requestSign(caller, "9996", "zhangsan", "0", "ICBC", "(null)", good, 1);
		bad.add(started());
		DallanexQuickPay.requestSign(caller, "9996", null, "0", "ICBC", "agreement", good, 1);
		bad.add(started());
		// An intent with no extras at all.
		bad.add(new Intent(caller, DallanexActivity.class));
		for (Intent intent : bad) {
			// Only create runs, so each rejection must happen while the screen is created.
			DallanexActivity a = Robolectric.buildActivity(DallanexActivity.class, intent).create().get();
			assertTrue(a.isFinishing());
			assertEquals(intent.toString(), "1002", resultCode(a));
			assertEquals("传入参数有误", shadowOf(a).getResultIntent().getStringExtra("umpResultMessage"));
		}
	}

	@Test
	public void signIsRefusedByThePaymentServer() throws Exception {
		// An empty bean is passed; the refusal comes from the payment server as 0003.
		DallanexQuickPay.requestSign(caller, "9996", "zhangsan", "0", "ICBC", "agreement", new UmpPayInfoBean(), 1);
		DallanexActivity a = Robolectric.buildActivity(DallanexActivity.class, started()).setup().get();
		waitFor(a::isFinishing);
		assertEquals("0003", resultCode(a));
	}

	@Test
	public void backWhileLoadingCancelsWith1001() {
		// Null third and fourth arguments do not end the screen at create, so it is still loading
		// when back is pressed.
		DallanexQuickPay.requestPayWithBind(caller, "C1001", "zhangsan", null, null, new UmpPayInfoBean(), 1);
		DallanexActivity a;
		synchronized (server) { // the payment server answers only after the back press
			a = Robolectric.buildActivity(DallanexActivity.class, started()).setup().get();
			a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		}
		// The back press ends the screen with 1001.
		assertTrue(a.isFinishing());
		assertEquals("1001", resultCode(a));
	}

	@Test
	public void eventsAreStoredThenFlushedAndCleared() throws Exception {
		DallanexQuickPay.requestPayWithBind(caller, "12", "zhangsan", null, null, new UmpPayInfoBean(), 1);
		ActivityController<DallanexActivity> c = Robolectric.buildActivity(DallanexActivity.class, started()).setup();
		// The screen is paused after setup; the test then waits until the server holds at least 4
		// events.
		c.pause();
		waitFor(() -> QuickPay.events.size() >= 4);
		List<String> ids = new ArrayList<>();
		for (com.alibaba.fastjson.JSONObject e : QuickPay.events) {
			ids.add(e.getString("event_identifier"));
		}
		// The identifiers are checked with containsAll, so their order and any extra events do not
		// matter.
		assertTrue(ids.toString(), ids.containsAll(java.util.Arrays.asList("400001_1_6", "10000010", "10000011")));
		// Once sent, the events are removed from the local database, which must end empty.
		waitFor(() -> DatabaseHelper.getInstance(c.get()).queryEvents().getCount() == 0);
	}

	@Test
	public void gpsReportsTheFirstFixOrFailsAtTheTimeLimit() {
		Context ctx = RuntimeEnvironment.getApplication();
		// The permission is granted first so the manager may request GPS updates.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		final List<String> got = new ArrayList<>();
		LocationCallback cb = (ok, time, result) -> got.add(ok + " " + result);
		new GpsManager(ctx, cb).startLocating();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
		// The fix goes to the location listeners, and idling the main looper delivers the
		// callback.
		shadowOf(lm).simulateLocation(fix);
		shadowOf(getMainLooper()).idle();
		// The first fix is reported once, as true with its latitude and longitude.
		assertEquals("[true lat:39.9 lon:116.4]", got.toString());
		got.clear();
		new GpsManager(ctx, cb).startLocating();
		// The second manager gets no fix; after TIME_LIMIT ms on the main looper it reports false
		// with an empty result.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(GpsManager.TIME_LIMIT));
		assertEquals("[false ]", got.toString());
	}
}

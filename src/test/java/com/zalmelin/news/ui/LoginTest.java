/*
 * Submits the login screen against the server from ServerTestBase and checks what a login leaves
 * behind. A success finishes the screen, saves the account fields to shared preferences, sets them
 * on BaseApplication and broadcasts Constants.TRANSFEROBJ. A login that starts with a group-buy
 * bundle goes on to that plan. Empty fields are refused with a toast at once, and a wrong password
 * leaves the screen open with nothing saved.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.SharedPreferencesUtils;

/** Logging in on the login screen against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends ServerTestBase {

	@Test
	public void loginSavesTheUserAsTheStartScreenReadsItBack() throws Exception {
		YTheLoginActivity login = loginScreen();
		submit(login, "zhangsan", "123456");
		// The login answer arrives later, and the screen closes itself only after handling it.
		waitFor(login::isFinishing);
		SharedPreferencesUtils prefs = new SharedPreferencesUtils(login);
		assertEquals("zhangsan", prefs.getParam("username"));
		// The password is not saved as typed. This saved value is the one the Home start-up test
		// pre-saves to log in.
		assertEquals("e14fcd72fc01736928c70c08a0328de5", prefs.getParam("userpassword"));
		assertEquals("100.00", prefs.getParam("balance"));
		assertEquals("6222020200112233445", prefs.getParam("yhkno"));
		BaseApplication u = BaseApplication.baseApplication;
		assertEquals("zhangsan", u.getUsername());
		assertEquals("5.00", u.getCaijin());
		assertEquals("张三", u.getName());
		boolean refreshSent = false;
		for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			// Any broadcast with the TRANSFEROBJ action counts, and |= keeps the flag true once
			// one is seen.
			refreshSent |= Constants.TRANSFEROBJ.equals(i.getAction());
		}
		assertTrue(refreshSent);
	}

	@Test
	public void fromTheGroupBuyHallLoginGoesOnToThePlan() throws Exception {
		// The plan number comes in a bundle extra named "bundle". After login that bundle is
		// passed on to the plan details.
		Bundle bundle = new Bundle();
		bundle.putString("hemaino", "H1001");
		bundle.putInt("index", 1);
		YTheLoginActivity login = Robolectric.buildActivity(YTheLoginActivity.class,
				new Intent().putExtra("bundle", bundle)).setup().get();
		submit(login, "lisi", "123456");
		waitFor(login::isFinishing);
		Intent next = shadowOf(login).getNextStartedActivity();
		assertEquals(YChippedDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("H1001", next.getBundleExtra("bundle").getString("hemaino"));
	}

	@Test
	public void emptyFieldsAndWrongPasswordShowTheirMessage() throws Exception {
		YTheLoginActivity login = loginScreen();
		// Empty fields are checked on the screen itself, so the toast is read at once without
		// waiting.
		submit(login, "", "123456");
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		submit(login, "zhangsan", "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		submit(login, "zhangsan", "654321");
		// The wrong password needs the server's reply, so the test waits for the toast.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// Nothing was saved, so the username stays null.
		assertNull(new SharedPreferencesUtils(login).getParam("username"));
	}
}

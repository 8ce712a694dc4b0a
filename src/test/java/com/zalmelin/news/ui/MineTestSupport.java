package com.zalmelin.news.ui;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

import com.zalmelin.news.R;

/** Shared steps of the account tests: waiting for worker threads, and logging in through the login screen. */
class MineTestSupport {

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
}

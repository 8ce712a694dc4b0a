package com.zalmelin.news.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalmelin.news.ui.MineTestSupport.logIn;
import static com.zalmelin.news.ui.MineTestSupport.waitFor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import server.LotteryServer;

/** Number lotteries: pick on a picker, go on to its betting page, buy against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NumberLotteryTest {
	private LotteryServer server;

	@Before
	public void start() throws Exception {
		server = LotteryServer.start();
	}

	@After
	public void stop() {
		server.stop();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static void pick(Activity a, int grid, int... positions) {
		for (int p : positions) {
			((AdapterView<?>) a.findViewById(grid)).performItemClick(null, p, 0);
		}
	}

	/** Confirms the pick once its term has come, and returns the page it opens. */
	private static Intent confirm(final Activity picker) throws Exception {
		waitFor(() -> text(picker, R.id.term_info).startsWith("第"));
		picker.findViewById(R.id.toolbar_confirm).performClick();
		return shadowOf(picker).getNextStartedActivity();
	}

	/** Pays on a betting page and returns the screen it goes on to. */
	private static Intent pay(final Activity betting) throws Exception {
		betting.findViewById(R.id.toolbar_confirm).performClick();
		waitFor(() -> shadowOf(betting).peekNextStartedActivity() != null);
		return shadowOf(betting).getNextStartedActivity();
	}

	private JSONObject lastOrder() {
		return server.orders.get(server.orders.size() - 1);
	}

	@Test
	public void sd115LogsInThroughItsOwnDialogAndBuysAFrontTwoDirectPick() throws Exception {
		// 开奖详情的“去投注”经 SkipActivity 打开选号界面
		Bundle draw = new Bundle();
		draw.putString("type", "sd115");
		draw.putString("name", "11运夺金");
		YDetailsOnTheLotteryActivity details = Robolectric.buildActivity(YDetailsOnTheLotteryActivity.class,
				new Intent().putExtra("bundle", draw)).setup().get();
		details.findViewById(R.id.btn_go_betting).performClick();
		Intent open = shadowOf(details).getNextStartedActivity();
		LotterySD115Activity picker = Robolectric.buildActivity(LotterySD115Activity.class, open).setup().get();
		picker.findViewById(11 + 1).performClick(); // 前二直选
		pick(picker, R.id.gridview_ball_1, 0, 1);
		pick(picker, R.id.gridview_ball_2, 0);
		assertEquals("1注 共2元", text(picker, R.id.toolbar_hiti));
		BettingRXActivity betting = Robolectric.buildActivity(BettingRXActivity.class, confirm(picker)).setup()
				.get();
		betting.findViewById(R.id.toolbar_confirm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_name)).setText("zhangsan");
		((EditText) dialog.findViewById(R.id.dialog_password)).setText("123456");
		dialog.findViewById(R.id.dialog_confirm).performClick();
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("zhangsan", BaseApplication.baseApplication.username);
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("sd115", lastOrder().getString("type"));
		assertEquals("02|01:09:01", lastOrder().getString("codes"));
	}

	@Test
	public void sscChaseOfThreeTermsTakesAllThreeTerms() throws Exception {
		logIn("zhangsan");
		LotterySCActivity picker = Robolectric.buildActivity(LotterySCActivity.class).setup().get();
		picker.findViewById(2 + 1).performClick(); // 二星直选
		picker.findViewById(R.id.img_yao_yi_yao).performClick();
		assertEquals("1注 共2元", text(picker, R.id.toolbar_hiti));
		BettingSSCActivity betting = Robolectric.buildActivity(BettingSSCActivity.class, confirm(picker)).setup()
				.get();
		((EditText) betting.findViewById(R.id.edt_qi)).setText("3");
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("cqssc", lastOrder().getString("type"));
		assertEquals("3", lastOrder().getString("terms"));
		assertEquals("94.00", server.balance("zhangsan"));
	}
}

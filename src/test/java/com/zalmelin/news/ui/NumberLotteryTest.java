/*
 * Walks each number lottery from its ball picker to its betting page and on to payment, checking
 * bet counts, prices and the orders the server records. The helpers keep one order of steps: pick
 * clicks grid positions, confirm waits for the picker's term and presses confirm, returning the
 * next started intent or null when the picker refuses, and pay presses the betting page's confirm
 * and returns the screen it goes on to. Paid tests then read the last order stored and zhangsan's
 * balance, which is 100.00 before buying.
 */
package com.zalmelin.news.ui;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.zalmelin.news.entity.PhoneKaiJiang;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** Number lotteries: pick on a picker, go on to its betting page, buy against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NumberLotteryTest extends ServerTestBase {

	/**
	 * Positions are zero-based grid indexes, so position 0 is ball 01; the click carries no view,
	 * only the position and an id of 0.
	 */
	private static void pick(Activity a, int grid, int... positions) {
		for (int p : positions) {
			((AdapterView<?>) a.findViewById(grid)).performItemClick(null, p, 0);
		}
	}

	/** Confirms the pick once its term has come, and returns the page it opens. */
	private static Intent confirm(final Activity picker) throws Exception {
		// Confirm is pressed only after the term label starts with 第, so the pick goes out with a
		// loaded term.
		waitFor(() -> text(picker, R.id.term_info).startsWith("第"));
		picker.findViewById(R.id.toolbar_confirm).performClick();
		// Null here means the picker showed a toast instead of starting the betting page.
		return shadowOf(picker).getNextStartedActivity();
	}

	/** Pays on a betting page and returns the screen it goes on to. */
	private static Intent pay(final Activity betting) throws Exception {
		betting.findViewById(R.id.toolbar_confirm).performClick();
		return next(betting);
	}

	/**
	 * The newest order is the last in the server's list.
	 */
	private JSONObject lastOrder() {
		return server.orders.get(server.orders.size() - 1);
	}

	@Test
	public void ssqNeedsSixRedAndOneBlueCountsAMultiplePickAndIsBought() throws Exception {
		logIn("zhangsan");
		LotterySSQActivity picker = Robolectric.buildActivity(LotterySSQActivity.class).setup().get();
		// Five red balls and one blue fall short of the six-and-one rule, so confirm starts
		// nothing.
		pick(picker, R.id.gridview_ball_1, 0, 1, 2, 3, 4);
		pick(picker, R.id.gridview_ball_2, 0);
		assertNull(confirm(picker));
		assertEquals("请至少选择6个红球和1个蓝球", ShadowToast.getTextOfLatestToast());
		pick(picker, R.id.gridview_ball_1, 5, 6);
		pick(picker, R.id.gridview_ball_2, 1);
		// Seven red and two blue give C(7,6) = 7 red sets times 2 blues = 14 bets, at 2 yuan each
		// 28 yuan.
		assertEquals("14注 共28元", text(picker, R.id.toolbar_hiti));

		Intent next = confirm(picker);
		assertEquals(BettingSZCActivity.class.getName(), next.getComponent().getClassName());
		// The betting page gets the picker's intent, so it must show the same count and price.
		BettingSZCActivity betting = Robolectric.buildActivity(BettingSZCActivity.class, next).setup().get();
		assertEquals("14注 共28元", text(betting, R.id.toolbar_hiti));
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("ssq", lastOrder().getString("type"));
		assertEquals("2024062", lastOrder().getString("term"));
		assertEquals("01,02,03,04,05,06,07|01,02:1:1", lastOrder().getString("codes"));
		// 100.00 minus the 28 yuan paid leaves 72.00.
		assertEquals("72.00", server.balance("zhangsan"));
	}

	@Test
	public void aHandPickFromTheBettingPageComesBackByBroadcast() throws Exception {
		// The lottery is passed as the intent's MIME type and no bets come with it.
		Intent intent = new Intent().setType("plw");
		BettingSZCActivity betting = Robolectric.buildActivity(BettingSZCActivity.class, intent).setup().get();
		// Adds one random bet, so the list already holds a row before the hand pick.
		betting.findViewById(R.id.add_aut_lottery_bet).performClick();
		betting.findViewById(R.id.add_man_lottery_bet).performClick();
		Intent toPicker = shadowOf(betting).getNextStartedActivity();
		// The picker is opened with "to" set to 1, and in that case it sends its pick back to the
		// betting page instead of starting one.
		assertEquals(1, toPicker.getIntExtra("to", -1));
		LotteryPLWActivity picker = Robolectric.buildActivity(LotteryPLWActivity.class, toPicker).setup().get();
		pick(picker, R.id.gridview_plw_wan_ball, 1, 2);
		pick(picker, R.id.gridview_plw_qian_ball, 3);
		pick(picker, R.id.gridview_plw_bai_ball, 4);
		pick(picker, R.id.gridview_plw_shi_ball, 5);
		picker.findViewById(R.id.toolbar_confirm).performClick();
		// The 个 position still has no ball, so confirm is refused.
		assertEquals("每位至少选择1个号码", ShadowToast.getTextOfLatestToast());
		pick(picker, R.id.gridview_plw_ge_ball, 6);
		picker.findViewById(R.id.toolbar_confirm).performClick();
		// The pick arrives by broadcast, which is delivered only once the main looper runs.
		shadowOf(getMainLooper()).idle();
		assertEquals(2, ((ListView) betting.findViewById(R.id.include_listview)).getAdapter().getCount());
		// Two balls in 万 and one in each other place make 2×1×1×1×1 = 2 bets; with the random one
		// that is 3 bets, 6 yuan, in 2 rows.
		assertEquals("3注 共6元", text(betting, R.id.toolbar_hiti));
	}

	@Test
	public void qlcShowsTheMissedDraws() throws Exception {
		LotteryQLCActivity picker = Robolectric.buildActivity(LotteryQLCActivity.class).setup().get();
		// Missed-draw counts show only after the draws are loaded, marked by tv_yl becoming
		// visible.
		waitFor(() -> picker.findViewById(R.id.tv_yl).getVisibility() == View.VISIBLE);
		AdapterView<?> grid = picker.findViewById(R.id.gridview_qlc_ball);
		// 02 came in the newest draw, 01 four draws before it (stubs/server/data/draws.json)
		View ball02 = grid.getAdapter().getView(1, null, grid);
		View ball01 = grid.getAdapter().getView(0, null, grid);
		assertEquals("0", ((TextView) ball02.findViewById(R.id.txt_ball_yl)).getText().toString());
		assertEquals("4", ((TextView) ball01.findViewById(R.id.txt_ball_yl)).getText().toString());
	}

	@Test
	public void fc3dGroupThreeCountsPairsAndIsBought() throws Exception {
		logIn("zhangsan");
		Lottery3DActivity picker = Robolectric.buildActivity(Lottery3DActivity.class).setup().get();
		// The view with this id switches the play type before any ball is picked, so the count
		// below follows that play.
		picker.findViewById(3 + 1).performClick(); // 组三
		pick(picker, R.id.gridview_ball_1, 1, 2, 3);
		// Three digits give 3 choices of the doubled digit × 2 of the single one = 6 bets, 12
		// yuan.
		assertEquals("6注 共12元", text(picker, R.id.toolbar_hiti));
		Intent next = confirm(picker);
		// The play type goes on to the betting page as the "type" extra.
		assertEquals(3, next.getIntExtra("type", -1));
		BettingZXActivity betting = Robolectric.buildActivity(BettingZXActivity.class, next).setup().get();
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("3d", lastOrder().getString("type"));
		assertEquals("1,2,3:2:3", lastOrder().getString("codes"));
		// 100.00 minus 12 leaves 88.00.
		assertEquals("88.00", server.balance("zhangsan"));
	}

	@Test
	public void plsWithoutATermFromItsPickerIsBoughtInItsOwnTerm() throws Exception {
		logIn("zhangsan");
		LotteryPLSActivity picker = Robolectric.buildActivity(LotteryPLSActivity.class).setup().get();
		pick(picker, R.id.gridview_ball_1, 1);
		pick(picker, R.id.gridview_ball_2, 2);
		pick(picker, R.id.gridview_ball_3, 3);
		Intent next = confirm(picker);
		// Without a term from the picker the betting page fetches its own, in the task the test
		// waits for next.
		next.removeExtra("term");
		BettingZXActivity betting = Robolectric.buildActivity(BettingZXActivity.class, next).setup().get();
		waitFor(() -> betting.task.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("pls", lastOrder().getString("type"));
		// The order carries the term the betting page loaded.
		assertEquals("24146", lastOrder().getString("term"));
	}

	@Test
	public void sd115LogsInThroughItsOwnDialogAndBuysAFrontTwoDirectPick() throws Exception {
		// 开奖详情的“去投注”经 SkipActivity 打开选号界面
		Bundle draw = new Bundle();
		// The same keys the draw detail reads from its "bundle" extra.
		draw.putString("type", "sd115");
		draw.putString("name", "11运夺金");
		YDetailsOnTheLotteryActivity details = Robolectric.buildActivity(YDetailsOnTheLotteryActivity.class,
				new Intent().putExtra("bundle", draw)).setup().get();
		details.findViewById(R.id.btn_go_betting).performClick();
		// The intent from 去投注 is handed straight to the picker, so the test follows the app's
		// route.
		Intent open = shadowOf(details).getNextStartedActivity();
		LotterySD115Activity picker = Robolectric.buildActivity(LotterySD115Activity.class, open).setup().get();
		picker.findViewById(11 + 1).performClick(); // 前二直选
		// Positions 0 and 1 are 01 and 02 in the first place and 0 is 01 in the second; 01 then 01
		// repeats a number, leaving only 02|01, 1 bet for 2 yuan.
		pick(picker, R.id.gridview_ball_1, 0, 1);
		pick(picker, R.id.gridview_ball_2, 0);
		assertEquals("1注 共2元", text(picker, R.id.toolbar_hiti));
		BettingRXActivity betting = Robolectric.buildActivity(BettingRXActivity.class, confirm(picker)).setup()
				.get();
		// With no one logged in, paying opens a login dialog instead of buying.
		betting.findViewById(R.id.toolbar_confirm).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.dialog_name)).setText("zhangsan");
		((EditText) dialog.findViewById(R.id.dialog_password)).setText("123456");
		dialog.findViewById(R.id.dialog_confirm).performClick();
		// Waits for the login answer before paying again with the username now set.
		waitFor(() -> "登录成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("zhangsan", BaseApplication.baseApplication.username);
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("sd115", lastOrder().getString("type"));
		assertEquals("02|01:09:01", lastOrder().getString("codes"));
	}

	@Test
	public void qxcShakePicksOneBetAndAShortBalanceGoesToTopUp() throws Exception {
		logIn("lisi");
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// The accelerometer is added to the app's SensorManager before the picker is built, so it
		// is present when the picker starts.
		SensorManager sensors = (SensorManager) BaseApplication.baseApplication
				.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		LotteryQXCActivity picker = Robolectric.buildActivity(LotteryQXCActivity.class).setup().get();
		// One reading of 20 on x with gravity on z counts as a shake and picks one random bet.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] { 20, 0, 9.8f }).setTimestamp(1).build());
		assertEquals("1注 共2元", text(picker, R.id.toolbar_hiti));
		BettingQXCActivity betting = Robolectric.buildActivity(BettingQXCActivity.class, confirm(picker)).setup()
				.get();
		// lisi's balance does not cover the 2 yuan, so paying leads to the top-up screen and no
		// order is stored.
		assertEquals(YTopUpOptionActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertTrue(server.orders.isEmpty());
	}

	@Test
	public void sscChaseFromTheDrawsListTakesThreeTermsAndIsListed() throws Exception {
		logIn("zhangsan");
		// 开奖信息 → 时时彩的开奖详情 → 去投注
		LotteryInfoActivity info = Robolectric.buildActivity(LotteryInfoActivity.class).setup().get();
		ListView draws = (ListView) info.findViewById(R.id.listview);
		// The list holds 14 draws once loaded, with 时时彩 at position 9.
		waitFor(() -> draws.getAdapter() != null && draws.getCount() == 14);
		assertEquals("时时彩", ((PhoneKaiJiang) draws.getItemAtPosition(9)).getName());
		draws.performItemClick(null, 9, 9);
		YDetailsOnTheLotteryActivity details = Robolectric.buildActivity(YDetailsOnTheLotteryActivity.class,
				shadowOf(info).getNextStartedActivity()).setup().get();
		details.findViewById(R.id.btn_go_betting).performClick();
		LotterySCActivity picker = Robolectric.buildActivity(LotterySCActivity.class,
				shadowOf(details).getNextStartedActivity()).setup().get();
		// The play type is chosen first, then the shake button picks one bet for it.
		picker.findViewById(2 + 1).performClick(); // 二星直选
		picker.findViewById(R.id.img_yao_yi_yao).performClick();
		assertEquals("1注 共2元", text(picker, R.id.toolbar_hiti));
		BettingSSCActivity betting = Robolectric.buildActivity(BettingSSCActivity.class, confirm(picker)).setup()
				.get();
		((EditText) betting.findViewById(R.id.edt_qi)).setText("3");
		assertEquals(BuySuccessActivity.class.getName(), pay(betting).getComponent().getClassName());
		assertEquals("cqssc", lastOrder().getString("type"));
		assertEquals("3", lastOrder().getString("terms"));
		// One 2-yuan bet for 3 terms costs 6 yuan: 100.00 minus 6 leaves 94.00.
		assertEquals("94.00", server.balance("zhangsan"));
		// 投注记录的追号一栏列出它
		LotteryRecordActivity records = Robolectric.buildActivity(LotteryRecordActivity.class).setup().get();
		records.findViewById(R.id.tab_zhui).performClick();
		// The tab switch loads on the main looper, which is run before waiting for the rows.
		shadowOf(getMainLooper()).idle();
		ListView plans = ((PullToRefreshListView) records.findViewById(R.id.listview)).getRefreshableView();
		// The chase tab is expected to list 2 rows, and the first row's type label names the
		// lottery.
		waitFor(() -> plans.getAdapter() != null && plans.getAdapter().getCount() == 2);
		assertEquals("时时彩", ((TextView) plans.getAdapter().getView(0, null, plans).findViewById(R.id.tType)).getText()
				.toString());
	}
}

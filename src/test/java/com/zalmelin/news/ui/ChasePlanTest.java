/*
 * Drives the chase-plan screens through Robolectric: each test creates an order with the base
 * class's order helper, opens the record list or the plan detail, and checks the screen text and
 * the server's balance and order state afterwards. The detail helper returns only once the plan
 * header is visible. confirmCancel presses the cancel control and then the confirm button of the
 * most recent dialog, so it has to be called on a detail screen that has already loaded.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zalmelin.news.R;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Chase plans: the lists, a plan's detail and cancelling the rest of it. */
@RunWith(RobolectricTestRunner.class)
public class ChasePlanTest extends OrdersTestBase {

	/**
	 * The pull-to-refresh view wraps the real ListView, and the adapter and rows live on that
	 * inner view.
	 */
	private static ListView list(android.app.Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
	}

	private YIChaseNumberDetailsActivity detail(Intent intent) throws Exception {
		final YIChaseNumberDetailsActivity detail = Robolectric.buildActivity(YIChaseNumberDetailsActivity.class,
				intent).setup().get();
		// The header block turning visible is the sign that the plan's data has arrived; asserting
		// before that would read empty fields.
		waitFor(() -> detail.findViewById(R.id.layout_tou).getVisibility() == View.VISIBLE);
		return detail;
	}

	private void confirmCancel(YIChaseNumberDetailsActivity detail) {
		detail.findViewById(R.id.layout_touzhu_chexiao).performClick();
		// Relies on the click having shown the confirm dialog synchronously; otherwise the latest
		// dialog would be an older one or null.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.public_dialog_confirm).performClick();
	}

	@Test
	public void chaseTabOpensThePlanAndCancelsTheRest() throws Exception {
		order("P2001", "ssq", "01,02,03,04,05,06|07;01,02,03,04,05,06|08", "4", 3, "");
		LotteryRecordActivity records = Robolectric.buildActivity(LotteryRecordActivity.class).setup().get();
		records.findViewById(R.id.tab_zhui).performClick();
		// Runs the work the tab switch posted to the main thread before the list is polled.
		shadowOf(Looper.getMainLooper()).idle();
		final ListView list = list(records);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Row 0 shows 12.00 for a plan of 3 terms, which is 4.00 per term.
		assertEquals("12.00元　追号订单", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tMoney))
				.getText().toString());
		clickRow(list, 0);
		YIChaseNumberDetailsActivity detail = detail(shadowOf(records).getNextStartedActivity());
		assertEquals("已追1期/共3期", ((TextView) detail.findViewById(R.id.text_dingdanjindu)).getText().toString());
		assertEquals("2条", ((TextView) detail.findViewById(R.id.text_count)).getText().toString());
		// Opening the unchased-terms list should show the 2 terms left out of 3 after one has been
		// chased.
		detail.findViewById(R.id.button_touzhu_weizhuiqishu).performClick();
		assertEquals(2, ((ListView) detail.findViewById(R.id.listview_weizhui)).getAdapter().getCount());
		confirmCancel(detail);
		waitFor(() -> detail.isFinishing());
		// 108.00 is 8.00 above the 100.00 that the refused cancel in the next test leaves alone,
		// which matches the two unchased terms coming back at 4.00 each.
		assertEquals("108.00", server.balance("zhangsan"));
		assertEquals("3", server.orders.get(0).getString("state"));
	}

	@Test
	public void cancelIsRefusedOnceThePlanHasFinished() throws Exception {
		JSONObject plan = order("P2002", "ssq", "01,02,03,04,05,06|07", "2", 2, "");
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YIChaseNumberDetailsActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putString("hemaino", "P2002");
		intent.putExtra("bundle", bundle);
		final YIChaseNumberDetailsActivity detail = detail(intent);
		// The plan is marked finished only after the screen has loaded, so the cancel control is
		// still offered and the refusal has to come from the cancel request.
		plan.put("finished", 2);
		confirmCancel(detail);
		waitFor(() -> "该追号方案已完成，不能撤销".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(detail.isFinishing());
		assertEquals("100.00", server.balance("zhangsan"));
	}

	@Test
	public void myChasePlansScreenListsAndOpensPlans() throws Exception {
		order("P2003", "dlt", "01,02,03,04,05|06,07", "2", 5, "");
		LotteryRecordActivity records = Robolectric.buildActivity(LotteryRecordActivity.class).setup().get();
		records.findViewById(R.id.txt_zhuihao).performClick();
		final YIChaseNumberActivity chase = Robolectric.buildActivity(YIChaseNumberActivity.class,
				shadowOf(records).getNextStartedActivity()).setup().get();
		final ListView list = list(chase);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		clickRow(list, 0);
		// The row's bundle carries the plan number under hemaino, the same key the detail screen
		// is opened with in the cancel test.
		assertEquals("P2003", shadowOf(chase).getNextStartedActivity().getBundleExtra("bundle").getString("hemaino"));
		assertTrue(((TextView) chase.findViewById(R.id.txt_title)).getText().toString().equals("我的追号"));
	}
}

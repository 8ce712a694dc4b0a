/*
 * Checks the betting records screen and the detail pages its rows open, using orders and group
 * buys put straight into the server's lists. Through OrdersTestBase zhangsan is logged in before
 * each test, order stores an order with a fixed term and clickRow clicks a list row; records
 * builds the screen and open asserts that an intent targets the expected class before starting it.
 * The detail helper opens an order detail by plan number and waits until that number shows. Tests
 * cover the all, won and group-buy tabs, the empty state, and how pool and jingcai bets are shown.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelin.news.R;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Betting records (LotteryRecordActivity) and the order details they open. */
@RunWith(RobolectricTestRunner.class)
public class OrderRecordsTest extends OrdersTestBase {

	private LotteryRecordActivity records() {
		return Robolectric.buildActivity(LotteryRecordActivity.class).setup().get();
	}

	/**
	 * The class check comes first, so a wrong destination fails naming both classes instead of
	 * with a cast error; the raw cast lets one helper build any activity type.
	 */
	private <T> T open(Class<T> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return (T) Robolectric.buildActivity((Class) type, intent).setup().get();
	}

	@Test
	public void allOrdersOpenANumberOrderDetail() throws Exception {
		// extra is empty, so the order keeps the default state "0".
		order("P1001", "ssq", "01,02,03,04,05,06|07:1:1", "2", 1, "");
		LotteryRecordActivity activity = records();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
		// Rows arrive from the server after the screen opens, so the test polls until more than
		// one is present.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		clickRow(list, 0);
		final YMyLotteryDetailsActivity detail = open(YMyLotteryDetailsActivity.class,
				shadowOf(activity).getNextStartedActivity());
		// The detail loads the order itself; its plan number showing marks that loading is done.
		waitFor(() -> text(detail, R.id.text_touzhu_num).equals("P1001"));
		assertEquals("双色球", text(detail, R.id.txt_qiu));
		ListView bets = (ListView) detail.findViewById(R.id.listview_lottery_shuang);
		// The stored "01,02,03,04,05,06|07:1:1" is shown with spaces around the bar and without
		// the trailing fields.
		assertEquals("01 02 03 04 05 06 | 07",
				((TextView) bets.getAdapter().getView(0, null, bets).findViewById(R.id.txt_hongqiushuzi)).getText().toString());
	}

	@Test
	public void noOrdersShowsNoData() throws Exception {
		final LotteryRecordActivity activity = records();
		// With nothing stored for zhangsan, the no-data view is shown.
		waitFor(() -> activity.findViewById(R.id.include_no_data).getVisibility() == View.VISIBLE);
	}

	@Test
	public void wonTabListsOnlyWonOrders() throws Exception {
		// P1002 carries state "2" and a prize of 50 while P1003 keeps state "0", so only P1002
		// belongs on the won tab.
		order("P1002", "ssq", "01,02,03,04,05,06|07", "2", 1, "state: '2', prize: 50");
		order("P1003", "ssq", "01,02,03,04,05,06|08", "2", 1, "");
		LotteryRecordActivity activity = records();
		activity.findViewById(R.id.tab_win).performClick();
		// The tab switch runs its load on the main looper, which must be idled first.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		// A won row shows the prize, not the codes.
		assertEquals("￥50", ((TextView) row.findViewById(R.id.txt_code)).getText().toString());
		clickRow(list, 0);
		// The row passes its plan number under "hemaino" inside the "bundle" extra.
		assertEquals("P1002", shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getString("hemaino"));
	}

	@Test
	public void groupBuyTabOpensMyGroupBuyDetail() throws Exception {
		// A group buy of 20 yuan in 10 shares with 4 bought: 20 ÷ 10 × 4 = 8.00 yuan is shown and
		// 10 − 4 = 6 shares remain.
		server.hemai.add(JSON.parseObject("{hemaino: 'HM3001', user: 'zhangsan', name: '我的方案', desc: '', type: 'ssq',"
				+ " term: '2026146', codes: '01,02,03,04,05,06|07', money: '20', tnum: 10, bnum: 4, pnum: 0, wrate: '0',"
				+ " multiple: '10', time: 1797600000000}"));
		LotteryRecordActivity activity = records();
		activity.findViewById(R.id.tab_hemai).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		final ListView list = (ListView) activity.findViewById(R.id.listview);
		waitFor(() -> list.getAdapter() != null);
		assertEquals("8.00元　合买订单",
				((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tMoney)).getText().toString());
		clickRow(list, 0);
		final YIChippedDetailsActivity detail = open(YIChippedDetailsActivity.class,
				shadowOf(activity).getNextStartedActivity());
		waitFor(() -> text(detail, R.id.text_fangan_title).equals("我的方案"));
		assertEquals("剩余6份", text(detail, R.id.txt_left));
	}

	private YMyLotteryDetailsActivity detail(String planNo) throws Exception {
		// Built the way a records row starts the detail, with the plan number under "hemaino" in a
		// "bundle" extra.
		Intent intent = new Intent().putExtra("bundle", new android.os.Bundle());
		intent.getBundleExtra("bundle").putString("hemaino", planNo);
		intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), YMyLotteryDetailsActivity.class);
		final YMyLotteryDetailsActivity detail = open(YMyLotteryDetailsActivity.class, intent);
		waitFor(() -> text(detail, R.id.text_touzhu_num).equals(planNo));
		return detail;
	}

	@Test
	public void poolsDetailShowsMatchesAndAllBets() throws Exception {
		// Two bets separated by ";", each listing 14 match picks, so the detail shows 14 match
		// rows and the bet list 2 rows.
		order("P1005", "14sfc", "3,1,0,30,1,0,3,1,0,3,1,0,3,1;3,3,3,3,3,3,3,3,3,3,3,3,3,3", "6", 1, "");
		YMyLotteryDetailsActivity detail = detail("P1005");
		ListView matches = (ListView) detail.findViewById(R.id.listview_lottery_datas);
		assertEquals(14, matches.getAdapter().getCount());
		assertEquals("曼城", ((TextView) matches.getAdapter().getView(0, null, matches).findViewById(R.id.tv_zhudui))
				.getText().toString());
		// Opens the full bet list for the pool order.
		detail.findViewById(R.id.layout_touzhu_mx).performClick();
		YDevoteTheSFDetailActivity bets = open(YDevoteTheSFDetailActivity.class,
				shadowOf(detail).getNextStartedActivity());
		assertEquals(2, ((ListView) bets.findViewById(R.id.listview)).getAdapter().getCount());
	}

	@Test
	public void goalsPoolDetailListsItsMatchesWithTeamsAndPicks() throws Exception {
		// Eight values for four matches, two per row: row 1 takes "01" and "0", shown as "0 1" and
		// "0"; the 4cjq type shows the types_sfc icon.
		order("P1006", "4cjq", "2,1,01,0,3,2,1,13:1:1", "8", 1, "");
		YMyLotteryDetailsActivity detail = detail("P1006");
		assertEquals(R.drawable.types_sfc, shadowOf(((ImageView) detail.findViewById(R.id.iTypePic)).getDrawable())
				.getCreatedFromResId());
		ListView matches = (ListView) detail.findViewById(R.id.listview_lottery_datas);
		assertEquals(4, matches.getAdapter().getCount());
		View row = matches.getAdapter().getView(1, null, matches);
		assertEquals("尤文图斯 VS 那不勒斯", ((TextView) row.findViewById(R.id.tv_zhudui)).getText() + " VS "
				+ ((TextView) row.findViewById(R.id.tv_kedui)).getText());
		assertEquals("0 1,0", ((TextView) row.findViewById(R.id.tv_content_half)).getText() + ","
				+ ((TextView) row.findViewById(R.id.tv_content)).getText());
	}

	@Test
	public void jingcaiDetailShowsMatchesAndFormattedBets() throws Exception {
		// The matches field supplies the home team and handicap that show as 曼城(-1); the first
		// bet, "SPF|001=3,002=1/0|2*1_2", is expected as pass 2串1 with multiple 2.
		order("P1004", "jczq", "SPF|001=3,002=1/0|2*1_2;SPF|001=3|1*1_1", "6", 1,
				"matches: {'001': {week: '周六', home: '曼城', visit: '阿森纳', point: '-1'}}");
		YMyLotteryDetailsActivity detail = detail("P1004");
		ListView matches = (ListView) detail.findViewById(R.id.listview_lottery_datas);
		assertEquals("曼城(-1)", ((TextView) matches.getAdapter().getView(0, null, matches)
				.findViewById(R.id.txt_zhudui)).getText().toString());
		detail.findViewById(R.id.layout_touzhu_mx).performClick();
		YDevoteTheDetailActivity bets = open(YDevoteTheDetailActivity.class, shadowOf(detail).getNextStartedActivity());
		ListView list = (ListView) bets.findViewById(R.id.listview);
		View row = list.getAdapter().getView(0, null, list);
		// Pick 3 reads as 胜 and 1/0 as 平/负, one match per line.
		assertEquals("胜平负|001 胜平负:胜,\n002 胜平负:平/负",
				((TextView) row.findViewById(R.id.txt_fanganmingxi)).getText().toString());
		assertEquals("2", ((TextView) row.findViewById(R.id.txt_beishu)).getText().toString());
		assertEquals("2串1", ((TextView) row.findViewById(R.id.txt_chuangguan)).getText().toString());
	}

	@Test
	public void boughtJingcaiOrderShowsThePicksByName() throws Exception {
		// Buys through the jingcai screen from JczqTest so the order is stored by the app's own
		// buy path.
		JczqTest.twoBetsTimesFive().findViewById(R.id.include_footer_pay).performClick();
		waitFor(() -> !server.orders.isEmpty());
		// Empties the shared static list before the detail opens, so the pick names shown must
		// come from the stored order.
		Utils.ZQ_HG_ITEM_LIST.clear();
		YMyLotteryDetailsActivity detail = detail(server.orders.get(0).getString("id"));
		ListView matches = (ListView) detail.findViewById(R.id.listview_lottery_datas);
		assertEquals("胜平负：平\n胜平负：胜", ((TextView) matches.getAdapter().getView(0, null, matches)
				.findViewById(R.id.txt_kedui)).getText().toString());
		assertEquals("2串1", text(detail, R.id.tv_pass_type));
	}
}

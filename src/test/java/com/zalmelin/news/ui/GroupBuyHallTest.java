/*
 * Tests the group-buy hall hosted in the Sales fragment and the plan detail screen where shares
 * are bought. hall resets static Utils fields before hosting the fragment, so the first load reads
 * the values set here rather than ones left by an earlier test. The tests then poll the list,
 * drive sorting, paging, the lottery filter and search, and check the intent a row click starts.
 * plan opens the detail of one plan number and waits for the remaining-shares text, and the buy
 * tests check the toast and the balance afterwards.
 */
package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneHemai;
import com.zalmelin.news.fragment.LotterySalesFragment;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshBase;
import com.zalmelin.news.pulltorefreshlistview.PullToRefreshListView;
import com.zalmelin.news.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** The Sales tab's group-buy hall and joining a plan. */
@RunWith(RobolectricTestRunner.class)
public class GroupBuyHallTest extends OrdersTestBase {

	private FragmentActivity hall() throws Exception {
		// The fragment reads these static fields, so they must be set before it is hosted, not
		// after.
		Utils.hemaiFragment = "open";
		Utils.map.clear();
		Utils.state = 1;
		return host(new LotterySalesFragment());
	}

	private static String first(ListView list) {
		// Plan number of the first row, used to check the order after each change.
		return ((PhoneHemai) list.getAdapter().getItem(0)).getHemaino();
	}

	@Test
	public void hallListsFiltersSortsLoadsMoreAndOpensAPlan() throws Exception {
		FragmentActivity activity = hall();
		PullToRefreshListView pull = (PullToRefreshListView) activity.findViewById(R.id.listview);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("HM2003", first(list));
		activity.findViewById(R.id.jinduLayout).performClick();
		assertEquals("HM2003", first(list));
		// The first click keeps HM2003 on top and the second brings HM2002 there, so the result
		// depends on how many times the control is pressed.
		activity.findViewById(R.id.jinduLayout).performClick();
		assertEquals("HM2002", first(list));
		// 滚到底部加载下一页：没有更多方案
		Method load = PullToRefreshBase.class.getDeclaredMethod("checkScrollLoad");
		load.setAccessible(true);
		load.invoke(pull);
		// The footer becomes a TextView with the end-of-data text only once the next page has come
		// back empty.
		waitFor(() -> pull.getFooterLoadingLayout() instanceof TextView
				&& ((TextView) pull.getFooterLoadingLayout()).getText().toString().equals("没有更多数据了"));
		// 彩种弹窗：选双色球
		choosePopupItem(activity, R.id.txt_title, 5);
		// Popup item 5 filters the list down to two plans headed by HM2006 and changes the title.
		waitFor(() -> list.getAdapter().getCount() == 2 && first(list).equals("HM2006"));
		assertEquals("双色球", ((TextView) activity.findViewById(R.id.txt_title)).getText().toString());
		clickRow(list, 0);
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(YChippedDetailsActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("HM2006", next.getBundleExtra("bundle").getString("hemaino"));
	}

	@Test
	public void aSearchedPlanOpensItself() throws Exception {
		FragmentActivity activity = hall();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
		assertEquals("HM2003", first(list));
		activity.findViewById(R.id.go_search).performClick();
		((EditText) activity.findViewById(R.id.go_search_left)).setText("zhaoliu");
		activity.findViewById(R.id.go_search_btn).performClick();
		// The row is read at once with no wait, so the search must update the adapter during the
		// click.
		String found = first(list);
		assertEquals("zhaoliu", ((PhoneHemai) list.getAdapter().getItem(0)).getAuthor());
		clickRow(list, 0);
		assertEquals(found, shadowOf(activity).getNextStartedActivity().getBundleExtra("bundle").getString("hemaino"));
	}

	@Test
	public void notLoggedInOpensLogin() throws Exception {
		// Clearing the user before hosting makes the row click send the user to login with a
		// toast.
		BaseApplication.baseApplication.setUsername(null);
		FragmentActivity activity = hall();
		final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.listview)).getRefreshableView();
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
		clickRow(list, 0);
		assertEquals(YTheLoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent()
				.getClassName());
		assertEquals("登录后才能参与购买", ShadowToast.getTextOfLatestToast());
	}

	private YChippedDetailsActivity plan(String hemaino) throws Exception {
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), YChippedDetailsActivity.class);
		android.os.Bundle bundle = new android.os.Bundle();
		bundle.putString("hemaino", hemaino);
		intent.putExtra("bundle", bundle);
		final YChippedDetailsActivity detail = Robolectric.buildActivity(YChippedDetailsActivity.class, intent)
				.setup().get();
		// The remaining-shares text starting with 剩余 is the sign that the plan has loaded.
		waitFor(() -> ((TextView) detail.findViewById(R.id.txt_left)).getText().toString().startsWith("剩余"));
		return detail;
	}

	@Test
	public void joiningAPlanTakesTheSharesMoney() throws Exception {
		final YChippedDetailsActivity detail = plan("HM2001");
		assertEquals("周末稳胆二串一", ((TextView) detail.findViewById(R.id.text_fangan_title)).getText().toString());
		((EditText) detail.findViewById(R.id.edit_num)).setText("5");
		detail.findViewById(R.id.btn_buy).performClick();
		// Buying 5 shares leaves 35 and moves the balance from 100.00 to 90.00, which is 2.00 per
		// share.
		waitFor(() -> ((TextView) detail.findViewById(R.id.txt_left)).getText().toString().equals("剩余35份"));
		assertEquals("认购成功", ShadowToast.getTextOfLatestToast());
		assertEquals("90.00", server.balance("zhangsan"));
	}

	@Test
	public void joiningIsRefusedWhenBalanceIsShort() throws Exception {
		// A balance of 5.00 is below the 10.00 that five shares cost in the previous test, so the
		// buy is refused and nothing is taken.
		server.setBalance("zhangsan", "5.00");
		YChippedDetailsActivity detail = plan("HM2001");
		((EditText) detail.findViewById(R.id.edit_num)).setText("5");
		detail.findViewById(R.id.btn_buy).performClick();
		waitFor(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5.00", server.balance("zhangsan"));
	}
}

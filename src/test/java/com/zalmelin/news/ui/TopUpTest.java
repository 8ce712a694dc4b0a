package com.zalmelin.news.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;

/** Top-up by phone recharge card: billing, so the stand-in refuses it and the balance stays. */
@RunWith(RobolectricTestRunner.class)
public class TopUpTest extends ServerTestBase {

	@Test
	public void phoneCardTopUpShowsTheRefusalAndKeepsTheBalance() throws Exception {
		logIn("zhangsan");
		YTopUpOptionActivity options = Robolectric.buildActivity(YTopUpOptionActivity.class).setup().get();
		options.findViewById(R.id.layout_phone_card).performClick();
		// Read with no waitFor, so the click must start the payment page at once, on the main
		// thread.
		Intent next = shadowOf(options).getNextStartedActivity();
		assertEquals(YMobilePaymentActivity.class.getName(), next.getComponent().getClassName());

		// Built from the intent the options page sent, so the payment page starts with whatever
		// that page put in it.
		YMobilePaymentActivity pay = Robolectric.buildActivity(YMobilePaymentActivity.class, next).setup().get();
		pay.findViewById(R.id.login_btn).performClick();
		assertEquals("请选择支付方式和充值金额", ShadowToast.getTextOfLatestToast());
		pay.findViewById(R.id.china_unicom).performClick();
		GridView amounts = (GridView) pay.findViewById(R.id.txt_chongzhi_money);
		// Clicks position 2, the third amount; getView builds the row view the click is reported
		// with.
		amounts.performItemClick(amounts.getAdapter().getView(2, null, amounts), 2, 2);
		((EditText) pay.findViewById(R.id.txt_chongzhi_number)).setText("12345678901234567");
		((EditText) pay.findViewById(R.id.txt_chongzhi_password_number)).setText("123456789012345678");
		// another operator shows no amount chosen, and asks for one again
		pay.findViewById(R.id.china_moble).performClick();
		// Clears the first toast, so the next assertion proves a new toast was shown rather than
		// reading the old one again.
		ShadowToast.reset();
		pay.findViewById(R.id.login_btn).performClick();
		assertEquals("请选择支付方式和充值金额", ShadowToast.getTextOfLatestToast());
		// Only the amount is chosen again; the card number and password typed earlier stay in
		// their fields.
		amounts.performItemClick(amounts.getAdapter().getView(2, null, amounts), 2, 2);
		pay.findViewById(R.id.login_btn).performClick();
		// The server's answer arrives off the main thread, so the toast is polled with waitFor.
		waitFor(() -> "充值未支付，账户余额未变".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(pay.isFinishing());
		assertEquals("100.00", server.balance("zhangsan"));
		assertEquals("100.00", BaseApplication.baseApplication.getBalance());
	}
}

/*
 * Building this view starts the payment request. The constructor sets the activity's loadingShown
 * flag, creates a PayHelper and starts it, so each construction sends a new request and replaces
 * the activity's payHelper.
 */
package com.dallanex.quickpay.layout;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.dallanex.quickpay.DallanexActivity;
import com.dallanex.quickpay.core.PayHelper;

/**
 * 加载页：显示进度，同时把请求交给支付服务器，应答到来后由 PayHelper 结束支付
 */
public class UmpLoadingView extends UmpBaseView {

	public UmpLoadingView(DallanexActivity activity) {
		super(activity);
		addView(new ProgressBar(activity));
		TextView text = new TextView(activity);
		text.setText("正在加载，请稍候…");
		addView(text);
		activity.loadingShown = true;
		activity.payHelper = new PayHelper(activity);
		// start makes this helper the current process, so a helper from an earlier loading view no
		// longer delivers its result.
		activity.payHelper.start();
	}

	/** 屏幕方向改变 */
	public void onScreenChanged(DallanexActivity activity) {
		screenChangeRefreshView(activity.getResources().getConfiguration().orientation);
	}
}

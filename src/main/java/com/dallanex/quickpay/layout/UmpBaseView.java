/*
 * Base layout for the payment pages. It centres its children and applies the current orientation
 * at construction: vertical in portrait, horizontal in landscape. UmpLoadingView applies it again
 * through onScreenChanged.
 */
package com.dallanex.quickpay.layout;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.widget.LinearLayout;

/**
 * U付各页的基类：竖屏时上下排列，横屏时左右排列
 */
public class UmpBaseView extends LinearLayout {

	public UmpBaseView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		screenChangeRefreshView(context.getResources().getConfiguration().orientation);
	}

	/** 按屏幕方向重新排列 */
	public void screenChangeRefreshView(int orientation) {
		// Any value other than landscape, including undefined, gives a vertical layout.
		setOrientation(orientation == Configuration.ORIENTATION_LANDSCAPE ? HORIZONTAL : VERTICAL);
	}
}

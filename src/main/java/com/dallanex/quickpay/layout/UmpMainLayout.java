/*
 * Vertical container whose first child is the title TextView, so pages added later sit below it.
 * The title text is set through changeHeaderToNormal at construction.
 */
package com.dallanex.quickpay.layout;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付页的外层布局：标题栏在上，页面在下
 */
public class UmpMainLayout extends LinearLayout {

	private final TextView header;

	public UmpMainLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
		header = new TextView(context);
		addView(header);
		changeHeaderToNormal();
	}

	/** 标题栏恢复为普通的标题 */
	public void changeHeaderToNormal() {
		header.setText("U付快捷支付");
	}
}

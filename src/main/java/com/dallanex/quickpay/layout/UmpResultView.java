/*
 * Adds nothing to UmpBaseView; it only inherits the centred, orientation-dependent layout.
 */
package com.dallanex.quickpay.layout;

import android.content.Context;

/**
 * 支付结果页
 */
public class UmpResultView extends UmpBaseView {

	public UmpResultView(Context context) {
		super(context);
	}
}

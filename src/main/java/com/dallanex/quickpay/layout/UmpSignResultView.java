/*
 * Adds nothing to UmpBaseView; it only inherits the centred, orientation-dependent layout.
 */
package com.dallanex.quickpay.layout;

import android.content.Context;

/**
 * 签约结果页
 */
public class UmpSignResultView extends UmpBaseView {

	public UmpSignResultView(Context context) {
		super(context);
	}
}

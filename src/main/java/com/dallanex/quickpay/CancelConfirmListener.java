/*
 * Ignores which dialog or button fired it and hands result code 1001 to
 * DallanexActivity.finishWithResult, which ends the payment flow.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

/**
 * 取消对话框的“是”：以 1001 结束
 */
public class CancelConfirmListener implements DialogInterface.OnClickListener {

	private final DallanexActivity activity;

	public CancelConfirmListener(DallanexActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishWithResult("1001", "用户取消支付");
	}
}

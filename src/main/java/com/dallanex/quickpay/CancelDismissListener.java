/*
 * Only dismisses the dialog; the activity passed to the constructor is not kept, so the click has
 * no effect on the payment flow.
 */
package com.dallanex.quickpay;

import android.content.DialogInterface;

/**
 * 取消对话框的“取消”：关闭对话框，留在当前页
 */
public class CancelDismissListener implements DialogInterface.OnClickListener {

	public CancelDismissListener(DallanexActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

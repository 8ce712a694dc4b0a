/*
 * A PublicDialog whose cancel button is hidden at construction, so only the confirm button can be
 * clicked.
 */
package com.zalmelin.news.dialog;

import android.content.Context;
import android.view.View;

import com.zalmelin.news.R;

/**
 * 只有确定按钮的提示框
 */
public class PublicOneButtonDialog extends PublicDialog {

	private PublicOneButtonDialog(Context context, DeleteDialog.DeleteDialogListener listener) {
		super(context, listener);
		findViewById(R.id.public_dialog_cancel).setVisibility(View.GONE);
	}

	public static PublicOneButtonDialog createDialog(Context context,
			DeleteDialog.DeleteDialogListener listener) {
		return new PublicOneButtonDialog(context, listener);
	}
}

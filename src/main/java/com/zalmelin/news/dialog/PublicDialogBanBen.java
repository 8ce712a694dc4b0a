/*
 * Reuses the PublicDialog layout and relabels confirm and cancel with the update-now and
 * update-later strings. deleteCancel leaves only the update button.
 */
package com.zalmelin.news.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmelin.news.R;

/**
 * 版本更新提示框：更新说明，立即更新、以后再说
 */
public class PublicDialogBanBen extends PublicDialog {

	private PublicDialogBanBen(Context context, DeleteDialog.DeleteDialogListener listener) {
		super(context, listener);
		((TextView) findViewById(R.id.public_dialog_confirm)).setText(R.string.dialog_update_now);
		((TextView) findViewById(R.id.public_dialog_cancel)).setText(R.string.dialog_update_later);
	}

	public static PublicDialogBanBen createDialog(Context context,
			DeleteDialog.DeleteDialogListener listener) {
		return new PublicDialogBanBen(context, listener);
	}

	/** 强制更新：去掉“以后再说” */
	public void deleteCancel() {
		// GONE also frees the button's space in the layout, which invisible would keep.
		findViewById(R.id.public_dialog_cancel).setVisibility(View.GONE);
	}
}

/*
 * A message dialog whose constructor sets the layout and wires confirm and cancel to a
 * DeleteDialog listener. It is also the base for the version and one-button dialogs, which change
 * the buttons after calling super.
 */
package com.zalmelin.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalmelin.news.R;

/**
 * 提示框：一段文字，确定、取消（R.id.public_dialog_confirm / R.id.public_dialog_cancel）交给监听处理
 */
public class PublicDialog extends Dialog implements View.OnClickListener {

	private final DeleteDialog.DeleteDialogListener listener;
	private final TextView message;

	/**
	 * Protected for subclasses; other code builds it through createDialog.
	 */
	protected PublicDialog(Context context, DeleteDialog.DeleteDialogListener listener) {
		super(context, R.style.delete_dialog);
		this.listener = listener;
		setContentView(R.layout.dialog_public);
		message = (TextView) findViewById(R.id.public_dialog_message);
		findViewById(R.id.public_dialog_confirm).setOnClickListener(this);
		findViewById(R.id.public_dialog_cancel).setOnClickListener(this);
	}

	public static PublicDialog createDialog(Context context, DeleteDialog.DeleteDialogListener listener) {
		return new PublicDialog(context, listener);
	}

	public void setMessage(String msg) {
		// Sets the text view directly, so it works before or after show.
		message.setText(msg);
	}

	@Override
	public void onClick(View v) {
		listener.onClick(v);
	}
}

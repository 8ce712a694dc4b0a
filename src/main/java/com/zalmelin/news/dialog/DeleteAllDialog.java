/*
 * Forwards clicks on the confirm and cancel buttons to a listener, which tells them apart by view
 * id.
 */
package com.zalmelin.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.zalmelin.news.R;

/**
 * 清空投注确认框：调用方 setContentView(R.layout.dialog_clear_info) 后 show()，
 * 确定、取消（R.id.dialog_confirm / R.id.dialog_cancel）交给监听处理
 */
public class DeleteAllDialog extends Dialog implements View.OnClickListener {

	public interface DeleteAllDialogListener {
		void onClick(View view);
	}

	private final DeleteAllDialogListener listener;

	public DeleteAllDialog(Context context, int theme, DeleteAllDialogListener listener) {
		super(context, theme);
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The buttons are looked up on the first show, so the layout must already be set by then
		// or the lookup finds nothing.
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Nothing is dismissed here; the listener has to close the dialog.
		listener.onClick(v);
	}
}

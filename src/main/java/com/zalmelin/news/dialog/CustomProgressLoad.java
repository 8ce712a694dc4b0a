/*
 * A dialog with the delete_dialog style and the progress layout. The constructor is private, so
 * createDialog is the only way to build one.
 */
package com.zalmelin.news.dialog;

import android.app.Dialog;
import android.content.Context;

import com.zalmelin.news.R;

/**
 * 加载进度框
 */
public class CustomProgressLoad extends Dialog {

	private CustomProgressLoad(Context context) {
		super(context, R.style.delete_dialog);
		setContentView(R.layout.custom_progress_load);
	}

	public static CustomProgressLoad createDialog(Context context) {
		return new CustomProgressLoad(context);
	}
}

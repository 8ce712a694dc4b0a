/*
 * A login dialog with name and password fields, ready to use as soon as it is built, since the
 * constructor sets the layout and wires both buttons. The listener gets the clicked view and reads
 * the fields through getName and getPassword.
 */
package com.zalmelin.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.zalmelin.news.R;

/**
 * 登录框：用户名、密码，确定、取消（R.id.dialog_confirm / R.id.dialog_cancel）交给监听处理
 */
public class DeleteDialog extends Dialog implements View.OnClickListener {

	/** 对话框按钮点击 */
	public interface DeleteDialogListener {
		void onClick(View view);
	}

	private final DeleteDialogListener listener;
	private final EditText name, password;

	public DeleteDialog(Context context, DeleteDialogListener listener) {
		super(context, R.style.delete_dialog);
		this.listener = listener;
		setContentView(R.layout.dialog_login);
		name = (EditText) findViewById(R.id.dialog_name);
		password = (EditText) findViewById(R.id.dialog_password);
		findViewById(R.id.dialog_confirm).setOnClickListener(this);
		findViewById(R.id.dialog_cancel).setOnClickListener(this);
	}

	public String getName() {
		// The name is trimmed, but the password is not, so spaces in a password are kept.
		return name.getText().toString().trim();
	}

	public String getPassword() {
		return password.getText().toString();
	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself on either button.
		listener.onClick(v);
	}
}

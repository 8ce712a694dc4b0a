/*
 * Password change screen. The confirm click validates the three fields in order and sends MD5
 * hashes of the old and new passwords. The service reply arrives in ParsingJson, which shows the
 * server's message and closes the screen with RESULT_OK only on success.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhonePublic;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.ui.base.BaseActivity;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.MD5;

/**
 * 修改密码：原密码与两次输入的新密码（均以 MD5 发出），成功后以 RESULT_OK 返回，“我的”随即退出登录
 */
public class YChangeThePasswordActivity extends BaseActivity implements View.OnClickListener, IHttpsService {
	private EditText etOld, etNew, etConfirm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		findViewById();
	}

	@Override
	protected void findViewById() {
		etOld = (EditText) findViewById(R.id.edit_old_password);
		etNew = (EditText) findViewById(R.id.edit_new_password);
		etConfirm = (EditText) findViewById(R.id.edit_confirm_password);
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(R.string.change_password_title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_confirm:
			String newPassword = etNew.getText().toString();
			// Checks run in order and stop at the first failure: old password empty, new password
			// under 6 characters, then confirmation not matching.
			if (etOld.getText().length() == 0) {
				Toast.makeText(ctxt, R.string.change_password_old_empty, Toast.LENGTH_SHORT).show();
			} else if (newPassword.length() < 6) {
				Toast.makeText(ctxt, R.string.change_password_too_short, Toast.LENGTH_SHORT).show();
			} else if (!newPassword.equals(etConfirm.getText().toString())) {
				Toast.makeText(ctxt, R.string.change_password_not_same, Toast.LENGTH_SHORT).show();
			} else {
				try {
					BaseApplication.publicService.setNewPassword(u.getUsername(),
							MD5.getMD5(etOld.getText().toString()), MD5.getMD5(newPassword), this);
				} catch (Exception e) {
					// A failure from hashing or from the call is only printed; no message is shown
					// to the user.
					e.printStackTrace();
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		PhonePublic result = (PhonePublic) obj;
		// The server's message is shown for every reply, but only a status equal to Constants.CODE
		// sets RESULT_OK and closes the screen.
		Toast.makeText(ctxt, result.getMessage(), Toast.LENGTH_SHORT).show();
		if (Constants.CODE.equals(result.getStatus())) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void ParsingError(String str, Integer what) {
		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
	}
}

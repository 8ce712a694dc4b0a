/*
 * Collects a real name and an ID number, checks that neither is blank after trimming, and sends
 * both with the stored credentials to BaseApplication.publicService.phoneUserSet, with this
 * activity as the callback. Every reply's message is toasted. Only a status equal to
 * Constants.CODE saves the two values to the "lottery_user" preferences, copies them into the
 * application object and finishes with RESULT_OK. No progress dialog is shown, so the screen stays
 * usable while the request is pending.
 */
package com.zalmelin.news.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.zalmelin.news.util.SharedPreferencesUtils;

/**
 * 实名认证：真实姓名与身份证号交给服务，成功后保存并以 RESULT_OK 返回“我的”
 */
public class YRealNameBindingActivity extends BaseActivity implements View.OnClickListener, IHttpsService {
	private EditText etName, etIdno;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_binding);
		findViewById();
	}

	@Override
	protected void findViewById() {
		etName = (EditText) findViewById(R.id.edit_real_name);
		etIdno = (EditText) findViewById(R.id.edit_id_number);
		findViewById(R.id.img_return).setOnClickListener(this);
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		initView();
	}

	@Override
	protected void initView() {
		((TextView) findViewById(R.id.txt_title)).setText(R.string.mine_realname_authentication);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_return:
			finish();
			break;
		case R.id.btn_confirm:
			// The name is checked before the ID number, so with both empty only the name prompt
			// appears.
			if (TextUtils.isEmpty(etName.getText().toString().trim())) {
				Toast.makeText(ctxt, R.string.realname_name_empty, Toast.LENGTH_SHORT).show();
			} else if (TextUtils.isEmpty(etIdno.getText().toString().trim())) {
				Toast.makeText(ctxt, R.string.realname_idno_empty, Toast.LENGTH_SHORT).show();
			} else {
				// The fields are read again in ParsingJson, so the values saved there are whatever
				// the fields hold when the reply arrives.
				BaseApplication.publicService.phoneUserSet(u.getUsername(), u.getUserpassword(),
						etName.getText().toString().trim(), etIdno.getText().toString().trim(), this);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		PhonePublic result = (PhonePublic) obj;
		Toast.makeText(ctxt, result.getMessage(), Toast.LENGTH_SHORT).show();
		if (Constants.CODE.equals(result.getStatus())) {
			SharedPreferencesUtils utils = new SharedPreferencesUtils(ctxt);
			utils.save("name", etName.getText().toString().trim());
			utils.save("id", etIdno.getText().toString().trim());
			// The application object is refreshed from what was just saved rather than from the
			// fields, so it matches the stored copy.
			u.setName(utils.getParam("name"));
			u.setId(utils.getParam("id"));
			// RESULT_OK tells the opening screen the binding succeeded; any other status leaves
			// this screen open for another try.
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void ParsingError(String str, Integer what) {
		Toast.makeText(ctxt, R.string.net_work_no_cool, Toast.LENGTH_SHORT).show();
	}
}

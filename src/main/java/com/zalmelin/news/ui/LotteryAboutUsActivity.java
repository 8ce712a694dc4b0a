/*
 * Shows the about screen: a version line read from the package manager, plus rows that close the
 * screen, ask before calling the service number, show the support email, or open the official
 * website. findViewById fills in the text and wires every clickable row to this activity's
 * onClick. onClick dispatches by view id, either to one of two dialog helpers or straight to an
 * intent launch. Each dialog helper builds a fresh dialog into its field, so the button listener
 * can cancel that same dialog.
 */
package com.zalmelin.news.ui;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.dialog.DeleteDialog;
import com.zalmelin.news.dialog.PublicDialog;
import com.zalmelin.news.dialog.PublicOneButtonDialog;
import com.zalmelin.news.ui.base.BaseActivity;

/**
 * 关于我们
 */
public class LotteryAboutUsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Replaced on every tap of the phone row; the confirm and cancel handlers close the dialog
	 * through this field.
	 */
	private PublicDialog phoneCallDialog;
	private PublicOneButtonDialog showEmailDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_us);
		findViewById();
	}

	@Override
	protected void findViewById() {
		PackageManager mPackageManager = getPackageManager();
		PackageInfo mPackageInfo;
		try {
			// Looks up this app's own package to read versionName; if NameNotFoundException is
			// thrown, the version TextView keeps whatever text the layout gives it.
			mPackageInfo = mPackageManager.getPackageInfo("com.zalmelin.news", PackageManager.GET_CONFIGURATIONS);
			TextView tvVersion = (TextView) findViewById(R.id.tv_version);
			// The about_version format string receives the app name as its first argument and the
			// version name as its second.
			tvVersion.setText(String.format(getString(R.string.about_version), getString(R.string.app_name),
					mPackageInfo.versionName));
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.mine_about_us);
		findViewById(R.id.btn_back).setOnClickListener(this);
		findViewById(R.id.layout_service_phone).setOnClickListener(this);
		findViewById(R.id.layout_service_email).setOnClickListener(this);
		findViewById(R.id.layout_official_website).setOnClickListener(this);
	}

	@Override
	protected void initView() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.layout_service_phone:
			// 客服电话
			showPhoneCallDialog(getString(R.string.about_if_call));
			break;
		case R.id.layout_service_email:
			// email
			showEmailDialog(getString(R.string.about_show_email));
			break;
		case R.id.layout_official_website:
			// The website address comes from a string resource and goes to whichever app handles
			// ACTION_VIEW for it.
			Uri uri = Uri.parse(getString(R.string.about_official_website));
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
			break;
		default:
			break;
		}
	}

	/**
	 * 显示电话拨打对话框
	 */
	private void showPhoneCallDialog(String msg) {
		phoneCallDialog = PublicDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					// ACTION_DIAL only opens the dialer with the number filled in; the user still
					// has to place the call.
					Intent phoneIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
					startActivity(phoneIntent);
					phoneCallDialog.cancel();
					break;
				case R.id.public_dialog_cancel:
					phoneCallDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		// The back key and outside taps are both blocked, so only the dialog's buttons can close
		// it.
		phoneCallDialog.setCancelable(false);
		phoneCallDialog.setCanceledOnTouchOutside(false);
		phoneCallDialog.setMessage(msg);
		phoneCallDialog.show();
	}

	/**
	 * 显示邮件对话框
	 */
	private void showEmailDialog(String msg) {
		showEmailDialog = PublicOneButtonDialog.createDialog(this, new DeleteDialog.DeleteDialogListener() {
			@Override
			public void onClick(View view) {
				switch (view.getId()) {
				case R.id.public_dialog_confirm:
					showEmailDialog.cancel();
					break;
				default:
					break;
				}
			}
		});
		// Same lock as the call dialog: the single confirm button is the only way to dismiss it.
		showEmailDialog.setCancelable(false);
		showEmailDialog.setCanceledOnTouchOutside(false);
		showEmailDialog.setMessage(msg);
		showEmailDialog.show();
	}
}

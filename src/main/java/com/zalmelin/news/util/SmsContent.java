/*
 * A ContentObserver that, on each change notification, reads the body of the newest inbox message
 * (sorted by date, newest first) and writes the first run of 4 to 6 digits into the given
 * EditText. Any failure is logged and leaves the field as it is.
 */
package com.zalmelin.news.util;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 短信监听：收到新短信时，把其中的验证码（4 到 6 位数字）填入输入框
 */
public class SmsContent extends ContentObserver {
	private Activity activity;
	private EditText editText;

	public SmsContent(Activity activity, Handler handler, EditText editText) {
		// The handler decides which thread onChange runs on; because onChange calls setText, it
		// should be a main-thread handler.
		super(handler);
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = null;
		try {
			cursor = activity.getContentResolver().query(Uri.parse("content://sms/inbox"), new String[] { "body" },
					null, null, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// The match stops at six digits: a body containing "12345678" fills in "123456";
				// with no match the field stays unchanged.
				Matcher matcher = Pattern.compile("\\d{4,6}").matcher(cursor.getString(0));
				if (matcher.find()) {
					editText.setText(matcher.group());
				}
			}
		} catch (Exception e) {
			// 没有读短信的权限时由用户自己填写
			Log.trace(e);
		} finally {
			// Closed in finally so the cursor is released after errors too.
			if (cursor != null) {
				cursor.close();
			}
		}
	}
}

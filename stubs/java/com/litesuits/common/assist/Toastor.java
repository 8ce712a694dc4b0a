// Stand-in for LiteSuits common's Toastor (com.litesuits.common.assist, not served by any registry):
// the toasts the app shows through it; the singleton toast replaces the text of the one shown before.
package com.litesuits.common.assist;

import android.content.Context;
import android.widget.Toast;

public class Toastor {
	private final Context context;
	private Toast toast;

	public Toastor(Context context) {
		this.context = context.getApplicationContext();
	}

	public Toast showSingletonToast(int resId) {
		if (toast == null) {
			toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
		} else {
			toast.setText(resId);
		}
		toast.show();
		return toast;
	}

	public Toast showLongToast(String text) {
		Toast t = Toast.makeText(context, text, Toast.LENGTH_LONG);
		t.show();
		return t;
	}
}

/*
 * Joint-purchase detail screen that adds a buy box to the inherited detail view. The buy click
 * sends the share count. A reply with what 41 is handled here, and every other reply goes to the
 * parent.
 */
package com.zalmelin.news.ui;

import android.view.View;
import android.widget.EditText;

import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.TouZhuJieGuo;

/**
 * 合买大厅的方案详情：方案信息与投注内容，并可认购若干份（phoneHemaibuy，从余额中扣除）。
 */
public class YChippedDetailsActivity extends YIChippedDetailsActivity {

	@Override
	protected void initView() {
		super.initView();
		findViewById(R.id.layout_buy).setVisibility(View.VISIBLE);
		findViewById(R.id.btn_buy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_buy) {
			String num = ((EditText) findViewById(R.id.edit_num)).getText().toString();
			// Only an empty field is rejected here; the text is otherwise sent exactly as typed.
			if (num.length() == 0) {
				toastor.showLongToast("请输入认购份数");
			} else {
				BaseApplication.publicService.phoneHemaibuy(u.getUsername(), u.getUserpassword(), hemaino, num, this);
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void ParsingJson(Object obj, Integer what) {
		if (what != 41) {
			super.ParsingJson(obj, what);
			return;
		}
		TouZhuJieGuo result = (TouZhuJieGuo) obj;
		toastor.showLongToast(result.getMessage());
		if ("_0000".equals(result.getStatus())) {
			// Updates the cached balance and caijin from the reply before the details are
			// reloaded.
			u.setBalance(result.getBalance());
			u.caijin = result.getCaijin();
			// 重新读取方案，显示认购后的剩余份数
			BaseApplication.publicService.phoneDetail(u.getUsername(), u.getUserpassword(), hemaino, this);
		}
	}
}

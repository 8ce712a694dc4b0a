/*
 * Builds the mixed-bet options for one basketball match. The constructor sets the layout, takes
 * its root view and, through cell, finds each option, wiring it to this dialog. The public fields
 * let the caller fill in odds and selection states. Every click, options and buttons alike, goes
 * to the one listener, which tells them apart by id.
 */
package com.zalmelin.news.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelin.news.R;

/**
 * 竞彩篮球混合投注一场比赛的全部玩法选项框（R.layout.dialog_lq_hh）：视图在构造时生成，调用方在 show()
 * 之前经 getView() 填写；选项、确定与取消的点击都交给监听处理。
 */
public class LQHHDialog extends Dialog implements View.OnClickListener {

	public interface HHDialogListener {
		void onClick(View v);
	}

	private final HHDialogListener listener;
	private final View view;
	public TextView oddHome, oddDraw, oddHomeR, oddDrawR, oddDxfHome, oddDxfDraw;
	public TextView odd01, odd02, odd03, odd04, odd05, odd06, odd11, odd12, odd13, odd14, odd15, odd16;

	public LQHHDialog(Context context, int theme, HHDialogListener listener) {
		super(context, theme);
		this.listener = listener;
		// 生成在窗口的内容里，保住布局的宽度（以 null 为父视图生成会丢掉它）
		setContentView(R.layout.dialog_lq_hh);
		// The window's content frame holds the layout just set, and its first child is that
		// layout's root.
		view = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
		oddHome = cell(R.id.dialog_odd_home);
		oddDraw = cell(R.id.dialog_odd_draw);
		oddHomeR = cell(R.id.dialog_odd_home_rang);
		oddDrawR = cell(R.id.dialog_odd_draw_rang);
		oddDxfHome = cell(R.id.dialog_odd_dxf_home);
		oddDxfDraw = cell(R.id.dialog_odd_dxf_draw);
		odd01 = cell(R.id.dialog_odd_01);
		odd02 = cell(R.id.dialog_odd_02);
		odd03 = cell(R.id.dialog_odd_03);
		odd04 = cell(R.id.dialog_odd_04);
		odd05 = cell(R.id.dialog_odd_05);
		odd06 = cell(R.id.dialog_odd_06);
		odd11 = cell(R.id.dialog_odd_11);
		odd12 = cell(R.id.dialog_odd_12);
		odd13 = cell(R.id.dialog_odd_13);
		odd14 = cell(R.id.dialog_odd_14);
		odd15 = cell(R.id.dialog_odd_15);
		odd16 = cell(R.id.dialog_odd_16);
		// Confirm and cancel are only wired for clicks; their views are not kept.
		cell(R.id.dialog_confirm);
		cell(R.id.dialog_cancel);
	}

	/**
	 * Each id must be a TextView in the layout; an id that is missing fails here during
	 * construction.
	 */
	private TextView cell(int id) {
		TextView v = (TextView) view.findViewById(id);
		v.setOnClickListener(this);
		return v;
	}

	public View getView() {
		return view;
	}

	@Override
	public void onClick(View v) {
		// The dialog does not dismiss itself; the listener decides.
		listener.onClick(v);
	}
}

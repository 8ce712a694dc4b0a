/*
 * Turns a click on an ImageView into a drop-down popup with one help entry, which opens the stored
 * code as a URI through ACTION_VIEW. setParams must run before the first click, because
 * performClick shows maskLayer and the popup's dismiss listener hides it, and both would fail on a
 * null field. Each click builds a new TextView and PopupWindow.
 */
package com.zalmelin.news.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.util.DensityUtils;

/**
 * 标题栏菜单图标：点击弹出菜单（玩法介绍，打开当前玩法的帮助页），弹出期间显示遮罩层
 */
public class PopupMenuImageView extends ImageView {

	/**
	 * Shown while a popup is open and hidden again by that popup's dismiss listener.
	 */
	private View maskLayer;
	/**
	 * Read when the help entry is tapped, not when the popup is built, so a setCode call made
	 * while the popup is open still takes effect.
	 */
	private String code;

	public PopupMenuImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 遮罩层和帮助页地址 */
	public void setParams(View maskLayer, String code) {
		this.maskLayer = maskLayer;
		this.code = code;
	}

	/** 切换玩法时更换帮助页地址 */
	public void setCode(String code) {
		this.code = code;
	}

	@Override
	public boolean performClick() {
		TextView help = new TextView(getContext());
		help.setText(R.string.popup_menu_help);
		help.setTextColor(getResources().getColor(R.color.common_label_color));
		int padding = DensityUtils.dp2px(getContext(), 12);
		help.setPadding(padding, padding, padding, padding);
		// The last argument makes the popup focusable, so it takes touch and key input while it is
		// open.
		final PopupWindow pw = new PopupWindow(help, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		pw.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		// With the background set above, a touch outside the popup closes it, and that runs the
		// dismiss listener.
		pw.setOutsideTouchable(true);
		help.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first runs the listener below, so the mask is gone before the help
				// page opens.
				pw.dismiss();
				getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(code)));
			}
		});
		pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				maskLayer.setVisibility(View.GONE);
			}
		});
		// Shown before the popup appears, so the mask covers the whole time the popup is up.
		maskLayer.setVisibility(View.VISIBLE);
		pw.showAsDropDown(this);
		// Also runs the view's normal click handling, so an OnClickListener set on it still fires.
		return super.performClick();
	}
}

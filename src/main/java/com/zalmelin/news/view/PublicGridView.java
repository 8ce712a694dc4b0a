/*
 * Takes MGridView's measuring, so the grid grows to the height of all its cells and does not
 * scroll.
 */
package com.zalmelin.news.view;

import android.content.Context;
import android.util.AttributeSet;

import com.zalmelin.news.widgets.MGridView;

/**
 * 弹出窗口中的网格（玩法、筛选），按全部内容的高度测量
 */
public class PublicGridView extends MGridView {

	public PublicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

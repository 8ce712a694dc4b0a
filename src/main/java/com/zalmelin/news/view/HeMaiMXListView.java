/*
 * Takes NoScrollListView's measuring, so the list grows to the height of all its rows instead of
 * scrolling.
 */
package com.zalmelin.news.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 方案、追号明细列表，按全部条目的高度测量
 */
public class HeMaiMXListView extends NoScrollListView {

	public HeMaiMXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

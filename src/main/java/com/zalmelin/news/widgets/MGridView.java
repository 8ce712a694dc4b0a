/*
 * Measures a GridView to the full height of all its cells, so it can sit inside a ScrollView
 * without scrolling itself.
 */
package com.zalmelin.news.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 不滚动的网格：按全部内容的高度测量，放在 ScrollView 等滚动容器中使用
 */
public class MGridView extends GridView {

	public MGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec at Integer.MAX_VALUE >> 2 stays inside the MeasureSpec size bits and
		// lets GridView add up every row.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

/*
 * Measures a ListView to the full height of its rows, so an enclosing ScrollView does all the
 * scrolling.
 */
package com.zalmelin.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 不滚动的列表：按全部条目的高度测量，放在 ScrollView 中使用
 */
public class NoScrollListView extends ListView {

	public NoScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// An AT_MOST spec this large lets ListView add up every row; shifting by 2 keeps the size
		// within the MeasureSpec size bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

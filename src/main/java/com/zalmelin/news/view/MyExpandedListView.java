/*
 * Measures an ExpandableListView to the full height of its shown groups and children, leaving
 * scrolling to an enclosing container.
 */
package com.zalmelin.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 不滚动的分组列表：按全部展开内容的高度测量
 */
public class MyExpandedListView extends ExpandableListView {

	public MyExpandedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 is the largest size that fits in the 30 size bits a MeasureSpec
		// keeps beside its two mode bits.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}

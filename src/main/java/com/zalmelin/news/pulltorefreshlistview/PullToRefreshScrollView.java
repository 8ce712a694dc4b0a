/*
 * Supplies a ScrollView as the refreshable view of PullToRefreshBase, and each scroll change asks
 * the base to check for load-more. The readiness checks compare the scroll offset with the top and
 * with the height of the first child.
 */
package com.zalmelin.news.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 下拉刷新的 ScrollView
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ScrollView createRefreshableView(Context context) {
		return new ScrollView(context) {
			@Override
			protected void onScrollChanged(int l, int t, int oldl, int oldt) {
				super.onScrollChanged(l, t, oldl, oldt);
				checkScrollLoad();
			}
		};
	}

	@Override
	protected boolean isReadyForPullDown() {
		return getRefreshableView().getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullUp() {
		ScrollView scrollView = getRefreshableView();
		// For example, scrollY 600 plus height 400 reaches a child 1000 tall, so pull up is ready.
		return scrollView.getChildCount() == 0 || scrollView.getScrollY() + scrollView.getHeight()
				>= scrollView.getChildAt(0).getHeight();
	}
}

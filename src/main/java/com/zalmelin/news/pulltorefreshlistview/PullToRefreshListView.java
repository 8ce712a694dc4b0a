/*
 * Supplies a ListView as the refreshable view of PullToRefreshBase. It attaches the base class's
 * footer and adds a scroll listener that asks the base to check for load-more each time scrolling
 * stops. The two readiness checks tell the base when a pull down or a pull up may start, and an
 * empty list allows both.
 */
package com.zalmelin.news.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * 下拉刷新、滚到底部加载更多的列表
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context) {
		ListView listView = new ListView(context);
		// The footer is passed null data and false, so it cannot be selected or clicked as a row.
		listView.addFooterView(footer, null, false);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_IDLE) {
					checkScrollLoad();
				}
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
			}
		});
		return listView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		ListView list = getRefreshableView();
		// Pull down is ready only when position 0 is the first visible row and its top is not
		// above the top padding, so a partly scrolled first row blocks the pull.
		return list.getChildCount() == 0
				|| list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop();
	}

	@Override
	protected boolean isReadyForPullUp() {
		ListView list = getRefreshableView();
		// Pull up is ready only when the last row is visible and its bottom is within the view's
		// height minus the bottom padding.
		return list.getChildCount() == 0 || list.getLastVisiblePosition() == list.getCount() - 1
				&& list.getChildAt(list.getChildCount() - 1).getBottom() <= list.getHeight() - list.getPaddingBottom();
	}
}

/*
 * Stacks a text header above a content view that the subclass creates, inside a vertical
 * LinearLayout, and turns vertical drags into refresh or load requests. onInterceptTouchEvent uses
 * the drag distance and the subclass's top and bottom checks to decide whether to take over a
 * gesture. onTouchEvent then previews the header, and on release past a 60 dp threshold it starts
 * a refresh or a load. The refreshing and loading flags block duplicate requests until the caller
 * reports completion, and hasMoreData, together with the footer text, gates loading.
 */
package com.zalmelin.news.pulltorefreshlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.util.DensityUtils;

/**
 * 下拉刷新、上拉加载容器：头部提示 + 可刷新的内容视图（T）。
 * 内容在顶部时下拉松手（或 doPullRefreshing）回调 onPullDownToRefresh；
 * 开启滚动加载时内容滚到底部（开启上拉加载时在底部上拉松手）回调 onPullUpToRefresh。
 * 数据回来后调用方以 onPullDownRefreshComplete / onPullUpRefreshComplete 结束。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		/** 下拉刷新 */
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		/** 上拉加载 */
		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	private final TextView header;
	/** 底部加载提示，由子类放到内容末尾 */
	protected final TextView footer;
	private final T refreshableView;
	/**
	 * touchSlop is the system distance a drag must pass before this view claims the gesture;
	 * threshold is the 60 dp release distance that triggers an action.
	 */
	private final int touchSlop, threshold;
	private OnRefreshListener<T> listener;
	private boolean pullDownEnable = true, pullLoadEnabled, scrollLoadEnabled, hasMoreData = true;
	private boolean pulling, refreshing, loading;
	private float downY;
	private String lastUpdatedLabel;

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		threshold = DensityUtils.dp2px(context, 60);
		int padding = DensityUtils.dp2px(context, 10);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, padding, 0, padding);
		header.setVisibility(GONE);
		addView(header, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, padding, 0, padding);
		footer.setText(R.string.ptr_load_more);
		// This runs from the constructor, so an override executes before the subclass's field
		// initializers and must not depend on them.
		refreshableView = createRefreshableView(context);
		// Height 0 with weight 1 lets the content fill all the space under the header; the footer
		// is not added here.
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
	}

	protected abstract T createRefreshableView(Context context);

	/** 内容是否在顶部 */
	protected abstract boolean isReadyForPullDown();

	/** 内容是否在底部 */
	protected abstract boolean isReadyForPullUp();

	public T getRefreshableView() {
		return refreshableView;
	}

	public View getFooterLoadingLayout() {
		return footer;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.listener = listener;
	}

	public void setPullDownEnable(boolean enable) {
		pullDownEnable = enable;
	}

	public void setPullLoadEnabled(boolean enabled) {
		pullLoadEnabled = enabled;
	}

	public void setScrollLoadEnabled(boolean enabled) {
		scrollLoadEnabled = enabled;
		footer.setVisibility(enabled ? VISIBLE : GONE);
	}

	public void setHasMoreData(boolean hasMoreData) {
		this.hasMoreData = hasMoreData;
		footer.setText(hasMoreData ? R.string.ptr_load_more : R.string.ptr_no_more);
	}

	public void setLastUpdatedLabel(String label) {
		lastUpdatedLabel = label;
	}

	/** 延时 delayMillis 后开始下拉刷新 */
	public void doPullRefreshing(boolean smoothScroll, long delayMillis) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				startRefreshing();
			}
		}, delayMillis);
	}

	public void onPullDownRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
	}

	public void onPullUpRefreshComplete() {
		loading = false;
		// Reapplies the footer text, replacing the loading hint with the load-more or no-more text
		// according to hasMoreData.
		setHasMoreData(hasMoreData);
	}

	/** 内容滚动停下时调用：开启滚动加载且到底部时开始加载 */
	protected void checkScrollLoad() {
		if (scrollLoadEnabled && isReadyForPullUp()) {
			startLoading();
		}
	}

	private void startRefreshing() {
		if (refreshing) {
			return;
		}
		refreshing = true;
		showHeader(R.string.ptr_refreshing, 0);
		if (listener != null) {
			listener.onPullDownToRefresh(this);
		}
	}

	private void startLoading() {
		// A load waits while a refresh is running and stops once hasMoreData is false.
		if (loading || refreshing || !hasMoreData) {
			return;
		}
		loading = true;
		footer.setText(R.string.load_hint);
		if (listener != null) {
			listener.onPullUpToRefresh(this);
		}
	}

	private void showHeader(int state, int pull) {
		String text = getContext().getString(state);
		if (lastUpdatedLabel != null) {
			text += "\n" + getContext().getString(R.string.ptr_last_updated, lastUpdatedLabel);
		}
		header.setText(text);
		// Top padding is rebuilt from the unchanged bottom padding each time, so it does not
		// accumulate across moves; a pull value of 40 gives the base padding plus 40 px.
		header.setPadding(0, header.getPaddingBottom() + pull, 0, header.getPaddingBottom());
		header.setVisibility(VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// dy is measured from the last ACTION_DOWN; on a DOWN event it is stale but not used.
		float dy = ev.getY() - downY;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			// A MOVE is taken over only past touchSlop: downward at the top when refresh is
			// enabled and idle, or upward at the bottom when pull-load is on and idle. Once
			// pulling is true, the rest of the gesture goes to onTouchEvent.
			pulling = dy > touchSlop && !refreshing && pullDownEnable && isReadyForPullDown()
					|| dy < -touchSlop && !loading && pullLoadEnabled && isReadyForPullUp();
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!pulling) {
			return false;
		}
		float dy = ev.getY() - downY;
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			if (dy > 0) {
				// Only downward drags show the header. With a threshold of 120 px, dy 150 shows
				// the release text and adds 75 px of top padding.
				showHeader(dy > threshold ? R.string.ptr_release : R.string.ptr_pull, (int) dy / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			pulling = false;
			header.setVisibility(GONE);
			// The header is hidden first; startRefreshing shows it again with the refreshing text
			// when the drag passed the threshold.
			if (dy > threshold) {
				startRefreshing();
			} else if (dy < -threshold) {
				startLoading();
			}
			break;
		}
		return true;
	}
}

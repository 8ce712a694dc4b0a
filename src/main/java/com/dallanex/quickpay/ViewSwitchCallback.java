package com.dallanex.quickpay;

/**
 * 页面返回后的回调：回到上一页，或已无上一页时询问是否取消
 */
public class ViewSwitchCallback {

	private final DallanexActivity activity;

	public ViewSwitchCallback(DallanexActivity activity) {
		this.activity = activity;
	}

	/** previous 为 null 时已无上一页 */
	public void onSwitched(PageView previous) {
		if (previous == null) {
			activity.showCancelDialog();
		} else {
			activity.setCurrentView(previous);
			activity.setContentView(previous.getView());
		}
	}
}

/*
 * Holds no fields or methods; the activity passed to the constructor is not stored.
 */
package com.dallanex.quickpay;

/**
 * 页面返回时交给 PageView.goBack 的回调
 */
public class ViewSwitchCallback {

	public ViewSwitchCallback(DallanexActivity activity) {
	}
}

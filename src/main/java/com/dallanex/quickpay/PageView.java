package com.dallanex.quickpay;

import android.view.View;

/**
 * DallanexActivity 中的一页
 */
public interface PageView {

	/** 本页的视图（UmpBaseView） */
	View getView();

	/** 返回上一页；切换的结果交给 callback */
	void goBack(ViewSwitchCallback callback);
}

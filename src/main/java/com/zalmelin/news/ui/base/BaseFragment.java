package com.zalmelin.news.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalmelin.news.BaseApplication;

/**
 * 标签页基类：u 为应用（登录用户的信息）。
 */
public abstract class BaseFragment extends Fragment {
	protected BaseApplication u = BaseApplication.baseApplication;

	protected abstract void findViewById(View view);

	protected abstract void initView();

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle bundle) {
		Intent intent = new Intent(getActivity(), pClass);
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		startActivity(intent);
	}
}

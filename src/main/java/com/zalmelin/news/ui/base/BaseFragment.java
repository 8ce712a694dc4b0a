/*
 * Fragment base mirroring BaseActivity. u is taken from BaseApplication.baseApplication when the
 * fragment object is built; the toaster and screen width are set in onCreate, once the fragment is
 * attached. openActivity starts screens from the host activity and wraps an optional bundle under
 * the extra key "bundle".
 */
package com.zalmelin.news.ui.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalmelin.news.BaseApplication;
import com.litesuits.common.assist.Toastor;

/**
 * 标签页基类：u 为应用（登录用户的信息）。
 */
public abstract class BaseFragment extends Fragment {
	/**
	 * Read at construction, so the application object must already exist when the fragment is
	 * created.
	 */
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

	protected Toastor toastor;
	/** 屏幕宽度（像素），弹出窗口按它定大小 */
	protected int width;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		toastor = new Toastor(getActivity());
		width = getResources().getDisplayMetrics().widthPixels;
	}
}

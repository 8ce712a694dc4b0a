/*
 * Base for the app's activities. onCreate sets the shared fields (ctxt, the application object u,
 * the toaster and the screen size), so subclasses must call super.onCreate before using them.
 * Subclasses then set their layout and call findViewById(), which in the subclasses here ends by
 * calling initView. openActivity puts an optional bundle under the extra key "bundle", the key the
 * receiving screens read with getBundleExtra.
 */
package com.zalmelin.news.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.UpdateUiHandler;
import com.litesuits.common.assist.Toastor;

/**
 * 界面基类：ctxt 为当前界面，u 为应用（登录用户的信息）。
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context ctxt;
	protected BaseApplication u;
	protected UpdateUiHandler uiHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctxt = this;
		u = BaseApplication.baseApplication;
		toastor = new Toastor(this);
		width = getResources().getDisplayMetrics().widthPixels;
		height = getResources().getDisplayMetrics().heightPixels;
	}

	protected abstract void findViewById();

	protected abstract void initView();

	/** 实现 IHttpsService 的界面用它在主线程上接收请求结果 */
	public UpdateUiHandler getUpdateUiHandler() {
		// Created once on first use; the cast throws ClassCastException when the subclass does not
		// implement IHttpsService.
		if (uiHandler == null) {
			uiHandler = new UpdateUiHandler((IHttpsService) this);
		}
		return uiHandler;
	}

	protected void openActivity(Class<?> pClass) {
		openActivity(pClass, null);
	}

	protected void openActivity(Class<?> pClass, Bundle bundle) {
		Intent intent = new Intent(this, pClass);
		// With a null bundle no extra is added, so a receiver calling getBundleExtra("bundle")
		// gets null.
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		startActivity(intent);
	}

	protected Toastor toastor;
	/** 屏幕的宽与高（像素），弹出窗口按它们定大小 */
	protected int width, height;
}

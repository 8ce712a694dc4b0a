package com.zalmelin.news.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalmelin.news.BaseApplication;
import com.zalmelin.news.interfaces.IHttpsService;
import com.zalmelin.news.interfaces.UpdateUiHandler;

/**
 * 界面基类：ctxt 为当前界面，u 为应用（登录用户的信息）。
 */
public abstract class BaseActivity extends FragmentActivity {
	protected Context ctxt;
	protected BaseApplication u;
	protected UpdateUiHandler uiHandler;
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	/** 屏幕宽度（像素），弹出窗口按它设宽 */
	protected int width;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctxt = this;
		u = BaseApplication.baseApplication;
		width = getResources().getDisplayMetrics().widthPixels;
	}

	protected abstract void findViewById();

	protected abstract void initView();

	/** 实现 IHttpsService 的界面用它在主线程上接收请求结果 */
	public UpdateUiHandler getUpdateUiHander() {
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
		if (bundle != null) {
			intent.putExtra("bundle", bundle);
		}
		startActivity(intent);
	}
}

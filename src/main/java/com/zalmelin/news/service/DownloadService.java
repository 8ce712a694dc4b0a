/*
 * Bound service that hands a download to the system DownloadManager. A client binds, takes the
 * service from MyBinder, sets the url and title, and then calls getMe(). setUrl must come first
 * because getMe parses url.
 */
package com.zalmelin.news.service;

import android.app.DownloadManager;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;

/**
 * 下载新版本的安装包：界面绑定本服务，设好地址与标题后调用 getMe()，交给系统的 DownloadManager 下载
 */
public class DownloadService extends Service {
	/**
	 * The same binder is returned to every client, and it gives direct access to this service
	 * instance.
	 */
	private final MyBinder binder = new MyBinder();
	private String url;
	private String titleId;

	public class MyBinder extends Binder {
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}

	/** 开始下载：下载中与下载完成时在通知栏显示 */
	public void getMe() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setTitle(titleId);
		request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS,
				url.substring(url.lastIndexOf('/') + 1));
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
	}
}

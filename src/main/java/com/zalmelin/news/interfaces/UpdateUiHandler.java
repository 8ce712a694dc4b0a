/*
 * Hands background request results to an IHttpsService on the main thread, choosing the success or
 * error callback from the message's arg1.
 */
package com.zalmelin.news.interfaces;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 把异步请求的结果交回主线程：arg1 为 0 时调用 ParsingJson，否则调用 ParsingError。
 */
@SuppressLint("HandlerLeak")
public class UpdateUiHandler extends Handler {
	private IHttpsService service;

	public UpdateUiHandler(IHttpsService service) {
		// The handler is bound to the main looper, so it can be built on any thread and still
		// deliver its callbacks on the UI thread.
		super(Looper.getMainLooper());
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.arg1 == 0) {
			service.ParsingJson(msg.obj, msg.what);
		} else {
			// On this path obj is cast to String; PublicService.async always stores String.valueOf
			// of the exception message there.
			service.ParsingError((String) msg.obj, msg.what);
		}
	}
}

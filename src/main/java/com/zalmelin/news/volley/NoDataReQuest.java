/*
 * Builds a Volley GET StringRequest with no parameters for a path resolved through
 * PublicService.serverUrl, and hands the text reply to the listener.
 */
package com.zalmelin.news.volley;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalmelin.news.interfaces.impl.PublicService;

/**
 * 不带参数的 GET 请求，应答为文本。
 */
public class NoDataReQuest extends StringRequest {

	public NoDataReQuest(String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener) {
		super(Method.GET, PublicService.serverUrl(url), listener, errorListener);
	}
}

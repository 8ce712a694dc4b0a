/*
 * A Volley StringRequest whose path goes through PublicService.serverUrl and whose form fields
 * come from the map given at construction.
 */
package com.zalmelin.news.volley;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.zalmelin.news.interfaces.impl.PublicService;

import java.util.Map;

/**
 * 带表单参数的请求，应答为文本。
 */
public class DataReQuest extends StringRequest {
	private Map<String, String> params;

	public DataReQuest(int method, String url, Response.Listener<String> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, PublicService.serverUrl(url), listener, errorListener);
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley form-encodes this map into the body of POST and PUT requests; a null or empty map
		// sends no body.
		return params;
	}
}

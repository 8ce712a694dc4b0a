/*
 * Receives parsed results or error text for background requests, and supplies the handler that
 * routes them.
 */
package com.zalmelin.news.interfaces;

/**
 * 异步请求的回调，由 getUpdateUiHandler() 在主线程上调用；what 为调用方区分请求的编号。
 */
public interface IHttpsService {
	void ParsingJson(Object obj, Integer what);

	void ParsingError(String str, Integer what);

	UpdateUiHandler getUpdateUiHandler();
}

/*
 * Adds nothing to DNewsAdapter, so numbers-lottery news rows use the same title-only TextView.
 */
package com.zalmelin.news.adapter;

import android.support.v4.app.FragmentActivity;

import com.zalmelin.news.entity.NewsItemInfo;

import java.util.List;

/**
 * 购彩页的数字彩资讯：与足彩、篮彩资讯一样每行一条的标题。
 */
public class DNewsSZCAdapter extends DNewsAdapter {

	public DNewsSZCAdapter(FragmentActivity ctxt, List<NewsItemInfo> list) {
		super(ctxt, list);
	}
}

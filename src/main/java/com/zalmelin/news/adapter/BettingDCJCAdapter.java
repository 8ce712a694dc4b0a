/*
 * Only forwards the IAdapterChange to BettingJCZQAdapter, so its rows behave exactly like that
 * adapter's.
 */
package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;

/**
 * 单场竞猜（单关、北京单场）投注页与奖金优化页的列表：每一行由页面（IAdapterChange）生成。
 */
public class BettingDCJCAdapter extends BettingJCZQAdapter {

	public BettingDCJCAdapter(IAdapterChange change) {
		super(change);
	}
}

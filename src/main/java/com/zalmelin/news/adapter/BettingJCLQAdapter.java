/*
 * Only forwards the IAdapterChange to BettingJCZQAdapter, so its rows behave exactly like that
 * adapter's.
 */
package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;

/**
 * 竞彩篮球投注页已选比赛的列表，与竞彩足球的相同：每一行由投注页（IAdapterChange）生成。
 */
public class BettingJCLQAdapter extends BettingJCZQAdapter {

	public BettingJCLQAdapter(IAdapterChange change) {
		super(change);
	}
}

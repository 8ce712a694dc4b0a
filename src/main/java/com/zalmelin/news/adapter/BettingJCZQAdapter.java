/*
 * Adds no behaviour of its own; the IAdapterChange passed in goes to TypesAdapter unchanged.
 */
package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;

/**
 * 投注页已选比赛的列表：每一行由投注页（IAdapterChange）生成。
 */
public class BettingJCZQAdapter extends TypesAdapter {

	public BettingJCZQAdapter(IAdapterChange change) {
		super(change);
	}
}

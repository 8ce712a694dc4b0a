/*
 * Adds no behaviour of its own; the IAdapterChange passed in goes to TypesAdapter unchanged.
 */
package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;

/**
 * 投注列表（LotteryBettingItem）的 adapter：行由投注界面的 onItemChanged 生成。
 */
public class BetsAdapter extends TypesAdapter {

	public BetsAdapter(IAdapterChange change) {
		super(change);
	}
}

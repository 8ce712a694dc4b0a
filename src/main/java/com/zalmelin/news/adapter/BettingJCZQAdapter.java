package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IAdapterItem;

/**
 * 投注页已选比赛的列表：每一行由投注页（IAdapterChange）生成。
 */
public class BettingJCZQAdapter extends TypesAdapter {

	public BettingJCZQAdapter(IAdapterChange change) {
		super(change);
	}

	/** 移出这一场比赛（同一个对象） */
	public void removeItem(IAdapterItem item) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i) == item) {
				removeItem(i);
				return;
			}
		}
	}
}

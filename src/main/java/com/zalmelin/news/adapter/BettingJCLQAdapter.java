package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IAdapterItem;

/**
 * 竞彩篮球投注页所选比赛的列表，每行由投注页（IAdapterChange）生成。
 */
public class BettingJCLQAdapter extends TypesAdapter {

	public BettingJCLQAdapter(IAdapterChange change) {
		super(change);
	}

	public void removeItem(IAdapterItem item) {
		for (int i = 0; i < getCount(); i++) {
			if (getItem(i) == item) {
				removeItem(i);
				return;
			}
		}
	}
}

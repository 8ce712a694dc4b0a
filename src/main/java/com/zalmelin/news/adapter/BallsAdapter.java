/*
 * Adds no behaviour of its own; the IAdapterChange passed in goes to TypesAdapter unchanged.
 */
package com.zalmelin.news.adapter;

import com.zalmelin.news.interfaces.IAdapterChange;

/**
 * 选号网格（BallItem）的 adapter：球由选号界面的 onItemChanged 生成。
 */
public class BallsAdapter extends TypesAdapter {

	public BallsAdapter(IAdapterChange change) {
		super(change);
	}
}

/*
 * Keeps a plain list of items; every row view comes from the IAdapterChange callback by position.
 * The callback decides the layout and any reuse of convertView.
 */
package com.zalmelin.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelin.news.interfaces.IAdapterChange;

import java.util.ArrayList;
import java.util.List;

/**
 * 足彩选号与投注列表：只保存条目（比赛或投注），每一行由 IAdapterChange 生成。
 * addData 不刷新列表，调用方随后 notifyDataSetChanged。
 */
public class LotteryBaseAdapter extends BaseAdapter {

	/**
	 * Only grows: there is an add method but no method to remove or clear.
	 */
	private final List<Object> mDatas = new ArrayList<Object>();
	private final IAdapterChange mChange;

	public LotteryBaseAdapter(IAdapterChange change) {
		mChange = change;
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift if items are inserted before a row.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return mChange.onItemChanged(position, convertView, parent);
	}

	public void addData(Object item) {
		mDatas.add(item);
	}
}

/*
 * Keeps an ordered list of IAdapterItem entries and hands all view building to an IAdapterChange
 * callback. Item ids come from each item's own getItemId, not from its position. The add and
 * remove methods change the list without notifying observers, so callers call notifyDataSetChanged
 * afterwards.
 */
package com.zalmelin.news.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalmelin.news.interfaces.IAdapterChange;
import com.zalmelin.news.interfaces.IAdapterItem;

import java.util.LinkedList;

public class TypesAdapter extends BaseAdapter {

	private LinkedList<IAdapterItem> mDatas = null;
	private IAdapterChange mChange = null;

	public TypesAdapter(IAdapterChange change) {
		mDatas = new LinkedList<IAdapterItem>();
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
		return mDatas.get(position).getItemId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The callback receives only the position, the recycled view and the parent; it has to
		// fetch the item itself if it needs it.
		return mChange.onItemChanged(position, convertView, parent);
	}

	public void addItem(IAdapterItem item) {
		mDatas.add(item);
	}

	/**
	 * The index must be between 0 and the current size, or LinkedList throws
	 * IndexOutOfBoundsException.
	 */
	public void addItem(int mIndex, IAdapterItem item) {
		mDatas.add(mIndex, item);
	}

	public void removeAll() {
		mDatas.clear();
	}

	public void removeItem(int mIndex) {
		mDatas.remove(mIndex);
	}

	/**
	 * Removes only the first entry that is equal to item according to equals.
	 */
	public void removeItem(IAdapterItem item) {
		mDatas.remove(item);
	}
}

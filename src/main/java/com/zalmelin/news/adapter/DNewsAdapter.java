/*
 * ArrayAdapter over news items that uses the item_news layout. The root of that layout must be a
 * TextView, because getView casts it. The base adapter handles view recycling.
 */
package com.zalmelin.news.adapter;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.NewsItemInfo;

import java.util.List;

/**
 * 购彩页的资讯（足彩、篮彩）：每行一条的标题。
 */
public class DNewsAdapter extends ArrayAdapter<NewsItemInfo> {

	public DNewsAdapter(FragmentActivity ctxt, List<NewsItemInfo> list) {
		super(ctxt, R.layout.item_news, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		// This overwrites the item's toString text that the base class set with the news title.
		view.setText(getItem(position).getTitle());
		return view;
	}
}

/*
 * Lists league names for the filter popup and reuses convertView when the list offers one. Every
 * bind sets the text and the unselected background, including on a recycled cell.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;

import java.util.List;

/**
 * 赛事筛选弹窗里的联赛名。新建时每一格都是未选中的样式，选中由页面点选时改背景。
 */
public class FunnelPopuWindowAdapter extends BaseAdapter {

	private Context ctxt;
	private List<String> list;

	public FunnelPopuWindowAdapter(Context ctxt, List<String> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated only for a new cell; later binds of a recycled cell only reset its text and
			// background.
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_funnel_popuwindow_item, null);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.txt_funnel_popuwindow);
		txt.setText(list.get(position));
		// The background is set on every bind, so a reused cell always starts out unselected.
		txt.setBackgroundResource(R.drawable.funnel_gridviewitem_unselect);
		return convertView;
	}
}

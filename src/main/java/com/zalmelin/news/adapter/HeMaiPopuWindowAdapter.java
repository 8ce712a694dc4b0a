/*
 * Fills a popup list of options. The names come from list, and types is a parallel array holding
 * the value each option stands for. The first entry of the id list is the selected type. The
 * option whose type equals it is drawn with red text and a red border, and the others get the
 * normal colour and border.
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

public class HeMaiPopuWindowAdapter extends BaseAdapter {

	private Context ctxt;

	private String[] list;
	
	
	/**
	 * Must be at least as long as list, since getView indexes it with the same position that
	 * getCount allows.
	 */
	private String[] types; 
	
	/**
	 * Only the first element is read, as the currently selected type, so the list must not be
	 * empty.
	 */
	private List<String> id;

	public HeMaiPopuWindowAdapter(Context ctxt, String[] list, String[] types, List<String> id) {
		this.ctxt = ctxt;
		this.list = list;
		this.types = types;
		this.id = id;
	}

	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_hemai_popuwindow_item, null);
			viewHolder.txt_hemai_popuwindow = (TextView) convertView.findViewById(R.id.txt_hemai_popuwindow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		String name = list[position];
		
		String type = types[position];
		String t = id.get(0);
		
		viewHolder.txt_hemai_popuwindow.setText(name);
		
		// Each bind sets both the colour and the background, so a recycled row never keeps the
		// selected styling of another option.
		if (type.equals(t)) {
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.betting_txt_red));
			viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_border_red);
		}else {
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources().getColor(R.color.common_label_color));
			viewHolder.txt_hemai_popuwindow.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		// The option's type is stored as the TextView's tag, so code holding the view can read the
		// chosen value without the position.
		viewHolder.txt_hemai_popuwindow.setTag(type);

		return convertView;
	}
	
	
	class ViewHolder {
		public TextView txt_hemai_popuwindow;
	}

}

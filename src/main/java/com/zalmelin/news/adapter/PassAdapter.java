/*
 * Shows option labels in pass_popuwindow_item views, each a single TextView whose text is the
 * label and whose tag is the matching entry of the types array. Labels that are keys in the
 * supplied map are drawn in red with a red border; the rest use the normal color and border.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;

import java.util.HashMap;
import java.util.List;

public class PassAdapter extends BaseAdapter {

	private Context ctxt;
	private String[] list;
	private String[] types;
	private List<Integer> id;
	private HashMap<String, String> map;

	public PassAdapter(Context ctxt, String[] list, String[] type,
			List<Integer> id, HashMap<String, String> map) {
		this.ctxt = ctxt;
		this.list = list;
		this.types = type;
		this.id = id;
		this.map = map;
	}

	@Override
	public int getCount() {
		// The row count is the first value of id minus one, e.g. id [9] gives 8 rows. id must not
		// be empty, and list and types must each hold at least that many entries.
		return id.get(0) - 1;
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
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.pass_popuwindow_item, null);
			viewHolder.txt_hemai_popuwindow = (TextView) convertView
					.findViewById(R.id.txt_hemai_popuwindow);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// list and types are parallel arrays read at the same position.
		String name = list[position];
		String type = types[position];

		// Only whether the key is present matters; the map's values are never read here.
		if (map.containsKey(name)) {
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources()
					.getColor(R.color.betting_txt_red));
			viewHolder.txt_hemai_popuwindow
					.setBackgroundResource(R.drawable.shape_white_angle_border_red);
		} else {
			viewHolder.txt_hemai_popuwindow.setTextColor(ctxt.getResources()
					.getColor(R.color.common_info_color));
			viewHolder.txt_hemai_popuwindow
					.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		viewHolder.txt_hemai_popuwindow.setText(name);// 提示语句
		viewHolder.txt_hemai_popuwindow.setTag(type);// 购彩的类型和玩法
		return convertView;
	}

	class ViewHolder {
		public TextView txt_hemai_popuwindow;
	}

}

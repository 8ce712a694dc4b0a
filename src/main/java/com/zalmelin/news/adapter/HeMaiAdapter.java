/*
 * Binds joint-purchase plans to list rows using the view-holder pattern. The first bind of a new
 * row looks up its four text views and stores them in the view's tag. Later binds of a recycled
 * row take the views back from the tag and only reset the text. Each row shows the plan's author
 * and record, progress plus guaranteed share, total in yuan and remaining shares.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneHemai;

import java.util.List;

/**
 * 合买大厅的方案：发起人与战绩、进度与保底、方案金额、剩余份数。
 */
public class HeMaiAdapter extends BaseAdapter {
	private Context ctxt;
	private List<PhoneHemai> list;

	public HeMaiAdapter(Context ctxt, List<PhoneHemai> list) {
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
		ViewHolder viewHolder;
		// A null convertView means a new row; otherwise the tag holds the ViewHolder set here when
		// the row was created.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.fragment_my_he_mai_list_item, parent, false);
			viewHolder.tAuthor = (TextView) convertView.findViewById(R.id.txt_author);
			viewHolder.tJindu = (TextView) convertView.findViewById(R.id.txt_jindu);
			viewHolder.tTotal = (TextView) convertView.findViewById(R.id.txt_total);
			viewHolder.tLeft = (TextView) convertView.findViewById(R.id.txt_left);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhoneHemai obj = list.get(position);
		viewHolder.tAuthor.setText(obj.getAuthor() + "  战绩" + obj.getGold());
		// For example, progress 40 with guarantee 10 shows "40%+保10%".
		viewHolder.tJindu.setText(obj.getJindu() + "%+保" + obj.getBaodijindu() + "%");
		viewHolder.tTotal.setText(obj.getTotal() + "元");
		viewHolder.tLeft.setText(obj.getLeft() + "份");
		return convertView;
	}

	/**
	 * Holds one row's four views so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		public TextView tAuthor;
		public TextView tJindu;
		public TextView tTotal;
		public TextView tLeft;
	}
}

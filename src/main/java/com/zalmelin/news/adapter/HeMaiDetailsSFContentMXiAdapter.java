/*
 * Shows each MyLottery's content as a single text row. It reuses the multiple/pass-type layout but
 * hides the multiple and pass-type cells and their dividers, and keeps the holder in the view's
 * tag.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.MyLottery;

import java.util.List;

public class HeMaiDetailsSFContentMXiAdapter extends BaseAdapter{
	
	private Context ctxt;
	
	private List<MyLottery> list;

	public HeMaiDetailsSFContentMXiAdapter(Context ctxt, List<MyLottery> list) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jincai_content_item_mingxi, null);
			viewHolder.txt_fanganmingxi = (TextView) convertView.findViewById(R.id.txt_fanganmingxi);
			viewHolder.txt_beishu = (TextView) convertView.findViewById(R.id.txt_beishu);
			viewHolder.txt_chuanguan = (TextView) convertView.findViewById(R.id.txt_chuangguan);
			viewHolder.dividerLeft = convertView.findViewById(R.id.layout_divider_left);
			viewHolder.dividerRight = convertView.findViewById(R.id.layout_divider_right);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The cells are hidden on every bind, not only when a row is inflated, so a row looks the
		// same whether or not it was recycled.
		viewHolder.txt_beishu.setVisibility(View.GONE);
		viewHolder.txt_chuanguan.setVisibility(View.GONE);
		viewHolder.dividerLeft.setVisibility(View.GONE);
		viewHolder.dividerRight.setVisibility(View.GONE);
		MyLottery obj = list.get(position);
		String content = obj.getContent();
		// Spaces are put around each plus sign, so "3+1" shows as "3 + 1".
		viewHolder.txt_fanganmingxi.setText(content.replace("+", " + "));
		
		return convertView;
	}
	
	
	/**
	 * Holds the two divider views besides the text cells so they can be hidden on each bind
	 * without another lookup.
	 */
	class ViewHolder {
		public TextView txt_fanganmingxi;
		public TextView txt_beishu;
		public TextView txt_chuanguan;
		public View dividerLeft;
		public View dividerRight;
	}

}

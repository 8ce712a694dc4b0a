/*
 * Shows each ZhRecords as a row: the term as "第N期", the amount with 元 and the state text. With
 * term 88 and money 2 the row reads "第88期" and "2元". The list accepts any ZhRecords subtype, which
 * lets a subclass reuse the binding.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZhRecords;

import java.util.List;

/**
 * 追号方案的各期：期号、金额、状态。
 */
public class MyZhuiHaoDetailsAdapter extends BaseAdapter {
	private Context ctxt;
	/**
	 * The wildcard is what lets the subclass pass a List<UzhRecords> here.
	 */
	private List<? extends ZhRecords> list;

	public MyZhuiHaoDetailsAdapter(Context ctxt, List<? extends ZhRecords> list) {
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
		// There is no view holder, so the three lookups run on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_my_zhuihao_details_list_item, parent, false);
		}
		ZhRecords obj = list.get(position);
		((TextView) convertView.findViewById(R.id.txt_term)).setText("第" + obj.getTerm() + "期");
		((TextView) convertView.findViewById(R.id.txt_money)).setText(obj.getMoney() + "元");
		((TextView) convertView.findViewById(R.id.txt_state)).setText(obj.getState());
		return convertView;
	}
}

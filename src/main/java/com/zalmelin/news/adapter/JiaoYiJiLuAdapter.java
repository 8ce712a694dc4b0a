/*
 * Binds each JiaoYiItemInfo to a row showing name, amount, time and balance after the trade. A
 * ViewHolder is kept in the row's tag so reused rows skip the findViewById lookups. Besides text,
 * three views get tags: kind on the name, hemaino on the amount and the time on the date.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.JiaoYiItemInfo;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 账户明细：每行为交易说明、金额、时间与交易后的余额。交易说明的 tag 为明细的种类，金额的 tag 为方案号，
 * 时间的 tag 为时间，点击一行时由它们打开方案详情。
 */
public class JiaoYiJiLuAdapter extends BaseAdapter {
	private Context ctxt;
	private List<JiaoYiItemInfo> list;

	public JiaoYiJiLuAdapter(Context ctxt, List<JiaoYiItemInfo> list) {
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_jiaoyijilu_item, parent, false);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.text_jiaoyi_type);
			holder.money = (TextView) convertView.findViewById(R.id.text_type);
			holder.date = (TextView) convertView.findViewById(R.id.text_date);
			holder.balance = (TextView) convertView.findViewById(R.id.text_balance);
			// The holder rides on the view's tag, and the else branch reads it back; a convertView
			// that did not come from this adapter would fail that cast.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		JiaoYiItemInfo info = list.get(position);
		holder.name.setText(info.getName());
		// Tags are set on every bind, because a reused row still carries the previous entry's
		// tags.
		holder.name.setTag(info.getKind());
		// The amount goes through Utils.getScientificNotation and then gets the 元 suffix.
		holder.money.setText(Utils.getScientificNotation(info.getMoney()) + "元");
		holder.money.setTag(info.getHemaino());
		holder.date.setText(info.getTime());
		holder.date.setTag(info.getTime());
		// The balance uses the same formatting, prefixed with 余额.
		holder.balance.setText("余额" + Utils.getScientificNotation(info.getIbalance()) + "元");
		return convertView;
	}

	/**
	 * Holds the four text views found once per inflated row.
	 */
	class ViewHolder {
		public TextView name, money, date, balance;
	}
}

/*
 * Binds ReflectItemInfo entries into activity_reflect_records_item rows, reusing recycled rows
 * through a ViewHolder kept in the row's tag. Each row shows an order number, the time, an amount,
 * a memo and a result, on a background that alternates by position. The result text's color
 * depends on its exact value.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ReflectItemInfo;
import com.zalmelin.news.util.Utils;

import java.util.List;

public class ReflectRecordsAdapter extends BaseAdapter {

	private Context ctxt;
	private List<ReflectItemInfo> list;

	public ReflectRecordsAdapter(Context ctxt, List<ReflectItemInfo> list) {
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
			// Inflating against the parent with attachToRoot false applies the XML root's layout
			// parameters without adding the view, which the list adds itself.
			convertView = LayoutInflater.from(ctxt).inflate( R.layout.activity_reflect_records_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			viewHolder.tvResult = (TextView) convertView.findViewById(R.id.tv_result);
			viewHolder.tvMemo = (TextView) convertView.findViewById(R.id.tv_memo);
			viewHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date);
			viewHolder.tvCashId = (TextView) convertView.findViewById(R.id.tv_cashid);
			viewHolder.layoutFirst=(LinearLayout)convertView.findViewById(R.id.layout_fist);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Even positions get listview_item and odd positions get listview_item_shaung, the reverse
		// of the order in MyLotteryAdapter.
		if (position%2==0) {
			viewHolder.layoutFirst.setBackgroundColor(ctxt.getResources().getColor(
					R.color.listview_item));
		}else{
			viewHolder.layoutFirst.setBackgroundColor(ctxt.getResources().getColor(
					R.color.listview_item_shaung));
		}
		ReflectItemInfo firstInfo=list.get(position);
		viewHolder.tvCashId.setText("订单号"+firstInfo.getCashid());
		viewHolder.tvDate.setText(firstInfo.getTime());
		// The amount passes through Utils.getScientificNotation before "元" is appended.
		viewHolder.tvMoney.setText(Utils.getScientificNotation(firstInfo.getMoney()) + "元");
		viewHolder.tvMemo.setText(firstInfo.getMemo());
		viewHolder.tvResult.setText(firstInfo.getResult());
		// The color follows the result text: exactly "失败" is red, exactly "成功" is green, and
		// anything else is black. Calling equals on the constant means a null result does not
		// throw and ends up black.
		if("失败".equals(firstInfo.getResult())) {
			viewHolder.tvResult.setTextColor(ctxt.getResources().getColor(R.color.common_font_red));
		}else if("成功".equals(firstInfo.getResult())) {
			viewHolder.tvResult.setTextColor(ctxt.getResources().getColor(R.color.common_font_green));
		}else{
			viewHolder.tvResult.setTextColor(ctxt.getResources().getColor(R.color.heise));
		}

		return convertView;
	}

	class ViewHolder {
		public LinearLayout layoutFirst;//背景颜色控制
		public TextView tvMoney;//提现金额
		public TextView tvResult;//提现结果
		public TextView tvMemo;//提现备注
		public TextView tvDate;//提现时间
		public TextView tvCashId;//提现订单号
	}

}

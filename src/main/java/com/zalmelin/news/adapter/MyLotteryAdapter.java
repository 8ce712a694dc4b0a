/*
 * Binds a list of PhoneRecord entries into rows of activity_my_lottery_list_item, reusing recycled
 * rows through a ViewHolder kept in each row's tag. Each row gets a background that alternates by
 * position, plus the term number, a formatted time, the stake amount, either the result text or
 * the winnings, the status, and a type icon chosen by Utils.initImgType.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneRecord;
import com.zalmelin.news.util.Utils;

import java.util.List;

public class MyLotteryAdapter extends BaseAdapter {

	private Context ctxt;
	private List<PhoneRecord> list;

	public MyLotteryAdapter(Context ctxt, List<PhoneRecord> list) {
		this.ctxt = ctxt;
		this.list = list;
	}
	
	@Override
	public int getCount() {
		// The row count follows the backing list directly, so the caller changes the shared list
		// and then calls notifyDataSetChanged for the list to show the change.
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
			// The row is inflated with no parent, so the layout parameters on the XML root are not
			// applied.
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_my_lottery_list_item, null);
			viewHolder.layout_first=(LinearLayout)convertView.findViewById(R.id.layout_fist);
			// The lLayoutFist section is hidden once, when the row is first inflated; every
			// recycled row comes from this branch, so it stays hidden on every row.
			convertView.findViewById(R.id.lLayoutFist).setVisibility(View.GONE);
			viewHolder.txt_term = (TextView) convertView
					.findViewById(R.id.txt_term);
			viewHolder.txt_date = (TextView) convertView
					.findViewById(R.id.txt_date);
			viewHolder.img_kaijinginfo_tubiao = (ImageView) convertView
					.findViewById(R.id.img_kaijinginfo_tubiao);
			viewHolder.txt_money = (TextView) convertView.findViewById(R.id.txt_money);
			viewHolder.txt_code = (TextView) convertView.findViewById(R.id.txt_code);
			viewHolder.txt_state = (TextView) convertView.findViewById(R.id.txt_state);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		PhoneRecord obj = list.get(position);
		Log.e("info", position+"="+obj.getTermNo());
		// Even positions (0, 2, 4) get listview_item_shaung and odd positions get listview_item,
		// which gives a striped list.
		if (position%2==0) {
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(
					R.color.listview_item_shaung));
		}else{
			viewHolder.layout_first.setBackgroundColor(ctxt.getResources().getColor(
					R.color.listview_item));
		}
		viewHolder.txt_term.setText("第"+obj.getTermNo()+"期");
		// The plan number is stored as the term view's tag and the full year-month-day time as the
		// date view's tag, so other code can read them from the views without the record.
		viewHolder.txt_term.setTag(obj.getPlanNo());
		viewHolder.txt_date.setText(Utils.formatDateTimeMdHms(obj.getTime()));
		viewHolder.txt_date.setTag(Utils.formatDateTimeyMdHms(obj.getTime()));
		viewHolder.txt_money.setText("￥"+obj.getMoney()+".00");
		// A win amount of exactly the string "0" shows the result text in black; any other value,
		// e.g. "12", shows "￥12" in red. getWinMoney must not return null here.
		if (obj.getWinMoney().equals("0")) {
			viewHolder.txt_code.setText(obj.getResult());
			viewHolder.txt_code.setTextColor(ctxt.getResources().getColor(
					R.color.heise));
		} else {
			viewHolder.txt_code.setText("￥"+obj.getWinMoney());
			viewHolder.txt_code.setTextColor(ctxt.getResources().getColor(
					R.color.hongse));
		}
		viewHolder.txt_state.setText(obj.getStatus());// 状态
		Utils u=new Utils();
		// The icon is picked from the record's type.
		u.initImgType(viewHolder.img_kaijinginfo_tubiao, obj.getType());
		return convertView;
	}

	class ViewHolder {
		public LinearLayout layout_first;
		public TextView txt_term;
		public TextView txt_date;
		public TextView txt_money;
		public TextView txt_code;
		public TextView txt_state;
		public ImageView img_kaijinginfo_tubiao;
	}

}

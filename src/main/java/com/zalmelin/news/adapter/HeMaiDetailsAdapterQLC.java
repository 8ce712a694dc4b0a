/*
 * Shows each MyLottery's numbers with commas turned into spaces. When a draw result was given, the
 * drawn numbers are coloured. opencode holds the main numbers before a "|" and one extra number
 * after it. getView reuses rows through a tagged ViewHolder and hands the content to
 * setSelectedNumbers.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.MyLottery;

import java.util.List;

public class HeMaiDetailsAdapterQLC extends BaseAdapter {
	
	
	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Expected as "reds|blue", for example "01,05,12|07". It is set only by the three-argument
	 * constructor.
	 */
	private String opencode;
	
	public HeMaiDetailsAdapterQLC(Context ctxt, List<MyLottery> list) {
		super();
		this.ctxt = ctxt;
		this.list = list;
	}
	public HeMaiDetailsAdapterQLC(Context ctxt, List<MyLottery> list,
			String opencode) {
		super();
		this.ctxt = ctxt;
		this.list = list;
		this.opencode = opencode;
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
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_hemai_details_list_item, parent, false);
			viewHolder.txt_hongqiushuzi = (TextView) convertView
					.findViewById(R.id.txt_hongqiushuzi);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyLottery obj = list.get(position);
		setSelectedNumbers(viewHolder.txt_hongqiushuzi, obj.getContent());
		return convertView;
	}
	
	/**
	 * 设置选中
	 */
	private void setSelectedNumbers(TextView tvRed, String codes) {
		String showCodes = codes.replace(",", " ");
		if (!TextUtils.isEmpty(opencode)) {

			// opencode must contain "|", or openCodes[1] throws ArrayIndexOutOfBoundsException.
			String[] openCodes = opencode.split("\\|");
			String[] reds = openCodes[0].split(",");
			String blue = openCodes[1];
			SpannableStringBuilder style = new SpannableStringBuilder(showCodes);
			for (int i = 0; i < reds.length; i++) {
				String red = reds[i];
				// Each span is two characters long, which fits two-digit numbers such as "05".
				// Only the first occurrence in the shown text is coloured.
				if (showCodes.contains(red)) {
					style.setSpan(new ForegroundColorSpan(ctxt.getResources()
							.getColor(R.color.ssq_red_ball)), showCodes
							.indexOf(red), showCodes.indexOf(red) + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			// The extra number uses ssq_bule_ball instead of the red colour. If it also appears
			// among the main numbers, this span covers the same first occurrence.
			if (showCodes.contains(blue)) {
				style.setSpan(new ForegroundColorSpan(ctxt.getResources()
						.getColor(R.color.ssq_bule_ball)), showCodes
						.indexOf(blue), showCodes.indexOf(blue) + 2,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			tvRed.setText(style);
		} else {
			tvRed.setText(showCodes);
		}

	}
	
	class ViewHolder {
		public TextView txt_hongqiushuzi;
	}

}

/*
 * Shows one bet per row, taking each MyLottery's content and turning "01,02,03|07" into "01 02 03
 * | 07". When the three-argument constructor supplies an opening code, each number that also
 * appears in the same zone of that code is colored. getView inflates or reuses the row layout and
 * passes its text view and the row's content to setSelectedNumbers, which builds the text.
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

import java.util.Arrays;
import java.util.List;

/**
 * 数字彩的投注内容，一注一行，如 "01,02,03,04,05,06|07"；有开奖号码时，与开奖号码同区相同的号码
 * 标色（前区红色，后区蓝色）。
 */
public class HeMaiDetailsAdapter extends BaseAdapter {
	private Context ctxt;
	private List<MyLottery> list;
	/**
	 * Null when the two-argument constructor is used; setSelectedNumbers then shows plain text
	 * with no coloring.
	 */
	private String opencode;

	public HeMaiDetailsAdapter(Context ctxt, List<MyLottery> list) {
		this.ctxt = ctxt;
		this.list = list;
	}

	public HeMaiDetailsAdapter(Context ctxt, List<MyLottery> list, String opencode) {
		this(ctxt, list);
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
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.activity_hemai_details_list_item, parent, false);
		}
		setSelectedNumbers((TextView) convertView.findViewById(R.id.txt_hongqiushuzi), list.get(position).getContent());
		return convertView;
	}

	private void setSelectedNumbers(TextView tv, String codes) {
		// Spaces replace commas and the zone bar gets spaces around it, so the displayed string is
		// longer than codes; spans must use positions in showCodes, not in codes.
		String showCodes = codes.replace(",", " ").replace("|", " | ");
		if (TextUtils.isEmpty(opencode)) {
			tv.setText(showCodes);
			return;
		}
		SpannableStringBuilder style = new SpannableStringBuilder(showCodes);
		String[] parts = codes.split("\\|");
		String[] openParts = opencode.split("\\|");
		// start moves past each number found, so indexOf finds the current occurrence and not an
		// earlier equal one. With "01,02|01" shown as "01 02 | 01", the back-zone "01" is searched
		// from index 5 and found at 8, not at 0.
		int start = 0;
		for (int i = 0; i < parts.length; i++) {
			// A zone the opening code lacks gets an empty list, so nothing in that zone is
			// colored.
			List<String> open = Arrays.asList(i < openParts.length ? openParts[i].split(",") : new String[0]);
			for (String number : parts[i].split(",")) {
				int at = showCodes.indexOf(number, start);
				if (open.contains(number)) {
					// Zone index 0 is colored red and every later zone blue.
					style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(
							i == 0 ? R.color.ssq_red_ball : R.color.ssq_bule_ball)), at, at + number.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				start = at + number.length();
			}
		}
		tv.setText(style);
	}
}

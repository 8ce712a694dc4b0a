/*
 * Shows each MyLottery's bet text and, when a draw result was given, colours bet numbers that
 * match it. getView sends contents containing "|" to setSelectedNumbers and shows any other
 * content with commas replaced by spaces. setSelectedNumbers picks a matching rule by looking for
 * marker substrings anywhere in the content. Every span is two characters wide, for two-digit
 * numbers. opencode is set only by the three-argument constructor.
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

public class HeMaiDetailsAdapterSD115 extends BaseAdapter {
	private List<MyLottery> list;
	private Context ctxt;
	/**
	 * Comma-separated draw numbers, for example "03,07,11,02,09".
	 */
	private String opencode;

	public HeMaiDetailsAdapterSD115(Context ctxt, List<MyLottery> list) {
		super();
		this.ctxt = ctxt;
		this.list = list;
	}

	public HeMaiDetailsAdapterSD115(Context ctxt, List<MyLottery> list,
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
		// Only contents with "|" carry a bet-type prefix to interpret.
		if (obj.getContent().contains("|")) {
			setSelectedNumbers(viewHolder.txt_hongqiushuzi, obj.getContent());
		} else {
			viewHolder.txt_hongqiushuzi.setText(obj.getContent().replace(",",
					" "));
		}
		return convertView;
	}

	/**
	 * 设置选中
	 */
	private void setSelectedNumbers(TextView tvRed, String codes) {
		if (TextUtils.isEmpty(opencode)) {

			tvRed.setText(codes);

		} else {
			// betCode is the text after the first "|"; styleRed spans index into the full codes
			// string, prefix included.
			String betCode = codes.substring(codes.indexOf("|") + 1);
			String[] openCodes = opencode.split("\\,");
			SpannableStringBuilder styleRed = new SpannableStringBuilder(codes);
			// 前一
			if (codes.contains("前一")) {
				// 前一 compares only against the first draw number.
				String firstCode = openCodes[0];
				if (codes.contains(firstCode)) {

					styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources()
							.getColor(R.color.ssq_red_ball)), codes
							.indexOf(firstCode), codes.indexOf(firstCode) + 2,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				tvRed.setText(styleRed);
			} else if (codes.contains("直选")) {
				// Each "|"-separated position is compared whole with the draw number at the same
				// index, so the bet must not have more positions than the draw.
				String[] userCodes = betCode.split("\\|");
				for (int i = 0; i < userCodes.length; i++) {
					String content = userCodes[i];
					String code = openCodes[i];
					if (content.equals(code)) {

						styleRed.setSpan(new ForegroundColorSpan(ctxt
								.getResources()
								.getColor(R.color.ssq_red_ball)), codes.indexOf(content), codes.indexOf(content) + 2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						
					}
				}
				tvRed.setText(styleRed);
				// 组选
			} else if (codes.contains("组选")) {
				// A content containing "三" checks the first three draw numbers, any other 组选
				// checks the first two, in any order.
				int count = codes.contains("三") ? 3 : 2;
				for (int i = 0; i < count; i++) {
					String code = openCodes[i];
					if (codes.contains(code)) {
						styleRed.setSpan(new ForegroundColorSpan(ctxt
								.getResources()
								.getColor(R.color.ssq_red_ball)), codes.indexOf(code), codes.indexOf(code) + 2,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

					}
				}
				tvRed.setText(styleRed);

			} else if (codes.contains("任")) {

				// Numbers are space-separated here and each is matched against every draw number.
				String[] userCodes = betCode.split(" ");
				for (int i = 0; i < userCodes.length; i++) {
					String content = userCodes[i];
					for (int j = 0; j < openCodes.length; j++) {
						String code = openCodes[j];
						if (content.equals(code)) {
							styleRed.setSpan(new ForegroundColorSpan(ctxt
									.getResources()
									.getColor(R.color.ssq_red_ball)), codes.indexOf(content), codes.indexOf(content) + 2,
									Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
							// One span per bet number is enough, so the inner search stops at the
							// first match.
							break;
						}
					}
				}

				// If none of the four markers is present, no text is set by this method.
				tvRed.setText(styleRed);
			}
		}

	}

	class ViewHolder {
		public TextView txt_hongqiushuzi;
	}
}

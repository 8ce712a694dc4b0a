/*
 * Lists each MyLottery's content as position groups separated by " | ", with the digits of each
 * group spaced apart. When a draw result was given, the draw digit found in the matching position
 * is coloured red. getView reuses rows through a tagged ViewHolder and calls setSelectedNumbers.
 * opencode comes only from the three-argument constructor.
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

public class HeMaiDetailsAdapterPLW extends BaseAdapter {

	private Context ctxt;
	private List<MyLottery> list;

	/**
	 * Comma-separated draw digits, one per position. Null when the two-argument constructor is
	 * used.
	 */
	private String opencode;

	public HeMaiDetailsAdapterPLW(Context ctxt, List<MyLottery> list) {
		super();
		this.ctxt = ctxt;
		this.list = list;
	}

	public HeMaiDetailsAdapterPLW(Context ctxt, List<MyLottery> list,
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

	class ViewHolder {
		public TextView txt_hongqiushuzi;
	}

	private void setSelectedNumbers(TextView tvRed, String codes) {
		// The content has no type prefix here. Each comma-separated part is one position's
		// choices.
		String[] contents = codes.split("\\,");
		String[] newContents = new String[contents.length];
		for (int i = 0; i < contents.length; i++) {
			String content = contents[i];
			newContents[i] = insertBlank(content);
		}

		if (TextUtils.isEmpty(opencode)) {
			// Without a draw, "12,3,45" is shown as "1 2 | 3 | 4 5".
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < newContents.length; i++) {
				String code = newContents[i];
				sb.append(code);
				if (i != newContents.length - 1) {
					sb.append(" | ");
				}
			}
			tvRed.setText(sb.toString());
		} else {
			String[] openCodes = opencode.split("\\,");
			SpannableStringBuilder ssb = new SpannableStringBuilder();

			// Iterates over the draw's positions and reads newContents at the same index, so the
			// bet must have at least as many positions as the draw.
			for (int i = 0; i < openCodes.length; i++) {
				String code = openCodes[i];
				String content = newContents[i];
				// Only the first occurrence of the matching digit in its own position is coloured,
				// one character wide.
				if (content.contains(code)) {
					SpannableStringBuilder styleRed = new SpannableStringBuilder(
							content);
					styleRed.setSpan(new ForegroundColorSpan(ctxt.getResources()
							.getColor(R.color.ssq_red_ball)), content
							.indexOf(code), content.indexOf(code) + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					ssb.append(styleRed);
				} else {
					ssb.append(content);
				}
				if (i != openCodes.length - 1) {
					ssb.append(" | ");
				}
			}

			tvRed.setText(ssb);
		}

	}

	/**
	 * For example, "45" becomes "4 5". Strings of length 0 or 1 are returned unchanged.
	 */
	private String insertBlank(String content) {
		if (content.length() > 1) {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < content.length(); i++) {
				sb.append(content.charAt(i)).append(" ");

			}
			sb.deleteCharAt(sb.length() - 1);
			return sb.toString();
		}
		return content;
	}

}

/*
 * Shows each MyLottery's content string in one row, and when a draw result was given, colours the
 * bet digits that appear in that draw. getView reuses rows through a tagged ViewHolder and passes
 * the content to setSelectedNumbers. That method reads the bet type before the first "|" and sends
 * it to one of three renderers. opencode is set only by the three-argument constructor, so with
 * the two-argument one every row is plain text.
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

public class HeMaiDetailsAdapterPLS extends BaseAdapter {

	private List<MyLottery> list;
	private Context ctxt;
	/**
	 * Comma-separated draw digits. When null or empty, each renderer skips colouring.
	 */
	private String opencode;

	public HeMaiDetailsAdapterPLS(Context ctxt, List<MyLottery> list) {
		super();
		this.ctxt = ctxt;
		this.list = list;
	}

	public HeMaiDetailsAdapterPLS(Context ctxt, List<MyLottery> list,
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
		// A new row is inflated only when no recycled view is offered, and its holder is stored as
		// the tag so later calls skip findViewById.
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

		// The content must contain "|". Otherwise indexOf returns -1 and substring throws
		// StringIndexOutOfBoundsException.
		String betType = codes.substring(0, codes.indexOf("|"));
		if (betType.contains("直选")) {
			generateSelectedZhi(tvRed, codes);
		} else if (betType.contains("组六")) {
			generateSelectedZu6(tvRed, codes);
		} else {
			// Any bet type that contains neither "直选" nor "组六" is drawn by the 组三 renderer.
			generateSelectedZu3(tvRed, codes);
		}

	}

	/**
	 * 生成选中红球,组三
	 */
	private void generateSelectedZu3(TextView tvRed, String codes) {
		// Commas become spaces, but the type prefix and "|" stay in the shown text.
		String betCodes = codes.replace(",", " ");
		if (TextUtils.isEmpty(opencode)) {
			tvRed.setText(betCodes);
		} else {
			String[] openCodes = opencode.split("\\,");
			// Looks for exactly one pair in a three-digit draw. For example, "3,3,5" gives num1
			// "3" and num2 "5", while "4,4,4" or "1,2,3" match no branch.
			boolean isOpencodesMeetRequirements = false;
			String num1 = "";
			String num2 = "";
			// 前两个相同，并且不等于第三个
			if (openCodes[0].equals(openCodes[1])
					&& !openCodes[1].equals(openCodes[2])) {
				isOpencodesMeetRequirements = true;
				num1 = openCodes[0];
				num2 = openCodes[2];
			} else if (openCodes[0].equals(openCodes[2])
					&& !openCodes[1].equals(openCodes[2])) {
				isOpencodesMeetRequirements = true;
				num1 = openCodes[0];
				num2 = openCodes[1];
			} else if (openCodes[1].equals(openCodes[2])
					&& !openCodes[1].equals(openCodes[0])) {
				isOpencodesMeetRequirements = true;
				num1 = openCodes[0];
				num2 = openCodes[1];
			}

			// A draw without exactly one pair is shown uncoloured.
			if (!isOpencodesMeetRequirements) {
				tvRed.setText(betCodes);
				return;
			}
			SpannableStringBuilder style = new SpannableStringBuilder(betCodes);
			// Only the first occurrence of each digit gets a one-character span, so this relies on
			// single-digit numbers.
			if (betCodes.contains(num1)) {
				style.setSpan(new ForegroundColorSpan(ctxt.getResources()
						.getColor(R.color.ssq_red_ball)), betCodes
						.indexOf(num1), betCodes.indexOf(num1) + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			if (betCodes.contains(num2)) {
				style.setSpan(new ForegroundColorSpan(ctxt.getResources()
						.getColor(R.color.ssq_red_ball)), betCodes
						.indexOf(num2), betCodes.indexOf(num2) + 1,
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			tvRed.setText(style);
		}
	}

	/**
	 * 生成选中红球，组六
	 */
	private void generateSelectedZu6(TextView tvRed, String codes) {
		String betCodes = codes.replace(",", " ");
		if (TextUtils.isEmpty(opencode)) {
			tvRed.setText(betCodes);
		} else {
			String[] openCodes = opencode.split("\\,");
			SpannableStringBuilder style = new SpannableStringBuilder(betCodes);
			// Each draw digit found in the bet colours its first occurrence. A digit repeated in
			// the draw recolours the same position.
			for (int i = 0; i < openCodes.length; i++) {
				String code = openCodes[i];
				if (betCodes.contains(code)) {

					style.setSpan(new ForegroundColorSpan(ctxt.getResources()
							.getColor(R.color.ssq_red_ball)), betCodes
							.indexOf(code), betCodes.indexOf(code) + 1,
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
			}
			tvRed.setText(style);
		}
	}

	/**
	 * 生成选中红球，直选
	 */
	private void generateSelectedZhi(TextView tvRed, String codes) {
		String betType = codes.substring(0, codes.indexOf("|"));
		// Everything after the first "|" is the per-position choice list, with commas separating
		// positions.
		String betCodes = codes.substring(codes.indexOf("|") + 1);
		String[] contents = betCodes.split("\\,");
		String[] newContents = new String[contents.length];
		for (int i = 0; i < contents.length; i++) {
			String content = contents[i];
			// For example, "123,45,6" becomes "1 2 3", "4 5" and "6".
			newContents[i] = insertBlank(content);
		}

		if (TextUtils.isEmpty(opencode)) {
			// Without a draw, this gives "type| 1 2 3 | 4 5 | 6".
			StringBuilder sb = new StringBuilder(betType).append("| ");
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
			SpannableStringBuilder ssb = new SpannableStringBuilder(betType)
					.append("| ");

			// The loop follows the draw's length and reads newContents at the same index, so the
			// bet needs at least as many positions as the draw or indexing throws.
			for (int i = 0; i < openCodes.length; i++) {
				String code = openCodes[i];
				String content = newContents[i];
				// A position is coloured only when it contains that position's draw digit. Only
				// its first occurrence is coloured.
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
	 * Puts a space between characters, so "123" becomes "1 2 3". Strings of length 0 or 1 are
	 * returned unchanged.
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

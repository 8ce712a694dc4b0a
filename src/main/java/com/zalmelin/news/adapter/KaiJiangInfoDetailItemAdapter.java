/*
 * An ArrayAdapter of result strings. Each row is a single TextView whose text comes from the
 * static balls method, which other code can also call directly.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;

import java.util.List;

/**
 * 开奖号码：各彩种的号码都写作 红球,红球…|蓝球,蓝球（足彩为各场的结果），type 为彩种代码。
 */
public class KaiJiangInfoDetailItemAdapter extends ArrayAdapter<String> {

	public KaiJiangInfoDetailItemAdapter(Context ctxt, List<String> list, String type) {
		super(ctxt, R.layout.item_kaijiang_result, list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The root of item_kaijiang_result must be a TextView, because both branches are cast to
		// it.
		TextView view = (TextView) (convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.item_kaijiang_result, parent, false));
		view.setText(balls(getItem(position)));
		return view;
	}

	/** 红球（前区）为红色，| 后的蓝球（后区）为蓝色 */
	public static CharSequence balls(String result) {
		// Null or empty input gives an empty string instead of an empty colored span.
		if (TextUtils.isEmpty(result)) {
			return "";
		}
		// "01,05,12|03" gives red "01 05 12" and blue "03". Without a bar only the red part is
		// built, and parts after index 1 are not shown.
		String[] parts = result.split("\\|");
		String html = "<font color='#E13E3F'>" + parts[0].replace(",", " ") + "</font>";
		if (parts.length > 1) {
			html += " <font color='#1E63C8'>" + parts[1].replace(",", " ") + "</font>";
		}
		return Html.fromHtml(html);
	}
}

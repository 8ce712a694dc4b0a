/*
 * Shared match-row rendering for the basketball pick lists. Subclasses call matchView to inflate
 * their layout and fill in the index, league, deadline and both teams. They then call showOdd for
 * each option cell. The play argument chooses which character of codes[7] and codes[18] applies,
 * so every code array passed in must have at least 19 entries.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/**
 * 竞彩篮球选号列表（胜负、胜分差）的公共部分：比赛行与选项的显示。
 */
public abstract class ExpandableLQAdapter<T> extends ExpandableMatchAdapter<T> {

	protected ExpandableLQAdapter(Context context, List<String> groups, List<List<T>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed);
	}

	/**
	 * 生成 layout 的视图，填写比赛的编号、赛事、截止时间与两队；play 为玩法在 codes[7]（"1" 封盘）与
	 * codes[18]（"0" 可投单关）中的位置。
	 */
	protected View matchView(int layout, String[] codes, ViewGroup parent, int play) {
		View view = LayoutInflater.from(context).inflate(layout, parent, false);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		((TextView) ViewHolderUtil.get(view, R.id.item_index)).setText(codes[1].substring(2));
		itemName.setText(codes[2]);
		// Color.parseColor throws IllegalArgumentException unless codes[16] is a colour string it
		// accepts, such as a #RRGGBB value.
		itemName.setTextColor(Color.parseColor(codes[16]));
		((TextView) ViewHolderUtil.get(view, R.id.item_time)).setText(codes[6].substring(11, 16) + " 截止");
		((TextView) ViewHolderUtil.get(view, R.id.home_team_name)).setText(Html.fromHtml(codes[4]));
		((TextView) ViewHolderUtil.get(view, R.id.away_team_name)).setText(Html.fromHtml(codes[3]));
		ImageView itemDg = ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		itemDg.setVisibility(codes[18].charAt(play) == '0' ? View.VISIBLE : View.GONE);
		// A closed play swaps the odds area for the closed notice; the visibility is never reset
		// because each call inflates a fresh view.
		if (codes[7].charAt(play) == '1') {
			ViewHolderUtil.get(view, R.id.odd_data_close).setVisibility(View.VISIBLE);
			ViewHolderUtil.get(view, R.id.odd_data).setVisibility(View.GONE);
		}
		return view;
	}

	/** 选项的文字与底色：选中为红底白字 */
	protected static void showOdd(TextView view, String name, String sp, boolean checked) {
		// The whole text and the background are rewritten on every call, so the cell reflects only
		// the checked value passed now.
		if (checked) {
			view.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(view, name, sp);
		} else {
			view.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(view, name, sp);
		}
	}
}

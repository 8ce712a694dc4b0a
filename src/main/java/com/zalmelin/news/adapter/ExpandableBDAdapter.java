/*
 * Shared base for the single-match adapters. It supplies the group title and builds each child row
 * from the match's codes array, and leaves to each subclass how the i-th outcome is stored on the
 * match item. A row shows the index, league name coloured by codes[16], deadline, team names and
 * handicap. It then hands the outcome names, the comma-split odds in codes[15] and a picker
 * callback to addOptions. A tap flips the outcome through check and passes the match and its
 * remaining selection state to the inherited update, together with selected.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.BdMatchItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.litesuits.common.utils.NumberUtil;

import java.util.List;
import java.util.Map;

/**
 * 北京单场选号页的赛事列表（各玩法共用）：按日期分组，每场一行，行内为该玩法的各个结果及赔率（赛事行
 * [15]），点一个结果即选上或取消。选着结果的比赛在 selected（Utils 里该玩法的已选列表）中，变化后通知
 * 页面更新已选场次。
 */
public abstract class ExpandableBDAdapter<T extends BdMatchItem> extends ExpandableMatchAdapter<T> {
	/** 每行最多放几个结果 */
	private static final int COLUMNS = 5;

	/**
	 * A list owned by Utils and chosen by each subclass; this adapter only hands it to update.
	 */
	private List<T> selected;
	/** 各结果的名称，与赔率一一对应 */
	private String[] names;

	ExpandableBDAdapter(Context context, List<String> groups, List<List<T>> childs,
			NotifyTextViewSetChanged changed, List<T> selected, String[] names) {
		super(context, groups, childs, changed);
		this.selected = selected;
		this.names = names;
	}

	@Override
	protected String[] codes(T item) {
		return item.getCodes();
	}

	/** 组标题：日期与比赛数（场次只是序号，没有星期） */
	@Override
	protected String title(String date, List<T> matches) {
		return date + " " + matches.size() + "场比赛";
	}

	protected abstract boolean isChecked(T item, int i);

	/** 选上（checked）或取消第 i 个结果，sp 为其赔率；返回该场是否还选着结果 */
	protected abstract boolean check(T item, int i, boolean checked, double sp);

	/** 把 value 放进（checked）或移出 list */
	static void mark(List<String> list, String value, boolean checked) {
		// Removing before adding means this method never adds a value twice; re-checking a value
		// moves it to the end of the list.
		list.remove(value);
		if (checked) {
			list.add(value);
		}
	}

	/** 把结果 code 放进（checked）或移出所选的 list，其赔率 sp 以 key 为键放进或移出 sps */
	static void mark(List<String> list, String code, Map<String, Double> sps, String key, boolean checked, double sp) {
		mark(list, code, checked);
		// The odds map is handled the same way, so a checked key maps to the latest odds and an
		// unchecked key has no entry.
		sps.remove(key);
		if (checked) {
			sps.put(key, sp);
		}
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		@SuppressWarnings("unchecked")
		final T item = (T) getChild(groupPosition, childPosition);
		String[] codes = item.getCodes();
		// Odds are index-aligned with names and sps[i] is read for the i-th outcome, so codes[15]
		// must hold at least as many comma-separated values as there are names.
		final String[] sps = codes[15].split(",");
		// A new row is inflated on every call and convertView is not reused, so the option
		// callbacks always refer to the current item.
		View view = LayoutInflater.from(context).inflate(R.layout.item_zq_match, parent, false);
		ViewHolderUtil.<TextView> get(view, R.id.item_index).setText(codes[1]);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[16]));
		// codes[6] must be at least 16 characters long. Characters 11 to 15 are taken, which is
		// the HH:mm part of a value in the form yyyy-MM-dd HH:mm:ss.
		ViewHolderUtil.<TextView> get(view, R.id.item_time).setText(codes[6].substring(11, 16) + " 截止");
		ViewHolderUtil.<TextView> get(view, R.id.home_team_name).setText(Html.fromHtml(codes[3]));
		ViewHolderUtil.<TextView> get(view, R.id.away_team_name).setText(Html.fromHtml(codes[4]));
		// 让球（胜平负、胜负过关）：正数加 "+"，为 0 时显示 VS
		double rang = NumberUtil.convertToDouble(codes[5]);
		// For example, codes[5] "1" shows "+1" followed by the type from codes[18], and "-1" shows
		// "-1"; a zero handicap leaves rang_num as the layout has it.
		if (rang != 0) {
			TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
			rangNum.setText((rang > 0 ? "+" : "") + codes[5] + Utils.getRangType(codes[18]));
			rangNum.setTextColor(context.getResources().getColor(rang > 0 ? R.color.rangqiu_r : R.color.rangqiu_g));
		}
		addOptions(ViewHolderUtil.<LinearLayout> get(view, R.id.odd_data), names, sps, COLUMNS, new Options() {
			@Override
			public boolean isPicked(int i) {
				return isChecked(item, i);
			}

			@Override
			public void toggle(int i) {
				// The new state is the opposite of the displayed one, and the odds are parsed from
				// sps at the moment of the tap.
				update(selected, item, check(item, i, !isPicked(i), NumberUtil.convertToDouble(sps[i])));
			}
		});
		return view;
	}
}

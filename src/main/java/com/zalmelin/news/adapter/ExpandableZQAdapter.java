/*
 * Shared layer for football pick lists. matchView fills the match row, odds parses the five odds
 * rows from codes[16], and two option builders connect addOptions to a match's pick storage. pick
 * is the single toggle for a key: it keeps a key list, an optional parallel name list and an odds
 * map in step, and reports whether any key remains. Its result feeds update, so the match joins or
 * leaves the page's selected list.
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
import com.zalmelin.news.entity.ZQSPFItem;
import com.zalmelin.news.entity.ZqMatchItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;
import java.util.Map;

/**
 * 竞彩足球选号页的赛事列表（各玩法共用的部分）：每场比赛一行，下面是这个玩法的选项（选项名与赔率），
 * 点选后把比赛加入或移出已选的列表。
 */
public abstract class ExpandableZQAdapter<T extends ZqMatchItem> extends ExpandableMatchAdapter<T> {

	public ExpandableZQAdapter(Context context, List<String> groups, List<List<T>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	protected String[] codes(T item) {
		return item.getCodes();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Whole rows are not selectable; picks happen only through the option cells' own click
		// listeners.
		return false;
	}

	/** 一场比赛的赔率，依次为胜平负、让球胜平负、总进球、半全场、比分 */
	protected List<String[]> odds(T item) {
		// Each call runs a new PublicService parse, and the result is not kept between binds.
		return new PublicService().ajaxTermForPhoneItem(item.getCodes()[16]);
	}

	/** 一场比赛的行：场次、联赛、截止时间、单关标志、主客队与让球；选项放进 R.id.odd_data */
	protected View matchView(T item, boolean danguan, ViewGroup parent) {
		String[] codes = item.getCodes();
		View view = LayoutInflater.from(context).inflate(R.layout.item_zq_match, parent, false);
		// Characters 2–4 of the match number; the first two are shown as the weekday in the group
		// title.
		ViewHolderUtil.<TextView> get(view, R.id.item_index).setText(codes[1].substring(2, 5));
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		itemName.setText(codes[2]);
		// codes[17] must be a colour string that Color.parseColor accepts.
		itemName.setTextColor(Color.parseColor(codes[17]));
		// Characters 11–15 of codes[7] are the hour and minute of the deadline.
		ViewHolderUtil.<TextView> get(view, R.id.item_time).setText(codes[7].substring(11, 16) + " 截止");
		ViewHolderUtil.get(view, R.id.iv_danguan_flag).setVisibility(danguan ? View.VISIBLE : View.GONE);
		ViewHolderUtil.<TextView> get(view, R.id.home_team_name).setText(Html.fromHtml(codes[3]));
		ViewHolderUtil.<TextView> get(view, R.id.away_team_name).setText(Html.fromHtml(codes[4]));
		// codes[5] is the handicap, and parseInt throws on non-integer text. For example, "1"
		// shows "+1" in red, "-1" shows "-1" in green, and 0 leaves the view as inflated.
		int rang = Integer.parseInt(codes[5]);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		if (rang != 0) {
			rangNum.setText(rang > 0 ? "+" + rang : codes[5]);
			rangNum.setTextColor(context.getResources().getColor(rang > 0 ? R.color.betting_txt_red : R.color.betting_txt_green));
		}
		return view;
	}

	/**
	 * 点选一个选项：已选的移出 keys、names（可为 null）与赔率 sp，未选的加入；返回点选后是否还有选项。
	 */
	protected static boolean pick(List<String> keys, List<String> names, Map<String, Double> sp, String key,
			String name, String odds) {
		// Works by index so that the name list, kept in the same order as keys, loses the entry at
		// the same place.
		int i = keys.indexOf(key);
		if (i >= 0) {
			// remove(int) removes by position here, not by value.
			keys.remove(i);
			if (names != null) {
				names.remove(i);
			}
			sp.remove(key);
		} else {
			keys.add(key);
			if (names != null) {
				names.add(name);
			}
			sp.put(key, Double.valueOf(odds));
		}
		// For example, with keys ["3"], clicking "3" empties the list and returns false, while
		// clicking "1" gives ["3", "1"] and returns true.
		return !keys.isEmpty();
	}

	/**
	 * 以 keys 为选项的一组（半全场、总进球、比分）：选中的存在 picked（pickedNames 同步存名字，可为 null）
	 * 与赔率 sp 里，点选后有选项的比赛在 selected 里。
	 */
	protected void addKeyedOptions(LinearLayout box, final T item, final String[] keys, final String[] names,
			final String[] odds, int perRow, final List<String> picked, final List<String> pickedNames,
			final Map<String, Double> sp, final List<T> selected) {
		addOptions(box, names, odds, perRow, new Options() {
			@Override
			public boolean isPicked(int i) {
				// Pick state is read from picked on every bind, so the redraw after update shows
				// the new state.
				return picked.contains(keys[i]);
			}

			@Override
			public void toggle(int i) {
				// pick changes the storage first, and its result then decides whether the match
				// stays in selected.
				update(selected, item, pick(picked, pickedNames, sp, keys[i], names[i], odds[i]));
			}
		});
	}

	/** 单关胜平负与让球胜平负的三个选项（3、1、0），点选后有选项的比赛在 selected 里 */
	protected <I extends ZQSPFItem> void addSpfOptions(LinearLayout box, final I item, final String[] odds,
			final List<I> selected) {
		// Keys follow the cell order: 3 for 胜, 1 for 平, 0 for 负.
		final String[] keys = { "3", "1", "0" };
		addOptions(box, new String[] { "胜", "平", "负" }, odds, 3, new Options() {
			@Override
			public boolean isPicked(int i) {
				return item.getOdd_select().contains(keys[i]);
			}

			@Override
			public void toggle(int i) {
				// Computed before pick changes the key list, so the flag matches the state after
				// this click.
				boolean on = !isPicked(i);
				if (i == 0) {
					item.setOdd_home_select(on);
				} else if (i == 1) {
					item.setOdd_draw_select(on);
				} else {
					item.setOdd_away_select(on);
				}
				// The per-option flags and the key list are both updated on each click, so they
				// stay in step.
				update(selected, item, pick(item.getOdd_select(), null, item.getOdd_sp(), keys[i], null, odds[i]));
			}
		});
	}
}

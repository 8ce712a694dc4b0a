/*
 * Base adapter for date-grouped match lists: groups.get(i) is a date string and items.get(i) holds
 * that day's matches. Subclasses supply codes for the title and build the child views. Option
 * cells are laid out by addOptions, which reads and flips picks only through the Options callback.
 * Every pick ends in update, which adjusts the caller's selected list, redraws and notifies the
 * page. groups and items must stay the same length and in matching order.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/**
 * 选号页按比赛日期分组的赛事列表（竞彩足球、竞彩篮球、北京单场共用）：items.get(i) 为 groups.get(i)
 * （yyyy-MM-dd）那一天的比赛，子类生成每场比赛的视图；点选后比赛加入或移出已选的列表。
 */
public abstract class ExpandableMatchAdapter<T> extends BaseExpandableListAdapter {
	protected final Context context;
	private final List<String> groups;
	private final List<List<T>> items;
	/**
	 * Called after every pick so the page can redraw its count of selected matches.
	 */
	private final NotifyTextViewSetChanged changed;

	/** 一组选项的点选：第 i 个是否选中，点第 i 个 */
	protected interface Options {
		boolean isPicked(int i);

		void toggle(int i);
	}

	/**
	 * Package-private, so only adapters in this package can subclass it; the lists are held by
	 * reference, so later edits to them show after notifyDataSetChanged.
	 */
	ExpandableMatchAdapter(Context context, List<String> groups, List<List<T>> items,
			NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.items = items;
		this.changed = changed;
	}

	/** 一场比赛的赛事行，[1] 为场次 */
	protected abstract String[] codes(T item);

	/** 组标题：日期（MM-dd）、星期（第一场场次的前两个字）与比赛数 */
	protected String title(String date, List<T> matches) {
		// An empty group throws on get(0). A group of 12 matches yields the MM-dd date, the
		// two-character weekday and "12场比赛".
		return date + " " + codes(matches.get(0))[1].substring(0, 2) + " " + matches.size() + "场比赛";
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are just positions, which is why hasStableIds returns false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return items.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		// substring(5, 10) keeps the MM-dd part of a yyyy-MM-dd group key.
		riqi.setText(title(groups.get(groupPosition).substring(5, 10), items.get(groupPosition)));
		icon.setImageResource(isExpanded ? R.drawable.list_open : R.drawable.list_close);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/** 把选项按每行 perRow 个加进 box：选中的为红底白字，未选中的为白底 */
	protected void addOptions(LinearLayout box, String[] names, String[] odds, int perRow, final Options options) {
		// row is null until the first iteration, where i % perRow == 0 creates it; perRow must be
		// positive or the modulo throws ArithmeticException.
		LinearLayout row = null;
		for (int i = 0; i < names.length; i++) {
			// For example, nine names at perRow 3 make three full rows, and eight names leave a
			// last row of two.
			if (i % perRow == 0) {
				row = new LinearLayout(context);
				box.addView(row);
			}
			// The row is passed as parent only for its layout params; addView below attaches the
			// cell.
			TextView cell = (TextView) LayoutInflater.from(context).inflate(R.layout.item_zq_option, row, false);
			if (options.isPicked(i)) {
				// odds must have an entry for every index of names, in the same order.
				Utils.setTextOneLineWithDifferentColorAfter(cell, names[i] + " ", odds[i]);
				cell.setBackgroundResource(R.drawable.shape_red_angle);
			} else {
				Utils.setTextOneLineWithDifferentColorBefore(cell, names[i] + " ", odds[i]);
				cell.setBackgroundResource(R.drawable.shape_white_angle_border);
			}
			// Copied into a final local so each listener captures its own cell's index.
			final int index = i;
			cell.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					options.toggle(index);
				}
			});
			row.addView(cell);
		}
	}

	/** 有选项的比赛加入已选的列表、没有的移出，再刷新列表与页面上的已选场次数 */
	protected <E> void update(List<E> selected, E item, boolean picked) {
		// The contains check keeps the list free of duplicates when a second option is picked on a
		// match that is already selected.
		if (picked && !selected.contains(item)) {
			selected.add(item);
		} else if (!picked) {
			// Removing a match that is not in the list leaves the list unchanged.
			selected.remove(item);
		}
		// The redraw rebuilds every view from the stored pick state, and the page callback runs
		// after the list change, so it sees the updated list.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}

package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/**
 * 竞彩篮球选号列表（胜负、胜分差）的公共部分：按日期分组的比赛，组标题为日期、星期与场数，
 * 子类生成每场比赛的视图。
 */
public abstract class ExpandableLQAdapter<T> extends BaseExpandableListAdapter {

	protected final Context context;
	private final List<String> groups;
	private final List<List<T>> childs;
	protected final NotifyTextViewSetChanged changed;

	protected ExpandableLQAdapter(Context context, List<String> groups, List<List<T>> childs,
			NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = changed;
	}

	/** 一场比赛的数据行 */
	protected abstract String[] codes(T item);

	/**
	 * 生成 layout 的视图，填写比赛的编号、赛事、截止时间与两队；play 为玩法在 codes[7]（"1" 封盘）与
	 * codes[18]（"0" 可投单关）中的位置。
	 */
	protected View matchView(int layout, String[] codes, ViewGroup parent, int play) {
		View view = LayoutInflater.from(context).inflate(layout, parent, false);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		((TextView) ViewHolderUtil.get(view, R.id.item_index)).setText(codes[1].substring(2));
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[16]));
		((TextView) ViewHolderUtil.get(view, R.id.item_time)).setText(codes[6].substring(11, 16) + " 截止");
		((TextView) ViewHolderUtil.get(view, R.id.home_team_name)).setText(Html.fromHtml(codes[4]));
		((TextView) ViewHolderUtil.get(view, R.id.away_team_name)).setText(Html.fromHtml(codes[3]));
		ImageView itemDg = ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		itemDg.setVisibility(codes[18].charAt(play) == '0' ? View.VISIBLE : View.GONE);
		if (codes[7].charAt(play) == '1') {
			ViewHolderUtil.get(view, R.id.odd_data_close).setVisibility(View.VISIBLE);
			ViewHolderUtil.get(view, R.id.odd_data).setVisibility(View.GONE);
		}
		return view;
	}

	/** 选项的文字与底色：选中为红底白字 */
	protected static void showOdd(TextView view, String name, String sp, boolean checked) {
		if (checked) {
			view.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(view, name, sp);
		} else {
			view.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(view, name, sp);
		}
	}

	/** 选择变化后：所选比赛在 list 中当且仅当 picked，刷新列表并通知界面 */
	protected <I> void refresh(List<I> list, I item, boolean picked) {
		if (!picked) {
			list.remove(item);
		} else if (!list.contains(item)) {
			list.add(item);
		}
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return childs.get(groupPosition).size();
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
		// 组键的第 5–9 位为日期，星期取自第一场比赛 codes[1] 的前两位
		String date = groups.get(groupPosition).substring(5, 10);
		String week = codes(childs.get(groupPosition).get(0))[1].substring(0, 2);
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		riqi.setText(date + " " + week + " " + childs.get(groupPosition).size() + "场比赛");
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
}

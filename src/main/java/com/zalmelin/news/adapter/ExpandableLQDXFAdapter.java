/*
 * Shows the groups of matches in an expandable list, with one 大于/小于 pick row per match, and
 * records the user's picks. Each child row reads fixed positions of its item's string array and
 * fetches odds rows with PublicService.ajaxTermForPhoneItem. Tapping an option toggles it on the
 * LqDXFItem: a check flag, a code in getLists() and a price in getOdd_sp(). addItem then syncs the
 * static Utils.LQ_DXF_ITEM_LIST, rebinds the list and fires the NotifyTextViewSetChanged callback.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.LqDXFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/***
 * 大小分
 *
 */
public class ExpandableLQDXFAdapter extends BaseExpandableListAdapter {

	/**
	 * Group headers, paired by index with childs. getGroupView reads characters 5 to 10 of each
	 * one, so a header needs at least 10 characters.
	 */
	List<String> groups;
	List<List<LqDXFItem>> childs;
	private Context context;
	/**
	 * Called after every pick toggle, once the shared list and the rows have been refreshed.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableLQDXFAdapter(Context context, List<String> groups,
			List<List<LqDXFItem>> childs, NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.childs = childs;
		this.changed = changed;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childs.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * A fresh row is inflated on every call and convertView is ignored. Because of that, the
	 * closed label, the single flag and the highlights are all set again from the item each time.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final LqDXFItem item = (LqDXFItem) getChild(groupPosition, childPosition); // 内部数据每行
		final String[] codes = item.getStrings();
		// This adapter uses only entry 2: [0] is the line value shown on both buttons, [1] the 大于
		// price and [2] the 小于 price.
		List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);

		View view = LayoutInflater.from(context).inflate(R.layout.item_lq_dx,
				parent, false);

		ImageView itemDg = ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTeamName = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeamName = ViewHolderUtil.get(view, R.id.away_team_name);
		TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		TextView oddDataClose = ViewHolderUtil.get(view, R.id.odd_data_close);
		LinearLayout oddData = ViewHolderUtil.get(view, R.id.odd_data);

		itemIndex.setText(codes[1].substring(2));
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[16]));
		// For a value laid out like "yyyy-MM-dd HH:mm:ss", characters 11 to 16 give "HH:mm".
		itemTime.setText(codes[6].substring(11, 16) + " 截止");
		homeTeamName.setText(Html.fromHtml(codes[4]));
		awayTeamName.setText(Html.fromHtml(codes[3]));

		/** 是否封盘 */
		if (codes[7].substring(2, 3).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE); // 封盘
			oddData.setVisibility(View.GONE);
		}

		/** 是否开单关 */
		if (codes[18].substring(2, 3).equals("0")) {
			itemDg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			itemDg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}

		Utils.setTextWithDifferentColorBefore(oddHome, "大于 " + lists.get(2)[0],
				lists.get(2)[1]);
		Utils.setTextWithDifferentColorBefore(oddDraw, "小于 " + lists.get(2)[0],
				lists.get(2)[2]);
		rangNum.setTextColor(Color.parseColor(context.getResources()
				.getString(R.color.rangqiu_r)));
		rangNum.setText(lists.get(2)[0]);

		// Code "3" stands for the 大于 option and "0" for 小于. A picked option gets a red background
		// and the After colouring, otherwise a white border and the Before colouring.
		if (item.getLists().contains("3")) {
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);

			Utils.setTextWithDifferentColorAfter(oddHome, "大于 " + lists.get(2)[0],
					lists.get(2)[1]);
		} else {
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddHome,
					"大于 " + lists.get(2)[0], lists.get(2)[1]);
		}

		if (item.getLists().contains("0")) {
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
			
			Utils.setTextWithDifferentColorAfter(oddDraw, "小于 " + lists.get(2)[0],
					lists.get(2)[2]);
		} else {
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddDraw,
					"小于 " + lists.get(2)[0], lists.get(2)[2]);
		}

		// The listener captures the odds fetched for this bind. A non-numeric price makes
		// parseDouble throw NumberFormatException when the option is picked.
		oddHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isDchecked()) {
					item.setDchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");

				} else {
					item.setDchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3",
							Double.parseDouble(lists.get(2)[1]));

				}

				addItem(item);
			}

		});

		// Mirrors the 大于 toggle, using the X flag, code "0" and price lists.get(2)[2].
		oddDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isXchecked()) {
					item.setXchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setXchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0",
							Double.parseDouble(lists.get(2)[2]));
				}
				
				addItem(item);
			}
		});

		return view;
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

	/**
	 * The title is header characters 5 to 10, the first two characters of the first child's
	 * codes[1], and the child count. For example, a header "yyyy-MM-dd" with 4 matches gives
	 * "MM-dd <week> 4场比赛". An empty group throws on get(0).
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String date = groups.get(groupPosition).substring(5, 10);
		String week = childs.get(groupPosition).get(0).getStrings()[1]
				.substring(0, 2);
		int nums = childs.get(groupPosition).size();

		View view = LayoutInflater.from(context).inflate(R.layout.item_parent,
				parent, false);

		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);

		riqi.setText(date + " " + week + " " + nums + "场比赛");

		if (isExpanded) {
			icon.setImageResource(R.drawable.list_open);
		} else {
			icon.setImageResource(R.drawable.list_close);
		}

		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they change when the data shifts.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Keeps the shared list holding this item once exactly while either of its options is checked.
	 * The contains check stops duplicates when a second option is added. notifyDataSetChanged
	 * makes the highlights follow the new flags.
	 */
	private void addItem(LqDXFItem item) {
		if (item.isDchecked() || item.isXchecked()) {
			if (!Utils.LQ_DXF_ITEM_LIST.contains(item)) {
				Utils.LQ_DXF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_DXF_ITEM_LIST.contains(item)) {
				Utils.LQ_DXF_ITEM_LIST.remove(item);
			}
		}

		notifyDataSetChanged();

		changed.onClickSetChangedText();
	}

}

/*
 * Shows matches grouped by header in an expandable list, each with 主胜 and 主负 pick buttons and a
 * signed points value. Child rows read fixed fields of the item's string array, and the odds come
 * from entry 1 of PublicService.ajaxTermForPhoneItem. Tapping a button flips the RS or RF flag on
 * the LqRQSFItem, sets code "3" or "0" in getLists() and stores the price in getOdd_sp(). addItem
 * then syncs Utils.LQ_RQSF_ITEM_LIST, rebinds and fires the NotifyTextViewSetChanged callback.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.LqRQSFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/***
 * 让分胜负
 *
 */
public class ExpandableLQRFSFAdapter extends BaseExpandableListAdapter {

	/**
	 * Headers, paired by index with childs. getGroupView needs each one to be at least 10
	 * characters long.
	 */
	List<String> groups;
	List<List<LqRQSFItem>> childs;
	private Context context;
	/**
	 * Fired after each toggle, once the shared list and the rows have been refreshed.
	 */
	private NotifyTextViewSetChanged changed;

	public ExpandableLQRFSFAdapter(Context context, List<String> groups,
			List<List<LqRQSFItem>> childs, NotifyTextViewSetChanged changed) {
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
	 * Inflates a new row on every call, since convertView is not reused, so all state comes from
	 * the item each time. Entry 1 of the odds holds [0] the points value, [1] the 主胜 price and [2]
	 * the 主负 price.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final LqRQSFItem item = (LqRQSFItem) getChild(groupPosition,
				childPosition);
		final String[] codes = item.getStrings();
		List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);

		View view = LayoutInflater.from(context).inflate(R.layout.item_lq_rq,
				parent, false);

		ImageView itemDg = ViewHolderUtil.get(view, R.id.iv_danguan_flag);
		TextView itemIndex = ViewHolderUtil.get(view, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(view, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(view, R.id.item_time);
		TextView homeTeam = ViewHolderUtil.get(view, R.id.home_team_name);
		TextView awayTeam = ViewHolderUtil.get(view, R.id.away_team_name);
		// A plain View container, so the selection background covers both the name and the price
		// text.
		View oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		TextView oddHomeName = ViewHolderUtil.get(view, R.id.odd_home_name);
		TextView oddHomePoint = ViewHolderUtil.get(view, R.id.odd_home_point);
		TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		TextView rangNum = ViewHolderUtil.get(view, R.id.rang_num);
		TextView oddDataClose = ViewHolderUtil.get(view, R.id.odd_data_close);
		LinearLayout oddData = ViewHolderUtil.get(view, R.id.odd_data);

		
		itemIndex.setText(codes[1].substring(2));
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[16]));
		itemTime.setText(codes[6].substring(11, 16) + " 截止");
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));

		/** 是否封盘 */
		if (codes[7].substring(1, 2).equals("1")) {
			oddDataClose.setVisibility(View.VISIBLE); // 封盘
			oddData.setVisibility(View.GONE);
		}

		/** 是否开单关 */
		if (codes[18].substring(1, 2).equals("0")) {
			itemDg.setVisibility(View.VISIBLE);
			item.setOpenDanguan(true);
		} else {
			itemDg.setVisibility(View.GONE);
			item.setOpenDanguan(false);
		}

		// The points value is turned into a coloured label plus a suffix for the 主胜 text. For
		// example, "2.5" shows "+2.5" in the rangqiu_r colour with suffix "(+2.5)". "-3.5" shows
		// "-3.5" in rangqiu_g with "(-3.5)". Zero or empty keeps the layout's text and an empty
		// suffix. Non-numeric text throws NumberFormatException.
		String strRangNum="";
		if (!TextUtils.isEmpty(lists.get(1)[0])) {
			if (Double.parseDouble(lists.get(1)[0])>0) { // 让分为正
				rangNum.setTextColor(Color.parseColor(context.getResources().getString(R.color.rangqiu_r)));
				rangNum.setText("+"+lists.get(1)[0]);
				strRangNum="(+"+lists.get(1)[0]+")";
			}else if(Double.parseDouble(lists.get(1)[0])<0) {
				rangNum.setTextColor(Color.parseColor(context.getResources().getString(R.color.rangqiu_g)));
				rangNum.setText(lists.get(1)[0]);
				strRangNum="("+lists.get(1)[0]+")";
			}
		}

		oddHomePoint.setText(lists.get(1)[1]);

		Utils.setRTextWithDifferentColorBefore(oddHomeName, "主胜 ",strRangNum);
		Utils.setTextWithDifferentColorBefore(oddDraw, "主负", lists.get(1)[2]);

		// A picked 主胜 turns red, uses the After colouring and whites out the price. Unpicking
		// restores the border and the common_info_color price.
		if (item.getLists().contains("3")) {
			oddHome.setBackgroundResource(R.drawable.shape_red_angle);

			Utils.setRTextWithDifferentColorAfter(oddHomeName, "主胜 ",strRangNum);
			oddHomePoint.setTextColor(Color.WHITE);
		} else {
			oddHome.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setRTextWithDifferentColorBefore(oddHomeName, "主胜 ",strRangNum);
			oddHomePoint.setTextColor(context.getResources().getColor(R.color.common_info_color));
		}

		// Code "0" is 主负, shown the same way.
		if (item.getLists().contains("0")) {
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
			Utils.setTextWithDifferentColorAfter(oddDraw, "主负", lists.get(1)[2]);
		} else {
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
			Utils.setTextWithDifferentColorBefore(oddDraw, "主负", lists.get(1)[2]);
		}

		// The RS flag and code "3" move together. The price is parsed from the odds captured when
		// the row was bound.
		oddHome.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isRSchecked()) {
					item.setRSchecked(false);
					item.getLists().remove("3");
					item.getOdd_sp().remove("3");

				} else {
					item.setRSchecked(true);
					item.getLists().add("3");
					item.getOdd_sp().put("3",
							Double.parseDouble(lists.get(1)[1]));

				}

				addItem(item);
			}
		});

		// The 主负 counterpart, using the RF flag, code "0" and lists.get(1)[2].
		oddDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (item.isRFchecked()) {
					item.setRFchecked(false);
					item.getLists().remove("0");
					item.getOdd_sp().remove("0");
				} else {
					item.setRFchecked(true);
					item.getLists().add("0");
					item.getOdd_sp().put("0",
							Double.parseDouble(lists.get(1)[2]));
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
	 * Builds a title from header characters 5 to 10, the first two characters of the first child's
	 * codes[1], and the match count. A group with no children throws on get(0).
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
		// Ids are positions, so they are not stable across data changes.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	
	/**
	 * The item stays in the shared list exactly once while RS or RF is checked, and is removed
	 * when both are cleared. The contains guard prevents duplicates. notifyDataSetChanged redraws
	 * the highlights before the callback updates the text that depends on the picks.
	 */
	private void addItem(LqRQSFItem item) {
		if (item.isRSchecked() || item.isRFchecked()) {
			if (!Utils.LQ_RQSF_ITEM_LIST.contains(item)) {
				Utils.LQ_RQSF_ITEM_LIST.add(item);
			}
		} else {
			if (Utils.LQ_RQSF_ITEM_LIST.contains(item)) {
				Utils.LQ_RQSF_ITEM_LIST.remove(item);
			}
		}

		notifyDataSetChanged();

		changed.onClickSetChangedText();
	}

}

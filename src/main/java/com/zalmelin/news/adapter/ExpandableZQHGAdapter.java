/*
 * Renders a two-level list of match rows. Each group is a date string, and each child is a
 * ZqHGItem whose codes array supplies its text, its sale state and two rows of three odds.
 * getChildView fetches both odds rows through PublicService, opens or closes each odds panel from
 * flag characters in codes, then draws the selection state and wires six toggle cells. Each toggle
 * edits the item's flags and odds maps; addItem then syncs the shared Utils.ZQ_HG_ITEM_LIST,
 * refreshes the list and calls the NotifyTextViewSetChanged callback. groups.get(i) and
 * items.get(i) must describe the same group.
 */
package com.zalmelin.news.adapter;

import android.annotation.SuppressLint;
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
import com.zalmelin.news.entity.ZqHGItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;
import com.litesuits.android.log.Log;
import com.litesuits.common.utils.NumberUtil;

import java.util.List;

/**
 * The adapter keeps the caller's lists as given and reads them on every call, so after the caller
 * changes them it must call notifyDataSetChanged.
 */
public class ExpandableZQHGAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<String> groups;
	private List<List<ZqHGItem>> items;
	/**
	 * Invoked after every selection toggle, once the shared selection list has been updated.
	 */
	private NotifyTextViewSetChanged changed;
	public ExpandableZQHGAdapter(Context context,List<String> groups, List<List<ZqHGItem>> items,NotifyTextViewSetChanged changed) {
		this.context = context;
		this.groups = groups;
		this.items = items;
		this.changed = changed;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Throws IndexOutOfBoundsException when either position is outside the lists.
		return items.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are only positions, unique within a group, which matches hasStableIds returning
		// false.
		return childPosition;
	}

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getChildView(int groupPosition, int childPosition,final boolean isLastChild, View convertView,
			ViewGroup parent) {
		
		// item and codes are final because the click listeners below capture them, so every click
		// on this row edits this same ZqHGItem.
		final ZqHGItem item = (ZqHGItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		
		// Fetched on every bind, including the rebind after each toggle. lists.get(0) feeds the
		// plain odds cells and lists.get(1) feeds the rang cells, each read at indices 0 to 2, so
		// the result needs two rows of at least three values. The listeners capture it too, so a
		// click stores the odds seen when the row was last bound.
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[16]);//获取赔率
		// A recycled view is reused as is, and the code below resets each view except rangNum when
		// codes[5] is 0.
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_zq_hg, parent, false);
		}
		TextView itemIndex = ViewHolderUtil.get(convertView, R.id.item_index);
		TextView itemName = ViewHolderUtil.get(convertView, R.id.item_name);
		TextView itemTime = ViewHolderUtil.get(convertView, R.id.item_time);
		ImageView ivFlagDg = ViewHolderUtil.get(convertView, R.id.iv_danguan_flag); 
		TextView homeTeam = ViewHolderUtil.get(convertView, R.id.home_team_name);
		TextView awayTeam = ViewHolderUtil.get(convertView, R.id.away_team_name);
		
		final TextView oddHome = ViewHolderUtil.get(convertView, R.id.odd_home);
		final TextView oddDraw = ViewHolderUtil.get(convertView, R.id.odd_draw);
		final TextView oddAway = ViewHolderUtil.get(convertView, R.id.odd_away);
		
		final TextView oddHomeR = ViewHolderUtil.get(convertView, R.id.odd_home_rang);
		final TextView oddDrawR = ViewHolderUtil.get(convertView, R.id.odd_draw_rang);
		final TextView oddAwayR = ViewHolderUtil.get(convertView, R.id.odd_away_rang);
	
		TextView rangNum = ViewHolderUtil.get(convertView, R.id.rang_num);
		
		TextView oddDataClose = ViewHolderUtil.get(convertView, R.id.odd_data_close);
		TextView oddDataCloseR = ViewHolderUtil.get(convertView, R.id.odd_rang_data_close);//让球相关
		LinearLayout oddData = ViewHolderUtil.get(convertView, R.id.odd_data);//赔率具体数据
		LinearLayout oddDataR = ViewHolderUtil.get(convertView, R.id.odd_rang_data);//赔率具体数据//让球相关
		// codes[1] carries the group label in characters 0-1 (read in getGroupView) and the row
		// index in characters 2-4, so "XY123" shows "123" here and "XY" in the header.
		itemIndex.setText(codes[1].substring(2, 5));
		itemName.setText(codes[2]);
		itemName.setTextColor(Color.parseColor(codes[17]));
		// codes[7] must be at least 16 characters long, since characters 11 to 15 are shown.
		itemTime.setText(codes[7].substring(11, 16)+" 截止");
		// Team names may contain HTML markup, which is rendered through Html.fromHtml.
		homeTeam.setText(Html.fromHtml(codes[3]));
		awayTeam.setText(Html.fromHtml(codes[4]));
		
		Log.i("销售状态", "codes[19]="+codes[19]+"codes[8]"+codes[8]);
		// Character 0 of codes[19] and codes[8] belongs to the plain win/draw/lose market, and
		// character 4 belongs to the rang market. When both codes[19] characters are "0", both
		// panels open and all three single flags are set without looking at codes[8].
		if(codes[19].substring(0, 1).equals("0") && codes[19].substring(4, 5).equals("0")){//旦关
			ivFlagDg.setVisibility(View.VISIBLE);
			item.setOpenDanguan_frq(true);
			item.setOpenDanguan_rq(true);
			item.setOpenDanguan(true);
			
			oddDataClose.setVisibility(View.GONE);
			oddData.setVisibility(View.VISIBLE);
			
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
		
			oddDataCloseR.setVisibility(View.GONE);
			oddDataR.setVisibility(View.VISIBLE);
			
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ", lists.get(1)[0]);
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ", lists.get(1)[1]);
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ", lists.get(1)[2]);
		}else {//非旦关赛事
			ivFlagDg.setVisibility(View.GONE);
			item.setOpenDanguan_frq(false);
			item.setOpenDanguan_rq(false);
			// A closed market hides its odds but can still show the flag icon when the other
			// market is single; here character 4 of codes[19] sets the rang flags.
			if(codes[8].substring(0, 1).equals("1")){//胜平负 停止销售
				oddDataClose.setVisibility(View.VISIBLE);
				oddData.setVisibility(View.GONE);
				if(codes[19].substring(4, 5).equals("0")){//是单关
					ivFlagDg.setVisibility(View.VISIBLE);
					item.setOpenDanguan_rq(true);
					item.setOpenDanguan(true);
				}
			}else {
				oddDataClose.setVisibility(View.GONE);
				oddData.setVisibility(View.VISIBLE);
				
				Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
				Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
				Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
				
				if(codes[19].substring(0, 1).equals("0")){//此场次竞彩足球胜平负单关
					item.setOpenDanguan_frq(true);
				}
			}
			// Mirrors the block above for the rang market: a closed rang market whose codes[19]
			// character 0 is "0" sets the plain-market flag.
			if(codes[8].substring(4, 5).equals("1")){//让球胜平负 停止销售
				oddDataCloseR.setVisibility(View.VISIBLE);
				oddDataR.setVisibility(View.GONE);
				if(codes[19].substring(0, 1).equals("0")){//是单关
					ivFlagDg.setVisibility(View.VISIBLE);
					item.setOpenDanguan_frq(true);
					item.setOpenDanguan(true);
				}
			}else {
				oddDataCloseR.setVisibility(View.GONE);
				oddDataR.setVisibility(View.VISIBLE);
				
				Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ", lists.get(1)[0]);
				Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ", lists.get(1)[1]);
				Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ", lists.get(1)[2]);
				
				if(codes[19].substring(4, 5).equals("0")){//让球单关
					item.setOpenDanguan_rq(true);
				}
			}
		}
		
		// codes[5] must parse as an int, or NumberFormatException is thrown. "1" shows "+1" on red
		// and sets rNum to 1, and "-1" shows "-1" on green and sets rNum to -1. "0" matches
		// neither branch, so rangNum and rNum are left as they were.
		if (Integer.parseInt(codes[5]) > 0) {
			rangNum.setText("+" + codes[5]);
			rangNum.setBackgroundResource(R.drawable.shape_jc_red_left);
			rangNum.setTextColor(context.getResources().getColor(R.color.betting_txt_red));

			item.setrNum(Integer.parseInt(codes[5]));
		} else if (Integer.parseInt(codes[5]) < 0) {
			rangNum.setText(codes[5]);
			rangNum.setTextColor(context.getResources().getColor(R.color.betting_txt_green));
			rangNum.setBackgroundResource(R.drawable.shape_jc_green_left);

			item.setrNum(Integer.parseInt(codes[5]));
		}
		
		// Runs after the sale-state block and rewrites every odds cell, hidden panels included, so
		// the final style comes from the selection flags. A selected cell gets the After text
		// style on a red shape; an unselected one gets the Before style on a white shape.
		if(item.isOdd_home_select()){//设置选中画面
			Utils.setTextOneLineWithDifferentColorAfter(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_red_angle_right);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHome, "胜 ", lists.get(0)[0]);
			oddHome.setBackgroundResource(R.drawable.shape_jc_white_right);
		}
		if(item.isOdd_draw_select()){
			Utils.setTextOneLineWithDifferentColorAfter(oddDraw, "平 ", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_red_angle);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDraw, "平 ", lists.get(0)[1]);
			oddDraw.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if(item.isOdd_away_select()){
			Utils.setTextOneLineWithDifferentColorAfter(oddAway, "负 ", lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_red_angle);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAway, "负 ", lists.get(0)[2]);
			oddAway.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		if(item.isOdd_home_r_select()){//设置选中画面
			Utils.setTextOneLineWithDifferentColorAfter(oddHomeR, "胜 ", lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_red_angle_right);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddHomeR, "胜 ", lists.get(1)[0]);
			oddHomeR.setBackgroundResource(R.drawable.shape_jc_white_right);
		}
		if(item.isOdd_draw_r_select()){
			Utils.setTextOneLineWithDifferentColorAfter(oddDrawR, "平 ", lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_red_angle);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddDrawR, "平 ", lists.get(1)[1]);
			oddDrawR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		if(item.isOdd_away_r_select()){
			Utils.setTextOneLineWithDifferentColorAfter(oddAwayR, "负 ", lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_red_angle);
		}else {
			Utils.setTextOneLineWithDifferentColorBefore(oddAwayR, "负 ", lists.get(1)[2]);
			oddAwayR.setBackgroundResource(R.drawable.shape_white_angle_border);
		}
		
		//非让主胜负
		oddHome.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Each handler flips one flag and keeps two maps in step: odd_select_sp, keyed
				// "3", "1" and "0" for the home, draw and away cells, and odd_sp_all, keyed by a
				// text label. Odds strings become doubles through NumberUtil.convertToDouble
				// before addItem runs.
				if(item.isOdd_home_select()){
					item.setOdd_home_select(false);
					item.getOdd_select_sp().remove("3");//移除item里被选中的赔率
					item.getOdd_sp_all().remove("主胜");
				}else {
					item.setOdd_home_select(true);
					item.getOdd_select_sp().put("3", NumberUtil.convertToDouble(lists.get(0)[0]));
					item.getOdd_sp_all().put("主胜", NumberUtil.convertToDouble(lists.get(0)[0]));
				}
				addItem(item);
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(item.isOdd_draw_select()){
					item.setOdd_draw_select(false);
					item.getOdd_select_sp().remove("1");
					item.getOdd_sp_all().remove("平");
				}else {
					item.setOdd_draw_select(true);
					item.getOdd_select_sp().put("1",NumberUtil.convertToDouble( lists.get(0)[1]));
					item.getOdd_sp_all().put("平",NumberUtil.convertToDouble( lists.get(0)[1]));
				}
				addItem(item);
			}
		});
		oddAway.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(item.isOdd_away_select()){
					item.setOdd_away_select(false);
					item.getOdd_select_sp().remove("0");
					item.getOdd_sp_all().remove("主负");
				}else {
					item.setOdd_away_select(true);
					item.getOdd_select_sp().put("0", NumberUtil.convertToDouble( lists.get(0)[2]));
					item.getOdd_sp_all().put("主负", NumberUtil.convertToDouble( lists.get(0)[2]));
				}
				addItem(item);
			}
		});
		//是让主胜负
		oddHomeR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The rang handlers reuse the keys "3", "1" and "0" but in odd_select_sp_r, so the
				// two markets never collide. odd_sp_all still gets a distinct label for each of
				// the six choices.
				if(item.isOdd_home_r_select()){
					item.setOdd_home_r_select(false);
					item.getOdd_select_sp_r().remove("3");
					item.getOdd_sp_all().remove("让胜");
				}else {
					item.setOdd_home_r_select(true);
					item.getOdd_select_sp_r().put("3", NumberUtil.convertToDouble(lists.get(1)[0]));
					item.getOdd_sp_all().put("让胜", NumberUtil.convertToDouble(lists.get(1)[0]));
				}
				addItem(item);
			}
		});
		oddDrawR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(item.isOdd_draw_r_select()){
					item.setOdd_draw_r_select(false);
					item.getOdd_select_sp_r().remove("1");
					item.getOdd_sp_all().remove("让平");
				}else {
					item.setOdd_draw_r_select(true);
					item.getOdd_select_sp_r().put("1",NumberUtil.convertToDouble( lists.get(1)[1]));
					item.getOdd_sp_all().put("让平",NumberUtil.convertToDouble( lists.get(1)[1]));
				}
				addItem(item);
			}
		});
		oddAwayR.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(item.isOdd_away_r_select()){
					item.setOdd_away_r_select(false);
					item.getOdd_select_sp_r().remove("0");
					item.getOdd_sp_all().remove("让负");
				}else {
					item.setOdd_away_r_select(true);
					item.getOdd_select_sp_r().put("0", NumberUtil.convertToDouble( lists.get(1)[2]));
					item.getOdd_sp_all().put("让负", NumberUtil.convertToDouble( lists.get(1)[2]));
				}
				addItem(item);
			}
		});
		return convertView;
	}

	/**
	 * Each group's size comes from its own inner list, so the groups and items lists must have
	 * equal length.
	 */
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Each group string needs at least 10 characters, since characters 5 to 9 are shown. The
		// week text comes from the first child, so each group needs at least one item or get(0)
		// throws.
		String date = groups.get(groupPosition).substring(5, 10);
		String week = items.get(groupPosition).get(0).getCodes()[1].substring(0, 2);
		int nums = items.get(groupPosition).size();
		// The header is inflated anew on every call and convertView is ignored, so nothing carries
		// over between headers.
		View view = LayoutInflater.from(context).inflate(R.layout.item_parent, parent, false);
		TextView riqi = ViewHolderUtil.get(view, R.id.list_item_parent_title);
		ImageView icon = ViewHolderUtil.get(view, R.id.list_item_parent_icon);
		StringBuffer buffer = new StringBuffer();
		buffer.append(date).append(" ").append(week).append(" ").append(nums).append("场比赛");
		riqi.setText(buffer.toString());
		if(isExpanded){
			icon.setImageResource(R.drawable.list_open);
		}else {
			icon.setImageResource(R.drawable.list_close);
		}
		return view;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Only the child at position 2 in each group reports itself as selectable; the odds
            // cells respond through their own listeners set in getChildView.
            return childPosition == 2;
	}
	
	//按选中状态将item加入或移出List集合
	private void addItem(ZqHGItem item){
		// An item stays in the shared list while any of its six flags is set and leaves it once
		// all are clear. The contains checks keep duplicates out and use ZqHGItem equality.
		if(item.isOdd_home_select() ||item.isOdd_away_select()||item.isOdd_draw_select()
				||item.isOdd_away_r_select() || item.isOdd_draw_r_select() || item.isOdd_home_r_select()){
			if(!Utils.ZQ_HG_ITEM_LIST.contains(item)){
				Utils.ZQ_HG_ITEM_LIST.add(item);
			}
		}else {
			if(Utils.ZQ_HG_ITEM_LIST.contains(item)){
				Utils.ZQ_HG_ITEM_LIST.remove(item);
			}
		}
		// Rebinds the visible rows so the new backgrounds show. changed is called every time with
		// no null check, so the constructor needs a non-null callback.
		notifyDataSetChanged();
		changed.onClickSetChangedText();
	}
}

/*
 * Binds rows where each item is a two-element MatchorderSF array for one match: element 0 supplies
 * the half-time score and pick line, element 1 the full-time ones, and both share team names read
 * from element 0. getView reuses rows through a ViewHolder in the view tag and clears their texts
 * with setView. When element 1's state is "已完成", each score is turned into a 3, 1 or 0 outcome and
 * the matching pick is wrapped in a colored font tag rendered with Html.fromHtml. The shared
 * Utils.lMyLottery size decides whether the picks layout is hidden.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.MatchorderSF;
import com.zalmelin.news.util.Utils;

import java.util.List;

public class HeMaiDetailsContentAdapterBQC extends BaseAdapter {

	private Context ctxt;
	private List<MatchorderSF[]> list;
	public HeMaiDetailsContentAdapterBQC(Context ctxt,List<MatchorderSF[]> list) {
		this.ctxt = ctxt;
		this.list = list;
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
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.user_bqc_content_item, parent, false);
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvZhuDui = (TextView) convertView.findViewById(R.id.tv_zhudui);
			viewHolder.tvKeDui = (TextView) convertView.findViewById(R.id.tv_kedui);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			viewHolder.tvScoreHalf = (TextView) convertView.findViewById(R.id.tv_half_score);
			viewHolder.tvContentHalf = (TextView) convertView.findViewById(R.id.tv_content_half);
			viewHolder.divider = convertView.findViewById(R.id.divider);
			viewHolder.contents = convertView.findViewById(R.id.layout_contents);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			setView(viewHolder);
		}

		// Indexes 0 and 1 are read without checks, so every array in the list needs at least two
		// elements.
		MatchorderSF[] obj = list.get(position);
		
		// The row number is 1-based: position 0 shows "1".
		viewHolder.tvIndex.setText(String.valueOf(position+1));
			
		// Only text after the first "]" is kept, e.g. "[5]Home" gives "Home"; with no "]" indexOf
		// returns -1 and the whole name stays.
		String home = obj[0].getHome().substring(obj[0].getHome().indexOf("]")+1);
		
		viewHolder.tvZhuDui.setText(home);
					
		String visit = obj[0].getVisit();
	    
		viewHolder.tvKeDui.setText(visit);
		
		// The half score alone decides whether the divider and both score lines show; the full
		// score comes from element 1.
		if(!TextUtils.isEmpty(obj[0].getScore())){
			viewHolder.divider.setVisibility(View.VISIBLE);
			viewHolder.tvScoreHalf.setVisibility(View.VISIBLE);
			viewHolder.tvScoreHalf.setText("半 "+obj[0].getScore());
		    viewHolder.tvScore.setText("全 "+obj[1].getScore());
		}else {
			viewHolder.divider.setVisibility(View.GONE);
			viewHolder.tvScoreHalf.setVisibility(View.GONE);
			viewHolder.tvScore.setText(obj[0].getState());
		}
		

		
		if(Utils.lMyLottery!=null&&Utils.lMyLottery.size()>1) {
			viewHolder.contents.setVisibility(View.GONE);
			 
		} else {
        // Until element 1 reports "已完成", both pick lines show their raw text.
        if(!"已完成".equals(obj[1].getState())){
			
        	  viewHolder.tvContentHalf.setText(obj[0].getMatchSelect().trim());
        	  viewHolder.tvContent.setText(obj[1].getMatchSelect().trim());
		}else {
			
			if(!TextUtils.isEmpty(obj[0].getScore())){
				
				// The score must be "home:visit" digits; e.g. "2:1" gives home 2, visit 1, result
				// "3". A non-numeric part makes Integer.parseInt throw NumberFormatException.
				String[] scores = obj[0].getScore().split("\\:");
				int  homeScore = Integer.parseInt(scores[0]);
				int  visitScore = Integer.parseInt(scores[1]);
				// 3 = home win, 1 = draw, 0 = home loss
				String result;
				if(homeScore > visitScore ){
					result = "3";
				}else if(homeScore == visitScore){
					result = "1";
				}else {
					result = "0";
				}
				// Picks are space-separated; e.g. "3 1" with result "3" becomes "<font
				// color=...>3</font> 1" after the trailing space is trimmed.
				String[] contents = obj[0].getMatchSelect().split(" ");
				StringBuilder sBuilder = new StringBuilder();
				for(String str :  contents){
					if(result.equals(str)){
						sBuilder.append("<font color=\"#E13E3F\">").append(str).append("</font>").append(" ");
					}else {
						sBuilder.append(str).append(" ");
					}
				}
				String sResult = sBuilder.toString().trim();
				viewHolder.tvContentHalf.setText(Html.fromHtml(sResult));
			}else {
			    viewHolder.tvContentHalf.setText(obj[0].getMatchSelect().trim());
			}
			
			// Same outcome and highlighting as above, using element 1's score and picks for the
			// full-time line.
			if(!TextUtils.isEmpty(obj[1].getScore())){
				
				String[] scores = obj[1].getScore().split("\\:");
				int  homeScore = Integer.parseInt(scores[0]);
				int  visitScore = Integer.parseInt(scores[1]);
				String result;
				if(homeScore > visitScore ){
					result = "3";
				}else if(homeScore == visitScore){
					result = "1";
				}else {
					result = "0";
				}
				String[] contents = obj[1].getMatchSelect().split(" ");
				StringBuilder sBuilder = new StringBuilder();
				for(String str :  contents){
					
					if(result.equals(str)){
						sBuilder.append("<font color=\"#E13E3F\">").append(str).append("</font>").append(" ");
					}else {
						sBuilder.append(str).append(" ");
					}
				}
				String sResult = sBuilder.toString().trim();
				viewHolder.tvContent.setText(Html.fromHtml(sResult));
			}else {
			  viewHolder.tvContent.setText(obj[1].getMatchSelect().trim());
			}
		}
			    
			}
			
			// Gravity is set on every bind, covering rows whose content was filled in any branch.
			viewHolder.tvContentHalf.setGravity(Gravity.CENTER);
			viewHolder.tvContent.setGravity(Gravity.CENTER);
			
		
			
		return convertView;
	}
	// returns the pick between the full-width colon and "(", if present
	private String subString(String str){
		String resStr;
		// Examples: "A：B(C)" gives "B", "B(C)" gives "B", "B" is returned unchanged.
		if(str.contains("：")) {
			if(str.contains("(")){
				resStr = str.substring(str.indexOf("：")+1,str.indexOf("("));
			} else {
				resStr = str.substring(str.indexOf("：")+1);
			}
		} else {
			if(str.contains("(")){
				resStr = str.substring(0,str.indexOf("("));
			} else {
				resStr = str;
			}
		}
		return resStr;
	}
	/**
	 * Only texts are reset; the visibility of the divider, half score and picks layout carries
	 * over from the previous item.
	 */
	private void setView(ViewHolder viewHolder) {
		viewHolder.tvIndex.setText("");
		viewHolder.tvContent.setText("");
		viewHolder.tvZhuDui.setText("");
		viewHolder.tvKeDui.setText("");
		viewHolder.tvScore.setText("");
		viewHolder.tvContentHalf.setText("");
		viewHolder.tvScoreHalf.setText("");
	}

	/**
	 * Caches the row's views; contents is the layout hidden as a whole when the shared list has
	 * several entries.
	 */
	class ViewHolder {

		public TextView tvIndex;
		public TextView tvZhuDui;
		public TextView tvKeDui;
		public TextView tvScore;
		public TextView tvScoreHalf;
		
		
		public TextView tvContent;
		public TextView tvContentHalf;
		
		public View contents;
		public View divider;
		
	}

}

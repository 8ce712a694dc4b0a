/*
 * Binds one MatchorderSF per row for goal-count picks, showing a 1-based index, teams, the score
 * or state, and two pick lines. The pick string holds the home goal picks and the visiting goal
 * picks separated by a comma, each list space-separated. Once the state is "已完成" and a score
 * exists, each pick is compared with that team's goal count and matches are wrapped in a colored
 * font tag rendered with Html.fromHtml. Rows are recycled through a ViewHolder in the view tag and
 * cleared by setView, and the shared Utils.lMyLottery size decides whether the picks layout is
 * hidden.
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

public class HeMaiDetailsContentAdapterJQC extends BaseAdapter {

	private Context ctxt;
	private List<MatchorderSF> list;
	public HeMaiDetailsContentAdapterJQC(Context ctxt,List<MatchorderSF> list) {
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
					R.layout.user_jqc_content_item, parent, false);
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.tvContentVisit = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvZhuDui = (TextView) convertView.findViewById(R.id.tv_zhudui);
			viewHolder.tvKeDui = (TextView) convertView.findViewById(R.id.tv_kedui);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			viewHolder.tvContentHome = (TextView) convertView.findViewById(R.id.tv_content_half);
			viewHolder.contents = convertView.findViewById(R.id.layout_contents);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			setView(viewHolder);
		}

		MatchorderSF obj = list.get(position);
		
		viewHolder.tvIndex.setText(String.valueOf(position+1));
			
		// Keeps text after the first "]"; without one, indexOf returns -1 and the whole name
		// stays.
		String home = obj.getHome().substring(obj.getHome().indexOf("]")+1);
		
		viewHolder.tvZhuDui.setText(home);
					
		String visit = obj.getVisit();
	    
		viewHolder.tvKeDui.setText(visit);
		
		// The score string is shown as is; an empty score shows the match state instead.
		if(!TextUtils.isEmpty(obj.getScore())){
			viewHolder.tvScore.setText(obj.getScore());
		}else {
			viewHolder.tvScore.setText(obj.getState());
		}
		

		
		if(Utils.lMyLottery!=null&&Utils.lMyLottery.size()>1) {
			viewHolder.contents.setVisibility(View.GONE);
			 
		} else {
           // The pick string must contain a comma, otherwise reading contents[1] throws
           // ArrayIndexOutOfBoundsException.
           if(!"已完成".equals(obj.getState())){
			
        	   String[] contents = obj.getMatchSelect().split(",");
        	
        	  viewHolder.tvContentHome.setText(contents[0]);
        	  viewHolder.tvContentVisit.setText(contents[1]);
		   }else {
			
			   String[] contents = obj.getMatchSelect().split(",");
				
				if(!TextUtils.isEmpty(obj.getScore())){
					
					// E.g. score "4:1" gives home 4, visit 1; home picks "0 3" color only 3, visit
					// picks "1 2" color only 1.
					String[] scores = obj.getScore().split(":");
					int  homeScore = Integer.parseInt(scores[0]);
					int  visitScore = Integer.parseInt(scores[1]);
	
					// a pick of 3 also covers any goal count above 3
					StringBuilder sBuilderHome = new StringBuilder();
					// A single pick without a space stays a one-element array; each pick must
					// parse as an integer.
					String[] contentHome = new String[]{contents[0]};
					if(contents[0].contains(" ")){
						contentHome = contents[0].split(" ");
					}
					for(int j=0;j<contentHome.length;j++){
						if(homeScore == Integer.parseInt(contentHome[j])){
							sBuilderHome.append("<font color=\"#E13E3F\">").append(contentHome[j]).append("</font>").append(" ");
						}else if(homeScore>3 && 3 == Integer.parseInt(contentHome[j])){
						   sBuilderHome.append("<font color=\"#E13E3F\">").append(contentHome[j]).append("</font>").append(" ");
					   }else {
						   sBuilderHome.append(contentHome[j]).append(" ");
					   }
				   }
					
				    viewHolder.tvContentHome.setText(Html.fromHtml(sBuilderHome.toString().trim()));
					
					
					// Same comparison for the visiting side, using the text after the comma.
					StringBuilder sBuilderVisit = new StringBuilder();
					String[] contentVisit = new String[]{contents[1]};
					if(contents[1].contains(" ")){
						contentVisit = contents[1].split(" ");
					}
					for(int j=0;j<contentVisit.length;j++){
						if(visitScore == Integer.parseInt(contentVisit[j])){
							sBuilderVisit.append("<font color=\"#E13E3F\">").append(contentVisit[j]).append("</font>").append(" ");
						}else if(visitScore>3&& 3==Integer.parseInt(contentVisit[j])){
						   sBuilderVisit.append("<font color=\"#E13E3F\">").append(contentVisit[j]).append("</font>").append(" ");
					   }else {
						   sBuilderVisit.append(contentVisit[j]).append(" ");
					   }
				   }
					
				    viewHolder.tvContentVisit.setText(Html.fromHtml(sBuilderVisit.toString().trim()));
				}else {
				    viewHolder.tvContentHome.setText(contents[0]);
				    viewHolder.tvContentVisit.setText(contents[1]);
				}
			}
			    
			}
			
			// Gravity is set on every bind, whichever branch filled the pick lines.
			viewHolder.tvContentHome.setGravity(Gravity.CENTER);
			viewHolder.tvContentVisit.setGravity(Gravity.CENTER);
			
		
			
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
	 * Only texts are reset; the picks layout visibility carries over from the previous item.
	 */
	private void setView(ViewHolder viewHolder) {
		viewHolder.tvIndex.setText("");
		viewHolder.tvContentVisit.setText("");
		viewHolder.tvZhuDui.setText("");
		viewHolder.tvKeDui.setText("");
		viewHolder.tvScore.setText("");
		viewHolder.tvContentHome.setText("");
	}

	/**
	 * tvContentHome holds the view with id tv_content_half and tvContentVisit the one with id
	 * tv_content.
	 */
	class ViewHolder {

		public TextView tvIndex;
		public TextView tvZhuDui;
		public TextView tvKeDui;
		public TextView tvScore;
		
		
		public TextView tvContentVisit;
		public TextView tvContentHome;

		public View contents;
		
	}

}

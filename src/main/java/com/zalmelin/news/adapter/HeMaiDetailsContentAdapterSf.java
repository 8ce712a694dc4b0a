/*
 * Binds each MatchorderSF to a row showing its id, the two teams, the score (or the state when
 * there is no score) and the picked results. Rows reuse a ViewHolder kept in the view's tag, and
 * setView blanks recycled rows before they are rebound. When the shared Utils.lMyLottery has more
 * than one entry, the selection cell is hidden. Otherwise, for a finished match with a score, the
 * picked result that equals the match outcome is coloured red through HTML.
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

public class HeMaiDetailsContentAdapterSf extends BaseAdapter{
	
	private Context ctxt;
	
	private List<MatchorderSF> list;

	public HeMaiDetailsContentAdapterSf(Context ctxt, List<MatchorderSF> list) {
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
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_shengfucai_content_item, parent, false);
			viewHolder.tvIndex = (TextView) convertView.findViewById(R.id.tv_index);
			viewHolder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
			viewHolder.tvZhuDui = (TextView) convertView.findViewById(R.id.tv_zhudui);
			viewHolder.tvKeDui = (TextView) convertView.findViewById(R.id.tv_kedui);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// Clearing first keeps a recycled row from showing the previous item's text in any
			// field left unset below.
			setView(viewHolder);
		}
		MatchorderSF obj = list.get(position);
		
		viewHolder.tvIndex.setText(obj.getId());
		
		String home = obj.getHome();
		viewHolder.tvZhuDui.setText(home);
		String visit = obj.getVisit();
		viewHolder.tvKeDui.setText(visit);
		
		//全场比分
		if (!TextUtils.isEmpty(obj.getScore())) {
			viewHolder.tvScore.setText(obj.getScore());
		}else {
			viewHolder.tvScore.setText(obj.getState());
		}
		
		//内容
		if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
			viewHolder.tvContent.setVisibility(View.GONE);
		}else {
			// Matches not in the "已完成" state show the selection text as it is, trimmed.
			if (!"已完成".equals(obj.getState())) {
				viewHolder.tvContent.setText(obj.getMatchSelect().trim());
			}else {
				if (!TextUtils.isEmpty(obj.getScore())) {
					// The score is split on ":" into two integers. A home win maps to "3", a draw
					// to "1" and a loss to "0", so "2:1" gives "3" and "1:1" gives "1". A score
					// not of the form n:m throws here.
					String[] scores = obj.getScore().split("\\:");
					int s1 = Integer.parseInt(scores[0]);
					int s2 = Integer.parseInt(scores[1]);
					String result;
					if (s1 > s2) {
						result = "3";
					}else if (s1 == s2) {
						result = "1";
					}else {
						result = "0";
					}
					// Selections are split on single spaces. With "3 1 0" and outcome "1", only
					// the middle token is wrapped in a red font tag, and the trailing space is
					// trimmed before Html.fromHtml renders the markup.
					String[] contents = obj.getMatchSelect().split(" ");
					StringBuilder sBuilder = new StringBuilder();
					for (String str : contents) {
						if (result.equals(str)) {
							sBuilder.append("<font color=\"#E13E3F\">").append(str).append("</font>").append(" ");
						}else {
							sBuilder.append(str).append(" ");
						}
					}
					String sResult = sBuilder.toString().trim();
					viewHolder.tvContent.setText(Html.fromHtml(sResult));
				}else {
					viewHolder.tvContent.setText(obj.getMatchSelect().trim());
				}
			}
		}
		viewHolder.tvContent.setGravity(Gravity.CENTER);
		
		return convertView;
	}
	
	private String subString(String str){
		String resStr = str;
		if(str.contains("：")){
			if(str.contains("(")){
				resStr = str.substring(str.indexOf("：")+1,str.indexOf("("));
			}else{
				resStr = str.substring(str.indexOf("：")+1);
			}
		}else{
			if(str.contains("(")){
				resStr = str.substring(0,str.indexOf("("));
			}
		}
		
		return resStr;
	}
	
	private void setView(ViewHolder viewHolder) {
		viewHolder.tvIndex.setText("");
		viewHolder.tvContent.setText("");
		viewHolder.tvZhuDui.setText("");
		viewHolder.tvKeDui.setText("");
		viewHolder.tvScore.setText("");
	}
	
	class ViewHolder {
		public TextView tvIndex;
		public TextView tvZhuDui;
		public TextView tvKeDui;
		public TextView tvContent;
		public TextView tvScore;
	}

}

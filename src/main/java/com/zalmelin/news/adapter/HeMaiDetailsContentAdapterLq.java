/*
 * Binds each Matchorder in a list to one row of a match-detail list: the week and number, the home
 * team with its point value, the visiting team, the half and full scores, the picked selections
 * and a status cell. Rows are recycled through a ViewHolder stored as the view's tag. A recycled
 * row is first blanked by setView before the new item fills it. The selection cell reads the
 * shared static Utils.lMyLottery: when that list holds more than one entry the cell is left empty.
 * Otherwise the selections are listed one per line, and those that match an entry of getCaiguo are
 * coloured red.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.Matchorder;
import com.zalmelin.news.util.Utils;
import com.litesuits.android.log.Log;

import java.util.List;

public class HeMaiDetailsContentAdapterLq extends BaseAdapter{
	
	private Context ctxt;
	
	private List<Matchorder> list;

	public HeMaiDetailsContentAdapterLq(Context ctxt, List<Matchorder> list) {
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
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.user_jingcai_content_item_lq, parent, false);
			viewHolder.tBianHao = (TextView) convertView.findViewById(R.id.txt_bianhao);
			viewHolder.tBianHao1 = (TextView) convertView.findViewById(R.id.txt_bianhao1);
			viewHolder.tContent = (TextView) convertView.findViewById(R.id.txt_kedui);
			viewHolder.tZhuDui = (TextView) convertView.findViewById(R.id.txt_zhudui);
			viewHolder.tKeDui = (TextView) convertView.findViewById(R.id.text_kedui);
			viewHolder.tCode = (TextView) convertView.findViewById(R.id.txt_touzhu_content);
			viewHolder.tvHalf = (TextView) convertView.findViewById(R.id.tv_half);
			viewHolder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
			// A recycled row still shows the previous item's text, so every field is cleared
			// before rebinding; fields that the branches below leave untouched stay empty.
			setView(viewHolder);
		}
		Matchorder obj = list.get(position);
		
		if (obj.getWeek()!=null && !obj.getWeek().equals("")) {
			viewHolder.tBianHao.setText(obj.getWeek());
			viewHolder.tBianHao.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tBianHao.setVisibility(View.GONE);
		}
		
		// Ids longer than five characters show only from index 6 on, so "abcdef12" shows "12"; an
		// id of exactly six characters gives an empty string.
		if (obj.getId().length() > 5) {
			viewHolder.tBianHao1.setText(obj.getId().substring(6));
		}else {
			viewHolder.tBianHao1.setText(obj.getId());
		}
		
		String home = obj.getHome();
		// Point "0" shows the home name alone. A value containing "-" is wrapped as it is, so "-1"
		// gives "Home(-1)". Any other value gets a plus sign, so "1" gives "Home(+1)".
		if ("0".equals(obj.getPoint())) {
			viewHolder.tZhuDui.setText(home);
		}else if(obj.getPoint().contains("-")){
			viewHolder.tZhuDui.setText(home+"("+obj.getPoint()+")");
		}else {
			viewHolder.tZhuDui.setText(home+"(+"+obj.getPoint()+")");
		}
		String visit = obj.getVisit();
		viewHolder.tKeDui.setText(visit);
		
		//上下半场
		if (!TextUtils.isEmpty(obj.getSum())) {
			viewHolder.tvHalf.setText(obj.getSum());
			viewHolder.tvHalf.setVisibility(View.VISIBLE);
		}else {
			viewHolder.tvHalf.setVisibility(View.GONE);
		}
		viewHolder.tvHalf.setTextColor(ctxt.getResources().getColor(R.color.common_font_red));
		//全场比分
		if (!TextUtils.isEmpty(obj.getScore())) {
			// With a full-time score the cell shows the score after a prefix; without one it falls
			// back to the match state.
			viewHolder.tvScore.setText("全 " + obj.getScore());
		}else {
			viewHolder.tvScore.setText(obj.getState());
		}
		
		//内容
		if (Utils.lMyLottery != null && Utils.lMyLottery.size() > 1) {
			viewHolder.tContent.setText("");
		}else {
			StringBuffer sBuffer = new StringBuffer();
			StringBuffer buffer = new StringBuffer("");
			if (obj.getMatchSelect().length > 0) {
				for (int i = 0; i < obj.getMatchSelect().length; i++) {
					// The three prefixes are stripped and each selection ends with a newline; the
					// last newline is removed after the loop so the text has no trailing blank
					// line.
					String matchSelected = obj.getMatchSelect()[i].replace("半全场：", "").replace("比分：", "").replace("进球：", "");
					sBuffer.append(matchSelected+"\n");
				}
				sBuffer.deleteCharAt(sBuffer.length()-1);
				
				boolean flag = false;
				SpannableStringBuilder style = new SpannableStringBuilder(sBuffer);
				if (obj.getCaiguo().length > 0) {
					for (int j = 0; j < obj.getCaiguo().length; j++) {
						buffer.append(obj.getCaiguo()[j]+"\n");
					}
					buffer.deleteCharAt(buffer.length()-1);
					for (int i = 0; i < obj.getMatchSelect().length; i++) {
						for (int j = 0; j < obj.getCaiguo().length; j++) {
							// A selection is red when its core part from subString equals a
							// result. The span is placed on the first occurrence of the stripped
							// text in sBuffer, so two identical selections mark only the first
							// one.
							if (obj.getCaiguo()[j].equals(subString(obj.getMatchSelect()[i]))) {
								String matchSelect = obj.getMatchSelect()[i].replace("半全场：", "").replace("比分：", "").replace("进球：", "");
								style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.hongse)), sBuffer.indexOf(matchSelect), sBuffer.indexOf(matchSelect) + matchSelect.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
								Log.i("彩果标红测试i ="+i, sBuffer.indexOf(matchSelect)+"--"+sBuffer.indexOf(matchSelect)+matchSelect.length());
								flag = true;
							}
						}
					}
				}
				// When nothing matched, a plain String is set and no span-carrying text is
				// created.
				if (flag) {
					viewHolder.tContent.setText(style);
				}else {
					viewHolder.tContent.setText(sBuffer.toString());
				}
				
			}else {
				viewHolder.tContent.setText("");
			}
		}
		viewHolder.tContent.setGravity(Gravity.CENTER);
		
		// No score shows "待定" and state "取消" shows "/"; in every other case tCode keeps the empty
		// text from setView, or the layout's own text on a new row.
		if (obj.getScore().equals("")) {
			viewHolder.tCode.setText("待定");
		}else if (obj.getState().equals("取消")) {
			viewHolder.tCode.setText("/");
		}else {
			int length = obj.getCaiguo().length;
		}
		
		return convertView;
	}
	
	/**
	 * Cuts text to the part after the first full-width colon and before the first "(": "x：y(z)"
	 * and "x：y" both give "y", "y(z)" gives "y", and text with neither character comes back
	 * unchanged.
	 */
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
		viewHolder.tBianHao.setText("");
		viewHolder.tContent.setText("");
		viewHolder.tZhuDui.setText("");
		viewHolder.tKeDui.setText("");
		viewHolder.tCode.setText("");
		viewHolder.tBianHao1.setText("");
		viewHolder.tvHalf.setText("");
		viewHolder.tvScore.setText("");
	}
	
	/**
	 * Caches the row's eight TextViews so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		public TextView tBianHao;
		public TextView tBianHao1;
		public TextView tZhuDui;
		public TextView tKeDui;
		public TextView tContent;
		public TextView tCode;
		public TextView tvHalf;
		public TextView tvScore;
	}
	

}

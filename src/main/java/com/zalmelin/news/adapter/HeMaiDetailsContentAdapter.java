/*
 * Binds a list of Matchorder records to list rows, one per match, showing the match number, home
 * team with handicap, visiting team, half and full scores, the user's picks and a result marker.
 * getView reuses recycled rows through a ViewHolder kept in the view tag, and setView blanks their
 * texts before rebinding. Each bind also reads two shared static values:
 * YMyLotteryDetailsActivity.gameName, which changes how scores show, and Utils.lMyLottery, whose
 * size decides whether the picks column is filled. Picks whose value, reduced by subString, equals
 * one of the record's results are colored with a span.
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
import com.zalmelin.news.ui.YMyLotteryDetailsActivity;
import com.zalmelin.news.util.Utils;
import com.litesuits.android.log.Log;

import java.util.List;

public class HeMaiDetailsContentAdapter extends BaseAdapter {

	private Context ctxt;
	/**
	 * Held by reference, so getCount and getView read the caller's current list contents.
	 */
	private List<Matchorder> list;
	public HeMaiDetailsContentAdapter(Context ctxt,List<Matchorder> list) {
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
		// The id is just the position, so it does not stay with an item if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are inflated and looked up once per new row; a recycled row brings its holder back
		// through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.user_jingcai_content_item, parent, false);
			viewHolder.tBianHao = (TextView) convertView
					.findViewById(R.id.txt_bianhao);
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
			// Only texts are cleared here; visibilities keep whatever the previous item set, so
			// each branch below sets them itself.
			setView(viewHolder);
		}

		Matchorder obj = list.get(position);
		if(obj.getWeek()!=null&&!obj.getWeek().equals("")) {
			viewHolder.tBianHao.setText(obj.getWeek());
			viewHolder.tBianHao.setVisibility(View.VISIBLE);
		} else {
			viewHolder.tBianHao.setVisibility(View.GONE);
		}
			// Ids longer than five characters show from index 6 on, e.g. "abcdef123" shows "123";
			// shorter ids show whole.
			if(obj.getId().length()>5) {
				
				viewHolder.tBianHao1.setText(obj.getId().substring(6));
			} else {
				viewHolder.tBianHao1.setText(obj.getId());
			}
			
			String home = obj.getHome();
		
			// Handicap "0" shows the bare name; a value with "-" is appended as is, e.g. "-1"
			// gives "Home(-1)"; any other value gets a plus sign, e.g. "1" gives "Home(+1)".
			if("0".equals(obj.getPoint())) {
				
				viewHolder.tZhuDui.setText(home);
				
			} else if(obj.getPoint().contains("-")) {
				viewHolder.tZhuDui.setText(home+"("+obj.getPoint()+")");
				
			} else {
				viewHolder.tZhuDui.setText(home+"(+"+obj.getPoint()+")");
			}
			
			String visit = obj.getVisit();
		    
			viewHolder.tKeDui.setText(visit);
					
			if(!TextUtils.isEmpty(obj.getHalf())){
			    viewHolder.tvHalf.setText("半 "+obj.getHalf());
			    viewHolder.tvHalf.setVisibility(View.VISIBLE);
			}else {
				viewHolder.tvHalf.setVisibility(View.GONE);
			}
			
			
			// For this game name the half score stays hidden even when the record has one.
			if("北单-胜负过关".equals(YMyLotteryDetailsActivity.gameName)){
				viewHolder.tvHalf.setVisibility(View.GONE);
			}
			
			
			// With a score, the full score is shown (prefixed except for the game above); without
			// one, the half score is hidden and the match state text takes its place.
			if(!TextUtils.isEmpty(obj.getScore())){
			    if("北单-胜负过关".equals(YMyLotteryDetailsActivity.gameName)){
				    viewHolder.tvScore.setText(obj.getScore());
			    }else {
			        viewHolder.tvScore.setText("全 "+obj.getScore());
			    }
			}else {
				viewHolder.tvHalf.setVisibility(View.GONE);
				viewHolder.tvScore.setText(obj.getState());
			}
			
			

			// More than one entry in the shared list hides the picks column; otherwise the picks
			// are built below.
			if(Utils.lMyLottery!=null&&Utils.lMyLottery.size()>1) {
				
				viewHolder.tContent.setVisibility(View.GONE);
			} else {
			    StringBuffer sBuffer = new StringBuffer();
			    StringBuffer buffer = new StringBuffer("");
			    if(obj.getMatchSelect().length > 0){
			    	for(int i=0;i< obj.getMatchSelect().length;i++) {
			    		// Category prefixes are stripped so each pick shows only its value, one
			    		// per line.
			    		String matchSelected = obj.getMatchSelect()[i].replace("半全场：","").
			    				replace("比分：","").replace("进球：", "");
						sBuffer.append(matchSelected+"\n");
						
						
					}
			    	// Drops the final newline; the length check above guarantees at least one was
			    	// appended.
			    	sBuffer.deleteCharAt(sBuffer.length()-1);
			    	boolean flag = false;
			    	SpannableStringBuilder style = new SpannableStringBuilder(sBuffer);
			    	if(obj.getCaiguo().length > 0) {
				    	for(int i=0;i< obj.getCaiguo().length;i++) {
							buffer.append(obj.getCaiguo()[i]+"\n");
						}
				    	buffer.deleteCharAt(buffer.length()-1);
				    	// highlight every selection that matches a result
				    	for(int i=0;i<obj.getMatchSelect().length;i++) {
							for(int j=0;j< obj.getCaiguo().length;j++) {
								// The raw pick is reduced by subString before comparing, but the
								// span is placed by searching the stripped text, and indexOf finds
								// its first occurrence in the joined text.
								if(obj.getCaiguo()[j].equals(subString(obj.getMatchSelect()[i]))){
									String matchSelect = obj.getMatchSelect()[i].replace("半全场：","").
												replace("比分：","").replace("进球：", "");
									style.setSpan(new ForegroundColorSpan(ctxt.getResources().getColor(R.color.hongse)), 
											sBuffer.indexOf(matchSelect), sBuffer.indexOf(matchSelect) + matchSelect.length(), 
											Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
									
									 Log.i("彩果标红测试i ="+i,sBuffer.indexOf(matchSelect)+"--"+sBuffer.indexOf(matchSelect)+matchSelect.length());
									 flag = true;
								}
							}
						}
			    	}
			    	
			    	// The spanned text is used only when at least one pick matched; otherwise
			    	// plain text is set.
			    	if(flag) {
				    	viewHolder.tContent.setText(style);
				    } else {
				    	viewHolder.tContent.setText(sBuffer.toString());
				    }
			    }else {
			    	viewHolder.tContent.setText("");
			    }
			}
			viewHolder.tContent.setGravity(Gravity.CENTER);
			
			// An empty score shows "待定", a "取消" state shows "/", and any other case leaves the
			// text empty.
			if(obj.getScore().equals("")) {
				viewHolder.tCode.setText("待定");
				
			} else if(obj.getState().equals("取消")) {
				viewHolder.tCode.setText("/");
			}else {
				int length = obj.getCaiguo().length;
				
				
			}
			
		return convertView;
	}
	// returns the pick between the full-width colon and "(", if present
	private String subString(String str){
		String resStr;
		// Examples: "A：B(C)" gives "B", "A：B" gives "B", "B(C)" gives "B", and "B" is returned as
		// is; indexOf uses the first colon and parenthesis.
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
	 * Caches the row's text views so findViewById runs only when a row is inflated.
	 */
	class ViewHolder {

		public TextView tBianHao;
		public TextView tBianHao1;
		public TextView tContent;
		public TextView tZhuDui;
		public TextView tKeDui;
		public TextView tCode;
		
		public TextView tvHalf;
		public TextView tvScore;
	}

}

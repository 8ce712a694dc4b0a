/*
 * Binds joint-purchase order entries to rows, reusing inflated rows through a ViewHolder held in
 * each row's tag. Each bind sets the status text and colour from the result, the type and the
 * user's amount. It then reads the entry's time as epoch milliseconds to fill a two-digit day and
 * a month label. Two position-keyed maps keep each position's first-bind decisions. One hides a
 * date that repeats the previous row's day, and the other hides the divider when the next entry
 * falls on the same day.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PhoneMyHemai;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyHeMaiAdapter extends BaseAdapter {
	private Context ctxt;
	private List<PhoneMyHemai> list;
	/**
	 * Day key of the last position bound for the first time; "00" matches no key, so the first row
	 * bound always shows its date.
	 */
	private String date = "00";
	private String nextDate = "00";
	/**
	 * Position to "GONE" when its date repeats the previous day and is hidden, or "VISIBLE"
	 * otherwise; filled only on first binds.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Position to "GONE" when the next entry shares this row's day, which makes the divider
	 * invisible, or "VISIBLE" otherwise.
	 */
	private Map<Integer, String> lineMap = new HashMap<Integer, String>();
	public MyHeMaiAdapter(Context ctxt, List<PhoneMyHemai> list) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_my_lottery_list_item, null);
			viewHolder.lLayoutFist = (LinearLayout) convertView.findViewById(R.id.lLayoutFist);
			// The layout_fist section is removed once per inflated row, and recycled rows keep it
			// removed.
			convertView.findViewById(R.id.layout_fist).setVisibility(View.GONE);
			viewHolder.tMonth = (TextView) convertView
					.findViewById(R.id.tMonth);
			viewHolder.tMoney = (TextView) convertView
					.findViewById(R.id.tMoney);
			viewHolder.tDay = (TextView) convertView.findViewById(R.id.tDay);
			viewHolder.tType = (TextView) convertView.findViewById(R.id.tType);
			viewHolder.tState = (TextView) convertView.findViewById(R.id.tState);
			viewHolder.iLine = (ImageView) convertView.findViewById(R.id.iLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		PhoneMyHemai obj = list.get(position);
		// getResult must be non-null. Won and refunded results both put getPrize in the status
		// text, e.g. a prize of 20 reads "中奖20元"; other results show the result text in the
		// default colour.
		if(obj.getResult().equals("已中奖")){
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryHongSe));
			viewHolder.tState.setText("中奖" + obj.getPrize() + "元");
		}else if(obj.getResult().equals("已退款")){
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryOutMoney));
			viewHolder.tState.setText("退款" + obj.getPrize() + "元");
		}else {
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.heise));
			viewHolder.tState.setText(obj.getResult());
		}
		viewHolder.tState.setTag(obj.getResult());
		viewHolder.tType.setText(obj.getType());
		viewHolder.tType.setTag(obj.getHemaihao());
		viewHolder.tMoney.setText(obj.getMymoney() + ".00元　合买订单");
		viewHolder.tMoney.setTag(obj.getMymoney());
		try {
			// The time is a decimal count of milliseconds since the epoch. A non-numeric value
			// throws into the catch, which only logs and leaves the date views and divider as the
			// recycled row had them.
			Date d = new Date(Long.parseLong(obj.getTime()));
			String day = d.getDate()+"";
			// Pads the day of month to two digits, e.g. 7 becomes "07".
			switch (day.length()) {
			case 1:
				viewHolder.tDay.setText("0" + day);
				break;
			case 2:
				viewHolder.tDay.setText(day);
				break;
			}
			
			// getMonth is zero-based, so index 0 shows "1月".
			viewHolder.tMonth.setText((d.getMonth() + 1) + "月");
			/* 日期显示赋值 */
			boolean isShowDate = false;
			String dayKey = d.getYear() + "-" + d.getMonth() + "-" + day;
			// Each position's decision is made once, on its first bind, and compares the year,
			// month and day, so the 5th of two different months counts as different days.
			if (map.containsKey(position)) {
				String state = map.get(position);
				if (state.equals("GONE")) {
					isShowDate = true;
				} else {
					isShowDate = false;
				}
			} else {// 如果未加入当前position的标识
				if (dayKey.equals(date)) {// 判断当前item的day是否与其上个item的day相等，向map中加入相应的标识
					map.put(position, "GONE");
					isShowDate = true;
				} else {
					map.put(position, "VISIBLE");
					isShowDate = false;
				}
				// Set only on a first bind, so the next new position is compared with this one,
				// and rebinding a cached position leaves it alone.
				date = dayKey;
			}
			/* 日期线显示隐藏 */
			if(lineMap.containsKey(position)){
				String lineState = lineMap.get(position);
				if (lineState.equals("GONE")) {
					viewHolder.iLine.setVisibility(View.INVISIBLE);
				} else {
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			} else {
				// The last position stores nothing and shows its divider.
				if(position + 1 < list.size()){
					// The next entry's time is parsed the same way and must also hold numeric
					// milliseconds.
					Date nextDate = new Date(Long.parseLong(list.get(position + 1).getTime()));
					String nextDay = nextDate.getDate() + "";
					if(day.equals(nextDay) && nextDate.getMonth() == d.getMonth()
							&& nextDate.getYear() == d.getYear()){
						viewHolder.iLine.setVisibility(View.INVISIBLE);
						lineMap.put(position, "GONE");
					} else {
						viewHolder.iLine.setVisibility(View.VISIBLE);
						lineMap.put(position, "VISIBLE");
					}
				} else {
					// The last position caches nothing, so it is recomputed on each bind and shows
					// its divider while it stays last.
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			}
			/* 日期显示赋值隐藏 */
			if(isShowDate){
				// isShowDate true means the date repeats the previous row's day, so month and day
				// are removed.
				viewHolder.tMonth.setVisibility(View.GONE);
				viewHolder.tDay.setVisibility(View.GONE);
			} else {
				viewHolder.tMonth.setVisibility(View.VISIBLE);
				viewHolder.tDay.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	/**
	 * Holds the looked-up child views of a row so recycling skips findViewById.
	 */
	class ViewHolder {
		public LinearLayout lLayoutFist;
		public TextView tMonth;
		public TextView tType;
		public TextView tDay;
		public TextView tState;
		public TextView tMoney;
		public ImageView iLine;
	}

}

/*
 * Binds lottery order entries to rows of an adapter view, reusing inflated rows through a
 * ViewHolder kept in each row's tag. Each bind sets the status colour and text from the entry's
 * result, fills the type and amount, then parses the entry's time to fill a two-digit day and a
 * month label. Two position-keyed maps remember each position's first-bind decisions. One decides
 * whether its date is hidden because it repeats the previous day, and the other whether its
 * divider is hidden because the next entry shares its day. Later binds reuse those decisions.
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
import com.zalmelin.news.entity.LotteryAllOrderInfo;
import com.zalmelin.news.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LotteryAllOrderAdapter extends BaseAdapter {
	private Context ctxt;
	private List<LotteryAllOrderInfo> list;
	/**
	 * Day key of the position most recently bound for the first time; the starting "00" contains
	 * no dash, so it never equals a key and the first position bound always shows its date.
	 */
	private String date = "00";
	private String nextDate = "00";
	/**
	 * Position to "GONE" when the row repeats the previous day and its date is hidden, or
	 * "VISIBLE" otherwise; entries are only ever added.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Position to "GONE" when the next entry falls on the same day, so the divider of this row is
	 * made invisible, or "VISIBLE" otherwise.
	 */
	private Map<Integer, String> lineMap = new HashMap<Integer, String>();
	
	public LotteryAllOrderAdapter(Context ctxt, List<LotteryAllOrderInfo> list) {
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
		// A new row is inflated and its child views are looked up once; a recycled row brings its
		// holder back through the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_lottery_all_order_list_item, null);
			viewHolder.lLayoutFist = (LinearLayout) convertView.findViewById(R.id.lLayoutFist);
			viewHolder.tMonth = (TextView) convertView
					.findViewById(R.id.tMonth);
			viewHolder.tMoney = (TextView) convertView
					.findViewById(R.id.tMoney);
			viewHolder.tDay = (TextView) convertView.findViewById(R.id.tDay);
			viewHolder.tType = (TextView) convertView.findViewById(R.id.tType);
			viewHolder.tState = (TextView) convertView.findViewById(R.id.tState);
			viewHolder.tStateMoney = (TextView) convertView.findViewById(R.id.tState_money);
			viewHolder.iLine = (ImageView) convertView.findViewById(R.id.iLine);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LotteryAllOrderInfo laoInfo = list.get(position);
		// getResult must be non-null, because this check sits outside the try. Every branch sets
		// colour, text and visibility, because the row may be recycled from an entry in another
		// state.
		if(laoInfo.getResult().equals("已中奖")){
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryHongSe));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryHongSe));
			viewHolder.tState.setText("已中奖");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(laoInfo.getTprize()) + "元");
		} else if (laoInfo.getResult().equals("已退款")) {
			viewHolder.tStateMoney.setVisibility(View.VISIBLE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryOutMoney));
			viewHolder.tStateMoney.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryOutMoney));
			viewHolder.tState.setText("已退款");
			viewHolder.tStateMoney.setText(Utils.getScientificNotation(laoInfo.getMoney()) + "元");
		} else {
			viewHolder.tStateMoney.setVisibility(View.GONE);
			viewHolder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.heise));
			viewHolder.tState.setText(laoInfo.getResult());
		}
		// The tags keep the buy type, project id and time on the views so they can be read back
		// from the row.
		viewHolder.tState.setTag(laoInfo.getBuyType());
		viewHolder.tStateMoney.setTag(laoInfo.getBuyType());
		viewHolder.tType.setText(laoInfo.getType());
		viewHolder.tType.setTag(laoInfo.getProjid());
		viewHolder.tMoney.setText(Utils.getScientificNotation(laoInfo.getMoney()) + "元　" +laoInfo.getBuyType());
		viewHolder.tMoney.setTag(laoInfo.getTime());
		try {
			// A parse failure lands in the catch below, which only logs, so this row's day, month,
			// date visibility and divider keep whatever the recycled view last had.
			Date d = Utils.mDateFormatymd.parse(laoInfo.getTime());
			String day = d.getDate() + "";
			// Day of month is padded to two digits: 5 becomes "05" and 17 stays "17".
			switch (day.length()) {
			case 1:
				viewHolder.tDay.setText("0" + day);
				break;
			case 2:
				viewHolder.tDay.setText(day);
				break;
			}

			// getMonth is zero-based, so month index 2 shows "3月".
			viewHolder.tMonth.setText((d.getMonth() + 1) + "月");
			/* 日期显示赋值 */
			boolean isShowDate = false;
			// getYear counts from 1900 and getMonth from zero, but the key is only compared for
			// equality, so the offsets do not matter.
			String dayKey = d.getYear() + "-" + d.getMonth() + "-" + day;
			// The decision is made once, on a position's first bind, against date, the day of the
			// position bound first just before it. It follows list order only when positions are
			// first bound in ascending order. The year, month and day are compared, so the 5th of
			// two different months counts as different days.
			if (map.containsKey(position)) {
				// A cached "GONE" means this row repeats the earlier day, so isShowDate is set
				// true, which hides the month and day below.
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
				// Updated only on a first bind, so rebinding a cached position does not disturb
				// the comparison chain.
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
				// The last position has no next item, so nothing is stored and it shows its divider.
				if(position + 1 < list.size()){
					// The next entry's time is parsed the same way; if it fails, control also goes
					// to the catch.
					Date nextDate = Utils.mDateFormatymd.parse(list.get(position + 1).getTime());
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
					// Nothing is cached for the last position, so it is recomputed on every bind
					// and shows its divider while it stays last.
					viewHolder.iLine.setVisibility(View.VISIBLE);
				}
			}
			/* 日期显示赋值隐藏 */
			if(isShowDate){
				// isShowDate true hides both labels, and GONE also frees their space in the row.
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
	 * Holds a row's looked-up child views so rebinding avoids repeated findViewById calls.
	 */
	class ViewHolder {
		public LinearLayout lLayoutFist;
		public TextView tMonth;
		public TextView tType;
		public TextView tDay;
		public TextView tState;
		public TextView tStateMoney;
		public TextView tMoney;
		public ImageView iLine;
	}
}

/*
 * Binds Records entries to activity_my_zhuihao_list_item rows and groups consecutive rows that
 * fall on the same calendar day. Only the first row of a run shows the month and day, and the
 * divider under a row is hidden when the next row is on the same day. The grouping depends on the
 * date field, which holds the day key of the last row decided, so decisions follow the order in
 * which getView first reaches each position. map and lineMap then cache each position's decision,
 * and later rebinds, e.g. when scrolling back, reuse it.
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
import com.zalmelin.news.entity.Records;
import com.zalmelin.news.util.Utils;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyZhuiHaoAdapter extends BaseAdapter {

	private Context ctxt;
	private List<Records> list;
	/**
	 * Holds the year-month-day key of the row decided last, so "00" never matches and the first
	 * row always shows its date.
	 */
	private String date = "00";
	private String nextDate = "00";
	/**
	 * Per-position cache of whether the month and day labels are "GONE" or "VISIBLE". It is filled
	 * on a position's first bind and is not cleared anywhere in this class.
	 */
	private Map<Integer, String> map = new HashMap<Integer, String>();
	/**
	 * Per-position cache of the divider decision, where "GONE" means the next row falls on the
	 * same day.
	 */
	private Map<Integer, String> lineMap = new HashMap<Integer, String>();

	public MyZhuiHaoAdapter(Context ctxt, List<Records> list) {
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
		ViewHolder holder = null;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(ctxt).inflate(
					R.layout.activity_my_zhuihao_list_item, null);
			holder.lLayoutFist = (LinearLayout) convertView
					.findViewById(R.id.lLayoutFist);
			holder.tMonth = (TextView) convertView
					.findViewById(R.id.tMonth);
			holder.tMoney = (TextView) convertView.findViewById(R.id.tMoney);
			holder.tDay = (TextView) convertView.findViewById(R.id.tDay);
			holder.tType = (TextView) convertView.findViewById(R.id.tType);
			holder.tState = (TextView) convertView.findViewById(R.id.tState);
			holder.iLine = (ImageView) convertView.findViewById(R.id.iLine);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		Records r = list.get(position);
		// Any prize string other than "0" shows, e.g., "中奖50元" in LotteryHongSe; otherwise the
		// plain state text is shown in black.
		if (!r.getGetmoney().equals("0")) {
			holder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.LotteryHongSe));
			holder.tState.setText("中奖"+ r.getGetmoney()+"元");
		} else {
			holder.tState.setTextColor(ctxt.getResources().getColor(
					R.color.heise));
			holder.tState.setText(r.getState());
		}
		holder.tType.setText(r.getLottype());
		holder.tType.setTag(r.getId());
		holder.tMoney.setText(r.getTotalmoney()+".00元　追号订单");
		holder.tMoney.setTag(r.getCadddate());
		boolean flg = false;
		try {
			// A date that fails to parse jumps to the catch below, which skips all date, label and
			// divider updates for this row, so those views keep what the recycled view last
			// showed.
			Date d = Utils.mDateFormatymd.parse(r.getCadddate());
			String day = d.getDate() + "";
			// The day of the month is zero-padded: day 7 becomes "07" and day 23 stays "23".
			switch (day.length()) {
			case 1:
				holder.tDay.setText("0" + day);
				break;
			case 2:
				holder.tDay.setText(day);
				break;
			}
			// Date.getMonth is zero-based, hence the +1 for display.
			holder.tMonth.setText((d.getMonth()+1)+"月");
			// getYear counts years since 1900 and getMonth is zero-based; the key only has to be
			// equal for rows on the same day, e.g. two rows on the 7th of the same month produce
			// the same key.
			String dayKey = d.getYear() + "-" + d.getMonth() + "-" + day;
			if (map.containsKey(position)) {
				String vg = map.get(position);
				if (vg.equals("GONE")) {
					flg = true;
				}
			} else {
				// The key is compared with that of the previously decided row. With rows on days
				// 7, 7, 8 first bound top to bottom, positions 0 and 2 show their labels and
				// position 1 is marked GONE.
				if (dayKey.equals(date)) {
					flg = true;
					map.put(position, "GONE");
				} else {
					map.put(position, "VISIBLE");
				}
				// date is updated only when a position is decided for the first time, so cached
				// rebinds leave the chain unchanged.
				date = dayKey;
			}

			if (lineMap.containsKey(position)) {
				if (lineMap.get(position).equals("GONE"))
					holder.iLine.setVisibility(View.INVISIBLE);
				else
					holder.iLine.setVisibility(View.VISIBLE);
			} else {
				// The last row has no next row, so it stores no lineMap entry and shows its divider.
				if (position + 1 < list.size()) {
					Date nextDate = Utils.mDateFormatymd.parse(
							list.get(position + 1).getCadddate());
					String dd = nextDate.getDate() + "";
					// The same-day test against the next record compares day, month and year
					// separately instead of building a dayKey.
					if (day.equals(dd) && nextDate.getMonth() == d.getMonth()
							&& nextDate.getYear() == d.getYear()) {
						// INVISIBLE, unlike GONE, keeps the divider's space in the layout.
						holder.iLine.setVisibility(View.INVISIBLE);
						lineMap.put(position, "GONE");
					} else {
						holder.iLine.setVisibility(View.VISIBLE);
						lineMap.put(position, "VISIBLE");
					}
				} else {
					holder.iLine.setVisibility(View.VISIBLE);
				}
			}

			if (flg) {
				holder.tMonth.setVisibility(View.GONE);
				holder.tDay.setVisibility(View.GONE);
			} else {
				holder.tMonth.setVisibility(View.VISIBLE);
				holder.tDay.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	class ViewHolder {
		public LinearLayout lLayoutFist;
		public TextView tMonth;
		public TextView tMoney;
		public TextView tDay;
		public TextView tType;
		public TextView tState;
		public ImageView iLine;
	}
}

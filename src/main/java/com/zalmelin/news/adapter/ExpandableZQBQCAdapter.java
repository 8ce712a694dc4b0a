/*
 * Renders half-time/full-time football matches. Each child gets the match row and nine option
 * cells in rows of three from odds row 3. Picks are stored through addKeyedOptions in the item's
 * key list, name list and odds map. The mixed-play adapter also reads KEYS and NAMES, so both
 * arrays must stay aligned by index.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZqBQCItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 竞彩足球半全场的赛事列表：九个选项（半场与全场的胜平负），选中的比赛在 Utils.ZQ_BQC_ITEM_LIST 里。
 */
public class ExpandableZQBQCAdapter extends ExpandableZQAdapter<ZqBQCItem> {
	/**
	 * Each key is the half-time result followed by the full-time result (3 win, 1 draw, 0 loss);
	 * for example, "31" is 胜平.
	 */
	static final String[] KEYS = { "33", "31", "30", "13", "11", "10", "03", "01", "00" };
	static final String[] NAMES = { "胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负" };

	public ExpandableZQBQCAdapter(Context context, List<String> groups, List<List<ZqBQCItem>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ZqBQCItem item = (ZqBQCItem) getChild(groupPosition, childPosition);
		View view = matchView(item, item.isOpenDanguan(), parent);
		// Odds row 3 must have at least nine entries, indexed like KEYS.
		addKeyedOptions((LinearLayout) view.findViewById(R.id.odd_data), item, KEYS, NAMES, odds(item).get(3), 3,
				item.getList(), item.getCodeList(), item.getOdd_sp(), Utils.ZQ_BQC_ITEM_LIST);
		return view;
	}
}

/*
 * Renders total-goals football matches. Each child gets the match row and eight cells in rows of
 * four from odds row 2. Picks are stored through addKeyedOptions in the item's key list, name list
 * and odds map. The mixed-play adapter also reads KEYS.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZqJQSItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 竞彩足球总进球的赛事列表：0 到 7 球以上八个选项，选中的比赛在 Utils.ZQ_JQS_ITEM_LIST 里。
 */
public class ExpandableZQJQSAdapter extends ExpandableZQAdapter<ZqJQSItem> {
	/**
	 * Keys are the goal counts; "7" is the key for the 7+球 option at the same index.
	 */
	static final String[] KEYS = { "0", "1", "2", "3", "4", "5", "6", "7" };
	static final String[] NAMES = { "0球", "1球", "2球", "3球", "4球", "5球", "6球", "7+球" };

	public ExpandableZQJQSAdapter(Context context, List<String> groups, List<List<ZqJQSItem>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ZqJQSItem item = (ZqJQSItem) getChild(groupPosition, childPosition);
		View view = matchView(item, item.isOpenDanguan(), parent);
		// Eight options at four per row make two rows; odds row 2 must follow the KEYS order.
		addKeyedOptions((LinearLayout) view.findViewById(R.id.odd_data), item, KEYS, NAMES, odds(item).get(2), 4,
				item.getList(), item.getCodeList(), item.getOdd_sp(), Utils.ZQ_JQS_ITEM_LIST);
		return view;
	}
}

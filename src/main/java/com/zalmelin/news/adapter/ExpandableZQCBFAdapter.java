/*
 * Renders correct-score football matches. Each child gets the match row and 31 score cells in rows
 * of five from odds row 4. Picks are stored through addKeyedOptions in the item's score list and
 * odds map, with no name list. The mixed-play adapter reuses KEYS and NAMES, which must stay
 * aligned by index.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZqCBFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 竞彩足球比分的赛事列表：31 个比分（9:0、9:9、0:9 为胜其他、平其他、负其他），选中的比赛在
 * Utils.ZQ_CBF_ITEM_LIST 里。
 */
public class ExpandableZQCBFAdapter extends ExpandableZQAdapter<ZqCBFItem> {
	/**
	 * Keys and names line up by index; for example, index 12 is key "9:0", shown as 胜其他, and index
	 * 17 is "9:9", shown as 平其他.
	 */
	static final String[] KEYS = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1",
			"5:2", "9:0", "0:0", "1:1", "2:2", "3:3", "9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4",
			"2:4", "0:5", "1:5", "2:5", "0:9" };
	static final String[] NAMES = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "5:0", "5:1",
			"5:2", "胜其他", "0:0", "1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4",
			"1:4", "2:4", "0:5", "1:5", "2:5", "负其他" };

	public ExpandableZQCBFAdapter(Context context, List<String> groups, List<List<ZqCBFItem>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ZqCBFItem item = (ZqCBFItem) getChild(groupPosition, childPosition);
		View view = matchView(item, item.isOpenDanguan(), parent);
		// 31 cells at five per row give six full rows and a final row of one; odds row 4 must
		// follow the KEYS order.
		addKeyedOptions((LinearLayout) view.findViewById(R.id.odd_data), item, KEYS, NAMES, odds(item).get(4), 5,
				item.getBfStrings(), null, item.getOdd_sp(), Utils.ZQ_CBF_ITEM_LIST);
		return view;
	}
}

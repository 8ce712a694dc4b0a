/*
 * Renders single-game win/draw/lose football matches. The single-game flag comes from the item's
 * danguan(0) check, and the three options use odds row 0. Picks are stored through addSpfOptions
 * in the item's key list and odds map, and the match is kept in Utils.ZQ_SPF_ITEM_LIST while any
 * option is on.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZQSPFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 竞彩足球单关胜平负的赛事列表：选中的比赛在 Utils.ZQ_SPF_ITEM_LIST 里。
 */
public class ExpandableZQDSPFAdapter extends ExpandableZQAdapter<ZQSPFItem> {

	public ExpandableZQDSPFAdapter(Context context, List<String> groups, List<List<ZQSPFItem>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		ZQSPFItem item = (ZQSPFItem) getChild(groupPosition, childPosition);
		View view = matchView(item, item.danguan(0), parent);
		// Odds row 0 holds the plain win/draw/lose odds; its first three entries line up with keys
		// 3, 1 and 0.
		addSpfOptions((LinearLayout) view.findViewById(R.id.odd_data), item, odds(item).get(0),
				Utils.ZQ_SPF_ITEM_LIST);
		return view;
	}
}

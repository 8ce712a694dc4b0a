/*
 * Renders two-option football matches built from the win/draw/lose and handicap odds rows. The
 * sign of the handicap in codes[5] decides the labels, which odds feed each cell, and which key
 * list of the item receives a pick. The item's two flags record the cells' states and decide
 * whether the match stays in Utils.ZQ_HE_ITEM_LIST.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZqHEItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 竞彩足球 2 选 1 的赛事列表：主队让球（让球为负）时为主胜与客不败，客队让球时为主不败与客胜；
 * 选中的比赛在 Utils.ZQ_HE_ITEM_LIST 里。
 */
public class ExpandableZQHEAdapter extends ExpandableZQAdapter<ZqHEItem> {

	public ExpandableZQHEAdapter(Context context, List<String> groups, List<List<ZqHEItem>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ZqHEItem item = (ZqHEItem) getChild(groupPosition, childPosition);
		List<String[]> lists = odds(item);
		// For example, codes[5] = "-1" makes homeGives true: cell 0 is 主胜 with lists.get(0)[0] and
		// cell 1 is 客不败 with lists.get(1)[2]. A handicap of 0 or more gives the other pair.
		final boolean homeGives = Integer.parseInt(item.getCodes()[5]) < 0;
		// 主队方向为胜平负的 3（主让球时）或让球胜平负的 3，客队方向为让球胜平负的 0 或胜平负的 0
		String[] names = homeGives ? new String[] { "主胜", "客不败" } : new String[] { "主不败", "客胜" };
		final String[] odds = homeGives ? new String[] { lists.get(0)[0], lists.get(1)[2] }
				: new String[] { lists.get(1)[0], lists.get(0)[2] };
		// The single-game flag shows only when both position 0 and position 4 allow single games.
		View view = matchView(item, item.danguan(0) && item.danguan(4), parent);
		addOptions((LinearLayout) view.findViewById(R.id.odd_data), names, odds, 2, new Options() {
			@Override
			public boolean isPicked(int i) {
				// The draw flag records the second cell here, whatever its label.
				return i == 0 ? item.isOdd_home_select() : item.isOdd_draw_select();
			}

			@Override
			public void toggle(int i) {
				if (i == 0) {
					item.setOdd_home_select(!item.isOdd_home_select());
				} else {
					item.setOdd_draw_select(!item.isOdd_draw_select());
				}
				// The test (i == 0) == homeGives chooses the plain list for cell 0 when the home
				// side gives and for cell 1 otherwise; for example, homeGives false with i = 1
				// stores "0" in getOdd_select.
				pick((i == 0) == homeGives ? item.getOdd_select() : item.getOdd_select_r(), null, item.getOdd_sp(),
						i == 0 ? "3" : "0", null, odds[i]);
				// The flags, not pick's result, decide membership, since the two cells may write
				// to different lists.
				update(Utils.ZQ_HE_ITEM_LIST, item, item.isOdd_home_select() || item.isOdd_draw_select());
			}
		});
		return view;
	}
}

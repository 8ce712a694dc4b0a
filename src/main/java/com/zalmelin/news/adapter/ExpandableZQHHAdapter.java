/*
 * Renders mixed-play football matches. Each child shows the win/draw/lose and handicap rows;
 * matches whose number is in expanded also show half-time/full-time, total goals and correct
 * score. Any play whose character in codes[8] is '1' is skipped. Every play goes through addPlay,
 * which stores picks in that play's map, or in the item's score set for correct score, and keys
 * odds by option name. It then recounts all five stores to set selectNum and update
 * Utils.ZQ_HH_ITEM_LIST.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.ZqHHItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 竞彩足球混合过关的赛事列表：每场比赛有胜平负与让球胜平负，展开后还有半全场、总进球与比分（停售的
 * 玩法不显示）；选中的比赛在 Utils.ZQ_HH_ITEM_LIST 里。
 */
public class ExpandableZQHHAdapter extends ExpandableZQAdapter<ZqHHItem> {
	/**
	 * Keys shared by the plain and handicap rows, in the order 胜, 平, 负.
	 */
	private static final String[] SPF = { "3", "1", "0" };
	/**
	 * Total-goals labels; the keys come from ExpandableZQJQSAdapter.KEYS, so 7+ is keyed "7".
	 */
	private static final String[] JQS = { "0", "1", "2", "3", "4", "5", "6", "7+" };
	/** 展开了更多玩法的比赛（场次编号） */
	private Set<String> expanded = new HashSet<String>();

	public ExpandableZQHHAdapter(Context context, List<String> groups, List<List<ZqHHItem>> items,
			NotifyTextViewSetChanged changed) {
		super(context, groups, items, changed);
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final ZqHHItem item = (ZqHHItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getCodes();
		List<String[]> lists = odds(item);
		View view = matchView(item, item.isOpenDanguan_frq() || item.isOpenDanguan_rq(), parent);
		LinearLayout box = (LinearLayout) view.findViewById(R.id.odd_data);
		// Positions of codes[8] used here are 0 for plain, 4 for handicap, 3 for half/full, 1 for
		// goals and 2 for score; '1' hides that play.
		if (codes[8].charAt(0) != '1') {
			addPlay(box, item, item.getOdd_select(), SPF, new String[] { "胜", "平", "负" }, lists.get(0), 3);
		}
		if (codes[8].charAt(4) != '1') {
			addPlay(box, item, item.getOdd_select_r(), SPF, new String[] { "让胜", "让平", "让负" }, lists.get(1), 3);
		}
		// Read once per bind and captured by the listener, so a click acts on the state that is
		// shown.
		final boolean open = expanded.contains(codes[0]);
		if (open) {
			if (codes[8].charAt(3) != '1') {
				addPlay(box, item, item.getOdd_select_bqc(), ExpandableZQBQCAdapter.KEYS, ExpandableZQBQCAdapter.NAMES,
						lists.get(3), 3);
			}
			if (codes[8].charAt(1) != '1') {
				addPlay(box, item, item.getOdd_select_jqs(), ExpandableZQJQSAdapter.KEYS, JQS, lists.get(2), 4);
			}
			if (codes[8].charAt(2) != '1') {
				// A null map sends score picks to the item's score set instead.
				addPlay(box, item, null, ExpandableZQCBFAdapter.KEYS, ExpandableZQCBFAdapter.NAMES, lists.get(4), 5);
			}
		}
		TextView more = (TextView) view.findViewById(R.id.odd_more);
		more.setVisibility(View.VISIBLE);
		// The label switches between less and more with the expanded state.
		more.setText(open ? R.string.jczq_hh_less : R.string.jczq_hh_more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (open) {
					expanded.remove(codes[0]);
				} else {
					expanded.add(codes[0]);
				}
				// The redraw rebuilds this child, which reads expanded again.
				notifyDataSetChanged();
			}
		});
		return view;
	}

	/**
	 * 一个玩法的选项：选中的以 keys 为键、names 为值存在 map 里（比分 map 为 null，存在比分的集合里），
	 * 赔率以名字为键存在 odd_sp 里。
	 */
	private void addPlay(LinearLayout box, final ZqHHItem item, final Map<String, String> map, final String[] keys,
			final String[] names, final String[] odds, int perRow) {
		addOptions(box, names, odds, perRow, new Options() {
			@Override
			public boolean isPicked(int i) {
				// A null map means the score play, whose picks live in a set rather than a map.
				return map == null ? item.getOdd_select_cbf().contains(keys[i]) : map.containsKey(keys[i]);
			}

			@Override
			public void toggle(int i) {
				if (isPicked(i)) {
					if (map == null) {
						item.getOdd_select_cbf().remove(keys[i]);
					} else {
						map.remove(keys[i]);
					}
					// Odds are keyed by the display name, for example 让胜 for the handicap win; the
					// labels of the five plays all differ, so the entries do not collide.
					item.getOdd_sp().remove(names[i]);
				} else {
					if (map == null) {
						item.getOdd_select_cbf().add(keys[i]);
					} else {
						map.put(keys[i], names[i]);
					}
					item.getOdd_sp().put(names[i], Double.valueOf(odds[i]));
				}
				// Counts picks across all five stores; for example, one plain pick and two scores
				// give 3, which keeps the match selected.
				int num = item.getOdd_select().size() + item.getOdd_select_r().size() + item.getOdd_select_bqc().size()
						+ item.getOdd_select_jqs().size() + item.getOdd_select_cbf().size();
				item.setSelectNum(num);
				update(Utils.ZQ_HH_ITEM_LIST, item, num > 0);
			}
		});
	}
}

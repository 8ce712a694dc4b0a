/*
 * Three outcomes map to three flags on the item: index 0 to the home flag, index 1 to the flag
 * named away, and index 2 to the flag named draw. Their codes go into getOdd_select, with the odds
 * under the same code.
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.BdSPFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 北京单场胜平负：胜（"3"）、平（"1"）、负（"0"），与投注页 BettingBDSPFActivity 的选择一致
 */
public class ExpandableBDSPFAdapter extends ExpandableBDAdapter<BdSPFItem> {
	private static final String[] NAMES = { "胜", "平", "负" };
	private static final String[] CODES = { "3", "1", "0" };

	public ExpandableBDSPFAdapter(Context context, List<String> groups, List<List<BdSPFItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed, Utils.BD_SPF_ITEM_LIST, NAMES);
	}

	@Override
	protected boolean isChecked(BdSPFItem item, int i) {
		// isChecked and check must use the same index-to-flag mapping; otherwise a tap would flip
		// a flag the row never shows.
		return i == 0 ? item.isOdd_home_select() : i == 1 ? item.isOdd_away_select() : item.isOdd_draw_select();
	}

	@Override
	protected boolean check(BdSPFItem item, int i, boolean checked, double sp) {
		if (i == 0) {
			item.setOdd_home_select(checked);
		} else if (i == 1) {
			item.setOdd_away_select(checked);
		} else {
			item.setOdd_draw_select(checked);
		}
		mark(item.getOdd_select(), CODES[i], item.getOdd_sp(), CODES[i], checked, sp);
		return !item.getOdd_select().isEmpty();
	}
}

/*
 * Score outcomes are stored only as codes in getBfStrings, with their odds under the same code, so
 * the picked state is read back from that list rather than from flags. NAMES and CODES differ only
 * at the three catch-all indices, 9, 14 and 24.
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.BdCBFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 北京单场比分：主胜、平、主负的各个比分，比分记入 bfStrings（胜其他 "9:0"、平其他 "9:9"、负其他 "0:9"）
 */
public class ExpandableBDCBFAdapter extends ExpandableBDAdapter<BdCBFItem> {
	private static final String[] NAMES = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "胜其他",
			"0:0", "1:1", "2:2", "3:3", "平其他", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4",
			"负其他" };
	/**
	 * Must stay index-aligned with NAMES, because each code serves both as the list entry and as
	 * the odds key.
	 */
	private static final String[] CODES = { "1:0", "2:0", "2:1", "3:0", "3:1", "3:2", "4:0", "4:1", "4:2", "9:0",
			"0:0", "1:1", "2:2", "3:3", "9:9", "0:1", "0:2", "1:2", "0:3", "1:3", "2:3", "0:4", "1:4", "2:4", "0:9" };

	public ExpandableBDCBFAdapter(Context context, List<String> groups, List<List<BdCBFItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed, Utils.BD_CBF_ITEM_LIST, NAMES);
	}

	@Override
	protected boolean isChecked(BdCBFItem item, int i) {
		// The list is searched on every call, so its contents alone decide what the row shows.
		return item.getBfStrings().contains(CODES[i]);
	}

	@Override
	protected boolean check(BdCBFItem item, int i, boolean checked, double sp) {
		mark(item.getBfStrings(), CODES[i], item.getOdd_sp(), CODES[i], checked, sp);
		return !item.getBfStrings().isEmpty();
	}
}

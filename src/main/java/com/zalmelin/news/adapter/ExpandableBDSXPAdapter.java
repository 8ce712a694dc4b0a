/*
 * Four outcomes, each with its own flag on the item. Unlike the other adapters, the odds are
 * stored under a two-letter key from KEYS rather than under the code that goes into getOdd_select.
 * NAMES, CODES and KEYS are index-aligned; for example, index 2 stores the code "1" with its odds
 * under "xd".
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.BdSXPItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 北京单场上下单双：上单（"3"）、上双（"2"）、下单（"1"）、下双（"0"），赔率以 sd/ss/xd/xs 为键，
 * 与投注页 BettingBDSXPActivity 的选择一致
 */
public class ExpandableBDSXPAdapter extends ExpandableBDAdapter<BdSXPItem> {
	private static final String[] NAMES = { "上单", "上双", "下单", "下双" };
	private static final String[] CODES = { "3", "2", "1", "0" };
	private static final String[] KEYS = { "sd", "ss", "xd", "xs" };

	public ExpandableBDSXPAdapter(Context context, List<String> groups, List<List<BdSXPItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed, Utils.BD_SXP_ITEM_LIST, NAMES);
	}

	@Override
	protected boolean isChecked(BdSXPItem item, int i) {
		// All four flags are read on every call before index i is picked, so an index outside 0 to
		// 3 throws.
		boolean[] checked = { item.isOdd_sd_select(), item.isOdd_ss_select(), item.isOdd_xd_select(),
				item.isOdd_xs_select() };
		return checked[i];
	}

	@Override
	protected boolean check(BdSXPItem item, int i, boolean checked, double sp) {
		if (i == 0) {
			item.setOdd_sd_select(checked);
		} else if (i == 1) {
			item.setOdd_ss_select(checked);
		} else if (i == 2) {
			item.setOdd_xd_select(checked);
		} else {
			// Every index of 3 or above lands in this branch.
			item.setOdd_xs_select(checked);
		}
		mark(item.getOdd_select(), CODES[i], item.getOdd_sp(), KEYS[i], checked, sp);
		return !item.getOdd_select().isEmpty();
	}
}

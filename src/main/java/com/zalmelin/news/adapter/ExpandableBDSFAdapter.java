/*
 * Two outcomes map to two flags on the item: index 0 to RSchecked and index 1 to RFchecked. The
 * code goes into getOdd_select, and its odds go into getOdd_sp under the same code.
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.BdSFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 北京单场胜负过关：主胜（"3"）、主负（"0"），与投注页 BettingBDSFActivity 的选择一致
 */
public class ExpandableBDSFAdapter extends ExpandableBDAdapter<BdSFItem> {
	private static final String[] NAMES = { "主胜", "主负" };
	private static final String[] CODES = { "3", "0" };

	public ExpandableBDSFAdapter(Context context, List<String> groups, List<List<BdSFItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed, Utils.BD_SF_ITEM_LIST, NAMES);
	}

	@Override
	protected boolean isChecked(BdSFItem item, int i) {
		// Any index other than 0 reads the second flag, so this mapping relies on NAMES having
		// exactly two entries.
		return i == 0 ? item.isRSchecked() : item.isRFchecked();
	}

	@Override
	protected boolean check(BdSFItem item, int i, boolean checked, double sp) {
		if (i == 0) {
			item.setRSchecked(checked);
		} else {
			item.setRFchecked(checked);
		}
		mark(item.getOdd_select(), CODES[i], item.getOdd_sp(), CODES[i], checked, sp);
		return !item.getOdd_select().isEmpty();
	}
}

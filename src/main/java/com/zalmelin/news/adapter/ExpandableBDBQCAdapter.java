/*
 * Half/full-time outcomes are tracked three ways on the match item: a boolean in getChecked, the
 * display name in getCodeList, and the two-digit code in getList with its odds in getOdd_sp under
 * the same code. NAMES and CODES are index-aligned; for example, index 1 is "胜平" with code "31".
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.BdBQCItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 北京单场半全场：半场与全场的胜（3）、平（1）、负（0）组合，名称记入 codeList、代码记入 list
 */
public class ExpandableBDBQCAdapter extends ExpandableBDAdapter<BdBQCItem> {
	private static final String[] NAMES = { "胜胜", "胜平", "胜负", "平胜", "平平", "平负", "负胜", "负平", "负负" };
	private static final String[] CODES = { "33", "31", "30", "13", "11", "10", "03", "01", "00" };

	public ExpandableBDBQCAdapter(Context context, List<String> groups, List<List<BdBQCItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed, Utils.BD_BQC_ITEM_LIST, NAMES);
	}

	@Override
	protected boolean isChecked(BdBQCItem item, int i) {
		return item.getChecked()[i];
	}

	@Override
	protected boolean check(BdBQCItem item, int i, boolean checked, double sp) {
		item.getChecked()[i] = checked;
		mark(item.getCodeList(), NAMES[i], checked);
		mark(item.getList(), CODES[i], item.getOdd_sp(), CODES[i], checked, sp);
		// Whether the match still counts as selected depends only on the code list, not on the
		// boolean array.
		return !item.getList().isEmpty();
	}
}

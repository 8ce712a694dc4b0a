/*
 * Total-goals outcomes are tracked like the half/full-time ones: a flag per index, the name in
 * getCodeList, and the code in getList with its odds under that code. Index 7 shows "7+" but
 * stores the code "7".
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.BdJQSItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.util.Utils;

import java.util.List;

/**
 * 北京单场总进球：0 到 7+ 球，名称记入 codeList、代码记入 list
 */
public class ExpandableBDJQSAdapter extends ExpandableBDAdapter<BdJQSItem> {
	private static final String[] NAMES = { "0", "1", "2", "3", "4", "5", "6", "7+" };
	private static final String[] CODES = { "0", "1", "2", "3", "4", "5", "6", "7" };

	public ExpandableBDJQSAdapter(Context context, List<String> groups, List<List<BdJQSItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed, Utils.BD_JQS_ITEM_LIST, NAMES);
	}

	@Override
	protected boolean isChecked(BdJQSItem item, int i) {
		return item.getChecked()[i];
	}

	@Override
	protected boolean check(BdJQSItem item, int i, boolean checked, double sp) {
		item.getChecked()[i] = checked;
		mark(item.getCodeList(), NAMES[i], checked);
		mark(item.getList(), CODES[i], item.getOdd_sp(), CODES[i], checked, sp);
		// Whether the match still counts as selected depends only on the code list.
		return !item.getList().isEmpty();
	}
}

/*
 * Renders basketball winning-margin matches. The match row comes from matchView with play position
 * 3, and twelve cells in two rows of six are bound to odds row 3. Each click toggles the margin
 * code in the item's code-to-name map and adds or drops its odds under a name_code key. It also
 * keeps the item's count in step, then updates Utils.LQ_SFC_ITEM_LIST through the base update.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.LqSFCItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/**
 * 胜分差：每场比赛两行各六个分差段，主胜为 "01"–"06"、客胜为 "11"–"16"（赔率为第 3 行的第 0–5、6–11 项），
 * 所选比赛在 Utils.LQ_SFC_ITEM_LIST 中。
 */
public class ExpandableLQSFCAdapter extends ExpandableLQAdapter<LqSFCItem> {

	/**
	 * Margin bands for one row; the column index plus one forms the second digit of the option
	 * code.
	 */
	private static final String[] NAMES = { "1-5", "6-10", "11-15", "16-20", "21-25", "26+" };

	public ExpandableLQSFCAdapter(Context context, List<String> groups, List<List<LqSFCItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed);
	}

	@Override
	protected String[] codes(LqSFCItem item) {
		return item.getCodes();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final LqSFCItem item = (LqSFCItem) getChild(groupPosition, childPosition);
		String[] codes = item.getCodes();
		// Row 3 of the parsed odds holds the home margins at 0–5 and the away margins at 6–11.
		String[] sps = new PublicService().ajaxTermForPhoneItem(codes[15]).get(3);
		View view = matchView(R.layout.item_lq_sfc, codes, parent, 3);
		item.setOpenDanguan(codes[18].charAt(3) == '0');
		LinearLayout[] rows = { ViewHolderUtil.<LinearLayout>get(view, R.id.sfc_home),
				ViewHolderUtil.<LinearLayout>get(view, R.id.sfc_away) };
		// Codes are built from the row digit followed by the column plus one. For example, r = 1
		// and i = 2 give "13", labelled "11-15", with odds sps[8].
		for (int r = 0; r < 2; r++) {
			for (int i = 0; i < NAMES.length; i++) {
				final String code = r + "" + (i + 1);
				final String name = NAMES[i];
				final String sp = sps[r * NAMES.length + i];
				// Assumes each row layout has at least six TextView children, in column order.
				TextView cell = (TextView) rows[r].getChildAt(i);
				showOdd(cell, name, sp, item.getOdd_select_sfc().containsKey(code));
				cell.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A non-null result from remove means the code was picked, so this one
						// call both tests and clears it.
						if (item.getOdd_select_sfc().remove(code) != null) {
							item.getOdd_sp().remove(name + "_" + code);
							item.setSelectNum(item.getSelectNum() - 1);
						} else {
							item.getOdd_select_sfc().put(code, name);
							item.getOdd_sp().put(name + "_" + code, Double.parseDouble(sp));
							item.setSelectNum(item.getSelectNum() + 1);
						}
						// The counter, not the map size, decides membership; for example, picking
						// two cells and then clearing one leaves 1, so the match stays selected.
						update(Utils.LQ_SFC_ITEM_LIST, item, item.getSelectNum() > 0);
					}
				});
			}
		}
		return view;
	}
}

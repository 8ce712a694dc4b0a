/*
 * Renders win/lose basketball matches. Each child view gets the match row from matchView with play
 * position 0, plus two option cells. A click flips the item's home-win or home-loss flag, then
 * calls pick, which keeps the item's code list and odds map in step and adds or removes the match
 * in Utils.LQ_SF_ITEM_LIST. Odds are parsed again by PublicService on every getChildView call.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.LqSFItem;
import com.zalmelin.news.interfaces.NotifyTextViewSetChanged;
import com.zalmelin.news.interfaces.impl.PublicService;
import com.zalmelin.news.util.Utils;
import com.zalmelin.news.util.ViewHolderUtil;

import java.util.List;

/**
 * 胜负：每场比赛可选主胜（"3"）、主负（"0"），所选比赛在 Utils.LQ_SF_ITEM_LIST 中。
 */
public class ExpandableLQSFAdapter extends ExpandableLQAdapter<LqSFItem> {

	public ExpandableLQSFAdapter(Context context, List<String> groups, List<List<LqSFItem>> childs,
			NotifyTextViewSetChanged changed) {
		super(context, groups, childs, changed);
	}

	@Override
	protected String[] codes(LqSFItem item) {
		// Supplies the match array that the base class reads for the group title.
		return item.getStrings();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		final LqSFItem item = (LqSFItem) getChild(groupPosition, childPosition);
		final String[] codes = item.getStrings();
		// 第 0 行为主胜、主负的赔率
		final List<String[]> lists = new PublicService().ajaxTermForPhoneItem(codes[15]);
		// convertView is ignored and a new view is inflated each time, so the listeners are always
		// bound to the current item.
		View view = matchView(R.layout.item_lq_dx, codes, parent, 0);
		// Recomputed on each bind from position 0 of codes[18], the same test matchView uses for
		// the single-game flag.
		item.setOpenDanguan(codes[18].charAt(0) == '0');
		TextView oddHome = ViewHolderUtil.get(view, R.id.odd_home);
		TextView oddDraw = ViewHolderUtil.get(view, R.id.odd_draw);
		showOdd(oddHome, "主胜", lists.get(0)[0], item.isSchecked());
		showOdd(oddDraw, "主负", lists.get(0)[1], item.isFchecked());
		oddHome.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is flipped before pick, so pick and its final membership test both see
				// the new state.
				item.setSchecked(!item.isSchecked());
				pick(item, "3", lists.get(0)[0], item.isSchecked());
			}
		});
		oddDraw.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.setFchecked(!item.isFchecked());
				pick(item, "0", lists.get(0)[1], item.isFchecked());
			}
		});
		return view;
	}

	/** 选项码、所选赔率与选中标记一起改变 */
	private void pick(LqSFItem item, String code, String sp, boolean checked) {
		// The code list and the odds map change together, so an odds entry exists only for a
		// picked code.
		if (checked) {
			item.getLists().add(code);
			item.getOdd_sp().put(code, Double.parseDouble(sp));
		} else {
			item.getLists().remove(code);
			item.getOdd_sp().remove(code);
		}
		// The match stays selected while either option is on; for example, turning off home-win
		// while home-loss is on keeps it in the list.
		update(Utils.LQ_SF_ITEM_LIST, item, item.isSchecked() || item.isFchecked());
	}
}

/*
 * Six-match half/full-time picker built on the 任选九 screen. The instance block swaps in its code,
 * title, minimum of 6, hint, pick list and betting screen. The overrides turn each list row into a
 * pair of matches, so picking, resetting and option clicks all act on the pair.
 */
package com.zalmelin.news.ui;

import android.view.View;
import android.view.ViewGroup;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.BQCListItem;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 六场半全场选号：6 场，每场的半场与全场各选胜平负，两项都选了的比赛在 Utils.BQC_ITEM_LIST 中，
 * 6 场都选好后进入投注界面。其余同任选九选号。
 */
public class Lottery6CBActivity extends LotteryRXJActivity {
	{
		code = "6cb";
		title = "六场半全场";
		help = Constants.GUIZEBQC;
		least = 6;
		hint = R.string.rule_hint_6;
		list = Utils.BQC_ITEM_LIST;
		betting = Betting6CBActivity.class;
	}

	/** 服务按场次给出每场的半场、全场两项 */
	@Override
	protected List<?> rows(List<MatchItem> matches) {
		List<BQCListItem> rows = new ArrayList<BQCListItem>();
		// Pairs consecutive matches from the already sorted list. With 12 matches, i runs 0, 2, …,
		// 10 and gives 6 rows; an odd last match is dropped because i + 1 < size fails.
		for (int i = 0; i + 1 < matches.size(); i += 2) {
			rows.add(new BQCListItem(matches.get(i).getBout_index(), matches.subList(i, i + 2)));
		}
		return rows;
	}

	@Override
	protected boolean isPicked(Object row) {
		List<MatchItem> matches = ((BQCListItem) row).getMatches();
		// A pair counts as picked only when both of its matches have at least one option.
		return super.isPicked(matches.get(0)) && super.isPicked(matches.get(1));
	}

	@Override
	protected void reset(Object row) {
		for (MatchItem match : ((BQCListItem) row).getMatches()) {
			super.reset(match);
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		BQCListItem item = (BQCListItem) adapter.getItem(position);
		MatchItem half = item.getMatches().get(0);
		View view = row(R.layout.item_6cb, parent, item.getBout_index(), half);
		options(view, item, half, R.id.odd_home_b, R.id.odd_away_b, R.id.odd_draw_b);
		// Both option sets pass the same pair as row, so a click on either one adds or removes the
		// whole pair in the pick list.
		options(view, item, item.getMatches().get(1), R.id.odd_home_q, R.id.odd_away_q, R.id.odd_draw_q);
		return view;
	}
}

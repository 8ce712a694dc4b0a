/*
 * Four-match goals picker built on LotteryRXJActivity. An instance initializer sets the inherited
 * settings, and matches are turned into MatchItemJQC rows through a JSON round trip. Each row
 * offers eight toggles. A row counts as picked only when both the home side and the away side have
 * at least one choice, and reset clears all eight options.
 */
package com.zalmelin.news.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalmelin.news.R;
import com.zalmelin.news.entity.MatchItem;
import com.zalmelin.news.entity.MatchItemJQC;
import com.zalmelin.news.util.Constants;
import com.zalmelin.news.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 四场进球彩选号：4 场，每场选主队与客队的进球数（0、1、2、3+），两队都选了的比赛在 Utils.JQC_ITEM_LIST 中，
 * 4 场都选好后进入投注界面。其余同任选九选号。
 */
public class Lottery4CJQActivity extends LotteryRXJActivity {
	/** 主队 0、1、2、3+，客队 0、1、2、3+：MatchItemJQC 的选项 0–7 */
	private static final int[] OPTIONS = { R.id.home_0, R.id.home_1, R.id.home_2, R.id.home_3, R.id.away_0,
			R.id.away_1, R.id.away_2, R.id.away_3 };

	{
		// These assignments run after the parent constructor has finished.
		code = "4cjq";
		title = "四场进球彩";
		help = Constants.GUIZEJQC;
		least = 4;
		hint = R.string.rule_hint_6;
		list = Utils.JQC_ITEM_LIST;
		betting = Betting4CJQActivity.class;
	}

	@Override
	protected List<?> rows(List<MatchItem> matches) {
		List<MatchItemJQC> rows = new ArrayList<MatchItemJQC>();
		for (MatchItem match : matches) {
			// Serializing each MatchItem and parsing it as MatchItemJQC carries the fields with
			// matching names into the subtype.
			rows.add(JSON.parseObject(JSON.toJSONString(match), MatchItemJQC.class));
		}
		return rows;
	}

	@Override
	protected boolean isPicked(Object row) {
		MatchItemJQC item = (MatchItemJQC) row;
		// For example, a row with home 2 chosen but no away choice is not picked.
		return item.getHome_select_number() > 0 && item.getAway_select_number() > 0;
	}

	@Override
	protected void reset(Object row) {
		// Option indexes 0 to 7 follow the order of OPTIONS.
		for (int i = 0; i < OPTIONS.length; i++) {
			((MatchItemJQC) row).select(i, false);
		}
	}

	@Override
	public View onItemChanged(int position, View convertView, ViewGroup parent) {
		final MatchItemJQC item = (MatchItemJQC) adapter.getItem(position);
		View view = row(R.layout.item_4cjq, parent, item.getBout_index(), item);
		for (int i = 0; i < OPTIONS.length; i++) {
			// A final copy of i lets each listener toggle its own option.
			final int option = i;
			TextView text = (TextView) view.findViewById(OPTIONS[i]);
			// A selected option gets a red background with white text.
			text.setBackgroundResource(item.isSelect(i) ? R.drawable.shape_red_angle : R.drawable.shape_white_angle_border);
			text.setTextColor(getResources().getColor(item.isSelect(i) ? R.color.font_white : R.color.common_info_color));
			text.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					item.select(option, !item.isSelect(option));
					// itemStateChange receives the row after every toggle, so the parent can
					// update the picked state.
					itemStateChange(item);
				}
			});
		}
		return view;
	}
}

/*
 * Lists prize levels in rows, each row holding one or more PrizeLevel entries. The entries are
 * shown in three columns (name, count, money), with one entry per line inside each column. The
 * public constructor gives each level its own row; the protected one takes prebuilt groups, as the
 * DLT subclass does.
 */
package com.zalmelin.news.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalmelin.news.R;
import com.zalmelin.news.entity.PrizeLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * 开奖详情的奖级：一行一个奖级，名称、中奖注数、单注奖金。
 */
public class KaiJiangInfoDetileAdapter extends BaseAdapter {
	private Context ctxt;
	/** 每行的奖级（一行可有几个，分行显示） */
	private List<List<PrizeLevel>> rows = new ArrayList<List<PrizeLevel>>();

	public KaiJiangInfoDetileAdapter(Context ctxt, List<PrizeLevel> list) {
		this.ctxt = ctxt;
		for (PrizeLevel level : list) {
			// A one-element immutable list per level, so each row shows a single line.
			rows.add(Collections.singletonList(level));
		}
	}

	/** 一组奖级一行 */
	protected KaiJiangInfoDetileAdapter(Context ctxt, Collection<List<PrizeLevel>> groups) {
		this.ctxt = ctxt;
		// Rows follow the iteration order of the given collection.
		rows.addAll(groups);
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public List<PrizeLevel> getItem(int position) {
		return rows.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(ctxt).inflate(R.layout.item_kaijiang_detail, parent, false);
		}
		StringBuilder name = new StringBuilder(), num = new StringBuilder(), money = new StringBuilder();
		for (PrizeLevel level : rows.get(position)) {
			// The separator is chosen from the name column's length, so all three columns get the
			// newline together. Levels (A,2,100) and (B,5,20) give name "A\nB", count "2\n5" and
			// money "100\n20".
			String line = name.length() > 0 ? "\n" : "";
			name.append(line).append(level.getName());
			num.append(line).append(level.getNum());
			money.append(line).append(level.getMoney());
		}
		((TextView) convertView.findViewById(R.id.tv_level_name)).setText(name);
		((TextView) convertView.findViewById(R.id.tv_level_num)).setText(num);
		((TextView) convertView.findViewById(R.id.tv_level_money)).setText(money);
		return convertView;
	}
}

/*
 * Makes one row per map entry, holding that entry's prize levels. Because the map is a
 * LinkedHashMap, rows appear in the order the keys were put.
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.PrizeLevel;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 大乐透的奖级：按奖等分组，一组一行（基本与追加分行）。
 */
public class KaiJiangInfoDetileDLTAdapter extends KaiJiangInfoDetileAdapter {

	public KaiJiangInfoDetileDLTAdapter(Context ctxt, LinkedHashMap<String, List<PrizeLevel>> map) {
		super(ctxt, map.values());
	}
}

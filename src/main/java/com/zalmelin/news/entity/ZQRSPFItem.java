/*
 * Reuses ZQSPFItem wholesale and passes every argument to its constructor, so selection state and
 * odds behave exactly as for plain win-draw-lose.
 */
package com.zalmelin.news.entity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 竞彩足球单关让球胜平负的一场比赛：与单关胜平负相同，选项与赔率为让球后的胜平负。
 */
public class ZQRSPFItem extends ZQSPFItem {

	public ZQRSPFItem(String[] codes, boolean odd_home_select, boolean odd_draw_select, boolean odd_away_select,
			ArrayList<String> odd_select, int rNum, HashMap<String, Double> odd_sp) {
		super(codes, odd_home_select, odd_draw_select, odd_away_select, odd_select, rNum, odd_sp);
	}
}

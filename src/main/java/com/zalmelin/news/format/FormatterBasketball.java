/*
 * Reuses the football splitting and grouping and only renames plays and options, because
 * basketball codes share the football layout.
 */
package com.zalmelin.news.format;

/**
 * 竞彩篮球订单号码的格式化：号码与足球同形，玩法为胜负、让分胜负、大小分、胜分差。
 */
public class FormatterBasketball extends FormatterFootball {

	@Override
	protected String playName(String play) {
		if (play.equals("SF")) {
			return "胜负";
		} else if (play.equals("RFSF")) {
			return "让分胜负";
		} else if (play.equals("DXF")) {
			return "大小分";
		} else if (play.equals("SFC")) {
			return "胜分差";
		}
		// Unknown play codes fall through unchanged.
		return play;
	}

	/** 胜负、让分胜负 3 主胜 0 主负；大小分 3 大分 0 小分；胜分差原样 */
	@Override
	protected String keyName(String play, String key) {
		if (play.equals("DXF")) {
			return key.equals("3") ? "大分" : "小分";
		} else if (play.equals("SFC")) {
			return key;
		}
		// Any other play, SF and RFSF included, maps 3 to home win and every other key to home
		// loss.
		return key.equals("3") ? "主胜" : "主负";
	}
}

/*
 * Static helpers for betting amounts and for turning a map of chosen options into comma-joined
 * text. The builders take a map, a caller-owned StringBuffer and a list of candidate keys. They
 * append, in candidate order, each key or value the map holds, then drop the final comma.
 */
package com.zalmelin.news.util;

import java.util.Map;

/**
 * 竞彩通用的计算方法
 * 
 */
public class BettingUtils {
	
	/** 竞彩足球单场选择的最大条目 */
	public static int MAX_SELECT_MATCH_JC = 15;
	/** 竞彩篮球、北单、任九等 选择的最大条目 */
	public static int MAX_SELECT_MATCH_BD = 20;
	
	/**
	 * Upper bound for the multiple; MAX_MULTIPLE_STR holds the same number as text, so both must
	 * change together.
	 */
	public static final int MAX_MULTIPLE = 50000;
	
	public static final String MAX_MULTIPLE_STR = "50000";
	
	/**
	 * The money of bets at this multiple, 2 元 a bet. It is worked out in long and held at Integer.MAX_VALUE, so a
	 * total past the int range stays above every money limit instead of wrapping.
	 */
	public static int betMoney(int bets, int multiple) {
		// Example: 30000 bets at multiple 50000 is 3,000,000,000 元, past the int range, so
		// Integer.MAX_VALUE is returned.
		return (int) Math.min((long) bets * multiple * 2, Integer.MAX_VALUE);
	}
	
	/** 串关过关玩法最少选择场数 */
	public static int minSelect(boolean isSingle) {
		return isSingle ? 1 : 2;
	}
	
	public static void appendBetway(Map<String, String> value, StringBuffer betway, StringBuffer betwayCaipiao, String... bet) {
		for (int i = 0; i < bet.length; i++) {
			if (value.containsKey(bet[i])) {
				betway.append(bet[i] + ",");
				// The short form is the key cut just before its first character with code 20018,
				// so every matched key must contain that character or substring throws.
				betwayCaipiao.append(bet[i].substring(0, bet[i].indexOf(20018)) + ",");
			}
		}
		if (value.size() > 0) {
			betway.deleteCharAt(betway.length() - 1);
			betwayCaipiao.deleteCharAt(betwayCaipiao.length() - 1);
		}
	}
	
	public static void appendBetway(Map<String, String> value, StringBuffer sb, String... bet) {
		if (value.size() > 0) {
			for (int i = 0; i < bet.length; i++) {
				if (value.containsKey(bet[i])) {
					sb.append(bet[i].substring(0, bet[i].indexOf(20018)) + ",");
				}
			}
			sb.deleteCharAt(sb.length() - 1);
		}
	}
	
	/**
	 * 方案显示串关中文不要英文，最多显示三项
	 */
	public static void showBetway(Map<String, String> maps, StringBuffer sb, String... strings) {
		if (maps.size() > 0) {
			boolean count = false;
			int n = 0;
			for (int i = 0; i < strings.length; i++) {
				if (maps.containsKey(strings[i])) {
					// Only three keys are written: the fourth match stops the loop, so matched
					// keys A to E give "A,B,C,...".
					if(++n >= 4){
						count = true;
						break;
					}
					sb.append(strings[i] + ",");
				}
			}
			sb.deleteCharAt(sb.length() - 1);
			if(count){
				sb.append(",...");
			}
		}
	}
	
	/**
	 * 拼接map中对应键的值，以逗号分隔
	 */
	public static void appendValue(Map<String, String> map, StringBuffer sb, String... strings) {
		if (map.size() > 0) {
			for (int i = 0; i < strings.length; i++) {
				if (map.containsKey(strings[i])) {
					sb.append(map.get(strings[i]) + ",");
				}
			}
			sb.deleteCharAt(sb.length() - 1);
		}
	}
	

}

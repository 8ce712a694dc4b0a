/*
 * Supplies a fixed prize table for each lottery type as a list of PrizeLevel, built by one helper
 * from name/amount string pairs. Every factory builds a new list, so callers may modify it. The
 * winner count is always the placeholder "--".
 */
package com.zalmelin.news.model;

import com.zalmelin.news.entity.PrizeLevel;

import java.util.ArrayList;
import java.util.List;

/**
 * 各彩种的奖级与单注奖金，开奖详情还没有取到（或没有）奖级时显示；中奖注数为 "--"。
 */
public class LotteryInfoDataModel {

	/** 由 名称, 单注奖金, 名称, 单注奖金 … 组成奖级表 */
	private static List<PrizeLevel> levels(String... nameMoney) {
		List<PrizeLevel> list = new ArrayList<PrizeLevel>();
		// Reads the strings in pairs and stops when fewer than two remain, so a trailing unpaired
		// name is dropped: levels("直选", "1040", "组三") gives one level.
		for (int i = 0; i + 1 < nameMoney.length; i += 2) {
			PrizeLevel level = new PrizeLevel();
			level.setName(nameMoney[i]);
			level.setNum("--");
			level.setMoney(nameMoney[i + 1]);
			list.add(level);
		}
		return list;
	}

	/** 双色球 */
	public static List<PrizeLevel> createShuangData() {
		return levels("一等奖", "浮动", "二等奖", "浮动", "三等奖", "3000", "四等奖", "200", "五等奖", "10", "六等奖", "5");
	}

	/** 福彩3D */
	public static List<PrizeLevel> create3dData() {
		return levels("直选", "1040", "组三", "346", "组六", "173");
	}

	/** 排列三 */
	public static List<PrizeLevel> createPai3Data() {
		return levels("直选", "1040", "组选三", "346", "组选六", "173");
	}

	/** 排列五 */
	public static List<PrizeLevel> createPai5Data() {
		return levels("直选", "100000");
	}

	/** 七乐彩 */
	public static List<PrizeLevel> createLeData() {
		return levels("一等奖", "浮动", "二等奖", "浮动", "三等奖", "浮动", "四等奖", "200", "五等奖", "50", "六等奖", "10",
				"七等奖", "5");
	}

	/** 七星彩 */
	public static List<PrizeLevel> createXingData() {
		return levels("一等奖", "浮动", "二等奖", "浮动", "三等奖", "1800", "四等奖", "300", "五等奖", "20", "六等奖", "5");
	}

	/** 11选5 */
	public static List<PrizeLevel> create115Data() {
		return levels("任选二", "6", "任选三", "19", "任选四", "78", "任选五", "540", "任选六", "90", "任选七", "26", "任选八", "9",
				"前一直选", "13", "前二直选", "130", "前二组选", "65", "前三直选", "1170", "前三组选", "195");
	}

	/** 广东11选5 */
	public static List<PrizeLevel> createGD115Data() {
		// Shares the generic 11-choose-5 table; each call still builds a fresh list through
		// create115Data.
		return create115Data();
	}

	/** 11运夺金 */
	public static List<PrizeLevel> create11Data() {
		return create115Data();
	}

	/** 老时时彩 */
	public static List<PrizeLevel> createShiData() {
		return levels("五星直选", "100000", "五星通选", "20440", "三星直选", "1000", "三星组三", "320", "三星组六", "160",
				"二星直选", "100", "二星组选", "50", "一星直选", "10", "大小单双", "4");
	}

	/** 大乐透（追加的奖级与基本的同在一组，见 dlt_prize_level） */
	public static List<PrizeLevel> createDLTData() {
		// Amounts are strings, so non-numeric entries such as 浮动 are displayed as given.
		return levels("一等奖", "浮动", "一等奖追加", "浮动", "二等奖", "浮动", "二等奖追加", "浮动", "三等奖", "浮动", "三等奖追加",
				"浮动", "四等奖", "200", "四等奖追加", "100", "五等奖", "10", "五等奖追加", "5", "六等奖", "5");
	}
}

/*
 * Wraps the per-game hint records; getRecords returns null until setRecords or a parser fills the
 * list.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 各彩种的提示（gameInfoIndex.php）。
 */
public class GameInfoIndex {
	private List<GameInfoIndexRecords> records;

	public List<GameInfoIndexRecords> getRecords() {
		return records;
	}

	public void setRecords(List<GameInfoIndexRecords> records) {
		this.records = records;
	}
}

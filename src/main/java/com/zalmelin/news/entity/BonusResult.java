/*
 * A mutable holder for the two lists. Both stay null until their setters run.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 奖金优化的结果：result 为拆分后的每一注，row 为奖金范围。
 */
public class BonusResult {
	private List<CodeResult> result;
	private List<RowResult> row;

	public List<CodeResult> getResult() {
		return result;
	}

	public void setResult(List<CodeResult> result) {
		this.result = result;
	}

	public List<RowResult> getRow() {
		return row;
	}

	public void setRow(List<RowResult> row) {
		this.row = row;
	}
}

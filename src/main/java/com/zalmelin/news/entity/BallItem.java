/*
 * A ball whose number and color are fixed at construction and whose selection can change.
 * getItemId hashes the number text, so two balls with the same text share an id.
 */
package com.zalmelin.news.entity;

import com.zalmelin.news.interfaces.IAdapterItem;

/**
 * 选号网格里的一个球：号码、是否选中、颜色（true 红球，false 蓝球）。
 */
public class BallItem implements IAdapterItem {
	private String ballNum;
	private boolean selected;
	private boolean color;

	public BallItem(String ballNum, boolean selected, boolean color) {
		this.ballNum = ballNum;
		this.selected = selected;
		this.color = color;
	}

	public String getBallNum() {
		return ballNum;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isColor() {
		return color;
	}

	@Override
	public long getItemId() {
		return ballNum.hashCode();
	}
}

/*
 * LitePal-backed game entry: fields map to a stored row, and getItemId exposes id so that adapter
 * rows follow the stored identity.
 */
package com.zalmelin.news.entity;

import com.zalmelin.news.interfaces.IAdapterItem;

import org.litepal.crud.DataSupport;

/**
 * 购彩页的一个彩种：名称、代码（ssq、jczq …）与提示；存入数据库，彩种定制时读回，state 为 true 的显示。
 */
public class LotteryType extends DataSupport implements IAdapterItem {
	private int id;
	private String name;
	private String hint;
	private String type;
	private boolean state;

	/**
	 * Builds an empty entry whose fields are filled through the setters.
	 */
	public LotteryType() {
	}

	public LotteryType(int id, String name, String hint, String type, boolean notice, boolean state, int sort) {
		this.id = id;
		this.name = name;
		this.hint = hint;
		this.type = type;
		this.state = state;
	}

	@Override
	public long getItemId() {
		// The int id widens to long; two entries with the same id give the adapter the same item
		// id.
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}
}

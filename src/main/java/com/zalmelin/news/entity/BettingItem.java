/*
 * An immutable value built once. Its getters return the stored code, money text and type strings.
 */
package com.zalmelin.news.entity;

/**
 * 胜负彩投注列表的一注：投注码（14 场的选择，以逗号分开）、注数金额的说明（如 1注2元）、单式或复式
 * （金额与注数已在说明里）。
 */
public class BettingItem {
	private final String code;
	private final String money;
	private final String type;

	public BettingItem(String code, String money, String type, int amount, int count) {
		this.code = code;
		this.money = money;
		this.type = type;
	}

	public String getCode() {
		return code;
	}

	public String getMoney() {
		return money;
	}

	public String getType() {
		return type;
	}
}

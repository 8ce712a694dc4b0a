/*
 * Holds one prize tier of a draw; count and per-bet prize stay strings, so a tier total such as
 * num times money needs both parsed first.
 */
package com.zalmelin.news.entity;

/**
 * 开奖详情的一个奖级：名称、中奖注数与单注奖金。
 */
public class PrizeLevel {
	private String name;
	private String num;
	private String money;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}
}

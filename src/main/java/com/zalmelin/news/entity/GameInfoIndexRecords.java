/*
 * Bean for one game's hint, filled through setters; flag starts false until setFlag runs, and desc
 * is kept as the text given.
 */
package com.zalmelin.news.entity;

/**
 * 一个彩种的提示：name 为彩种代码，desc 为提示的文字，flag 为 true 时该彩种在购彩页显示。
 */
public class GameInfoIndexRecords {
	private String name;
	private String desc;
	private boolean flag;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}
}

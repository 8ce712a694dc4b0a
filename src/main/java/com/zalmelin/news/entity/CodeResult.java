/*
 * A bet line whose fields are all strings, so callers must parse bonus, muli and tbonus to use
 * them as numbers.
 */
package com.zalmelin.news.entity;

import com.zalmelin.news.interfaces.IAdapterItem;

/**
 * 奖金优化拆分出的一注：code 为投注内容（场次=选项，…|过关方式），desc 为它的说明，guoguan 为过关方式，
 * bonus 为一倍的奖金，muli 为分到的倍数，tbonus 为这些倍数的奖金。
 */
public class CodeResult implements IAdapterItem {
	private String code;
	private String desc;
	private String guoguan;
	private String bonus;
	private String muli;
	private String tbonus;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getGuoguan() {
		return guoguan;
	}

	public void setGuoguan(String guoguan) {
		this.guoguan = guoguan;
	}

	public String getBonus() {
		return bonus;
	}

	public void setBonus(String bonus) {
		this.bonus = bonus;
	}

	public String getMuli() {
		return muli;
	}

	public void setMuli(String muli) {
		this.muli = muli;
	}

	public String getTbonus() {
		return tbonus;
	}

	public void setTbonus(String tbonus) {
		this.tbonus = tbonus;
	}

	@Override
	public long getItemId() {
		// Hashes code, so lines with equal codes share an id and an unset code throws
		// NullPointerException.
		return code.hashCode();
	}
}

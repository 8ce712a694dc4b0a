/*
 * Holds the prize range after optimisation as numbers rather than strings, so mmax and mmin
 * compare directly; all three fields are zero until set.
 */
package com.zalmelin.news.entity;

/**
 * 奖金优化后的奖金范围：mmax 最高、mmin 最低奖金，znum 为最多同时中奖的注数。
 */
public class RowResult {
	private double mmax;
	private double mmin;
	private int znum;

	public double getMmax() {
		return mmax;
	}

	public void setMmax(double mmax) {
		this.mmax = mmax;
	}

	public double getMmin() {
		return mmin;
	}

	public void setMmin(double mmin) {
		this.mmin = mmin;
	}

	public int getZnum() {
		return znum;
	}

	public void setZnum(int znum) {
		this.znum = znum;
	}
}

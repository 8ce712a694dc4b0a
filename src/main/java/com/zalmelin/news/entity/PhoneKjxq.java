/*
 * Draw detail: a list of PrizeLevel entries and the claim deadline as a string; both are null
 * until set.
 */
package com.zalmelin.news.entity;

import java.util.List;

/**
 * 开奖详情（phoneKjxq.php）：各奖级与兑奖截止时间。
 */
public class PhoneKjxq {
	private List<PrizeLevel> prizeLevel;
	private String stopSendPrizeTime;

	public List<PrizeLevel> getPrizeLevel() {
		return prizeLevel;
	}

	public void setPrizeLevel(List<PrizeLevel> prizeLevel) {
		this.prizeLevel = prizeLevel;
	}

	public String getStopSendPrizeTime() {
		return stopSendPrizeTime;
	}

	public void setStopSendPrizeTime(String stopSendPrizeTime) {
		this.stopSendPrizeTime = stopSendPrizeTime;
	}
}

/*
 * Turns an order's number string into display models in two steps. First a subclass's splitCode
 * groups the picked numbers by sub-play key into a TreeMap, then its formating builds the models
 * from that map. Both public formatCode methods only chain those two calls, and one of them also
 * passes a lottery type along.
 */
package com.zalmelin.news.format.base;

import com.zalmelin.news.model.base.BaseParentModel;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public abstract class BaseFormatter {

	/**
	 * 格式化订单详情的号码，前端展示格式的号码
	 * 
	 * @param code
	 *            订单号码
	 */
	public ArrayList<BaseParentModel> formatCode(String code){
		return formating(splitCode(code));
	}
	
	/**
	 * 格式化订单详情的号码，前端展示格式的号码
	 * 
	 * @param code
	 *            订单号码
	 */
	public ArrayList<BaseParentModel> formatCode(String code, int lotteryType){
		return formating(splitCode(code), lotteryType);
	}

	/**
	 * 根据不同的子玩法将订单号码分开，保存玩法值和玩法中选择的号码
	 */
	protected abstract TreeMap<String, List<String[]>> splitCode(String code);

	/**
	 * 根据不同的子玩法拼装格式化的号码
	 */
	protected abstract ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> treeMap);

	/**
	 * 根据不同的子玩法拼装格式化的号码
	 * 
	 * @param treeMap
	 *            拆分后的号码
	 */
	protected abstract ArrayList<BaseParentModel> formating(TreeMap<String, List<String[]>> treeMap, int lotteryType);
}

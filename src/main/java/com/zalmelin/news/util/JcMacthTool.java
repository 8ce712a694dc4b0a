/*
 * Holds one match string and hands it to a new football or basketball formatter on each call,
 * returning that formatter's list of models. The int overloads pass beishu on to the formatter
 * unchanged.
 */
package com.zalmelin.news.util;

import com.zalmelin.news.format.FormatterBasketball;
import com.zalmelin.news.format.FormatterFootball;
import com.zalmelin.news.model.base.BaseParentModel;

import java.util.ArrayList;

public class JcMacthTool {
	/**
	 * Set at construction and only read afterwards, so repeated calls format the same text.
	 */
	private String macth;

	public JcMacthTool(String macth) {
		this.macth = macth;
	}

	public ArrayList<BaseParentModel> formatFootBallCode(int beishu) {
		FormatterFootball formatter = new FormatterFootball();
		return formatter.formatCode(macth, beishu);
	}

	/**
	 * @return arraylist of game object;
	 */
	public ArrayList<BaseParentModel> formatFootBallCode() {
		FormatterFootball formatter = new FormatterFootball();
		return formatter.formatCode(macth);
	}

	public ArrayList<BaseParentModel> formatBasketballCode(int beishu) {
		FormatterBasketball formatter = new FormatterBasketball();
		return formatter.formatCode(macth, beishu);
	}

	public ArrayList<BaseParentModel> formatBasketballCode() {
		FormatterBasketball formatter = new FormatterBasketball();
		return formatter.formatCode(macth);
	}
}

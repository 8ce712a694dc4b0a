/*
 * Holds one formatted match name and a mutable list of its chosen play options; getChildren
 * returns the live list, so callers fill it in place.
 */
package com.zalmelin.news.model.base;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单号码格式化后的一场比赛：场次与该场所选的各玩法选项（如"胜平负:胜/平"）。
 */
public class BaseParentModel {
	private String name;
	private List<String> children = new ArrayList<String>();

	public BaseParentModel(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public List<String> getChildren() {
		return children;
	}
}

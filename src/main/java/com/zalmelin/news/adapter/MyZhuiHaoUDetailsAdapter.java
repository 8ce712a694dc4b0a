/*
 * Only narrows the constructor to UzhRecords lists; layout and binding come from the parent
 * adapter.
 */
package com.zalmelin.news.adapter;

import android.content.Context;

import com.zalmelin.news.entity.UzhRecords;

import java.util.List;

/**
 * 追号方案未追的各期，与已追的各期同样显示。
 */
public class MyZhuiHaoUDetailsAdapter extends MyZhuiHaoDetailsAdapter {

	public MyZhuiHaoUDetailsAdapter(Context ctxt, List<UzhRecords> list) {
		super(ctxt, list);
	}
}

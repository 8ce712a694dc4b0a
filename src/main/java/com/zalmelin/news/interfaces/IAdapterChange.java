/*
 * Lets an implementer build the row view for each adapter position.
 */
package com.zalmelin.news.interfaces;

import android.view.View;
import android.view.ViewGroup;

/**
 * 列表的每一行由实现者生成。
 */
public interface IAdapterChange {
	View onItemChanged(int position, View convertView, ViewGroup parent);
}

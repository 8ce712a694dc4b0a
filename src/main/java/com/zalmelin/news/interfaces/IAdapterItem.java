/*
 * Gives each list entry its own id, which adapters can report.
 */
package com.zalmelin.news.interfaces;

/**
 * 列表项，自带编号。
 */
public interface IAdapterItem {
	long getItemId();
}

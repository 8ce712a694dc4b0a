/*
 * Caches a row view's child views by id in a SparseArray stored as that row's tag, so a recycled
 * row calls findViewById only once per id. The row's tag must be unset or such an array, or the
 * cast fails.
 */
package com.zalmelin.news.util;

import android.util.SparseArray;
import android.view.View;

/**
 * 列表项控件缓存：子控件按 id 存在条目视图的 tag 里，复用时不再 findViewById
 */
public class ViewHolderUtil {

	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		SparseArray<View> holder = (SparseArray<View>) view.getTag();
		if (holder == null) {
			holder = new SparseArray<View>();
			view.setTag(holder);
		}
		View child = holder.get(id);
		if (child == null) {
			child = view.findViewById(id);
			holder.put(id, child);
		}
		return (T) child;
	}
}

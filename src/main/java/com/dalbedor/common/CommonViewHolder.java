/*
 * Caches a row's child views by id in a SparseArray stored as the row's tag, so findViewById runs
 * once per id per row.
 */
package com.dalbedor.common;

import android.util.SparseArray;
import android.view.View;

/**
 * 通用ViewHolder：子控件缓存在行控件的tag里，复用行时不再findViewById
 */
public class CommonViewHolder {

	/**
	 * 获取行控件中的子控件
	 * 
	 * @param view
	 *            行控件
	 * @param id
	 *            子控件id
	 * @return 子控件，找不到时为null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends View> T get(View view, int id) {
		// Any other object already in the tag makes this cast fail.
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

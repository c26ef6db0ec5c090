/*
 * A GridView that measures itself tall enough to show every row instead of scrolling, so it can
 * sit inside a scrolling parent. All three constructors store the context and then call the empty
 * initGridView hook, and onItemLongClick returns false, reporting the event as not consumed.
 */
package com.android.ruitong.activity.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

/**
 * 自定义GridView，高度按内容全部展开
 * 
 */
public class CalendarGridView extends GridView implements AdapterView.OnItemLongClickListener {

	@SuppressWarnings("unused")
	private Context context;

	public CalendarGridView(Context context) {
		super(context);
		this.context = context;
		initGridView();
	}

	public CalendarGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initGridView();
	}

	public CalendarGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initGridView();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 使用极大的 AT_MOST 高度，让所有行都显示出来
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		// Only the height spec is replaced and the width spec passes through unchanged. The size
		// is shifted right by two because MeasureSpec keeps its mode in the top two bits, so the
		// size must fit in the remaining 30.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

	public void initGridView() {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		return false;
	}

}

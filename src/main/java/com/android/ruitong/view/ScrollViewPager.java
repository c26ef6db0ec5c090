/*
 * ViewPager whose swiping can be switched off. While scrollable is false it neither intercepts nor
 * handles touches, so they pass to its children and its parent.
 */
package com.android.ruitong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//让ViewPager支持顶层屏蔽滑动
public class ScrollViewPager extends ViewPager {
    /**
     * Defaults to false, so swiping stays off until setScrollable(true) is called.
     */
    private boolean scrollable;

    public ScrollViewPager(Context context,
                           AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Page changes made through setCurrentItem do not depend on this flag.
        return (!scrollable) ? false : super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return (!scrollable) ? false : super.onInterceptTouchEvent(event);
    }
    public boolean isScrollable() {
        return scrollable;
    }
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }
}

/*
 * ViewPager that decides, during each drag, whether its parent may take over the touch stream. On
 * press it blocks parent interception. On each move it compares the offset from the press point: a
 * mostly horizontal drag stays with the pager unless it pushes past the first or last page, and a
 * mostly vertical drag is released to the parent.
 */
package com.android.ruitong.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

//让ViewPager适应水平滑动的HorizontalScrollView
public class HorizontalScrollViewPager extends ViewPager {
    // 首次按下的位置
    private float lastDownX;
    /**
     * The press point; every move measures its offset from here, not from the previous move.
     */
    private float lastDownY;

    public HorizontalScrollViewPager(Context context,
                                     AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 首先拦截触摸事件
                getParent().requestDisallowInterceptTouchEvent(true);
                // 记录首次按下位置
                lastDownX = ev.getX();
                lastDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // 求第一个触点的位移，横向位移大于纵向位移时，不拦截
                float x = ev.getX();
                float y = ev.getY();
                float distanceX = x - lastDownX;
                float distanceY = y - lastDownY;
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // 禁止父控件拦截事件，否则滑动会卡卡哒
                    // 左边界吸收右滑事件
                    if (getCurrentItem() == 0 && distanceX > 0) {
                        // For example, pressing at x 100 and moving to x 130 on page 0 gives
                        // distanceX 30 toward a page that does not exist, so the parent may
                        // intercept.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else if (getCurrentItem() == getAdapter().getCount() - 1 && distanceX < 0) {
                        // 右边界吸收左滑事件
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                } else {
                    // 将事件都交给父控件处理
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        // Only the parent's permission to intercept is adjusted; the event itself always goes on
        // to ViewPager's own handling.
        return super.dispatchTouchEvent(ev);
    }
}

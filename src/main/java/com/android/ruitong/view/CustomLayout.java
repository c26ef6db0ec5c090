package com.android.ruitong.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Flow layout: places children left to right and starts a new row once the next child would
 * pass the layout width.
 */
public class CustomLayout extends ViewGroup {
    private static final String TAG = "CustomLayout";

    public CustomLayout(Context context) {
        super(context);
    }

    public CustomLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 度量组件大小
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the spec size for EXACTLY and AT_MOST, so the layout takes all
        // the space offered instead of wrapping its children. The children are measured first
        // because onLayout reads their measured sizes.
        int controlWidth = getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec);
        int controlHeight = getDefaultSize(getSuggestedMinimumHeight(),
                heightMeasureSpec);

        setMeasuredDimension(controlWidth, controlHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // 计算排列位置
        int childCount = getChildCount();
        int childLeft = 0;
        int childTop = 0;
        int maxHeight = 0;
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int childRight = 0;
            int childBottom = 0;
            // The check uses where this child ends. With width 300 and 200-wide children, the
            // second child would span 200–400, so it wraps back to x 0. A child at the start of a
            // row is always placed there.
            if (childLeft == 0 || childLeft + width <= this.getWidth()) {
                childRight = childLeft + width;
                childBottom = childTop + height;
            } else {
                childLeft = 0;
                // The new row starts below the tallest child of the previous row.
                childTop += maxHeight;
                maxHeight = 0;
                childRight = childLeft + width;
                childBottom = childTop + height;
            }
            childLeft += width;
            if (height > maxHeight) {
                maxHeight = height;
            }
            // childLeft has already been advanced by width, so subtracting width gives this
            // child's left edge.
            child.layout(childLeft - width, childTop, childRight, childBottom);
        }
    }
}

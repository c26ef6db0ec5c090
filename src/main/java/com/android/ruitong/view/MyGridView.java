/*
 * GridView that measures itself tall enough to show all of its rows.
 */
package com.android.ruitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context, AttributeSet a) {
        super(context,a);
    }

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
    }
    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
       // MeasureSpec keeps the mode in the top two bits, so the largest size is shifted right by
       // two; under AT_MOST, GridView adds up the heights of all rows.
       int expandSpec= MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE>>2,MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec,expandSpec);
    }
}

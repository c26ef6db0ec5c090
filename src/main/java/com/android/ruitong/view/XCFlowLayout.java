package com.android.ruitong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays children out left to right and wraps to a new row when the next child's outer width
 * (measured width plus margins) would pass the layout width. Rows are rebuilt on every layout
 * pass.
 */
public class XCFlowLayout extends ViewGroup {
	
	/**
	 * mRows and mRowsHeight are parallel lists: entry i of mRowsHeight is the height of row i in
	 * mRows.
	 */
	private List<List<View>> mRows = new ArrayList<List<View>>();  
	private List<Integer> mRowsHeight = new ArrayList<Integer>();
	/**
	 * Public sum of the row heights, recomputed in every onMeasure.
	 */
	public int viewHeight = 0;
	
    public XCFlowLayout(Context context) {
        this(context, null);
    }
   
    public XCFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
 
    public XCFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	// all the width and height value are the outer size of child
    	int width = MeasureSpec.getSize(widthMeasureSpec);
		int lineWidth = 0;
		int lineHeight = 0;
		int viewWidth = 0;
		int viewHeight = 0;
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			// measure the child so we can retrieve its width and height
			measureChild(child, widthMeasureSpec, heightMeasureSpec);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			// get the outer child width
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			// get the outer child height
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

			// A child wider than the whole layout still gets a row of its own. If it is the first
			// child, the empty current row adds 0 here.
			if (lineWidth + childWidth > width) { // exceed the width of parent layout
				// lineWidth and lineHeight is the value of current line, which will be increased when every time of cycle for each child
				viewWidth = Math.max(viewWidth, lineWidth); // final width is the max of lineWidth
				viewHeight += lineHeight;
				lineWidth = childWidth;
				lineHeight = childHeight;
			} else { // not exceed the width of parent layout
				lineWidth += childWidth; // add childWidth for current line
				lineHeight = Math.max(lineHeight, childHeight); // lineHeight takes the max of all children height for current line
			}
			// the last view, it need use Math.max again after add the last view width and height
			if (i == childCount - 1) {
				viewWidth = Math.max(viewWidth, lineWidth);
				viewHeight += lineHeight;
			}
		}
		
		// the height is the sum of the row heights measured above
		this.viewHeight = viewHeight;
		
		// rebuild the (parent) view size
		setMeasuredDimension
				(resolveSize(viewWidth, widthMeasureSpec), resolveSize(this.viewHeight, heightMeasureSpec));
    }
    
    
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Children inflated from XML get MarginLayoutParams, which the casts in onLayout need.
        return new MarginLayoutParams(getContext(), attrs);
    }
    
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }
    
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }
    
    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    	// Cleared so that rows from earlier layout passes do not pile up.
    	mRows.clear();
    	mRowsHeight.clear();
    	
    	// the width of this layout
    	int width = getWidth();
    	
    	int lineWidth = 0;
		int lineHeight = 0;
		// to store View info for each line
		List<View> lineViews = new ArrayList<View>();
		
		int childCount = getChildCount();

		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();
			// guess it should place on next line, yes while new width exceed the parent width
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width) {
				mRowsHeight.add(lineHeight); 
				
				// the size is determinate,we can add it to the whole list at once
				mRows.add(lineViews);
				
				// update the value to next line
				lineWidth = 0; // next line from the beginning of parent layout
				// The child that overflowed opens the new row. For example, with width 300 and
				// outer widths 120, 120, 100: 240 + 100 = 340 > 300, so the third child starts row
				// 2 and lineWidth becomes 100 below.
				lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
				
				lineViews = new ArrayList<View>(); // create a new list,because the information of upon line had keep at mRows
			}
			// increase the size 
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin
					+ lp.bottomMargin);
			// adding to the list
			lineViews.add(child);
			
		}
		// The last row is never closed inside the loop. With no children this adds one empty row
		// of height 0.
		mRowsHeight.add(lineHeight); // adding to the list
		mRows.add(lineViews); // adding to the list

		// set the distance position for view
		int left = 0;
		int top = 0; // top edge from the beginning parent layout view
		
		int rowCount = mRows.size();
		
		for (int i = 0; i < rowCount; i++) {
			// each line
			lineViews = mRows.get(i);
			// the current line height
			lineHeight = mRowsHeight.get(i);
			
			// traverse each line
			for (int j = 0; j < lineViews.size(); j++) {
				
				View child = lineViews.get(j);
				
				// GONE children take no space here, but they were still counted when rows were
				// split above.
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				// calculate the distance of child
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				
				child.layout(lc, tc, rc, bc);

				// Advance by the outer width so the next child's left margin starts after this
				// child's right margin.
				left += child.getMeasuredWidth() + lp.leftMargin
						+ lp.rightMargin;
			}
			// Go back to the row start and move down by the tallest outer height of the row.
			left = 0;
			top += lineHeight;
		}

    }

}

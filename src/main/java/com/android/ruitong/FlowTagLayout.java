/*
 * Turns each item of a ListAdapter into a child view of the flow layout and rebuilds every child
 * whenever the adapter reports a change. setAdapter moves the single observer from the old adapter
 * to the new one and then rebuilds. reloadData asks the adapter for a fresh view for each
 * position, presets its selected state when the adapter also implements OnInitSelectedPosition,
 * and routes clicks to whichever tag listener is set at click time.
 */
package com.android.ruitong;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;

import com.android.ruitong.view.XCFlowLayout;

/**
 * A flow layout filled from an adapter: one child per item, rebuilt when the data changes.
 */
public class FlowTagLayout extends XCFlowLayout {

	private ListAdapter adapter;
	private OnTagClickListener onTagClickListener;
	/**
	 * One observer instance is registered with at most one adapter at a time, so setAdapter can
	 * unregister exactly what it registered.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			reloadData();
		}

		@Override
		public void onInvalidated() {
			reloadData();
		}
	};

	public FlowTagLayout(Context context) {
		super(context);
	}

	public FlowTagLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowTagLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(ListAdapter adapter) {
		// Unregistering first keeps later changes in a replaced adapter from rebuilding this
		// layout.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		reloadData();
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.onTagClickListener = listener;
	}

	/**
	 * Children are rebuilt from scratch and never recycled, since convertView is always null; a
	 * change to a 20-item adapter creates 20 new views.
	 */
	private void reloadData() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			final View tagView = adapter.getView(i, null, this);
			if (adapter instanceof OnInitSelectedPosition) {
				tagView.setSelected(((OnInitSelectedPosition) adapter).isSelectedPosition(i));
			}
			tagView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener is read when the click happens, so a listener set after
					// setAdapter still reaches the tags that already exist.
					if (onTagClickListener != null) {
						onTagClickListener.onItemClick(FlowTagLayout.this, tagView, position);
					}
				}
			});
			// the flow layout places children by their margins
			addView(tagView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		}
	}
}

/*
 * Stand-in for android-spinnerwheel's wheel (antistatic.spinnerwheel), members the app uses only.
 * A vertical wheel that layouts can name directly: the adapter's item views are its children, the
 * current item sits in the middle between two lines; drag, fling or a tap on a row scrolls it, it
 * snaps to the nearest item and tells the scrolling listeners when it starts and when it settles.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The library's AbstractWheel is an abstract View whose concrete forms are WheelVerticalView and
 * WheelHorizontalView; this stub is a concrete ViewGroup instead.
 */
public class AbstractWheel extends ViewGroup {
	private AbstractWheelTextAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private int visibleItems = 5;
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	private int itemHeight;
	private int offset; // px the items sit below their rest place, |offset| <= itemHeight / 2
	private Scroller scroller;
	private int lastScrollY;
	private boolean justifying;
	private boolean scrolling;
	private boolean dragging;
	private float downY, lastY;
	private VelocityTracker velocityTracker;
	private final int touchSlop, minFling, maxFling;
	private final Paint linePaint = new Paint();

	private final Runnable animator = new Runnable() {
		public void run() {
			boolean more = scroller.computeScrollOffset();
			int y = scroller.getCurrY();
			scrollItems(y - lastScrollY);
			lastScrollY = y;
			if (more) {
				postOnAnimation(this);
			} else if (!justifying) {
				justify();
			} else {
				finishScrolling();
			}
		}
	};

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		scroller = new Scroller(context);
		linePaint.setColor(0xFFBBBBBB);
		linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
	}

	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		stopScroll();
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		rebuildChildren();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		rebuildChildren();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		bindChildren();
	}

	public void setInterpolator(Interpolator interpolator) {
		stopScroll();
		scroller = new Scroller(getContext(), interpolator);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		stopScroll();
		int n = count();
		if (n > 0) {
			index = cyclic ? ((index % n) + n) % n : Math.max(0, Math.min(index, n - 1));
		}
		currentItem = index;
		bindChildren();
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	// ---- children: visibleItems + 2 rows around the current item ----

	private void rebuildChildren() {
		removeAllViews();
		if (count() > 0) {
			for (int k = 0; k < visibleItems + 2; k++) {
				addView(adapter.getItem(0, null, this));
			}
		}
		bindChildren();
		requestLayout();
	}

	private int indexAt(int slot) {
		int n = count();
		int i = currentItem + slot - getChildCount() / 2;
		if (cyclic) return ((i % n) + n) % n;
		return i >= 0 && i < n ? i : -1;
	}

	private void bindChildren() {
		for (int k = 0; k < getChildCount(); k++) {
			View child = getChildAt(k);
			int i = indexAt(k);
			child.setVisibility(i < 0 ? INVISIBLE : VISIBLE);
			if (i < 0) continue;
			View v = adapter.getItem(i, child, this);
			if (v != child) {
				removeViewInLayout(child);
				addViewInLayout(v, k, child.getLayoutParams());
				v.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
			}
		}
		positionChildren();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pl = getPaddingLeft(), pr = getPaddingRight();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int childWidth = MeasureSpec.makeMeasureSpec(Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - pl - pr),
				widthMode == MeasureSpec.UNSPECIFIED ? MeasureSpec.UNSPECIFIED : MeasureSpec.EXACTLY);
		int maxWidth = 0;
		itemHeight = 0;
		for (int k = 0; k < getChildCount(); k++) {
			View child = getChildAt(k);
			child.measure(childWidth, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
			maxWidth = Math.max(maxWidth, child.getMeasuredWidth());
		}
		if (itemHeight == 0) {
			itemHeight = (int) (40 * getResources().getDisplayMetrics().density);
		}
		for (int k = 0; k < getChildCount(); k++) {
			View child = getChildAt(k);
			child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
		}
		setMeasuredDimension(resolveSize(maxWidth + pl + pr, widthMeasureSpec),
				resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		positionChildren();
	}

	/** Top of the middle row. */
	private int centerTop() {
		return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
	}

	private void positionChildren() {
		int n = getChildCount();
		for (int k = 0; k < n; k++) {
			int top = centerTop() + (k - n / 2) * itemHeight + offset;
			getChildAt(k).layout(getPaddingLeft(), top, getWidth() - getPaddingRight(), top + itemHeight);
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int top = centerTop();
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}

	// ---- scrolling ----

	/** Moves the items by dy px (down when positive, showing earlier items). */
	private void scrollItems(int dy) {
		int n = count();
		if (n == 0 || itemHeight == 0 || dy == 0) return;
		int pos = currentItem * itemHeight - offset - dy; // scroll position of the middle line
		if (!cyclic) {
			int min = -itemHeight / 2 + 1, max = (n - 1) * itemHeight + itemHeight / 2 - 1;
			if (pos < min || pos > max) {
				pos = Math.max(min, Math.min(pos, max));
				if (!justifying) scroller.forceFinished(true);
			}
		}
		int item = (int) Math.floor((pos + itemHeight / 2.0) / itemHeight);
		offset = item * itemHeight - pos;
		currentItem = cyclic ? ((item % n) + n) % n : item;
		bindChildren();
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		justifying = false;
		offset = 0;
		positionChildren();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener l : new ArrayList<OnWheelScrollListener>(scrollingListeners)) {
				l.onScrollingFinished(this);
			}
		}
	}

	/** Snaps to the nearest item (or scrolls by dy px more first when given). */
	private void scrollAnimated(int dy, boolean justify) {
		removeCallbacks(animator);
		justifying = justify;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, dy, 300);
		postOnAnimation(animator);
	}

	private void justify() {
		if (offset != 0) {
			scrollAnimated(-offset, true);
		} else {
			finishScrolling();
		}
	}

	private void stopScroll() {
		removeCallbacks(animator);
		scroller.forceFinished(true);
		justifying = false;
		offset = 0;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || count() == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = lastY = event.getY();
			dragging = scrolling; // catching a running scroll
			removeCallbacks(animator);
			scroller.forceFinished(true);
			justifying = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
				dragging = true;
				lastY = event.getY();
				startScrolling();
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
			}
			if (dragging) {
				int dy = (int) (event.getY() - lastY);
				lastY += dy;
				scrollItems(dy);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				velocityTracker.computeCurrentVelocity(1000, maxFling);
				int vy = (int) velocityTracker.getYVelocity();
				if (Math.abs(vy) > minFling) {
					lastScrollY = 0;
					justifying = false;
					scroller.fling(0, 0, 0, vy, 0, 0, -1000000, 1000000);
					postOnAnimation(animator);
				} else {
					justify();
				}
			} else {
				// a tap on a row above or below the middle scrolls it to the middle
				int rows = (int) Math.floor((event.getY() - centerTop() - offset) / itemHeight);
				if (rows != 0 && (cyclic || (currentItem + rows >= 0 && currentItem + rows < count()))) {
					startScrolling();
					scrollAnimated(-rows * itemHeight - offset, true);
				}
				performClick();
			}
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		case MotionEvent.ACTION_CANCEL:
			if (dragging) justify();
			dragging = false;
			velocityTracker.recycle();
			velocityTracker = null;
			break;
		}
		return true;
	}
}

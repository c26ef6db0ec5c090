/*
 * Lazily builds a PopupWindow from content and sizes supplied by a subclass, then shows it just
 * above a parent view. initPopup runs inside this constructor, before any subclass constructor
 * body. The PopupWindow itself is created on the first show and reused afterwards.
 */
package com.lecloud.skin.popupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    public Context context;
    protected PopupWindow popupWindow;

    public BasePopupWindow(Context context) {
        this.context = context;
        initPopup();
    }

    protected abstract void initPopup();

    protected abstract int measureWidth(View parent);

    protected abstract int measureHeight(View parent);

    protected abstract View createContentView();

    public void hide() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowning() {
        return popupWindow != null ? popupWindow.isShowing() : false;
    }

    public void show(View parent) {
        if (popupWindow == null) {
            int width = measureWidth(parent);
            // A width of zero or less falls back to the parent's width; the height is used as
            // measured.
            if (width <= 0) {
                width = parent.getWidth();
            }
            // Created only once, so later changes to the measured size or content view have no
            // effect.
            popupWindow = new PopupWindow(createContentView(), width, measureHeight(parent));
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setOutsideTouchable(true);
            popupWindow.setFocusable(true);
        }
        int[] location = new int[2];
        parent.getLocationInWindow(location);
        // Puts the popup's top edge one popup height above the parent's top. Example: a parent at
        // y 900 with a 120 px popup shows the popup at y 780.
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0],
                location[1] - popupWindow.getHeight());
    }
}

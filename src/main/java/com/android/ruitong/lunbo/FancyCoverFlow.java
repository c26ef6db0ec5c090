/*
 * Gallery that draws every child through a static transformation. The constructors turn static
 * transformations on and remove the spacing between covers. getChildStaticTransformation then
 * scales and fades each cover by its distance from the centre, measured in cover widths.
 */
package com.android.ruitong.lunbo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose centred cover is full size; the others shrink and fade with their distance
 * from the centre.
 */
@SuppressWarnings("deprecation")
public class FancyCoverFlow extends Gallery {

    /** Scale of a cover one cover-width or more away from the centre. */
    private static final float SIDE_SCALE = 0.8f;
    /**
     * Alpha of a cover one cover-width or more from the centre; nearer covers blend linearly
     * towards full opacity.
     */
    private static final float SIDE_ALPHA = 0.6f;

    public FancyCoverFlow(Context context) {
        this(context, null);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.galleryStyle);
    }

    public FancyCoverFlow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Without this flag Gallery never calls getChildStaticTransformation, so no cover would
        // shrink or fade.
        setStaticTransformationsEnabled(true);
        setSpacing(0);
    }

    @Override
    protected boolean getChildStaticTransformation(View child, Transformation t) {
        int width = child.getWidth();
        // A child that is not yet laid out has width 0; returning false leaves it untransformed
        // and avoids dividing by zero below.
        if (width == 0) {
            return false;
        }
        float centre = (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f + getPaddingLeft();
        float childCentre = child.getLeft() + width / 2f;
        // Distance in cover widths, capped at 1. Example: a layout 600 wide with no padding has
        // its centre at 300; a 200-wide child at left 150 has its centre at 250, so offset is
        // 0.25, scale is 0.95 and alpha is 0.9.
        float offset = Math.min(1f, Math.abs(centre - childCentre) / width);
        float scale = 1f - (1f - SIDE_SCALE) * offset;

        t.clear();
        t.setTransformationType(Transformation.TYPE_BOTH);
        t.setAlpha(1f - (1f - SIDE_ALPHA) * offset);
        // The pivot is the child's own centre, so a shrunken cover stays centred in its slot.
        t.getMatrix().setScale(scale, scale, width / 2f, child.getHeight() / 2f);
        return true;
    }

    public static class LayoutParams extends Gallery.LayoutParams {
        public LayoutParams(int w, int h) {
            super(w, h);
        }
    }
}

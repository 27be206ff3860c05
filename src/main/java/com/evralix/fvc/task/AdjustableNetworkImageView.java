/*
 * A Volley NetworkImageView that can size itself to its drawable's aspect ratio. The switch is
 * setAdjustViewBounds, mirrored into a field that onMeasure reads. When exactly one measure spec
 * is EXACTLY, the other side is derived from the drawable's intrinsic ratio. hasDelayingParent
 * decides whether that result is clamped to the spec sizes. With no drawable, the flag off, or
 * both or neither side exact, ImageView's own measuring is used.
 */
package com.evralix.fvc.task;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.android.volley.toolbox.NetworkImageView;

public class AdjustableNetworkImageView extends NetworkImageView {
    /**
     * Defaults to false, so default measuring applies until setAdjustViewBounds is called.
     */
    boolean adjustViewBounds;

    public AdjustableNetworkImageView(Context context) {
        this(context, null);
    }

    public AdjustableNetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustableNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    /**
     * Walks up the ancestors and returns true at the first ViewGroup whose
     * shouldDelayChildPressedState is true. The walk stops at the first parent that is not a
     * ViewGroup, returning false.
     */
    public boolean hasDelayingParent() {
        boolean result = false;
        ViewParent parent = getParent();
        while (parent != null && parent instanceof ViewGroup) {
            ViewGroup viewParent = (ViewGroup) parent;
            if (viewParent.shouldDelayChildPressedState()) {
                result = true;
                break;
            }
            parent = parent.getParent();
        }
        return result;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        if (adjustViewBounds) {
            int dwidth = d.getIntrinsicWidth();
            int dheight = d.getIntrinsicHeight();

            int measureHeight = MeasureSpec.getSize(heightMeasureSpec);
            int measureWidth = MeasureSpec.getSize(widthMeasureSpec);

            int measuredHeight, measuredWidth;

            // height is fixed: the width follows the drawable's aspect ratio
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY &&
                    MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
                measuredHeight = measureHeight;
                // Integer arithmetic truncates. A 400x200 drawable with an exact height of 150
                // gives a width of 400*150/200 = 300.
                measuredWidth = dwidth * measuredHeight / dheight;
                if (hasDelayingParent()) {
                    // With a delaying ancestor the derived size is used unclamped, so it may
                    // exceed the spec's size.
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    // Otherwise each side is capped at its spec size. With a width spec of 250,
                    // the 300 above becomes 250 while the height stays 150, so the ratio is not
                    // kept.
                    setMeasuredDimension(Math.min(measuredWidth, measureWidth),
                            Math.min(measuredHeight, measureHeight));
                }
            } // width is fixed: the height follows the drawable's aspect ratio
            else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY &&
                    MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                measuredWidth = measureWidth;
                // Example: a 400x200 drawable with an exact width of 300 and a height limit of
                // 1000 measures 300x150.
                measuredHeight = dheight * measuredWidth / dwidth;
                if (hasDelayingParent()) {
                    setMeasuredDimension(measuredWidth, measuredHeight);
                } else {
                    setMeasuredDimension(Math.min(measuredWidth, measureWidth),
                            Math.min(measuredHeight, measureHeight));
                }
            } // neither side is fixed, fall back to the default measuring
            else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setAdjustViewBounds(boolean adjustViewBounds) {
        this.adjustViewBounds = adjustViewBounds;
        // Also passed to ImageView so its own bounds handling stays consistent with the flag.
        super.setAdjustViewBounds(adjustViewBounds);
    }
}

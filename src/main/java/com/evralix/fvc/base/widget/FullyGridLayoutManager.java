/*
 * Measures a RecyclerView grid so that its size covers every adapter item, not only the ones on
 * screen. onMeasure walks all positions and has measureChild obtain, measure and recycle each item
 * view, reading the result from the shared childSizes array. Along the scroll axis it adds up the
 * size of the first item in each row or column. Across that axis it uses item 0's size. An exact
 * parent spec replaces either total.
 */
package com.evralix.fvc.base.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 完全展开一个 GridLayout 的布局管理器。
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    /**
     * Holds the last width passed to setMeasuredWidth by onMeasure; measuredHeight below does the
     * same for height.
     */
    private int measuredWidth = 0;
    private int measuredHeight = 0;
    /**
     * Scratch array that every measureChild call reuses: index 0 gets the item's width and index 1
     * its height, both including margins. If a measurement is skipped or throws, the array keeps
     * the previous item's values.
     */
    private int[] childSizes = new int[2];

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public FullyGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * Builds each child spec from the parent spec, minus this manager's padding, and the item's
     * layout params, as the parent would. It then writes width and height plus margins into
     * measuredDimension. Positions at or past getItemCount() are ignored, and any exception is
     * printed and swallowed.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        if (position >= getItemCount()) {
            // position越界的情况，不予measure
            return;
        }
        try {
            View view = recycler.getViewForPosition(position); // 拿到 item view
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();

                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                // 测量结果加上外边距
                measuredDimension[0] = (view.getMeasuredWidth() + p.leftMargin + p.rightMargin);
                measuredDimension[1] = (view.getMeasuredHeight() + p.bottomMargin + p.topMargin);
                // Returning the view lets the later layout pass reuse it instead of creating a
                // second copy.
                recycler.recycleView(view); // 测量完成后回收此 view 以便复用
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec,
                                 int heightSpec) {

        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;

        int count = getItemCount();
        // 拿到当前的 行或列数目；
        int spanCount = getSpanCount();


        // The orientation is GridLayoutManager Orientation; 总共有 垂直和 水平两种方向
        int orientation = getOrientation();
        for (int i = 0; i < count; i++) {
            measureChild(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSizes);
            // 0 表示水平方向
            if (orientation == HORIZONTAL) {
                // Horizontal example with spanCount 3 and seven items: columns start at i = 0, 3
                // and 6, so width is the sum of those three items' widths.
                if (i % spanCount == 0) {
                    width = width + childSizes[0];
                }
                if (i == 0) {
                    height = childSizes[1];
                }
            } else {
                // Vertical example with spanCount 3 and seven items, each 100 px high including
                // margins: rows start at i = 0, 3 and 6, so height = 300. Width is item 0's width
                // only, not three times it.
                if (i % spanCount == 0) {
                    height = height + childSizes[1];
                }
                if (i == 0) {
                    width = childSizes[0];
                }
            }
        }

        // 根据当前的测量模式，返回 实际的对应的长宽值；
        switch (widthMode) {
            // Under EXACTLY the parent's size replaces the computed total. AT_MOST and UNSPECIFIED
            // keep the summed value, with no clamping to the given size.
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        this.setMeasuredHeight(height);
        this.setMeasuredWidth(width);
        // setMeasuredDimension reports the size to the RecyclerView; the setters above only keep a
        // copy in this manager's fields.
        setMeasuredDimension(width, height);
    }

    public void setMeasuredWidth(int measureWidth){
        this.measuredWidth = measureWidth;
    }

    public void setMeasuredHeight(int measureHeight){
        this.measuredHeight = measureHeight;
    }

}

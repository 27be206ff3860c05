/*
 * Vertical ticker view: showRows rebuilds the visible rows from the adapter starting at index
 * first, and scrollTask, posted on a Handler, advances first, rebuilds and animates before
 * reposting itself. startScroll and stopScroll control the posting, and the adapter's row views
 * must carry tags for clicks to report anything.
 */
package com.evralix.fvc.base.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * Shows up to LIMIT rows from a ScrollerDataAdapter and, while scrolling, moves them up by one row
 * every PERIOD ms, starting over after the last row. A tap on a row hands that row's tag to the
 * click listener.
 */
public class LimitScrollerView extends LinearLayout implements View.OnClickListener {
    private static final int LIMIT = 3;
    private static final long PERIOD = 3000;
    private static final long DURATION = 500;

    public interface ScrollerDataAdapter {
        int getCount();

        View getView(int position);
    }

    public interface ScrollerItemClickListener {
        void onItemClick(Object item);
    }

    private ScrollerDataAdapter adapter;
    private ScrollerItemClickListener itemClickListener;
    private int first = 0;
    private final Handler handler = new Handler();
    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to zero after the last row.
            first = (first + 1) % adapter.getCount();
            showRows();
            if (getChildCount() > 0) {
                // Starting one row height lower and sliding to zero makes the freshly built rows
                // appear to move up.
                TranslateAnimation move = new TranslateAnimation(0, 0, getChildAt(0).getHeight(), 0);
                move.setDuration(DURATION);
                startAnimation(move);
            }
            // Reposts itself, so scrolling continues until stopScroll removes it.
            handler.postDelayed(this, PERIOD);
        }
    };

    public LimitScrollerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDataAdapter(ScrollerDataAdapter adapter) {
        this.adapter = adapter;
        first = 0;
        showRows();
    }

    public void setOnItemClickListener(ScrollerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void startScroll() {
        // Removing any pending task first keeps repeated calls from running two loops.
        stopScroll();
        first = 0;
        showRows();
        // With LIMIT rows or fewer everything already fits, so nothing is posted and the rows stay
        // still.
        if (adapter != null && adapter.getCount() > LIMIT) {
            handler.postDelayed(scrollTask, PERIOD);
        }
    }

    public void stopScroll() {
        handler.removeCallbacks(scrollTask);
    }

    private void showRows() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < Math.min(LIMIT, count); i++) {
            // Indices wrap, e.g. 5 rows and first 4 give rows 4, 0, 1.
            View row = adapter.getView((first + i) % count);
            row.setOnClickListener(this);
            addView(row);
        }
    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {
            // Passes the row's tag, which is null unless the adapter set one.
            itemClickListener.onItemClick(v.getTag());
        }
    }
}

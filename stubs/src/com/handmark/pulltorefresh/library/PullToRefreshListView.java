// Stand-in for the PullToRefresh library: its ListView, whose first row is the pull label.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * The list has one header row (the pull label), so item click positions count it. A user scroll
 * that brings the last row into view calls onPullUpToRefresh.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

    private AbsListView.OnScrollListener scrollListener;
    // Set from the base constructor on, so without initialisers.
    private int scrollState;
    private boolean wasAtEnd;

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.addHeaderView(labelView, null, false);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int state) {
                scrollState = state;
                if (scrollListener != null) {
                    scrollListener.onScrollStateChanged(view, state);
                }
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (scrollListener != null) {
                    scrollListener.onScroll(view, first, visible, total);
                }
                // Only a user scroll that brings the end into view counts: a layout is no pull.
                boolean atEnd = total > 1 && first + visible >= total;
                // This stub also treats a user scroll that reaches the last row as a pull up. The
                // library calls onPullUpToRefresh only for an actual pull past the end, and
                // reports a visible last row to a separate OnLastItemVisibleListener.
                if (atEnd && !wasAtEnd && scrollState != SCROLL_STATE_IDLE) {
                    pull(false);
                }
                wasAtEnd = atEnd;
            }
        });
        return listView;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }
}

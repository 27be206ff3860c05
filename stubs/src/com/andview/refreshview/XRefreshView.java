// Stand-in for the XRefreshView library (pull-to-refresh and load-more around a RecyclerView).
package com.andview.refreshview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;

/**
 * Wraps its RecyclerView child: a pull down at the top refreshes, scrolling to the last item (or a
 * pull up at the end) loads more. Each state lasts until stopRefresh() / stopLoadMore().
 */
public class XRefreshView extends LinearLayout {

    public interface XRefreshViewListener {
        void onRefresh();

        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);

        void onRelease(float direction);

        void onHeaderMove(double headerMovePercent, int offsetY);
    }

    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override public void onRefresh() {}
        @Override public void onRefresh(boolean isPullDown) {}
        @Override public void onLoadMore(boolean isSilence) {}
        @Override public void onRelease(float direction) {}
        @Override public void onHeaderMove(double headerMovePercent, int offsetY) {}
    }

    private RecyclerView recyclerView;
    private XRefreshViewListener listener;
    private boolean pullLoadEnable, autoLoadMore, refreshing, loadingMore, dragging;
    private float downX, downY;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float pullDistance = 60 * getResources().getDisplayMetrics().density;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount() && recyclerView == null; i++) {
            if (getChildAt(i) instanceof RecyclerView) {
                recyclerView = (RecyclerView) getChildAt(i);
            }
        }
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    // A user scroll that reaches the end loads more; with auto load-more so does a
                    // layout that shows the end.
                    if ((dy > 0 || autoLoadMore) && atEnd()) {
                        loadMore();
                    }
                }
            });
        }
    }

    /**
     * Only the setting is ignored here; the library keeps its header in view this long after a
     * refresh ends.
     */
    public void setPinnedTime(int pinnedTime) {
        // No header animation here: the header is not pinned.
    }

    public void setMoveForHorizontal(boolean moveForHorizontal) {
        // Horizontal moves are never taken as pulls here.
    }

    /**
     * Only gates loadMore here; the library also shows or hides its footer view by this flag.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
    }

    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    public void enableReleaseToLoadMore(boolean enable) {
        // Load-more starts when the end is reached; a pull up past the end starts it too.
    }

    public void enableRecyclerViewPullUp(boolean enable) {
        // The list is not moved up while loading more.
    }

    public void enablePullUpWhenLoadCompleted(boolean enable) {
        // There is no "all loaded" state here, so pulling up always works.
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        this.listener = listener;
    }

    public void startRefresh() {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        listener.onRefresh();
        listener.onRefresh(true);
    }

    /**
     * Only clears the flag: this stub has no header view to hide, unlike the library, which moves
     * its header back out of sight.
     */
    public void stopRefresh() {
        refreshing = false;
    }

    public void stopLoadMore() {
        loadingMore = false;
    }

    private void loadMore() {
        if (pullLoadEnable && !loadingMore && !refreshing && listener != null) {
            loadingMore = true;
            listener.onLoadMore(false);
        }
    }

    private boolean atEnd() {
        RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return false;
        }
        int items = adapter instanceof BaseRecyclerAdapter
                ? ((BaseRecyclerAdapter<?>) adapter).getAdapterItemCount() : adapter.getItemCount();
        return items > 0 && !recyclerView.canScrollVertically(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    /** Notes a touch down and tells whether the touch has become a pull past the list's end. */
    private boolean track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            dragging = false;
        } else if (!dragging && e.getActionMasked() == MotionEvent.ACTION_MOVE && recyclerView != null) {
            float dy = e.getY() - downY;
            dragging = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(e.getX() - downX)
                    && !recyclerView.canScrollVertically(dy > 0 ? -1 : 1);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!track(e)) {
            return true;
        }
        float dy = e.getY() - downY;
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                recyclerView.setTranslationY(dy / 2);
                if (dy > 0 && listener != null) {
                    listener.onHeaderMove(dy / pullDistance, (int) dy);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                recyclerView.setTranslationY(0);
                if (listener != null) {
                    listener.onRelease(dy);
                }
                if (e.getActionMasked() == MotionEvent.ACTION_UP && dy > pullDistance) {
                    startRefresh();
                } else if (e.getActionMasked() == MotionEvent.ACTION_UP && dy < -pullDistance) {
                    loadMore();
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}

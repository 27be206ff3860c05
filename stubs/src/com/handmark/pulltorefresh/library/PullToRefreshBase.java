// Stand-in for the PullToRefresh library: a view refreshed by a pull down, loading more on a pull up.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holds the refreshable view. A pull down at its top (or setRefreshing) calls onPullDownToRefresh,
 * a pull up at its end calls onPullUpToRefresh; either state lasts until onRefreshComplete().
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /** Shows the pull label; a subclass places it. */
    protected final TextView labelView;
    private final T refreshableView;
    private OnRefreshListener2<T> listener;
    private boolean refreshing, dragging;
    private float downX, downY;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float pullDistance = 60 * getResources().getDisplayMetrics().density;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        labelView = new TextView(context);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        labelView.setPadding(0, padding, 0, padding);
        labelView.setGravity(Gravity.CENTER);
        labelView.setText("下拉刷新");
        // The ptr attributes, such as ptrMode, are not read here, so both pull directions always
        // work; the library's default mode allows only a pull from the start.
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return labelView::setText;
    }

    /** Starts a pull-down refresh; doScroll (showing the header) needs no scrolling here. */
    public void setRefreshing(boolean doScroll) {
        pull(true);
    }

    public void onRefreshComplete() {
        // Only the flag clears here, while the library also scrolls its header or footer back out
        // of view.
        refreshing = false;
    }

    /** Starts a refresh (pull down) or a load of more (pull up) unless one is running. */
    protected void pull(boolean down) {
        if (refreshing || listener == null) {
            return;
        }
        refreshing = true;
        if (down) {
            listener.onPullDownToRefresh(this);
        } else {
            listener.onPullUpToRefresh(this);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    /** Notes a touch down and tells whether the touch has become a pull past the view's end. */
    private boolean track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
            dragging = false;
        } else if (!dragging && e.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = e.getY() - downY;
            dragging = Math.abs(dy) > touchSlop && Math.abs(dy) > Math.abs(e.getX() - downX)
                    && !refreshableView.canScrollVertically(dy > 0 ? -1 : 1);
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
                refreshableView.setTranslationY(dy / 2);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                refreshableView.setTranslationY(0);
                if (e.getActionMasked() == MotionEvent.ACTION_UP && Math.abs(dy) > pullDistance) {
                    pull(dy > 0);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}

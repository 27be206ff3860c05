// Stand-in for the SwipeBackLayout library: the layout that finishes its activity on an edge swipe.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** Holds the activity's content; a drag from the tracked edge past a third of the width finishes it. */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    private Activity activity;
    private int edges = EDGE_LEFT;
    private boolean enabled = true, tracking, dragging;
    private float downX, downY;
    private final int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    private final float edgeSize = 20 * getResources().getDisplayMetrics().density;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        edges = edgeFlags;
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    /** Moves the activity's content into this layout. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        // The library instead wraps the decor view's first child, so the action bar moves too.
        ViewGroup content = activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    /** Notes a touch down at the edge and tells whether the touch has become a swipe. */
    private boolean track(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = e.getRawX();
            downY = e.getRawY();
            tracking = enabled && (edges & EDGE_LEFT) != 0 && e.getX() <= edgeSize;
            dragging = false;
        } else if (!dragging && e.getActionMasked() == MotionEvent.ACTION_MOVE && tracking) {
            float dx = e.getRawX() - downX;
            dragging = dx > touchSlop && dx > Math.abs(e.getRawY() - downY);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!track(e)) {
            return tracking;
        }
        float dx = Math.max(0, e.getRawX() - downX);
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // This stub finishes only on a release past a third of the width. The library also
                // finishes on a rightward fling, and by default needs 0.3 of the width.
                if (e.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    setTranslationX(0);
                }
                dragging = false;
                break;
            default:
                break;
        }
        return true;
    }
}

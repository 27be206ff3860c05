/*
 * A WebView that sorts each scroll change into bottom, top or in between and reports it to the one
 * listener set through setOnScrollChangeListener. onScrollChanged calls the listener on every
 * change, so it must be set before the view scrolls.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class ScrollWebView extends WebView {
    public ScrollListener scrollListener;


    public ScrollWebView(Context context) {
        super(context);
    }

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        //webview看完所有的内容就需要回调
        if (Math.abs(getContentHeight() * getScale() - (getHeight() + getScrollY())) < 1.0F) {
            // Bottom means the scaled content height is within one pixel of the view height plus
            // the scroll offset; e.g. content 1000 at scale 2 gives 2000, which height 800 plus
            // scrollY 1200 reaches. This case is tested first, so content that fits exactly
            // reports bottom even at scrollY 0.
            scrollListener.onScrollBottom(l, t, oldl, oldt);
            // 已经到达底部回调
        } else if (getScrollY() == 0) {
            //滚动到了最顶部
            scrollListener.onScrollTop(l, t, oldl, oldt);
        } else {
            //中间滚动
            scrollListener.onScrolling(l, t, oldl, oldt);
        }
    }

    /**
     * Replaces any earlier listener; only one is kept.
     */
    public void setOnScrollChangeListener(ScrollListener scrollChangeListener) {
        scrollListener = scrollChangeListener;
    }

    /**
     * Each callback receives the new and old horizontal and vertical scroll positions given to
     * onScrollChanged.
     */
    public interface ScrollListener {
        void onScrollBottom(int l, int t, int oldl, int oldt);

        void onScrollTop(int l, int t, int oldl, int oldt);

        void onScrolling(int l, int t, int oldl, int oldt);
    }
}

/*
 * Connects the friend and timeline views of the bottom share bar to shareFriend and shareTimeline
 * through debouncing listeners. The views are kept only so that unbind can detach their listeners
 * and drop them. unbind then clears the target, so a second call throws.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ShareToDialog_ViewBinding<T extends ShareToDialog> implements Unbinder {
    protected T target;
    private View friendView;
    private View timelineView;

    public ShareToDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the inflated layout.
        friendView = Utils.findRequiredView(source, R.id.ll_share_friend, "method 'shareFriend'");
        friendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareFriend();
            }
        });
        timelineView = Utils.findRequiredView(source, R.id.ll_share_timeline, "method 'shareTimeline'");
        timelineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.shareTimeline();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the references are dropped, so a click after unbind calls
        // nothing on the released dialog.
        friendView.setOnClickListener(null);
        friendView = null;
        timelineView.setOnClickListener(null);
        timelineView = null;

        // Cleared last, so a repeated unbind stops at the null check above.
        this.target = null;
    }

}

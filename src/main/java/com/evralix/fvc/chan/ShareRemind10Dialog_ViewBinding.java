/*
 * Connects the close and share buttons of the share-reminder dialog to clickQuit and clickShare
 * through debouncing listeners. The button views are kept only so that unbind can remove their
 * listeners and drop them. unbind then clears the target, so a second call throws.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ShareRemind10Dialog_ViewBinding<T extends ShareRemind10Dialog> implements Unbinder {
    protected T target;
    private View closeView;
    private View shareView;

    public ShareRemind10Dialog_ViewBinding(final T target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing from the inflated layout.
        closeView = Utils.findRequiredView(source, R.id.btn_close, "method 'clickQuit'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickQuit();
            }
        });
        shareView = Utils.findRequiredView(source, R.id.btn_share, "method 'clickShare'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShare();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners are removed before the references are dropped, so no later click reaches the
        // released dialog.
        closeView.setOnClickListener(null);
        closeView = null;
        shareView.setOnClickListener(null);
        shareView = null;

        // Cleared last, so a repeated unbind stops at the null check above.
        this.target = null;
    }

}

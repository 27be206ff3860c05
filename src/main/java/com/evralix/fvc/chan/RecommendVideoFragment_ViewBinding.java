/*
 * Fills the video fragment's refresh container and RecyclerView fields from the inflated layout,
 * and fails if either id is missing. unbind nulls both fields and then its own target reference.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class RecommendVideoFragment_ViewBinding<T extends RecommendVideoFragment> implements Unbinder {
    protected T target;

    public RecommendVideoFragment_ViewBinding(T target, View source) {
        this.target = target;

        target.mXrvVideo = Utils.findRequiredViewAsType(source, R.id.xrv_recommend_video, "field 'mXrvVideo'", XRefreshView.class);
        target.mRvVideo = Utils.findRequiredViewAsType(source, R.id.rv_recommend_video, "field 'mRvVideo'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mXrvVideo = null;
        target.mRvVideo = null;

        // Cleared last, so a later unbind call fails at the check above.
        this.target = null;
    }

}

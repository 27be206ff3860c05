/*
 * Connects a GeneralWebViewActivity instance to the views in its layout and routes their clicks to
 * the activity's handler methods. The constructor looks up each required view in the given source
 * and stores typed references in the target's fields. It also installs debounced click listeners
 * that call clickRewardTime, clickShare, clickBack, clickShareFriend and clickShareTimeline. Views
 * that carry a listener are also kept in this object's own fields so that unbind can detach them.
 * unbind clears the target's fields and every listener, and it may run only once per binding.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

import pl.droidsonroids.gif.GifImageView;

public class GeneralWebViewActivity_ViewBinding<T extends GeneralWebViewActivity> implements Unbinder {
    /**
     * Held until unbind. A null value here is what marks the binding as already cleared.
     */
    protected T target;
    /**
     * Kept only so unbind can remove this view's click listener; the four fields below serve the
     * same purpose.
     */
    private View rewardTimeView;
    private View shareView;
    private View backView;
    private View shareFriendView;
    private View shareTimelineView;

    public GeneralWebViewActivity_ViewBinding(final T target, View source) {
        this.target = target;
        target.wvGeneral = Utils.findRequiredViewAsType(source, R.id.webview_general, "field 'wvGeneral'", ScrollWebView.class);
        target.spaceshipImage = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'spaceshipImage'", ImageView.class);
        // One lookup serves both the field and the click handler, so the same view is cast to a
        // TextView and also given a listener. The description names both uses, so a missing view
        // reports both.
        View view = Utils.findRequiredView(source, R.id.tv_reward_time, "field 'tvRewardTime' and method 'clickRewardTime'");
        target.tvRewardTime = Utils.castView(view, R.id.tv_reward_time, "field 'tvRewardTime'", TextView.class);
        this.rewardTimeView = view;
        this.rewardTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickRewardTime();
            }
        });
        // The tv_share id is bound as a GifImageView, not a TextView, so the layout must hold a
        // GifImageView under that id or castView fails.
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'gifView' and method 'clickShare'");
        target.gifView = Utils.castView(view, R.id.tv_share, "field 'gifView'", GifImageView.class);
        this.shareView = view;
        this.shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShare();
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRewardShow = Utils.findRequiredViewAsType(source, R.id.iv_rewardshow, "field 'ivRewardShow'", GifImageView.class);
        // The back, share-friend and share-timeline views are bound for clicks only; the target
        // gets no field for them.
        view = Utils.findRequiredView(source, R.id.action_left, "method 'clickBack'");
        this.backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_friend, "method 'clickShareFriend'");
        this.shareFriendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareFriend();
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_share_timeline, "method 'clickShareTimeline'");
        this.shareTimelineView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickShareTimeline();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second call throws, because the first call set target to null at its end.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wvGeneral = null;
        target.spaceshipImage = null;
        target.tvRewardTime = null;
        target.gifView = null;
        target.llShare = null;
        target.tvTitle = null;
        target.ivRewardShow = null;

        // Each listener is removed before its view reference is dropped. The anonymous listeners
        // capture target, so once they are removed the views no longer keep the activity
        // reachable.
        rewardTimeView.setOnClickListener(null);
        rewardTimeView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        backView.setOnClickListener(null);
        backView = null;
        shareFriendView.setOnClickListener(null);
        shareFriendView = null;
        shareTimelineView.setOnClickListener(null);
        shareTimelineView = null;

        this.target = null;
    }
}

/*
 * Binds the reading web page screen's views to fields of the target activity, and sends clicks on
 * five of its views to the activity's click methods through debouncing listeners. The constructor
 * must run on an already-inflated layout, since every lookup is a required one and fails if the id
 * is missing. The five clickable views are also kept in this object so that unbind can detach
 * their listeners. unbind then nulls the target's view fields and the target itself, so a second
 * call throws.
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

public class RecommendReadWebViewActivity_ViewBinding<T extends RecommendReadWebViewActivity> implements Unbinder {
    /**
     * The bound activity; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    protected T target;

    /**
     * These clickable views are held only so unbind can remove their listeners and drop the
     * references.
     */
    private View tvRewardTimeView;
    private View tvShareView;
    private View actionLeftView;
    private View llShareFriendView;
    private View llShareTimelineView;

    public RecommendReadWebViewActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.wvGeneral = Utils.findRequiredViewAsType(source, R.id.webview_general, "field 'wvGeneral'", ScrollWebView.class);
        target.spaceshipImage = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'spaceshipImage'", ImageView.class);
        // One view both fills a field and takes a click handler, so it is looked up once and then
        // cast, not found twice.
        View view = Utils.findRequiredView(source, R.id.tv_reward_time, "field 'tvRewardTime' and method 'clickRewardTime'");
        target.tvRewardTime = Utils.castView(view, R.id.tv_reward_time, "field 'tvRewardTime'", TextView.class);
        tvRewardTimeView = view;
        tvRewardTimeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickRewardTime();
            }
        });
        // The view under tv_share is cast to GifImageView, so the layout must declare that type
        // under this id or the cast fails.
        view = Utils.findRequiredView(source, R.id.tv_share, "field 'gifView' and method 'clickShare'");
        target.gifView = Utils.castView(view, R.id.tv_share, "field 'gifView'", GifImageView.class);
        tvShareView=view;
        tvShareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShare();
            }
        });
        target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvShareTop = Utils.findRequiredViewAsType(source, R.id.tv_share_top, "field 'tvShareTop'", TextView.class);
        target.tvShareBottom = Utils.findRequiredViewAsType(source, R.id.tv_share_bottom, "field 'tvShareBottom'", TextView.class);
        target.ivRewardShow = Utils.findRequiredViewAsType(source, R.id.iv_rewardshow, "field 'ivRewardShow'", GifImageView.class);
        // The back, share-to-friend and share-to-timeline views are found only for their click
        // handlers; no field of the activity receives them.
        actionLeftView=Utils.findRequiredView(source, R.id.action_left, "method 'clickBack'");
        actionLeftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickBack();
            }
        });
        llShareFriendView=Utils.findRequiredView(source, R.id.ll_share_friend, "method 'clickShareFriend'");
        llShareFriendView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShareFriend();
            }
        });
        llShareTimelineView=Utils.findRequiredView(source, R.id.ll_share_timeline, "method 'clickShareTimeline'");
        llShareTimelineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickShareTimeline();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A local copy, so that the check and the clearing below use one reference.
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.wvGeneral = null;
        target.spaceshipImage = null;
        target.tvRewardTime = null;
        target.gifView = null;
        target.llShare = null;
        target.tvTitle = null;
        target.tvShareTop = null;
        target.tvShareBottom = null;
        target.ivRewardShow = null;

        // Listeners are removed before the references are dropped, so a later click on a view that
        // is still alive calls nothing on the released activity.
        tvRewardTimeView.setOnClickListener(null);
        tvRewardTimeView = null;
        tvShareView.setOnClickListener(null);
        tvShareView = null;
        actionLeftView.setOnClickListener(null);
        actionLeftView = null;
        llShareFriendView.setOnClickListener(null);
        llShareFriendView = null;
        llShareTimelineView.setOnClickListener(null);
        llShareTimelineView = null;

        // Clearing the target last marks the binding as spent; a later call stops at the null
        // check above.
        this.target = null;
    }
}

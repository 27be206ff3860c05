/*
 * Connects a task detail web page screen to its layout: the constructor fills the screen's view
 * fields by id and routes clicks on the share, back, share-to-friend and share-to-timeline views
 * to its click methods. unbind clears those fields and listeners, and can run only once per
 * instance.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

import pl.droidsonroids.gif.GifImageView;

public class TaskDetailWebViewActivity_ViewBinding<T extends TaskDetailWebViewActivity> implements Unbinder {
  protected T target;

  private View viewIvShare;

  private View viewActionLeft;

  private View viewLlShareFriend;

  private View viewLlShareTimeline;

  public TaskDetailWebViewActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Every lookup throws if the id is absent or the view is of another class; wvGeneral must be a
    // ScrollWebView.
    target.wvGeneral = Utils.findRequiredViewAsType(source, R.id.webview_general, "field 'wvGeneral'", ScrollWebView.class);
    target.spaceshipImage = Utils.findRequiredViewAsType(source, R.id.img_loading, "field 'spaceshipImage'", ImageView.class);
    target.tvRewardTime = Utils.findRequiredViewAsType(source, R.id.tv_reward_time, "field 'tvRewardTime'", TextView.class);
    // The view with id tv_share is bound as a GifImageView to gifView, so that id must name a GIF
    // view in the layout.
    target.gifView = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'gifView'", GifImageView.class);
    target.llShare = Utils.findRequiredViewAsType(source, R.id.ll_share, "field 'llShare'", LinearLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // iv_share is both a field and a click target: it is found once, then cast for the field and
    // kept in viewIvShare for unbind.
    view = Utils.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'clickShare'");
    target.ivShare = Utils.castView(view, R.id.iv_share, "field 'ivShare'", ImageView.class);
    viewIvShare = view;
    // The listeners capture the final target parameter, so they keep calling the screen until
    // unbind removes them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShare();
      }
    });
    target.ivRewardShow = Utils.findRequiredViewAsType(source, R.id.iv_rewardshow, "field 'ivRewardShow'", GifImageView.class);
    view = Utils.findRequiredView(source, R.id.action_left, "method 'clickBack'");
    viewActionLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_friend, "method 'clickShareFriend'");
    viewLlShareFriend = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareFriend();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_share_timeline, "method 'clickShareTimeline'");
    viewLlShareTimeline = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShareTimeline();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wvGeneral = null;
    target.spaceshipImage = null;
    target.tvRewardTime = null;
    target.gifView = null;
    target.llShare = null;
    target.tvTitle = null;
    target.ivShare = null;
    target.ivRewardShow = null;

    // All four clicked views lose their listeners, so no click can reach the screen after unbind.
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
    viewActionLeft.setOnClickListener(null);
    viewActionLeft = null;
    viewLlShareFriend.setOnClickListener(null);
    viewLlShareFriend = null;
    viewLlShareTimeline.setOnClickListener(null);
    viewLlShareTimeline = null;

    this.target = null;
  }
}

/*
 * Connects HomeSettingFragment to its layout. It fills tvVer and rlHelp and routes clicks from
 * rl_help, rl_set_feedback, rl_set_like and rl_main to the fragment's single click(View). unbind
 * clears those fields and listeners and may run once.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class HomeSettingFragment_ViewBinding<T extends HomeSettingFragment> implements Unbinder {
  protected T target;

  private View viewHelp;

  private View viewFeedback;

  private View viewLike;

  private View viewMain;

  public HomeSettingFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tvVer = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVer'", TextView.class);
    // rl_help is looked up once and serves both as the rlHelp field and as a click source.
    // castView throws unless the view is a RelativeLayout, so the layout must declare it as one.
    view = Utils.findRequiredView(source, R.id.rl_help, "field 'rlHelp' and method 'click'");
    target.rlHelp = Utils.castView(view, R.id.rl_help, "field 'rlHelp'", RelativeLayout.class);
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_feedback, "method 'click'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_set_like, "method 'click'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_main, "method 'click'");
    viewMain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * A second call throws because the first one nulls target. Fields are cleared before the four
   * listeners are detached.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvVer = null;
    target.rlHelp = null;

    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewMain.setOnClickListener(null);
    viewMain = null;

    this.target = null;
  }
}

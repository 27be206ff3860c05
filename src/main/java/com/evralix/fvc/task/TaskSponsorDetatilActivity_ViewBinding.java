/*
 * Connects the detail activity's view fields to views found by id in a source view and routes
 * button clicks to clickGet. Each lookup requires the view and fails with the field name if it is
 * missing or has the wrong type. unbind clears those fields and the click listener, and may run
 * only once per binding.
 */
package com.evralix.fvc.task;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class TaskSponsorDetatilActivity_ViewBinding<T extends TaskSponsorDetatilActivity> implements Unbinder {
  protected T target;

  private View clickView;

  public TaskSponsorDetatilActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.btn_get_reward, "field 'btnGet' and method 'clickGet'");
    target.btnGet = Utils.castView(view, R.id.btn_get_reward, "field 'btnGet'", Button.class);
    clickView = view;
    // The debouncing listener drops clicks that follow too quickly on the first, so one tap leads
    // to at most one clickGet call.
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickGet();
      }
    });
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
    target.llChrono = Utils.findRequiredViewAsType(source, R.id.ll_chronoscope, "field 'llChrono'", LinearLayout.class);
    target.tvCountDownHours = Utils.findRequiredViewAsType(source, R.id.tv_ms_main_hours, "field 'tvCountDownHours'", TextView.class);
    target.tvCountDownMins = Utils.findRequiredViewAsType(source, R.id.tv_ms_main_mins, "field 'tvCountDownMins'", TextView.class);
    target.tvCountDownSecs = Utils.findRequiredViewAsType(source, R.id.tv_ms_main_secs, "field 'tvCountDownSecs'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvNick = null;
    target.btnGet = null;
    target.ivBg = null;
    target.llChrono = null;
    target.tvCountDownHours = null;
    target.tvCountDownMins = null;
    target.tvCountDownSecs = null;

    // Removing the listener stops the button from holding the activity through this binding.
    clickView.setOnClickListener(null);
    clickView = null;
    this.target = null;
  }
}

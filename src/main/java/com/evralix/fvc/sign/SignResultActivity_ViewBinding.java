/*
 * Binds SignResultActivity's five view fields by id and wires the back and help views to clickBack
 * and clickHelp. It uses ButterKnife's DebouncingOnClickListener, which drops clicks arriving in
 * quick succession. The two click views are kept so unbind can detach their listeners; unbind then
 * nulls the fields and throws if called twice.
 */
package com.evralix.fvc.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class SignResultActivity_ViewBinding<T extends SignResultActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View helpView;

  @UiThread
  public SignResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.mResultContent = Utils.findRequiredViewAsType(source, R.id.ptr_sign_result_content, "field 'mResultContent'", ListView.class);
    target.tvSingTime = Utils.findRequiredViewAsType(source, R.id.tv_sign_time, "field 'tvSingTime'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_lm_result_money, "field 'tvMoney'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tvUnit'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_vip_banner, "field 'ivBanner'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'clickBack'");
    backView = view;
    // Each click view gets its own listener that calls one target method; target is final so the
    // anonymous class can capture it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'clickHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickHelp();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mResultContent = null;
    target.tvSingTime = null;
    target.tvMoney = null;
    target.tvUnit = null;
    target.ivBanner = null;

    // Removing the listeners drops their reference to target, so the views no longer call into a
    // finished activity.
    backView.setOnClickListener(null);
    backView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}

/*
 * Connects BindWechatDialog's confirm-button field and the clicks of both its buttons to the
 * dialog's onClick, and undoes this in unbind.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class BindWechatDialog_ViewBinding<T extends BindWechatDialog> implements Unbinder {
  protected T target;

  private View confirmView;

  private View cancelView;

  public BindWechatDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Confirm is both a field and a click source; cancel only has a click listener, so it is not
    // stored on the target. Both listeners pass the clicked view so that onClick can switch on its
    // id.
    view = Utils.findRequiredView(source, R.id.btn_bind_confirm, "field 'btnConfirm' and method 'onClick'");
    target.btnConfirm = Utils.castView(view, R.id.btn_bind_confirm, "field 'btnConfirm'", TextView.class);
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_bind_cancel, "method 'onClick'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.btnConfirm = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;

    this.target = null;
  }
}

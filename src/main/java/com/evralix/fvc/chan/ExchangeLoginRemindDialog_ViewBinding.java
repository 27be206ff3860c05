/*
 * Wires ExchangeLoginRemindDialog's login button to sendWechat and its close icon to clcikClose
 * through debouncing listeners. Both views are kept so that unbind can detach the listeners.
 * unbind then drops the target and throws if it is called a second time.
 */
package com.evralix.fvc.chan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ExchangeLoginRemindDialog_ViewBinding<T extends ExchangeLoginRemindDialog> implements Unbinder {
  public ExchangeLoginRemindDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Both ids are required; a layout without btn_login or iv_close makes the lookup throw, naming
    // the bound method in the message.
    view = Utils.findRequiredView(source, R.id.btn_login, "method 'sendWechat'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.sendWechat();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clcikClose'");
    closeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clcikClose();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    loginButton.setOnClickListener(null);
    loginButton = null;
    closeButton.setOnClickListener(null);
    closeButton = null;
    this.target = null;
  }

  protected T target;

  private View loginButton;
  private View closeButton;
}

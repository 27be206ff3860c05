/*
 * Wires the dialog layout's confirm button to onActionConfirm with a debouncing listener, and
 * keeps the button so unbind can detach the listener; unbind may run only once per binding.
 */
package com.evralix.fvc.chan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class LikeDialog_ViewBinding<T extends LikeDialog> implements Unbinder {
  protected T target;

  private View confirmButton;

  public LikeDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Fails with an exception when the confirm button is absent from the given view tree.
    view = Utils.findRequiredView(source, R.id.dlg_btn_confirm, "method 'onActionConfirm'");
    confirmButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onActionConfirm();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    confirmButton.setOnClickListener(null);
    confirmButton = null;

    this.target = null;
  }
}

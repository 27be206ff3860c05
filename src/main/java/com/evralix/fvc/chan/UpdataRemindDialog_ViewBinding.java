/*
 * Wires the update reminder dialog's quit and update buttons to clickQuit and clickUpdate through
 * debounced listeners, keeping both views so unbind can remove them.
 */
package com.evralix.fvc.chan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class UpdataRemindDialog_ViewBinding<T extends UpdataRemindDialog> implements Unbinder {
  protected T target;

  private View viewBtnQuit;

  private View viewBtnUpdate;

  public UpdataRemindDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if btn_quit or btn_update is missing from source.
    view = Utils.findRequiredView(source, R.id.btn_quit, "method 'clickQuit'");
    viewBtnQuit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickQuit();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_update, "method 'clickUpdate'");
    viewBtnUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickUpdate();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // unbind may run once; afterwards target is null and a second call throws. It clears listeners
    // only, as the dialog has no bound fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    viewBtnQuit.setOnClickListener(null);
    viewBtnQuit = null;
    viewBtnUpdate.setOnClickListener(null);
    viewBtnUpdate = null;

    this.target = null;
  }
}

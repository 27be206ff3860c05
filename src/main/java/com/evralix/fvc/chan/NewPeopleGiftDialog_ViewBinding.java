/*
 * Routes clicks on the rl_task view to the dialog's clickTask through a debouncing listener, and
 * lets unbind detach that listener once; a second unbind throws.
 */
package com.evralix.fvc.chan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class NewPeopleGiftDialog_ViewBinding<T extends NewPeopleGiftDialog> implements Unbinder {
  protected T target;

  private View taskView;

  public NewPeopleGiftDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws when the layout has no view with this id.
    view = Utils.findRequiredView(source, R.id.rl_task, "method 'clickTask'");
    taskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTask();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the listener stops later clicks from reaching the dialog after unbinding.
    taskView.setOnClickListener(null);
    taskView = null;

    this.target = null;
  }
}

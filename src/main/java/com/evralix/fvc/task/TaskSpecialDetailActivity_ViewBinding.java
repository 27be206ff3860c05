/*
 * Wires the back and detail buttons of the task detail layout to clicBack and clicDetail through
 * debouncing listeners. It keeps the views so that unbind can detach those listeners and drop its
 * references; a second unbind throws.
 */
package com.evralix.fvc.task;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class TaskSpecialDetailActivity_ViewBinding<T extends TaskSpecialDetailActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View detailView;

  public TaskSpecialDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // findRequiredView throws when the id is absent, so the layout must contain both buttons.
    backView = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clicBack'");
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicBack();
      }
    });

    detailView = Utils.findRequiredView(source, R.id.btn_to_detail, "method 'clicDetail'");
    detailView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clicDetail();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners are removed before the fields are nulled, because each listener holds the target
    // and would keep it reachable from the views.
    backView.setOnClickListener(null);
    backView = null;
    detailView.setOnClickListener(null);
    detailView = null;

    this.target = null;
  }

}

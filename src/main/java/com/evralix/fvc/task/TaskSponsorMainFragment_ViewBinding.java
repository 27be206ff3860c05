/*
 * Finds the pull-to-refresh list by id in the inflated layout, stores it in the fragment's
 * sponsorContent field, and clears that field again on unbind.
 */
package com.evralix.fvc.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.fvc.R;

public class TaskSponsorMainFragment_ViewBinding<T extends TaskSponsorMainFragment> implements Unbinder {
  protected T target;

  public TaskSponsorMainFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.sponsorContent = Utils.findRequiredViewAsType(source, R.id.ptr_sponsor_content, "field 'sponsorContent'", PullToRefreshListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind a second time throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.sponsorContent = null;

    this.target = null;
  }
}

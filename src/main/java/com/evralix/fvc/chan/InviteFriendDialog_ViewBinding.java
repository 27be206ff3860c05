/*
 * Connects the dialog layout's invite button to clickInvite through a debouncing listener, and
 * keeps the button so unbind can remove the listener and drop both references.
 */
package com.evralix.fvc.chan;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class InviteFriendDialog_ViewBinding<T extends InviteFriendDialog> implements Unbinder {
  protected T target;

  private View inviteButton;

  public InviteFriendDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no view with this id, so the layout must contain the button.
    view = Utils.findRequiredView(source, R.id.btn_invite, "method 'clickInvite'");
    inviteButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here instead of reaching the already cleared view.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    inviteButton.setOnClickListener(null);
    inviteButton = null;

    this.target = null;
  }
}

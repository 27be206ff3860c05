/*
 * Connects a sign dialog to its layout: the constructor finds each required view by id, stores it
 * in the dialog's fields, and wires the close and sign views to clickClose and clickSign. unbind
 * undoes this, and an instance can be unbound only once.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class SignDialog_ViewBinding<T extends SignDialog> implements Unbinder {
  protected T target;

  private View viewIvClose;

  private View viewLlSignReward;

  public SignDialog_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from source or the view has another type, so the
    // layout must hold every view named here.
    target.tvNextReward = Utils.findRequiredViewAsType(source, R.id.tv_next_reward, "field 'tvNextReward'", TextView.class);
    target.tvSign = Utils.findRequiredViewAsType(source, R.id.tv_sign, "field 'tvSign'", TextView.class);
    target.iv10 = Utils.findRequiredViewAsType(source, R.id.iv_10, "field 'iv10'", ImageView.class);
    target.iv20 = Utils.findRequiredViewAsType(source, R.id.iv_20, "field 'iv20'", ImageView.class);
    target.iv40 = Utils.findRequiredViewAsType(source, R.id.iv_40, "field 'iv40'", ImageView.class);
    target.iv80 = Utils.findRequiredViewAsType(source, R.id.iv_80, "field 'iv80'", ImageView.class);
    target.iv160 = Utils.findRequiredViewAsType(source, R.id.iv_160, "field 'iv160'", ImageView.class);
    target.iv320 = Utils.findRequiredViewAsType(source, R.id.iv_320, "field 'iv320'", ImageView.class);
    target.iv640 = Utils.findRequiredViewAsType(source, R.id.iv_640, "field 'iv640'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
    // The clicked views are kept so unbind can remove their listeners; DebouncingOnClickListener
    // ignores rapid repeat clicks.
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickClose();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign_reward, "method 'clickSign'");
    viewLlSignReward = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSign();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, since target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields and listeners lets the dialog and its views be freed apart from this
    // object.
    target.tvNextReward = null;
    target.tvSign = null;
    target.iv10 = null;
    target.iv20 = null;
    target.iv40 = null;
    target.iv80 = null;
    target.iv160 = null;
    target.iv320 = null;
    target.iv640 = null;

    viewIvClose.setOnClickListener(null);
    viewIvClose = null;
    viewLlSignReward.setOnClickListener(null);
    viewLlSignReward = null;

    this.target = null;
  }
}

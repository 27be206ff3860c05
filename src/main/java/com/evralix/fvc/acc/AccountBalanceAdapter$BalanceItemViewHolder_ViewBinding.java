/*
 * Fills the four views of a BalanceItemViewHolder from its row view by id, throwing if any is
 * missing or has the wrong type. unbind clears them and may be called only once.
 */
package com.evralix.fvc.acc;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class AccountBalanceAdapter$BalanceItemViewHolder_ViewBinding<T extends AccountBalanceAdapter.BalanceItemViewHolder> implements Unbinder {
  protected T target;

  /**
   * ButterKnife.bind runs this from the holder's constructor, with the inflated row as source.
   */
  public AccountBalanceAdapter$BalanceItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.desc = Utils.findRequiredViewAsType(source, R.id.label_acc_balance, "field 'desc'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.item_acc_balance_time, "field 'time'", TextView.class);
    target.amount = Utils.findRequiredViewAsType(source, R.id.item_acc_balance_amount, "field 'amount'", TextView.class);
    target.mIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.desc = null;
    target.time = null;
    target.amount = null;
    target.mIcon = null;

    this.target = null;
  }
}

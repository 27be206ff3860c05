/*
 * Connects AccountBalanceActivityXRV's bound fields and its back-button click to views found in
 * the layout by id. The constructor assigns each required view to the target and throws if a view
 * is missing or has the wrong type. unbind reverses all of this exactly once.
 */
package com.evralix.fvc.acc;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;

public class AccountBalanceActivityXRV_ViewBinding<T extends AccountBalanceActivityXRV> implements Unbinder {
  protected T target;

  private View pageBackView;

  public AccountBalanceActivityXRV_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click source. It is fetched once, cast for the field,
    // and kept in pageBackView so that unbind can detach its listener. DebouncingOnClickListener
    // ignores taps that follow one another in quick succession.
    view = Utils.findRequiredView(source, R.id.action_left, "field 'mPageBack' and method 'onPageBack'");
    target.mPageBack = Utils.castView(view, R.id.action_left, "field 'mPageBack'", ImageButton.class);
    pageBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPageBack();
      }
    });
    target.mPageTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mPageTitle'", TextView.class);
    target.mAccBalanceTotal = Utils.findRequiredViewAsType(source, R.id.acc_balance_total, "field 'mAccBalanceTotal'", TextView.class);
    target.mAccBalanceToday = Utils.findRequiredViewAsType(source, R.id.acc_balance_today, "field 'mAccBalanceToday'", TextView.class);
    target.mXRV = Utils.findRequiredViewAsType(source, R.id.xrv_account_balance, "field 'mXRV'", XRefreshView.class);
    target.mRvBalance = Utils.findRequiredViewAsType(source, R.id.rv_acc_balance, "field 'mRvBalance'", RecyclerView.class);
    target.mCotent = Utils.findRequiredViewAsType(source, R.id.tv_txt, "field 'mCotent'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_send_time, "field 'tvTime'", TextView.class);
    target.ivBanner = Utils.findRequiredViewAsType(source, R.id.iv_vip_banner, "field 'ivBanner'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mPageBack = null;
    target.mPageTitle = null;
    target.mAccBalanceTotal = null;
    target.mAccBalanceToday = null;
    target.mXRV = null;
    target.mRvBalance = null;
    target.mCotent = null;
    target.tvTime = null;
    target.ivBanner = null;

    // Removing the listener drops the anonymous class's reference to target, so the button no
    // longer keeps the activity reachable.
    pageBackView.setOnClickListener(null);
    pageBackView = null;

    this.target = null;
  }
}

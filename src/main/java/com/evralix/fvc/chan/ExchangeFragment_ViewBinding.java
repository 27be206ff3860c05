/*
 * Connects ExchangeFragment to its inflated layout. The constructor looks up the four required
 * views, stores them in the fragment's fields, and hooks the exchange-record and balance-detail
 * views to the fragment's click methods through debouncing listeners. unbind reverses this by
 * clearing the fields and listeners and dropping the target. It may run only once.
 */
package com.evralix.fvc.chan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;
import com.evralix.fvc.base.widget.LimitScrollerView;

public class ExchangeFragment_ViewBinding<T extends ExchangeFragment> implements Unbinder {
  public ExchangeFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the
    // description string names the field in that error.
    target.tvyesBalance = Utils.findRequiredViewAsType(source, R.id.tv_yesbalance, "field 'tvyesBalance'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RecyclerView.class);
    target.limitScroll = Utils.findRequiredViewAsType(source, R.id.limitScroll, "field 'limitScroll'", LimitScrollerView.class);
    view = Utils.findRequiredView(source, R.id.btn_exchange_record, "method 'clickExRecord'");
    // Kept so that unbind can detach the listener later.
    exchangeRecordButton = view;
    // The debouncing listener ignores a second click that arrives before the first has been
    // handled, so a double tap opens only one activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickExRecord();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_balance_detail, "method 'clickBalancedetail'");
    balanceDetailButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBalancedetail();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target was already cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvyesBalance = null;
    target.tvBalance = null;
    target.rlContent = null;
    target.limitScroll = null;
    exchangeRecordButton.setOnClickListener(null);
    exchangeRecordButton = null;
    balanceDetailButton.setOnClickListener(null);
    balanceDetailButton = null;
    this.target = null;
  }

  protected T target;

  private View exchangeRecordButton;
  private View balanceDetailButton;
}

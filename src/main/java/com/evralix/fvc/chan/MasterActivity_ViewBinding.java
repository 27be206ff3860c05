/*
 * Fills the activity's five code and stat fields from the layout and wires four clickable views:
 * the back button to clickBack, both the invite text and the invite icon to clickInvite, and the
 * help text to clickHelp. Each clickable view is kept in a field only so that unbind can remove
 * its listener. Unbind also nulls the activity's fields and then the target, and a second call
 * throws.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class MasterActivity_ViewBinding<T extends MasterActivity> implements Unbinder {
  protected T target;

  private View backView;

  private View inviteTextView;

  private View inviteIconView;

  private View helpView;

  public MasterActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view is not a TextView.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvCode'", TextView.class);
    target.todayNum = Utils.findRequiredViewAsType(source, R.id.tv_today_num, "field 'todayNum'", TextView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'totalNum'", TextView.class);
    target.totalCash = Utils.findRequiredViewAsType(source, R.id.tv_total_cash, "field 'totalCash'", TextView.class);
    target.totalJb = Utils.findRequiredViewAsType(source, R.id.tv_total_jb, "field 'totalJb'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
    backView = view;
    // Debouncing listeners forward a click to the activity and ignore clicks that follow in quick
    // succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    // The text and the icon share one handler, so tapping either one opens the same share dialog.
    view = Utils.findRequiredView(source, R.id.tv_invite, "method 'clickInvite'");
    inviteTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_invite, "method 'clickInvite'");
    inviteIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickInvite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'clickHelp'");
    helpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickHelp();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCode = null;
    target.todayNum = null;
    target.totalNum = null;
    target.totalCash = null;
    target.totalJb = null;
    // Listeners are removed before the references are dropped, so the views can no longer call
    // into the activity.
    backView.setOnClickListener(null);
    backView = null;
    inviteTextView.setOnClickListener(null);
    inviteTextView = null;
    inviteIconView.setOnClickListener(null);
    inviteIconView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}

/*
 * Fills eight fields of the fragment from its view tree, including the back button, title bar and
 * title that setupViews uses. It wires three clickable views: the invite text and invite icon both
 * to clickInvite, and the help text to clickHelp. The back button gets a field but no click
 * handler here. Unbind removes the three listeners, nulls the fragment's fields and the target,
 * and throws if called twice.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class MasterFragment_ViewBinding<T extends MasterFragment> implements Unbinder {
  protected T target;

  private View inviteTextView;

  private View inviteIconView;

  private View helpView;

  public MasterFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has another type; btnBack must be an
    // ImageButton and rlTop a RelativeLayout.
    target.tvCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvCode'", TextView.class);
    target.todayNum = Utils.findRequiredViewAsType(source, R.id.tv_today_num, "field 'todayNum'", TextView.class);
    target.totalNum = Utils.findRequiredViewAsType(source, R.id.tv_total_num, "field 'totalNum'", TextView.class);
    target.totalCash = Utils.findRequiredViewAsType(source, R.id.tv_total_cash, "field 'totalCash'", TextView.class);
    target.totalJb = Utils.findRequiredViewAsType(source, R.id.tv_total_jb, "field 'totalJb'", TextView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_page_back, "field 'btnBack'", ImageButton.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl_title, "field 'rlTop'", RelativeLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_page_title, "field 'tvTitle'", TextView.class);
    // The text and the icon share one handler, so both open the share dialog.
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
    // Once target is null the bindings are gone, and a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCode = null;
    target.todayNum = null;
    target.totalNum = null;
    target.totalCash = null;
    target.totalJb = null;
    target.btnBack = null;
    target.rlTop = null;
    target.tvTitle = null;
    // Listeners are cleared before the views are dropped, so no later click reaches the fragment.
    inviteTextView.setOnClickListener(null);
    inviteTextView = null;
    inviteIconView.setOnClickListener(null);
    inviteIconView = null;
    helpView.setOnClickListener(null);
    helpView = null;

    this.target = null;
  }
}

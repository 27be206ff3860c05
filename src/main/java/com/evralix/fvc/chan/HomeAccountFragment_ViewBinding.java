/*
 * Connects an account fragment to its layout. The constructor looks up four text views into the
 * target's fields and attaches debounced click listeners to fifteen views, and unbind undoes all
 * of this. Four of the clickable views call their own no-argument method on the target. The other
 * eleven all call the target's shared click(View), so the target can only tell them apart by the
 * view it is passed. The listener views are kept in private fields so unbind can detach them, and
 * unbind may run only once.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class HomeAccountFragment_ViewBinding<T extends HomeAccountFragment> implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; unbind reads a null here as a second
   * call and throws.
   */
  protected T target;

  private View viewSign;

  private View viewShake;

  private View viewCoin;

  private View viewBlance;

  private View viewExchange;

  private View viewInvitcode;

  private View viewAccountBalance;

  private View viewInviteCode;

  private View viewSetting;

  private View viewTaskDaily;

  private View viewTaskSpecial;

  private View viewMessage;

  private View viewHelp;

  private View viewLike;

  private View viewFeedback;

  /**
   * Every lookup uses ButterKnife's required-view helpers, which throw when source lacks the id,
   * naming the quoted field or method in the message. The typed lookups also throw if the view has
   * the wrong class. The layout must therefore contain every id used below. Writing to
   * target.tvCoin and the other fields from this class works only because those fields are not
   * private and this class sits in the same package.
   */
  public HomeAccountFragment_ViewBinding(final T target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view; each value is copied into its own
    // field before the next lookup overwrites it.
    View view;
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_coin, "field 'tvCoin'", TextView.class);
    target.tvBlance = Utils.findRequiredViewAsType(source, R.id.tv_blance, "field 'tvBlance'", TextView.class);
    target.tvInviteCode = Utils.findRequiredViewAsType(source, R.id.tv_invite_code, "field 'tvInviteCode'", TextView.class);
    target.tvVer = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVer'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'clickSign'");
    viewSign = view;
    // ButterKnife's debouncing listener ignores a click that arrives before the previous debounced
    // click has been re-enabled on the main thread, so a fast double tap calls clickSign once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSign();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_shake, "method 'clickShake'");
    viewShake = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickShake();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_coin, "method 'clickCoin'");
    viewCoin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickCoin();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_blance, "method 'clickBlance'");
    viewBlance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBlance();
      }
    });
    // From here on, every view calls the same click(View) with the clicked view. Adding a view to
    // this group means the target's click(View) has to recognise it, for example by its id.
    view = Utils.findRequiredView(source, R.id.rl_exchange, "method 'click'");
    viewExchange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    // rl_invitcode here and rl_invite_code further down are distinct ids with separate fields, and
    // both reach click(View).
    view = Utils.findRequiredView(source, R.id.rl_invitcode, "method 'click'");
    viewInvitcode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_account_balance, "method 'click'");
    viewAccountBalance = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_invite_code, "method 'click'");
    viewInviteCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setting, "method 'click'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_acc_task_daily, "method 'click'");
    viewTaskDaily = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_acc_task_special, "method 'click'");
    viewTaskSpecial = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_message, "method 'click'");
    viewMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_help, "method 'click'");
    viewHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_like, "method 'click'");
    viewLike = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_feedback, "method 'click'");
    viewFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.click(v);
      }
    });
  }

  /**
   * After the first call target is null, so a second call throws IllegalStateException instead of
   * failing on an already-cleared listener view.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCoin = null;
    target.tvBlance = null;
    target.tvInviteCode = null;
    target.tvVer = null;

    // Each listener is removed before its reference is dropped, so the views no longer hold
    // listeners that point back at the target.
    viewSign.setOnClickListener(null);
    viewSign = null;
    viewShake.setOnClickListener(null);
    viewShake = null;
    viewCoin.setOnClickListener(null);
    viewCoin = null;
    viewBlance.setOnClickListener(null);
    viewBlance = null;
    viewExchange.setOnClickListener(null);
    viewExchange = null;
    viewInvitcode.setOnClickListener(null);
    viewInvitcode = null;
    viewAccountBalance.setOnClickListener(null);
    viewAccountBalance = null;
    viewInviteCode.setOnClickListener(null);
    viewInviteCode = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewTaskDaily.setOnClickListener(null);
    viewTaskDaily = null;
    viewTaskSpecial.setOnClickListener(null);
    viewTaskSpecial = null;
    viewMessage.setOnClickListener(null);
    viewMessage = null;
    viewHelp.setOnClickListener(null);
    viewHelp = null;
    viewLike.setOnClickListener(null);
    viewLike = null;
    viewFeedback.setOnClickListener(null);
    viewFeedback = null;

    this.target = null;
  }
}

/*
 * Connects HomeSignActivity to its layout. Nine required views go into the activity's fields, and
 * btn_page_back and ll_sign get debounced listeners that call clickBack and clickSign. Each lookup
 * throws if its id is missing or the view has the wrong class, naming the quoted field or method
 * in the message. unbind clears the nine fields and detaches both listeners, and it may run only
 * once.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class HomeSignActivity_ViewBinding<T extends HomeSignActivity> implements Unbinder {
  protected T target;

  private View viewBack;

  private View viewSign;

  public HomeSignActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // dailyTaskFrame is looked up through R.id.splash_ad, and that view must be a FrameLayout.
    target.dailyTaskFrame = Utils.findRequiredViewAsType(source, R.id.splash_ad, "field 'dailyTaskFrame'", FrameLayout.class);
    target.tvSignNum = Utils.findRequiredViewAsType(source, R.id.tv_sign_num, "field 'tvSignNum'", TextView.class);
    target.iv10 = Utils.findRequiredViewAsType(source, R.id.iv_10, "field 'iv10'", ImageView.class);
    target.iv20 = Utils.findRequiredViewAsType(source, R.id.iv_20, "field 'iv20'", ImageView.class);
    target.iv40 = Utils.findRequiredViewAsType(source, R.id.iv_40, "field 'iv40'", ImageView.class);
    target.iv80 = Utils.findRequiredViewAsType(source, R.id.iv_80, "field 'iv80'", ImageView.class);
    target.iv160 = Utils.findRequiredViewAsType(source, R.id.iv_160, "field 'iv160'", ImageView.class);
    target.iv320 = Utils.findRequiredViewAsType(source, R.id.iv_320, "field 'iv320'", ImageView.class);
    target.iv640 = Utils.findRequiredViewAsType(source, R.id.iv_640, "field 'iv640'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
    viewBack = view;
    // The debounced listener ignores a tap that arrives before the previous tap has been
    // re-enabled, so a quick double tap calls clickBack once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_sign, "method 'clickSign'");
    viewSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickSign();
      }
    });
  }

  /**
   * The first call nulls target, so a second call throws. All nine fields are cleared before the
   * two listeners are detached.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.dailyTaskFrame = null;
    target.tvSignNum = null;
    target.iv10 = null;
    target.iv20 = null;
    target.iv40 = null;
    target.iv80 = null;
    target.iv160 = null;
    target.iv320 = null;
    target.iv640 = null;

    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSign.setOnClickListener(null);
    viewSign = null;

    this.target = null;
  }
}

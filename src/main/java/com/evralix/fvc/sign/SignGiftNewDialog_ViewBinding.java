/*
 * Binds the four views of a SignGiftNewDialog for ButterKnife. The constructor looks each id up
 * under source and assigns it to the dialog's field, failing with an exception when a view is
 * missing or of another type; unbind clears those fields.
 */
package com.evralix.fvc.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class SignGiftNewDialog_ViewBinding<T extends SignGiftNewDialog> implements Unbinder {
  protected T target;

  @UiThread
  public SignGiftNewDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.ivAd = Utils.findRequiredViewAsType(source, R.id.iv_ad, "field 'ivAd'", ImageView.class);
    target.ivOpen = Utils.findRequiredViewAsType(source, R.id.iv_open, "field 'ivOpen'", ImageView.class);
    target.ivLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'ivLight'", ImageView.class);
    target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivAd = null;
    target.ivOpen = null;
    target.ivLight = null;
    target.rlMain = null;

    this.target = null;
  }
}

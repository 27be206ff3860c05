/*
 * Connects the channel fragment to its inflated view: fills its tab, pager and three text fields,
 * and routes clicks on the account area, help button and sign button to its methods. unbind clears
 * the fields and listeners and throws if called twice.
 */
package com.evralix.fvc.chan;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class VideoChannelFragment_ViewBinding<T extends VideoChannelFragment> implements Unbinder {
  protected T target;

  private View viewLlAcc;

  private View viewBtnHelp;

  private View viewBtnSign;

  public VideoChannelFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each id must exist in source with the named type, or the lookup throws, so the fragment's
    // layout must keep all five views.
    target.mRecommendTabs = Utils.findRequiredViewAsType(source, R.id.recommend_home_tabs, "field 'mRecommendTabs'", TabLayout.class);
    target.mRecommendVp = Utils.findRequiredViewAsType(source, R.id.recommend_home_vp, "field 'mRecommendVp'", ViewPager.class);
    target.tvCoin = Utils.findRequiredViewAsType(source, R.id.tv_total_coin, "field 'tvCoin'", TextView.class);
    target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
    target.tvYesBalance = Utils.findRequiredViewAsType(source, R.id.tv_yesbalance, "field 'tvYesBalance'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_acc, "method 'clickAcc'");
    viewLlAcc = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAcc();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_help, "method 'openShareGift'");
    viewBtnHelp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Help and sign both call openShareGift with the clicked view, which the fragment uses to
        // tell them apart by id.
        target.openShareGift(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_sign, "method 'openShareGift'");
    viewBtnSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openShareGift(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target becomes null at the end of unbind, which is how a repeat call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecommendTabs = null;
    target.mRecommendVp = null;
    target.tvCoin = null;
    target.tvBalance = null;
    target.tvYesBalance = null;

    // The three click views are held only for this step, so their listeners can be removed and no
    // longer hold the fragment.
    viewLlAcc.setOnClickListener(null);
    viewLlAcc = null;
    viewBtnHelp.setOnClickListener(null);
    viewBtnHelp = null;
    viewBtnSign.setOnClickListener(null);
    viewBtnSign = null;

    this.target = null;
  }
}

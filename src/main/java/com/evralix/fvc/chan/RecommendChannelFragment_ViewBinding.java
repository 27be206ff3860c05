/*
 * Binds a fragment's layout views to fields of the target fragment and routes clicks on five of
 * those views to the target's openShareGift method. The constructor looks up each view by id in
 * the given root view, assigns it to the target, and keeps the clickable views so their listeners
 * can be removed later. unbind reverses this: it nulls the target's view fields, detaches every
 * listener and drops the target, and it may run only once.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

import pl.droidsonroids.gif.GifImageView;

public class RecommendChannelFragment_ViewBinding<T extends RecommendChannelFragment> implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind, so a null value marks bindings that are already
     * cleared.
     */
    protected T target;
    /**
     * Clickable views are held here only so unbind can remove their listeners.
     */
    private View shareGiftView;
    private View btnSignView;
    private View btnHelpView;
    private View tvRemindYView;
    private View btnAccountView;

    public RecommendChannelFragment_ViewBinding(final T target, View view) {
        this.target = target;
        // findRequiredView fails when the id is absent from the layout, and the quoted text names
        // the field and method in that error.
        View shareGift = Utils.findRequiredView(view, R.id.share_gift, "field 'mBonusTask' and method 'openShareGift'");
        // castView checks that the found view really is an ImageView before it is assigned.
        target.mBonusTask = Utils.castView(shareGift, R.id.share_gift, "field 'mBonusTask'", ImageView.class);
        shareGiftView = shareGift;
        // The debouncing listener ignores a click that comes too soon after the previous one, so a
        // double tap opens openShareGift once.
        shareGiftView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openShareGift(clickedView);
            }
        });
        target.mTabLayout = Utils.findRequiredViewAsType(view, R.id.tabs_funny_home, "field 'mTabLayout'", TabLayout.class);
        target.mPager = Utils.findRequiredViewAsType(view, R.id.vp_funny_home, "field 'mPager'", ViewPager.class);
        // Every clickable view calls the same openShareGift, so that method has to tell the
        // sources apart by the view it receives.
        View btnSign = Utils.findRequiredView(view, R.id.btn_sign, "field 'btnSign' and method 'openShareGift'");
        target.btnSign = Utils.castView(btnSign, R.id.btn_sign, "field 'btnSign'", ImageView.class);
        btnSignView = btnSign;
        btnSignView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openShareGift(clickedView);
            }
        });
        View btnHelp = Utils.findRequiredView(view, R.id.btn_help, "field 'btnHelp' and method 'openShareGift'");
        target.btnHelp = Utils.castView(btnHelp, R.id.btn_help, "field 'btnHelp'", ImageView.class);
        btnHelpView = btnHelp;
        btnHelpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openShareGift(clickedView);
            }
        });
        target.ivHelpRemind = Utils.findRequiredViewAsType(view, R.id.iv_help_remind, "field 'ivHelpRemind'", GifImageView.class);
        View tvRemindY = Utils.findRequiredView(view, R.id.tv_remind_y, "field 'tvRemindY' and method 'openShareGift'");
        target.tvRemindY = Utils.castView(tvRemindY, R.id.tv_remind_y, "field 'tvRemindY'", TextView.class);
        tvRemindYView = tvRemindY;
        tvRemindYView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openShareGift(clickedView);
            }
        });
        target.vipLayer = Utils.findRequiredViewAsType(view, R.id.vip_layer, "field 'vipLayer'", ImageView.class);
        // The account button has no field on the target; only its listener is bound.
        btnAccountView = Utils.findRequiredView(view, R.id.btn_account, "method 'openShareGift'");
        btnAccountView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.openShareGift(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A second unbind call fails here because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Clearing these fields keeps the fragment from holding views after its view hierarchy is
        // gone.
        target.mBonusTask = null;
        target.mTabLayout = null;
        target.mPager = null;
        target.btnSign = null;
        target.btnHelp = null;
        target.ivHelpRemind = null;
        target.tvRemindY = null;
        target.vipLayer = null;

        // The anonymous listeners capture target, so each one is detached before its view
        // reference is dropped.
        shareGiftView.setOnClickListener(null);
        shareGiftView = null;
        btnSignView.setOnClickListener(null);
        btnSignView = null;
        btnHelpView.setOnClickListener(null);
        btnHelpView = null;
        tvRemindYView.setOnClickListener(null);
        tvRemindYView = null;
        btnAccountView.setOnClickListener(null);
        btnAccountView = null;

        // Nulling target last is what makes the guard above reject later calls.
        this.target = null;
    }
}

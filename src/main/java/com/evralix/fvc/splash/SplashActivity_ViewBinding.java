/*
 * Connects SplashActivity's three annotated view fields to views in source by id; Utils fails when
 * a required view is missing or has the wrong type. Clicks on the ad_timeout label are routed to
 * enterHomeAct through a debouncing listener. unbind clears those fields, removes the listener and
 * drops the target. A second unbind returns early because target is already null.
 */
package com.evralix.fvc.splash;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class SplashActivity_ViewBinding<T extends SplashActivity> implements Unbinder {
    protected T target;

    private View adTimeoutView;

    public SplashActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.labelTickDown = Utils.findRequiredViewAsType(source, R.id.tv_tick_down, "field 'labelTickDown'", TextView.class);
        target.mSplashAd = Utils.findRequiredViewAsType(source, R.id.splash_ad, "field 'mSplashAd'", FrameLayout.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ad_timeout, "field 'mAdTimeout' and method 'enterHomeAct'");
        target.mAdTimeout = Utils.castView(view, R.id.ad_timeout, "field 'mAdTimeout'", TextView.class);
        // Kept so unbind can detach the click listener from the same view.
        adTimeoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.enterHomeAct();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) {
            return;
        }
        target.labelTickDown = null;
        target.mSplashAd = null;
        target.mAdTimeout = null;
        adTimeoutView.setOnClickListener(null);
        adTimeoutView = null;
        this.target = null;
    }
}

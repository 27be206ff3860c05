/*
 * Binds HomeActivity's views: the constructor finds the required views in source, assigns
 * mHomeContent and mTabLayout on the target, and wires debounced clicks to gotoRecordHomeActivity
 * and gotoExchange. unbind clears the fields and listeners and drops the target.
 */
package com.evralix.fvc.home;

import android.support.annotation.CallSuper;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    /**
     * The clicked views are kept so unbind can detach their listeners.
     */
    private View view2131558491;

    private View view2131558634;

    public HomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mHomeContent = Utils.findRequiredViewAsType(source, R.id.home_content, "field 'mHomeContent'",
                FrameLayout.class);
        target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.home_tabs, "field 'mTabLayout'",
                TabLayout.class);
        view2131558634 =
                Utils.findRequiredView(source, R.id.tab_video, "method 'gotoRecordHomeActivity'");
        view2131558634.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoRecordHomeActivity();
            }
        });
        view2131558491 = Utils.findRequiredView(source, R.id.iv_exchange, "method 'gotoExchange'");
        view2131558491.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.gotoExchange();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // target is cleared at the end of the first unbind, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.mHomeContent = null;
        target.mTabLayout = null;

        // Clearing the listeners stops late clicks from calling into an activity that has been
        // unbound.
        view2131558491.setOnClickListener(null);
        view2131558491 = null;
        view2131558634.setOnClickListener(null);
        view2131558634 = null;

        this.target = null;
    }
}

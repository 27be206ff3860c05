package com.evralix.fvc.home;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import com.evralix.fvc.R;

public class HomeActivity_ViewBinding<T extends HomeActivity> implements Unbinder {
    protected T target;

    private View view2131558491;

    private View view2131558634;

    public HomeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        target.mHomeContent = b_2.a(source, R.id.home_content, "field 'mHomeContent'",
                FrameLayout.class);
        target.mTabLayout = b_2.a(source, R.id.home_tabs, "field 'mTabLayout'",
                TabLayout.class);
        view2131558634 =
                b_2.a(source, R.id.tab_video, "method 'gotoRecordHomeActivity'");
        view2131558634.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.gotoRecordHomeActivity();
            }
        });
        view2131558491 = b_2.a(source, R.id.iv_exchange, "method 'gotoExchange'");
        view2131558491.setOnClickListener(new a_2() {
            @Override
            public void a(View v) {
                target.gotoExchange();
            }
        });
    }
}

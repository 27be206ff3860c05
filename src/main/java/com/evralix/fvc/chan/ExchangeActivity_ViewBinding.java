/*
 * Connects ExchangeActivity's fields and click methods to views in the inflated layout, and
 * removes those links again in unbind. The constructor must run before the activity uses rlContent
 * or the buttons. unbind must be called at most once.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ExchangeActivity_ViewBinding<T extends ExchangeActivity> implements Unbinder {
    protected T target;

    /**
     * Kept so unbind can detach each click listener it set.
     */
    private View pageBackView;
    private View exchangeRecordView;
    private View submitView;

    public ExchangeActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // A missing view or a view of the wrong type throws an exception right away, naming the
        // field or method in the message.
        target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RecyclerView.class);
        pageBackView = Utils.findRequiredView(source, R.id.btn_page_back, "method 'clickBack'");
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // does not call the handler twice.
        pageBackView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBack();
            }
        });
        exchangeRecordView = Utils.findRequiredView(source, R.id.btn_exchange_record, "method 'clickExRecord'");
        exchangeRecordView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickExRecord();
            }
        });
        submitView = Utils.findRequiredView(source, R.id.btn_submit, "method 'clcikSubmit'");
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clcikSubmit();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        // A cleared target means unbind already ran, so a second call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rlContent = null;

        pageBackView.setOnClickListener(null);
        pageBackView = null;
        exchangeRecordView.setOnClickListener(null);
        exchangeRecordView = null;
        submitView.setOnClickListener(null);
        submitView = null;

        // Nulling the target last lets a repeat call hit the check above.
        this.target = null;
    }
}

/*
 * Assigns the fragment's tvTitle and ptrTaskContent from the layout and routes clicks on the mine
 * button to clickMine through a debouncing listener. unbind nulls those fields and removes the
 * listener; it works once and throws IllegalStateException on a second call.
 */
package com.evralix.fvc.task;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.fvc.R;

public class TaskSpecialFragment_ViewBinding<T extends TaskSpecialFragment> implements Unbinder {
    protected T target;

    private View mineButtonView;

    public TaskSpecialFragment_ViewBinding(final T target, View source) {
        this.target = target;

        // findRequiredViewAsType throws when the id is missing or the view has another type; the
        // text names the field for that error message.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ptrTaskContent = Utils.findRequiredViewAsType(source, R.id.ptr_task_content, "field 'ptrTaskContent'", PullToRefreshListView.class);

        View view;
        view = Utils.findRequiredView(source, R.id.btn_task_mine, "method 'clickMine'");
        mineButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickMine();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.tvTitle = null;
        target.ptrTaskContent = null;

        mineButtonView.setOnClickListener(null);
        mineButtonView = null;

        this.target = null;
    }
}

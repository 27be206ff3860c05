/*
 * Attaches a debouncing click listener to each of the dialog's three buttons; every listener calls
 * clickBtn with the clicked view. Utils fails if a button is missing from source. The button
 * references are kept so unbind can detach the listeners. After unbind the target is null, so a
 * second call returns early.
 */
package com.evralix.fvc.task;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ImgSelectDialog_ViewBinding<T extends ImgSelectDialog> implements Unbinder {
    protected T target;

    private View photoButtonView;
    private View albumButtonView;
    private View backButtonView;

    public ImgSelectDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_photo, "method 'clickBtn'");
        photoButtonView = view;
        // The same handler is attached to all three buttons; clickBtn tells them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_album, "method 'clickBtn'");
        albumButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_back, "method 'clickBtn'");
        backButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clickBtn(v);
            }
        });
    }

    @Override
    public void unbind() {
        if (target == null) {
            return;
        }
        photoButtonView.setOnClickListener(null);
        photoButtonView = null;
        albumButtonView.setOnClickListener(null);
        albumButtonView = null;
        backButtonView.setOnClickListener(null);
        backButtonView = null;
        target = null;
    }
}

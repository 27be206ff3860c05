/*
 * Connects the four clickable views of the share dialog's layout to its methods through debouncing
 * listeners. Both share views go to onButtonAction, which tells them apart by the clicked view's
 * id. No field of the dialog is filled here. The views are kept only so unbind can remove their
 * listeners; unbind also clears the target, so running it again throws.
 */
package com.evralix.fvc.chan;

import android.support.annotation.CallSuper;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class ShareDialog_ViewBinding<T extends ShareDialog> implements Unbinder {
    protected T target;
    private View shareToWechatView;
    private View shareToTimelineView;
    private View closeView;
    private View helpView;

    public ShareDialog_ViewBinding(final T target, View source) {
        this.target = target;

        // doClick receives the clicked view, and onButtonAction switches on that view's id.
        shareToWechatView = Utils.findRequiredView(source, R.id.share_to_wechat, "method 'onButtonAction'");
        shareToWechatView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View view) {
                target.onButtonAction(view);
            }
        });
        // Shares onButtonAction with the view above; the id passed in is what separates the two
        // cases.
        shareToTimelineView = Utils.findRequiredView(source, R.id.share_to_timeline, "method 'onButtonAction'");
        shareToTimelineView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View view) {
                target.onButtonAction(view);
            }
        });
        closeView = Utils.findRequiredView(source, R.id.iv_close, "method 'clickClose'");
        closeView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.clickClose();
            }
        });
        helpView = Utils.findRequiredView(source, R.id.tv_help, "method 'clickHelp'");
        helpView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick( View view) {
                target.clickHelp();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Listeners come off before the references are dropped, so a click on a view that is still
        // attached reaches no dialog method after unbind.
        shareToWechatView.setOnClickListener(null);
        shareToWechatView = null;
        shareToTimelineView.setOnClickListener(null);
        shareToTimelineView = null;
        closeView.setOnClickListener(null);
        closeView = null;
        helpView.setOnClickListener(null);
        helpView = null;

        // Cleared last; a repeated unbind stops at the null check.
        this.target = null;
    }

}

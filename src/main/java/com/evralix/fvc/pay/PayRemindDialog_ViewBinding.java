/*
 * Wires PayRemindDialog's views from source: it fills the title, explanation and WeChat button
 * fields and attaches click listeners to both pay buttons. The WeChat button is looked up once and
 * serves both as the field and as the listener's view. The Alipay button gets only a listener.
 * References to both clickable views are kept so unbind can detach their listeners.
 */
package com.evralix.fvc.pay;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class PayRemindDialog_ViewBinding<T extends PayRemindDialog> implements Unbinder {
    protected T target;

    private View payWechatView;

    private View payAliView;

    public PayRemindDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.titleBar = Utils.findRequiredViewAsType(source, R.id.dlg_title_bar, "field 'titleBar'", TextView.class);
        target.tvExplain = Utils.findRequiredViewAsType(source, R.id.tv_explain, "field 'tvExplain'", TextView.class);
        // The description names both the field and the method, so a missing id reports every
        // binding that depends on it.
        view = Utils.findRequiredView(source, R.id.btn_pay_wechat, "field 'btnPayWechat' and method 'onPayWechat'");
        // castView checks that the already-found view is a Button before storing it in the dialog.
        target.btnPayWechat = Utils.castView(view, R.id.btn_pay_wechat, "field 'btnPayWechat'", Button.class);
        payWechatView = view;
        // Debounced, so a rapid second tap does not send the WeChat message twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayWechat();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_pay_ali, "method 'onPayAli'");
        payAliView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onPayAli();
            }
        });
    }

    public void unbind() {
        T target = this.target;
        // After one unbind, target is null and any further call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.titleBar = null;
        target.tvExplain = null;
        target.btnPayWechat = null;
        // Listeners are detached before the references are dropped, so a late click cannot call
        // into a dialog whose fields are null.
        payWechatView.setOnClickListener(null);
        payWechatView = null;
        payAliView.setOnClickListener(null);
        payAliView = null;
        this.target = null;
    }
}

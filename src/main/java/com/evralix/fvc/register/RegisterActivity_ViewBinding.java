/*
 * Connects RegisterActivity's six fields to views in source and sends clicks from the get-code and
 * confirm buttons to onUserAction. The clicked view is passed along so the activity can branch on
 * its id. The two button views are remembered separately so unbind can remove their listeners.
 * unbind then clears every field and the target, and may be called only once.
 */
package com.evralix.fvc.register;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class RegisterActivity_ViewBinding<T extends RegisterActivity> implements Unbinder {
    protected T target;

    private View getCodeView;

    private View confirmView;

    public RegisterActivity_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        // Each lookup throws if the id is missing or the view is not of the named class, so a
        // layout mismatch fails at bind time rather than on first use.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.page_title, "field 'mTitle'", TextView.class);
        target.mRight = Utils.findRequiredViewAsType(source, R.id.action_right, "field 'mRight'", ImageButton.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.register_et_phone, "field 'mPhone'", EditText.class);
        target.mVerifyCode = Utils.findRequiredViewAsType(source, R.id.register_et_verify_code, "field 'mVerifyCode'", EditText.class);
        // This single view serves as the mGetCode field and as the source of its click listener.
        view = Utils.findRequiredView(source, R.id.register_button_get_code, "field 'mGetCode' and method 'onUserAction'");
        target.mGetCode = Utils.castView(view, R.id.register_button_get_code, "field 'mGetCode'", Button.class);
        getCodeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // p0 is the clicked view; forwarding it is what lets one method serve both
                // buttons.
                target.onUserAction(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.register_button_confirm, "field 'mConfirm' and method 'onUserAction'");
        target.mConfirm = Utils.castView(view, R.id.register_button_confirm, "field 'mConfirm'", Button.class);
        confirmView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Debounced like the get-code button, so a double tap on confirm starts a single
                // bind request.
                target.onUserAction(p0);
            }
        });
    }

    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so calling it again throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.mTitle = null;
        target.mRight = null;
        target.mPhone = null;
        target.mVerifyCode = null;
        target.mGetCode = null;
        target.mConfirm = null;
        // Listeners are removed before the view references are cleared, so no click can reach the
        // activity after its fields are null.
        getCodeView.setOnClickListener(null);
        getCodeView = null;
        confirmView.setOnClickListener(null);
        confirmView = null;
        this.target = null;
    }
}

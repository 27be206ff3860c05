/*
 * Binds AccountAddCodeDialog's views: the constructor finds the invite-code field and the commit
 * button inside source, and routes commit clicks to clickCommit. Both lookups fail at bind time if
 * the layout lacks the id or has the wrong view type. unbind undoes all of this and can run only
 * once.
 */
package com.evralix.fvc.invitcode;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evralix.fvc.R;

public class AccountAddCodeDialog_ViewBinding<T extends AccountAddCodeDialog> implements Unbinder
{
    protected T target;

    private View commitView;

    public AccountAddCodeDialog_ViewBinding(final T target, View source) {
        this.target = target;

        View view;
        target.etCode = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'etCode'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_commit, "method 'clickCommit'");
        commitView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // been handled, so a quick double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickCommit();
            }
        });
    }

    public void unbind() {
        T target = this.target;
        // target is nulled at the end of the first unbind, so a second call throws instead of
        // clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target.etCode = null;
        commitView.setOnClickListener(null);
        commitView = null;
        this.target = null;
    }
}

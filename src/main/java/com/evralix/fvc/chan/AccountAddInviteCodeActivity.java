/*
 * Activity with no layout of its own, since getLayoutId stays 0, that exists only to host a
 * dialog.
 */
package com.evralix.fvc.chan;

import android.content.DialogInterface;

import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.invitcode.AccountAddCodeDialog;

/**
 * The add-invite-code screen: it shows AccountAddCodeDialog, which does the work, and closes with
 * it.
 */
public class AccountAddInviteCodeActivity extends BaseActivity {

    @Override
    protected void initViews() {
        super.initViews();
        AccountAddCodeDialog dialog = new AccountAddCodeDialog(this);
        // Any way the dialog closes finishes the activity, so it never stays behind empty.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                finish();
            }
        });
        dialog.show();
    }
}

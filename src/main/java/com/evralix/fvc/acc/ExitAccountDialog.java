/*
 * Confirmation dialog for logging out: a tap on either button goes through one click handler,
 * confirm clears the stored login keys in the shared preferences, and both buttons close the
 * dialog. The window is centred and sized in onCreate.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;

/**
 * Asks before logging out; confirm forgets the WeChat and phone login, cancel only closes.
 */
public class ExitAccountDialog extends Dialog {

    public ExitAccountDialog(Context context) {
        super(context, R.style.AppDialog);
    }

    /**
     * Bound to both buttons by ButterKnife.bind in onCreate; without that call neither button
     * reacts.
     */
    @OnClick({R.id.btn_exit_confirm, R.id.btn_exit_cancel})
    public void onClick(TextView view) {
        if (view.getId() == R.id.btn_exit_confirm) {
            // commit writes synchronously, so the keys are cleared before the dialog closes.
            MyApplication.getPreferences().edit().putString("wechat_open_id", "")
                    .putString("wechat_access_token", "").putBoolean("phone_register", false).commit();
        }
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_exit_account);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        // Width is four fifths of the screen width, e.g. a screen 1080 px wide gives 864 px.
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}

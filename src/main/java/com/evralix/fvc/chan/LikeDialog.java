/*
 * Shows a rating prompt. On confirm it sends an ACTION_VIEW market link built from the running
 * app's package name, then dismisses. ButterKnife.bind in onCreate wires the confirm click, so it
 * must run after setContentView. The window is sized to four fifths of the screen width and
 * centred.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

/**
 * Asks the user to rate the app; confirm opens the app's page in the market.
 */
public class LikeDialog extends Dialog {

    private Context context;

    public LikeDialog(Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    @OnClick(R.id.dlg_btn_confirm)
    public void onActionConfirm() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the stored Context be one that is not an activity, such as the
        // application.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dlg_like);
        ButterKnife.bind(this);

        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 4 / 5;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }
}

/*
 * Shows a dialog with an invite button. A click logs an analytics event and passes the request on
 * as an empty message to the handler the caller supplied, and that handler decides what happens
 * next. The window is resized in onCreate, after the layout is set and its views are bound.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.R;

public class InviteFriendDialog extends Dialog {

    private Context context;

    private Handler handler;

    public InviteFriendDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.handler = handler;
    }

    /**
     * The dialog is not dismissed here, so closing it is left to whoever handles the message.
     */
    @OnClick
    public void clickInvite() {
        MobclickAgent.onEvent( context, "20_008");
        handler.sendEmptyMessage( 4658 );
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dlg_invite_friend);
        ButterKnife.bind( this);

        WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();
        // Starts from the window's current attributes so that only size and gravity change.
        // Example: a 1080 px wide screen gives 972 px wide and 777 px high, because integer
        // division drops the fraction.
        windowParams.copyFrom(getWindow().getAttributes());
        windowParams.width = getContext().getResources().getDisplayMetrics().widthPixels * 9/10;
        windowParams.height = windowParams.width * 4/5;
        windowParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(windowParams);
    }
}

/*
 * A centered dialog asking the user to log in. Its login button sends a message to the handler
 * passed to the constructor and then closes the dialog; its close icon only dismisses it.
 * ButterKnife binds both clicks in onCreate after the content view is set, and the window is then
 * sized to the screen.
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

import com.evralix.fvc.R;

public class ExchangeLoginRemindDialog extends Dialog{
    private Context context;
    private Handler handler;
    public ExchangeLoginRemindDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.handler = handler;
    }

    @OnClick
    public void clcikClose(){
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_echange_login_remind);
        ButterKnife.bind(this);

        //调整dialog背景大小
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(getWindow().getAttributes());
        // Width is 90 percent of the screen and height two-thirds of that width, in integer
        // arithmetic: a 1080-pixel-wide screen gives 972 by 648.
        layoutParams.width = getContext().getResources().getDisplayMetrics().widthPixels * 9/10;
        layoutParams.height = layoutParams.width * 2/3;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }

    @OnClick
    public void sendWechat(){
        // Only the message code is sent, and what follows depends on the handler's owner;
        // ExchangeFragment's messageHandler checks this same value.
        handler.sendEmptyMessage(9285);
        dismiss();
    }
}

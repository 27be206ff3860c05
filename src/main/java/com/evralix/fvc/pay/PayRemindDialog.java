/*
 * Presents a payment-method reminder dialog and reports the user's choice through the Handler
 * supplied by its owner. onCreate binds the views, logs an analytics event each time the dialog is
 * created, and widens the window. Each of the two pay buttons sends one fixed message code to that
 * handler. The dialog never dismisses itself, so closing it after a choice is left to whoever
 * handles the message.
 */
package com.evralix.fvc.pay;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.R;

public class PayRemindDialog extends Dialog{
    @BindView(R.id.dlg_title_bar)
    TextView titleBar;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.btn_pay_wechat)
    Button btnPayWechat;

    /**
     * Belongs to the caller; the messages sent below are delivered on that Handler's thread.
     */
    private Handler handler;

    public PayRemindDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_pay_remind);
        ButterKnife.bind(this);
        MobclickAgent.onEvent(getContext(), "d37_47");
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Only the width is set, to 85% of the screen, for example 918 px on a 1080 px display.
        // The height keeps the value copied from the current attributes.
        lp.width = (int) (dm.widthPixels * 0.85);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    // message code for the Alipay choice, handled by the owner's handler
    @OnClick(R.id.btn_pay_ali)
    void onPayAli() {
        handler.sendEmptyMessage(52831796);
    }

    // message code for the WeChat choice, handled by the owner's handler
    @OnClick(R.id.btn_pay_wechat)
    void onPayWechat() {
        handler.sendEmptyMessage(3421236);
    }
}

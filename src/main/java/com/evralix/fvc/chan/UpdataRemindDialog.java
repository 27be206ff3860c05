/*
 * Update reminder dialog that reports each choice to the given Handler as an empty message: quit,
 * update and the back key each send their own what code. It cannot be closed by an outside touch
 * and the back key is consumed, so the dialog does not dismiss itself; the Handler's owner must
 * act on the codes.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;

public class UpdataRemindDialog extends Dialog{

    private Context context;
    private Handler handler;

    public UpdataRemindDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.handler = handler;
    }

    @OnClick
    public void clickQuit() {
        handler.sendEmptyMessage(96001);
    }

    @OnClick
    public void clickUpdate() {
        handler.sendEmptyMessage(96002);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_update_remind_type2);
        ButterKnife.bind(this);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        lp.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
        // Square, each side 90% of the screen width.
        lp.height = lp.width;
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的如果是BACK

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handler.sendEmptyMessage(96003);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}

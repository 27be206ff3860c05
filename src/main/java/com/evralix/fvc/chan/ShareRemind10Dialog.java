/*
 * A centered dialog that either asks the caller to share, by posting an empty message to its
 * Handler, or simply closes. Touching outside does not dismiss it, so one of its two buttons must
 * be used.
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

public class ShareRemind10Dialog extends Dialog {

    private Context context;
    private Handler handler;

    public ShareRemind10Dialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.handler = handler;
    }

    @OnClick(R.id.btn_share)
    public void clickShare() {
        // The message is queued on the handler before dismiss, so the caller receives it after the
        // dialog has closed.
        handler.sendEmptyMessage(4657);
        dismiss();
    }

    @OnClick(R.id.btn_close)
    public void clickQuit() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.dlg_share_remind_10);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // Width is 80% of the screen and height is 37/28 of that width, with integer division;
        // e.g. 1080 pixels gives 864 by 1141.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 8 / 10;
        params.height = params.width * 37 / 28;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }
}

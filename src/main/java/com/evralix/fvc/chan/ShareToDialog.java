/*
 * A full-width bar pinned to the bottom of the screen, 70 dp tall, with friend and timeline share
 * options. Each option posts its own empty message to the caller's Handler and then closes the
 * dialog. A touch outside closes it too.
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

public class ShareToDialog extends Dialog {

    private Handler handler;
    private Context context;

    public ShareToDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.handler = handler;
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.dlg_share_to);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        // Converted from dp so the bar keeps the same physical height on screens of any density.
        params.height = DensityUtils.dpToPx(context, 70.0F);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @OnClick(R.id.ll_share_friend)
    public void shareFriend() {
        // Posted before dismiss, so the message is queued on the handler and reaches the caller
        // after the dialog closes.
        handler.sendEmptyMessage(1192499);
        dismiss();
    }

    @OnClick(R.id.ll_share_timeline)
    public void shareTimeline() {
        // Same pattern as shareFriend, with a different message code so the handler can tell the
        // two targets apart.
        handler.sendEmptyMessage(1192500);
        dismiss();
    }
}

/*
 * A centered dialog with two share targets, a help link and a close button. It does no sharing
 * itself: it records an analytics event and posts an empty message to the caller's Handler, and
 * the message code tells which target was picked. ButterKnife.bind in onCreate wires the click
 * methods, so they act only once the dialog has been created.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;

public class ShareDialog extends Dialog {

    private static final String TAG = ShareDialog.class.getSimpleName();

    private Context context;
    private Handler handler;

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }

    @OnClick(R.id.tv_help)
    public void clickHelp() {
        // The help page is opened with the application instance, not this dialog's context.
        GeneralWebViewActivity.start(MyApplication.getInstance(), "", "http://www.helpcenter.example/yysp/yyspbangzhu.html");
    }


    //分享到微信好友或朋友圈，交给 handler 处理
    @OnClick({R.id.share_to_wechat, R.id.share_to_timeline})
    public void onButtonAction(View v) {
        // Both buttons log the same event id, and only the posted message code differs; the dialog
        // stays open after posting.
        switch (v.getId()) {
            case R.id.share_to_wechat:
                MobclickAgent.onEvent(context, "20_013");
                handler.sendEmptyMessage(4488);
                break;
            case R.id.share_to_timeline:
                MobclickAgent.onEvent(context, "20_013");
                handler.sendEmptyMessage(4489);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_share_type2);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // Width is 90% of the screen and height is 4/3 of that width; e.g. a 1080-pixel screen
        // gives 972 by 1296.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels * 9 / 10;
        params.height = params.width * 4 / 3;
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
    }

    /**
     * The handler must be non-null, since both share buttons post to it.
     */
    public ShareDialog(Context context, Handler handler) {
        super(context, R.style.AppDialog);
        this.context = context;
        this.handler = handler;
    }
}

/*
 * Shows a centered, full-width dialog that asks the user to link a WeChat account. Confirm builds
 * a WeChat API client, sends a SendAuth request for user-info scope, notifies the caller's Handler
 * and closes the dialog. Cancel only closes it, and the back key does not.
 */
package com.evralix.fvc.acc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evralix.fvc.R;

public class BindWechatDialog extends Dialog {
  /**
   * May be null; confirm then skips the notification.
   */
  private Handler resultHandler;

  private IWXAPI wxApi;

  private int type;

  private Context context;

  @BindView(R.id.btn_bind_confirm)
  TextView btnConfirm;

  /**
   * Does nothing, so pressing back leaves the dialog open.
   */
  @Override
  public void onBackPressed() {
  }

  @OnClick({R.id.btn_bind_confirm, R.id.btn_bind_cancel})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btn_bind_cancel:
        dismiss();
        break;
      case R.id.btn_bind_confirm:
        // The client is created and registered again on each confirm tap before the authorization
        // request goes out with a fixed state string.
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_auth_state";
        wxApi.sendReq(req);
        // An empty message (what 0, no obj) reaches the handler right after the request is sent,
        // not when any authorization result comes back.
        if (resultHandler != null) {
          resultHandler.obtainMessage().sendToTarget();
        }
        dismiss();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dlg_bind_wechat_type2);

    ButterKnife.bind(this);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    // Copies the current window attributes, then widens the window to the full screen width in
    // pixels and centers it.
    lp.copyFrom(getWindow().getAttributes());
    lp.width = getContext().getResources().getDisplayMetrics().widthPixels;

    lp.gravity = Gravity.CENTER;
    getWindow().setAttributes(lp);
  }

  public BindWechatDialog(Context context, Handler handler) {
    super(context, R.style.AppDialog);
    this.resultHandler = handler;
    this.context = context;
  }

  /**
   * With the two-argument constructor, type keeps its default of 0.
   */
  public BindWechatDialog(Context context, Handler handler, int type) {
    super(context, R.style.AppDialog);
    this.resultHandler = handler;
    this.context = context;
    this.type = type;
  }
}

/*
 * Receives WeChat SDK callbacks: onCreate hands the launching intent to handleIntent, which
 * dispatches to onReq or onResp. Login responses become a WxAuthEvent on the default EventBus (0
 * with the auth code, 1 on error, 2 on user cancel), and then the activity finishes. Share
 * responses are logged and shown as a short toast.
 */
package com.evralix.fvc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.evralix.fvc.MyApplication;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private static final String TAG = WXEntryActivity.class.getSimpleName();

    private IWXAPI wxApi;

    private MyApplication app;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The third argument, true, asks the SDK to check the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.handleIntent(getIntent(), this);
        app = MyApplication.getInstance();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i(TAG, req.toString());
        // Incoming requests are only logged, and the activity closes at once.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if ((resp instanceof SendAuth.Resp)) {
            SendAuth.Resp authResp = (SendAuth.Resp) resp;
            // Cancellation is tested first and posts result 2 with an empty code.
            if (BaseResp.ErrCode.ERR_USER_CANCEL == authResp.errCode) {
                WxAuthEvent event = new WxAuthEvent(2, "");
                EventBus.getDefault().post(event);
            } else if (authResp.errCode == BaseResp.ErrCode.ERR_OK) {
                String code = authResp.code;
                // Only the fact of receipt is logged, never the code itself.
                Log.i(TAG, "Wechat code received");
                WxAuthEvent event = new WxAuthEvent(0, code);
                EventBus.getDefault().post(event);
            } else {
                // Any other error code, such as a denied auth, posts result 1 with an empty code.
                WxAuthEvent event = new WxAuthEvent(1, "");
                EventBus.getDefault().post(event);
            }
            finish();
        }

        else if ((resp instanceof SendMessageToWX.Resp)) {
            SendMessageToWX.Resp sendResp = (SendMessageToWX.Resp) resp;

            // Logs the raw errCode and errStr so that failures can be told apart, since the toast
            // only shows one of three words.
            Log.i(TAG, "SendMessageToWX errCode:" + sendResp.errCode + "-" + sendResp.errStr);
            if (sendResp.errCode == BaseResp.ErrCode.ERR_OK) {
                Toast.makeText(this, "success", Toast.LENGTH_SHORT).show();
            } else if (BaseResp.ErrCode.ERR_USER_CANCEL == sendResp.errCode) {
                Toast.makeText(this, "cancel", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(this, "failure", Toast.LENGTH_SHORT).show();
            }
        }
    }
}

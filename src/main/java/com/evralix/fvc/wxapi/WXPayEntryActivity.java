/*
 * Receives WeChat payment callbacks. Each payment response becomes a WxPayEvent on the default
 * EventBus, 0 on success and 1 otherwise, with the SDK's errStr attached. Every response, payment
 * or not, finishes the activity.
 */
package com.evralix.fvc.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Updating the stored intent makes getIntent return the newest delivery before it is
        // handled.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.i("[LM-WXPay]", "onReq, req:" + req.toString());
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.i("[LM-WXPay]", "onPayFinish, errCode = " + resp.errCode + ",errStr = " + resp.errStr);

        // Only payment responses produce an event, and other types are logged and dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new WxPayEvent(0, resp.errStr));
            } else {
                // Cancellation and every error share result 1, so subscribers must read errStr to
                // tell them apart.
                EventBus.getDefault().post(new WxPayEvent(1, resp.errStr));
            }
        } else {
            Log.w("[LM-WXPay]", "onResp -- but ignored");
        }

        // Runs for every response type, ignored ones included.
        finish();
    }
}

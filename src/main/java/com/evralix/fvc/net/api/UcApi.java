/*
 * Every command starts from command(), which sets cmd and the common parameters; the command then
 * adds its own fields and posts the form through HttpHelper. All commands except fetchVideoList
 * post to the user-centre URL, while the video list goes to the share URL. The paged calls send op
 * and the cursor as strings in the op and callback fields.
 */
package com.evralix.fvc.net.api;

import android.os.Build;
import android.util.DisplayMetrics;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.net.HttpHelper;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.model.CallbackResponse;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.net.model.CpDataResponse;
import com.evralix.fvc.util.ApiParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Commands of the user centre: device registration, the account config, and the paged trade
 * records and video list. Paging: op 241 asks for the first page, 242 for the page at the cursor
 * that the last page answered.
 */
public class UcApi {
    /** Whether the ad server is asked for ads. */
    public static boolean enabled = true;

    public static void submitDeviceInfo(ResponseCallback<ConfigResponse> callback) {
        DisplayMetrics dm = MyApplication.getInstance().getResources().getDisplayMetrics();
        Map<String, String> params = command("submit_device_info");
        params.put("brand", Build.BRAND);
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        // The screen is width by height in pixels, such as 1080x1920.
        params.put("screen", dm.widthPixels + "x" + dm.heightPixels);
        HttpHelper.post(ApiParams.ucUrl, params, ConfigResponse.class, callback);
    }

    public static void fetchConfig(String deviceTag, ResponseCallback<ConfigResponse> callback) {
        Map<String, String> params = command("load_config");
        // Put after the common parameters, so it replaces any user_id they set.
        params.put("user_id", deviceTag);
        HttpHelper.post(ApiParams.ucUrl, params, ConfigResponse.class, callback);
    }

    public static void fetchTradeRecords(int op, int cursor, ResponseCallback<CpDataResponse> callback) {
        Map<String, String> params = command("load_trade_list");
        params.put("op", String.valueOf(op));
        params.put("callback", String.valueOf(cursor));
        HttpHelper.post(ApiParams.ucUrl, params, CpDataResponse.class, callback);
    }

    public static void fetchVideoList(int op, int cursor, ResponseCallback<CallbackResponse> callback) {
        Map<String, String> params = command("load_video_list");
        params.put("op", String.valueOf(op));
        params.put("callback", String.valueOf(cursor));
        // Same shape as fetchTradeRecords, but sent to ApiParams.shareUrl and parsed as
        // CallbackResponse.
        HttpHelper.post(ApiParams.shareUrl, params, CallbackResponse.class, callback);
    }

    private static Map<String, String> command(String cmd) {
        Map<String, String> params = new HashMap<String, String>();
        // cmd is put before addCommonParams, so a cmd key added there would replace it.
        params.put("cmd", cmd);
        ApiParams.addCommonParams(MyApplication.getInstance(), params);
        return params;
    }
}

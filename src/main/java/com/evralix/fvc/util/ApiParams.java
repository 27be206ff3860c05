/*
 * Assembles the key-value parameter maps sent with each server command, and holds the endpoint
 * URLs they go to. Each build method creates a fresh HashMap and puts a "cmd" value and any
 * command fields. It then passes the map to addCommonParams, which adds auth, identity and app
 * fields read from shared preferences and AppInfo. Because every write is a put, the later write
 * wins for shared keys such as user_id and wx_open_id. All methods need MyApplication to already
 * hold its instance and preferences.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.evralix.fvc.MyApplication;

import java.util.HashMap;
import java.util.Map;

public class ApiParams {
    /**
     * Picks between the two endpoint choices below. It is read while those static fields
     * initialize, so it must stay declared above them. Assigning it at run time does not change
     * URLs already built.
     */
    private static boolean useLocalServer = false;

    public static String ucUrl = useLocalServer ? "http://192.168.1.104:8080/uc/cmd.jsp"
            : "https://uc.appserver.example/cmd.jsp";

    public static String shareUrl = useLocalServer ? "http://192.168.1.104:8080/share/vod.jsp"
            : "https://share.appserver.example/vod.jsp";
    /**
     * These endpoints are fixed and do not follow useLocalServer.
     */
    public static String shareCmdUrl = "https://share.appserver.example/cmd.jsp";
    public static String payUrl = "https://pay1.appserver.example/pay.jsp";
    public static String payVerifyUrl = "https://pay1.appserver.example/pay_order_verify.jsp";

    /**
     * Sends only the command name plus the common fields. Putting "cmd" twice leaves one entry,
     * because the map keeps the last value.
     */
    public static Map<String, String> buildAddJbParams() {
        Context ctx = MyApplication.getInstance();

        Map<String, String> params = new HashMap<String, String>();
        String cmd = "add_jb";
        params.put("cmd", cmd);
        params.put("cmd", cmd);

        addCommonParams(ctx, params);
        return params;
    }

    /**
     * Mutates and returns the same map, so callers may ignore the return value. A missing
     * preference becomes an empty string rather than an absent key, so every field is always
     * present. "user_id" carries the stored device tag. These eight keys overwrite any values
     * already in the map.
     */
    public static Map<String, String> addCommonParams(Context ctx, Map<String, String> params){
        SharedPreferences prefs = MyApplication.getPreferences();
        String accessToken = prefs.getString("wechat_access_token", "");
        String wxOpenId = prefs.getString("wechat_open_id", "");
        String deviceTag = prefs.getString("device_tag", "");

        params.put("token", accessToken);
        params.put("wx_open_id", wxOpenId);
        params.put("user_id", deviceTag);
        params.put("package_name", AppInfo.getPackageName());
        // Current time in milliseconds, so repeated requests differ in this field. Two builds
        // within the same millisecond get the same value.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AppInfo.getChannel());
        // Version code and SDK level go as decimal strings, e.g. 23 becomes "23". The version code
        // is 0 when the package lookup fails.
        params.put("app_version", Integer.toString(AppInfo.getVersionCode()));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    public static Map<String, String> buildLoadShakeDataParams(String callback) {
        String cmd = "load_shake_data";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        Context ctx = MyApplication.getInstance();

        addCommonParams(ctx, params);
        return params;
    }

    /**
     * Only task_id comes from the arguments. The user_id and wx_open_id sent are the ones
     * addCommonParams reads from preferences.
     */
    public static Map<String, String> buildLoadTaskDetailParams(String userId, String wxOpenId,
            String taskId) {
        String cmd = "load_task_detail";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        params.put("task_id", taskId);
        Context ctx = MyApplication.getInstance();

        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildLoginWxParams(String userId, String wxOpenId,
            String wxUnionId, String wxToken, String wxCity, String wxProvince, String wxCountry,
            String wxLanguage, String wxNickname, int wxGender, String wxHeadImgUrl) {
        String cmd = "login_wx";
        Context ctx = MyApplication.getInstance();

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // Common fields are added first here, so the explicit userId and wxOpenId put afterwards
        // replace the stored values. Moving this call below the puts would send the stored values
        // instead.
        addCommonParams(ctx, params);
        params.put("user_id", userId);
        params.put("wx_open_id", wxOpenId);
        params.put("wx_union_id", wxUnionId);
        params.put("wx_token", wxToken);
        params.put("wx_city", wxCity);
        params.put("wx_province", wxProvince);
        params.put("wx_country", wxCountry);
        params.put("wx_language", wxLanguage);
        params.put("wx_nickname", wxNickname);
        // Gender travels as its decimal text, e.g. 1 becomes "1".
        params.put("wx_gender", String.valueOf(wxGender));
        params.put("wx_headimg_url", wxHeadImgUrl);
        return params;
    }

    public static Map<String, String> buildLoadWithdrawCashListLastParams() {
        String cmd = "load_withdraw_cash_list_last";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        Context ctx = MyApplication.getInstance();

        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildInviteBonusBothParams(String inviteCode) {
        String cmd = "invite_bonus_both";

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // No common key is named invite_code, so putting it before addCommonParams loses nothing.
        params.put("invite_code", inviteCode);

        Context ctx = MyApplication.getInstance();

        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildLoadTaskApplyListParams(String userId, String wxOpenId, String callback) {
        String cmd = "load_task_apply_list";

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // HashMap accepts a null callback and stores it as a null value.
        params.put("callback", callback);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildLoadSigninInfoParams() {
        String cmd = "load_signin_info";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildConvertCdkeyParams(String goodsId) {
        String cmd = "convert_cdkey";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // goods_id is passed through unchanged as the caller's string.
        params.put("goods_id", goodsId);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }
    public static Map<String, String> buildSubmitSigninInfoParams() {
        String cmd = "submit_signin_info";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildLoadWithdrawCashListParams(String callback) {
        String cmd = "load_withdraw_cash_list";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        params.put("callback", callback);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildSharedToTimelineParams() {
        String cmd = "shared_to_timeline";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildRequestTransferCashParams(String amount) {
        String cmd = "request_transfer_cash";
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // The amount is forwarded as the caller's string, with no parsing or range check here.
        params.put("amount", amount);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildLoadTaskListParams(String callback) {
        String cmd = "load_task_list";

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        params.put("callback", callback);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildLoadTaskListUserLimitParams(String callback) {
        String cmd = "load_task_list_user_limit";

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        params.put("callback", callback);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }

    public static Map<String, String> buildSubmitTaskUserLimitParams(String taskId) {
        String cmd = "submit_task_user_limit";

        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", cmd);
        // task_id is the only field taken from the arguments; user identity comes from
        // preferences.
        params.put("task_id", taskId);

        Context ctx = MyApplication.getInstance();
        addCommonParams(ctx, params);
        return params;
    }
}

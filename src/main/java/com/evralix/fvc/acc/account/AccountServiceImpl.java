/*
 * Implements AccountService on the application's shared preferences: saveConfig stores the
 * server's JSON text, and getUserInfo and getAppConfig re-read and re-parse it with Gson on every
 * call, so they reflect the last stored config. sendVerifyCode and bindMobile only build a command
 * map and hand it to send, which adds the common parameters, posts it, stores any config in a
 * successful reply and then reports to the callback.
 */
package com.evralix.fvc.acc.account;

import android.content.Context;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.net.HttpHelper;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.util.ApiParams;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Keeps the config in the app's preferences (key "account_config") and reads it from there on
 * every call.
 */
public class AccountServiceImpl implements AccountService {
    private static final String CONFIG_KEY = "account_config";
    private static AccountServiceImpl instance;
    private final Gson gson = new Gson();

    /**
     * The context is not used; the single instance is created on the first call and shared
     * afterwards.
     */
    public static AccountService getInstance(Context context) {
        if (instance == null) {
            instance = new AccountServiceImpl();
        }
        return instance;
    }

    private JsonObject config() {
        String json = MyApplication.getPreferences().getString(CONFIG_KEY, "");
        // An empty or absent stored value means no config yet and yields null.
        return "".equals(json) ? null : gson.fromJson(json, JsonObject.class);
    }

    @Override
    public UserInfo getUserInfo() {
        JsonObject config = config();
        if (config == null || !config.has("user_info")) {
            return null;
        }
        return gson.fromJson(config.get("user_info"), UserInfo.class);
    }

    @Override
    public AppConfig getAppConfig() {
        JsonObject config = config();
        // Gson fills AppConfig from the top-level object, so the amounts come from its
        // exchange.amounts; keys the JSON lacks keep the defaults set by AppConfig's initialisers.
        return config == null ? new AppConfig() : gson.fromJson(config, AppConfig.class);
    }

    @Override
    public void saveConfig(String configJson) {
        MyApplication.getPreferences().edit().putString(CONFIG_KEY, configJson).commit();
    }

    @Override
    public void sendVerifyCode(String mobile, VerifyCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "send_verify_code");
        params.put("mobile", mobile);
        send(params, callback);
    }

    @Override
    public void bindMobile(String mobile, String code, VerifyCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("cmd", "bind_mobile");
        params.put("mobile", mobile);
        params.put("code", code);
        send(params, callback);
    }

    /**
     * Result 0 is success; a config in the reply is stored.
     */
    private void send(Map<String, String> params, final VerifyCallback callback) {
        // Mutates the caller's map by adding the shared parameters before the post.
        ApiParams.addCommonParams(MyApplication.getInstance(), params);
        // A null result, a non-zero result, an HTTP failure and a transport error all end in the
        // same callback.onFailure, so callers cannot tell them apart.
        HttpHelper.post(ApiParams.ucUrl, params, ConfigResponse.class, new ResponseCallback<ConfigResponse>() {
            @Override
            public void onSuccess(Response response, ConfigResponse result) {
                if (result != null && result.result == 0) {
                    // The config is saved before onSuccess so a callback reading getUserInfo
                    // already sees the new data.
                    if (result.config != null) {
                        saveConfig(result.config.toString());
                    }
                    callback.onSuccess();
                } else {
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Response response, String message) {
                callback.onFailure();
            }

            @Override
            public void onError(Call call, Exception e) {
                callback.onFailure();
            }
        });
    }
}

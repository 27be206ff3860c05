/*
 * Sends form-encoded POST commands to one shared command URL and turns the JSON replies into
 * values for a ResponseCallback. Each public method puts its own "cmd" and fields into a map, adds
 * the session and device fields through addCommonParams, encodes the map as a FormBody and
 * enqueues it on the single static OkHttpClient. Results arrive asynchronously on an OkHttp worker
 * thread, not the main thread. Network errors and non-2xx statuses go to onFailure, and 2xx
 * replies are parsed.
 */
package com.evralix.fvc.task;

import android.os.Build;

import com.evralix.fvc.base.BaseApplication;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.AppInfo;
import com.evralix.fvc.util.JsonUtils;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DailyTaskApi {

    /**
     * Shared by every instance and call so that requests reuse one connection pool and dispatcher.
     */
    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Mutates and returns the same map, so callers need not use the return value. Identity values
     * come from stored strings that default to empty, so before login the token and wx_open_id are
     * sent as empty strings. Because these puts run last, they overwrite any same-named key the
     * caller added.
     */
    private Map<String, String> addCommonParams(Map<String, String> params) {
        String token = BaseApplication.getString("wechat_access_token", "");
        String openId = BaseApplication.getString("wechat_open_id", "");
        params.put("token", token);
        params.put("wx_open_id", openId);
        params.put("package_name", AppInfo.getPackageName());
        // The current time in milliseconds, so the value changes between calls.
        params.put("random", Long.toString(System.currentTimeMillis()));
        params.put("channel", AppInfo.getChannel());
        params.put("app_version", Integer.toString(AppInfo.getVersionCode()));
        params.put("android_version", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    public void getDailyTaskBonus(final int type, final ResponseCallback<Integer> callback) {
        Map<String, String> params = new HashMap<>();
        // The stored device tag is sent as user_id, and it is empty if none was saved.
        String userId = BaseApplication.getString("device_tag", "");

        params.put("cmd", "get_daily_task_bonus");
        params.put("type", String.valueOf(type));
        params.put("user_id", userId);
        addCommonParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = builder.build();

        // Both commands post to the same URL, and the server tells them apart by the "cmd" field.
        Request request = new Request.Builder().url(ApiParams.shareCmdUrl).post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // The IOException is passed through together with the call.
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    JSONObject jRet = JsonUtils.parseObject(response.body().string());
                    // Passed through unchanged unless the error text below matches.
                    int result = JsonUtils.optIntDefault(jRet, "result");
                    String errInfo = JsonUtils.optStringDefault(jRet, "error_info");
                    // a bonus that was already claimed is reported as result 2
                    if (errInfo != null && "奖励已领取".equals(errInfo)) {
                        callback.onSuccess(response, 2);
                    } else {
                        callback.onSuccess(response, result);
                    }
                } else {
                    response.close();
                    // A non-2xx reply is reported with its HTTP status message, and the body is
                    // not parsed.
                    callback.onFailure(response, response.message());
                }

            }
        });
    }

    /**
     * Fetches the six daily-task counters and delivers them as a DailyTaskStatus.
     */
    public void loadDailyTask(final ResponseCallback<DailyTaskStatus> callback) {
        Map<String, String> params = new HashMap<>();
        String userId = BaseApplication.getString("device_tag", "");

        params.put("cmd", "load_daily_task");
        params.put("user_id", userId);
        addCommonParams(params);

        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.add(entry.getKey(), entry.getValue());
            }
        }
        FormBody formBody = builder.build();

        Request request = new Request.Builder().url(ApiParams.shareCmdUrl).post(formBody).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    JSONObject jRet = JsonUtils.parseObject(response.body().string());
                    int ret = JsonUtils.optIntDefault(jRet, "result");
                    // Any nonzero result fails with a fixed message, and the rest of the body is
                    // ignored.
                    if (ret != 0) {
                        callback.onFailure(response, "服务器错误");
                    } else {
                        JSONObject jTask = JsonUtils.optJSONObject(jRet, "daily_task");
                        // A successful reply without a daily_task object is still a success,
                        // reported as the all-zero status below.
                        if (jTask != null) {
                            int sign = JsonUtils.optIntDefault(jTask, "sign");
                            int readNews = JsonUtils.optIntDefault(jTask, "read_news");
                            int sharedTimeline = JsonUtils.optIntDefault(jTask, "shared_timeline");
                            int sharedFriends = JsonUtils.optIntDefault(jTask, "shared_friends");
                            int invitedFriend = JsonUtils.optIntDefault(jTask, "invited_friend");
                            // The JSON key enough_jb fills the enoughCoins slot.
                            int enoughCoins = JsonUtils.optIntDefault(jTask, "enough_jb");
                            // The arguments are positional and must follow the constructor's
                            // order: sign, readNews, sharedTimeline, sharedFriends, invitedFriend,
                            // enoughCoins.
                            DailyTaskStatus status = new DailyTaskStatus(sign, readNews, sharedTimeline, sharedFriends, invitedFriend, enoughCoins);
                            callback.onSuccess(response, status);
                        } else {
                            DailyTaskStatus status = new DailyTaskStatus(0, 0, 0, 0, 0, 0);
                            callback.onSuccess(response, status);
                        }
                    }
                } else {
                    response.close();
                    callback.onFailure(response, response.message());
                }
            }
        });

    }
}

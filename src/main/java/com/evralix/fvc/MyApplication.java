/*
 * Application subclass that sets up app-wide services at startup and exposes itself through a
 * static instance. onCreate stores that instance first and then initialises HTTP, feedback and
 * Once. It also records a device tag, submits device info, starts a background thread that looks
 * up the public IP, and registers for push messages, which it turns into notifications that open a
 * web view. A lazily created Volley request queue backs two things: the ad-config fetch, whose
 * JSON reply is saved to preferences for getAdsConfig to parse, and an image loader with a 20 MB
 * in-memory bitmap cache.
 */
package com.evralix.fvc;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.onetime.Once;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.evralix.fvc.acc.account.AccountService;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.base.BaseApplication;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.net.AdListResponse;
import com.evralix.fvc.net.HttpHelper;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.RenrenApi;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.GsonUtils;
import com.evralix.fvc.util.JsonUtils;

import okhttp3.Call;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MyApplication extends BaseApplication {
    private static final String TAG = MyApplication.class.getSimpleName();
    /**
     * Null until onCreate runs; it is set once there and returned by getInstance.
     */
    private static MyApplication instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    /**
     * Written by ipFetchTask on its own thread, so it stays null until that lookup finishes and
     * may be read before then.
     */
    public String ipAddress;

    public static MyApplication getInstance() {
        return instance;
    }



    /**
     * Must run after instance is set, because the pending intent built for each push message is
     * created from instance.
     */
    private void initPush() {
        final PushAgent mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(true);

        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // Posts to the main looper so the notification is built and shown on the main
                // thread, whichever thread delivers the message.
                new Handler(getMainLooper()).post(new Runnable() {

                    @Override
                    public void run() {
                        //自定义JSON格式的消息解析
                        String title = "";
                        String message = "";
                        String url = "";
                        // A key absent from the custom JSON, or JSON that fails to parse, leaves
                        // that field as the empty string, so the notification can show with no
                        // title or text and pass an empty EXTRA_URL.
                        JSONObject jsonObject = JsonUtils.parseObject(msg.custom);
                        if(jsonObject != null) {
                            if (jsonObject.has("title")) {
                                title = JsonUtils.optStringDefault(jsonObject,"title");
                            }
                            if (jsonObject.has("content")) {
                                message = JsonUtils.optStringDefault(jsonObject,"content");
                            }
                            if (jsonObject.has("url")) {
                                url = JsonUtils.optStringDefault(jsonObject, "url");
                            }
                        }

                        Notification.Builder builder = new Notification.Builder(context);

                        Intent intent = new Intent(instance, GeneralWebViewActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("EXTRA_TITLE", "");
                        intent.putExtra("EXTRA_URL", url);

                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent, so
                        // each new message replaces the URL extra of the one before.
                        PendingIntent pendingIntent = PendingIntent.getActivity(instance,0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                        builder.setContentIntent(pendingIntent);

                        // The fixed notification id 11 used below means each push replaces the
                        // previous notification instead of stacking, and auto-cancel removes it
                        // once tapped.
                        builder.setSmallIcon(getSmallIconId(context, msg))
                                .setContentTitle(title)
                                .setContentText(message)
                                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                                .setTicker(msg.ticker)
                                .setAutoCancel(true);

                        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).notify(11, builder.getNotification());

                    }
                });
            }
        });

        // 注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {

            @Override
            public void onSuccess(String deviceToken) {
                Log.e("==UmMsg==", "device token: " + deviceToken);
                // Both outcomes send the same broadcast, so a receiver of that action is told
                // registration finished either way.
                sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
            }

            @Override
            public void onFailure(String code, String message) {
                sendBroadcast(new Intent("com.umeng.message.example.action.UPDATE_STATUS"));
            }
        });
    }

    private void registerDevice() {
        // The device tag is written only while Once reports "device_register" as false.
        if (!Once.beenDone(0, "device_register")) {
            putString("device_tag", AppUtils.getDeviceTag(this));
        }
    }

    /**
     * Created on first use from the application context, so the queue is not tied to any activity;
     * cancelRequests reads the field directly and so never creates it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());

        }
        return requestQueue;
    }

    /**
     * The reply's full JSON is committed synchronously under config_ads; errors are only logged,
     * which leaves any previously saved config in place.
     */
    private void fetchAdConfig() {
        JsonObjectRequest request = new JsonObjectRequest(
                "https://config-host.example/mp/yysp_config.txt",
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        if (response != null) {
                            Log.i(TAG, "onResponse" + response.toString());
                            MyApplication.getPreferences().edit().putString("config_ads", response.toString()).commit();

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.w(TAG, "onErrorResponse" + error.toString());
                    }
                });

        MyApplication.getInstance().addToRequestQueue(request);

    }


    /**
     * Tags every request with TAG, so cancelRequests(TAG) cancels them as a group.
     */
    public <T> void addToRequestQueue(Request<T> req) {
        req.setTag(TAG);
        getRequestQueue().add(req);
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so addToRequestQueue(req, "") is tagged like the
        // one-argument form and is cancelled by cancelRequests(TAG).
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    /**
     * Does nothing when no request has been queued yet, because the queue is then still null.
     */
    public void cancelRequests(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Built once on top of the shared request queue; decoded images are kept in the BitmapCache
     * below.
     */
    public ImageLoader getImageLoader() {
        if (imageLoader == null) {
            imageLoader = new ImageLoader(this.getRequestQueue(),
                    new BitmapCache());
        }
        return imageLoader;
    }

    /**
     * Reads the string stored under config_ads, the key fetchAdConfig saves the reply under, and
     * returns null when that string is empty.
     */
    public AdListResponse getAdsConfig(){
        String json = BaseApplication.getString("config_ads","");
        if (!json.equals("")){
            return GsonUtils.fromJson(json, AdListResponse.class);
        } else {
            return null;
        }
    }

    /**
     * Caps cached bitmaps at 20 * 1024 * 1024 = 20,971,520 bytes; the LruCache evicts the least
     * recently used entries once their summed sizes exceed that.
     */
    private class BitmapCache implements ImageLoader.ImageCache {
        private LruCache<String, Bitmap> bitmapCache = new LruCache<String, Bitmap>(
                20 * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Counts size in bytes rather than entries: a 100 x 50 ARGB_8888 bitmap has 400
                // row bytes, so it counts as 400 * 50 = 20,000.
                return bitmap.getRowBytes() * bitmap.getHeight();
            }
        };

        public BitmapCache() {}

        @Override
        public Bitmap getBitmap(String key) {
            return bitmapCache.get(key);
        }

        @Override
        public void putBitmap(String key, Bitmap bitmap) {
            bitmapCache.put(key, bitmap);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first: the push handler, fetchAdConfig and the callbacks below all reach the app
        // through instance or getInstance().
        instance = this;

        HttpHelper.init();

        FeedbackAPI.init(instance, "YOUR_FEEDBACK_APP_KEY");
        // Runs before registerDevice, which queries Once.
        Once.initialise(this);
        registerDevice();
        // Captured as final so the submitDeviceInfo callback can save the returned config.
        final AccountService accountService = AccountServiceImpl.getInstance(this);

        // A null parsed response is skipped and both failure callbacks do nothing, so a failed
        // submission leaves the saved config unchanged.
        UcApi.submitDeviceInfo(new ResponseCallback<ConfigResponse>() {
            @Override
            public void onSuccess(okhttp3.Response rawResponse, ConfigResponse response) {
                if (response != null) {
                    accountService.saveConfig(response.config.toString());
                }
            }

            @Override
            public void onFailure(Call call, Exception e) {

            }

            @Override
            public void onFailure(okhttp3.Response rawResponse, String message) {

            }
        });

        // The IP lookup opens a network connection, which Android forbids on the main thread, so
        // it runs on a new thread and onCreate does not wait for it.
        new Thread(ipFetchTask).start();
        RenrenApi.refreshItems();
        initPush();
        fetchAdConfig();
    }


    // Looks up the device's public IP address and stores it
    private Runnable ipFetchTask = new Runnable() {
        @Override
        public void run() {
            try {
                URL url = new URL("http://pv.sohu.com/cityjson?ie=utf-8");
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Replies other than 200 are dropped without logging, leaving the stored address
                // and ipAddress untouched.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream is = connection.getInputStream();
                    BufferedReader in = new BufferedReader(new InputStreamReader(is,"utf-8"));
                    StringBuilder strBuilder = new StringBuilder();
                    String line = null;
                    while ((line = in.readLine()) != null) {
                        strBuilder.append(line + "\n");
                    }
                    is.close();
                    // the response is a script wrapping a JSON object; an answer without one
                    // (e.g. an error page) leaves jsonString null
                    int start = strBuilder.indexOf("{");
                    int end = strBuilder.indexOf("}", start);
                    String jsonString = start < 0 || end < 0 ? null : strBuilder.substring(start, end + 1);
                    if(jsonString!= null) {
                        try {
                            JSONObject jsonObject = new JSONObject(jsonString);
                            line = jsonObject.optString("cip");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    // The read loop leaves line null, so the value stored here is the cip string
                    // when the JSON parsed and null otherwise; a parsed object without cip gives
                    // the empty string.
                    BaseApplication.putString("DEVICE_IP_ADDRESS",line);
                    ipAddress = line;
                    Log.i(TAG, "Host IP Address is :" + line);
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // Connection or read failures end the task with nothing stored, so ipAddress keeps
                // its earlier value.
                e.printStackTrace();
            }

        }
    };
}

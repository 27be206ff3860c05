/*
 * Requests ads, opens ad targets and reports ad events over HTTP with Volley through the
 * application's request queue. requestAds gathers device and screen details into an
 * AdRequestParams and sends them as a single Gson-serialized form field. It hands the first
 * returned ad to an AdCallback, or signals no ad on an empty response or a network error. The
 * device IP comes from the application's stored ipAddress when set, otherwise from a scan of the
 * network interfaces. The two report methods send GET requests whose results are ignored.
 */
package com.evralix.fvc.sign;

import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.DeviceUtils;
import com.evralix.fvc.util.JsonUtils;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AdManager {

    private static final String TAG = AdManager.class.getSimpleName();

    private MyApplication app;

    private static String adUrl = "http://ssp2.ad-server.example:8012/hbgad.php";


    /**
     * Created on the first getInstance call and reused afterwards. The constructor captures the
     * application used for resources and the request queue.
     */
    private static AdManager instance;

    private AdManager() {
        app = MyApplication.getInstance();
    }

    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    private IpHolder ipHolder = new IpHolder();

    /**
     * On any message, copies ipHolder's ip into the application's ipAddress, which requestAds then
     * prefers over getLocalIp.
     */
    Handler ipHandler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            MyApplication.getInstance().ipAddress = ipHolder.getIp();
            Log.e("==ip==", ipHolder.getIp() + "****");
        }
    };

    /**
     * Returns a non-loopback IPv4 address, or null when none exists or the interfaces cannot be
     * listed. The break leaves only the inner loop, so an address on a later interface replaces
     * one found earlier; the result is the first qualifying address of the last interface that has
     * one.
     */
    public static String getLocalIp() {
        String ipaddress = null;
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface nif = en.nextElement();
                Enumeration<InetAddress> inet = nif.getInetAddresses();
                while (inet.hasMoreElements()) {
                    InetAddress ip = inet.nextElement();
                    if (ip instanceof Inet6Address) {
                        continue;
                    }
                    if (!"127.0.0.1".equals(ip.getHostAddress())) {
                        ipaddress = ip.getHostAddress();
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            Log.i(TAG, "SocketException");
            e.printStackTrace();
        }
        return ipaddress;
    }


    public void requestAds(final int adType, final String posId, final AdCallback callback) {

        AdRequestParams params = new AdRequestParams();

        params.requestId = ByteEncoder.encode(String.valueOf(System.currentTimeMillis()).getBytes());
        params.adCount = 1;
        params.count = 1;
        params.posId = posId;
        params.dataFormat = "json";
        params.userAgent = System.getProperty("http.agent");
        params.osVersion = android.os.Build.VERSION.RELEASE;
        params.os = 0;
        // muidType is fixed at 1, so only the AppUtils muid branch runs; the type 2 branch sets
        // nothing.
        params.muidType = 1;
        if (params.muidType == 1) {
            params.muid = AppUtils.getMuid(app);
        } else if (params.muidType == 2) {
        }
        params.connection = 1;
        params.carrier = 1;
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        params.screenWidth = dm.widthPixels;
        params.screenHeight = dm.heightPixels;
        params.vendor = Build.PRODUCT;
        params.model = Build.MODEL;
        params.deviceType = 1;
        params.adType = adType;
        params.apiVersion = "1.4";
        params.orientation = 0;
        params.mac = DeviceUtils.getMacAddress();//获取mac
        params.androidId = Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID);
        //ip
        if (MyApplication.getInstance().ipAddress != null && !"".equals(MyApplication.getInstance().ipAddress)) {
            // A non-empty ipAddress already stored on the application wins; getLocalIp is only the
            // fallback and may yield null.
            params.ip = MyApplication.getInstance().ipAddress;
        } else {
            params.ip = getLocalIp();
        }


        Map<String, String> rawParams = new HashMap<>();
        final Gson gson = new Gson();
        String jsonParams = gson.toJson(params);
        // The whole parameter object travels as one JSON string in the par form field, not as
        // separate fields.
        rawParams.put("par", jsonParams);

        ApiJsonRequest jsonObjectRequest = new ApiJsonRequest(Request.Method.POST, adUrl, rawParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i(TAG, "onResponse:" + response.toString());
                        // Only the first element of ads is used. A missing or empty array calls
                        // onNoAd, and if Gson yields null for the first ad, neither callback runs.
                        JSONObject[] adJsons = JsonUtils.optJSONObjectArray(response, "ads");
                        if (adJsons != null && adJsons.length >= 1) {
                            //第一个
                            AdBean ad = gson.fromJson(adJsons[0].toString(), new TypeToken<AdBean>() {
                            }.getType());
                            if (ad != null) {
                                if (callback != null) {
                                    callback.onAdLoaded(ad);
                                }
                            }
                        } else {
                            if (callback != null) {
                                //返回数据为空
                                callback.onNoAd();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.i(TAG, "onErrorResponse:" + error.toString());
                        // A network or HTTP failure reaches the caller the same way as an empty
                        // response.
                        if (callback != null) {
                            callback.onNoAd();
                        }
                    }
                });

        app.addToRequestQueue(jsonObjectRequest);
    }

    public void openAdUrl(String target) {
        GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", target, 16948);
    }

    /**
     * 保存ip
     */
    public class IpHolder {
        private String ip;

        public String getIp() {
            return ip;
        }
    }

    public interface AdCallback {
        void onAdLoaded(AdBean bean);

        void onNoAd();
    }

    /**
     * 上报广告相关的统计信息
     */
    public void reportAdStat(String adId, int showStat, int ctr) {
        // Builds the query from adId, showStat and ctr as given and sends a GET. Both the response
        // and any error are ignored, so a failed report is not retried.
        String url = "http://cms.app-server.example/Api/Cms/ad?&ad_id=" + adId + "&st=" + showStat + "&ct=" + ctr + "&pn=com.evralix.fvc";
        StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }
        );
        MyApplication.getInstance().addToRequestQueue(req);
    }

    public void reportAdUrls(String[] urls) {
        // Sends one independent GET per URL and ignores each result; urls must not be null.
        for (final String url : urls) {
            StringRequest req = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }
            );
            MyApplication.getInstance().addToRequestQueue(req);
        }
    }
}

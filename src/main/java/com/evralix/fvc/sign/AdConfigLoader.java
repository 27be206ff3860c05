/*
 * Fetches a remote ad configuration through the application's Volley request queue, maps each
 * object in its ad_api array to an AdItem with Gson, and hands the list to an AdConfigCallback. It
 * also opens a web view for an ad URL and sends a CMS ad request. One lazily created instance
 * holds the MyApplication reference used for queuing.
 */
package com.evralix.fvc.sign;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AdConfigLoader {

    private static AdConfigLoader instance;

    /**
     * Taken from MyApplication.getInstance() in the constructor, and loadAdConfig queues its
     * request through it.
     */
    private MyApplication application;

    private AdConfigLoader() {
        application = MyApplication.getInstance();
    }

    public static AdConfigLoader getInstance() {
        if (instance == null) {
            instance = new AdConfigLoader();
        }

        return instance;
    }


    /**
     * The call returns once the request is queued; the callback runs later from the Volley
     * listeners.
     */
    public void loadAdConfig(final AdConfigCallback callback) {

        final Gson gson = new Gson();

        // With a null body, this Volley constructor issues a GET.
        JsonObjectRequest request = new JsonObjectRequest("https://ad-config.example/mp/yysp_config.txt", null, new Response.Listener() {
            @Override
            public void onResponse(Object o) {
                JSONObject jsonObject = (JSONObject) o;
                if (jsonObject != null) {
                    if (jsonObject.has("ad_api")) {
                        JSONObject[] jsonObjects = JsonUtils.optJSONObjectArray(jsonObject, "ad_api");
                        // An empty ad_api array is reported as a failure, so onSuccess always
                        // receives at least one item.
                        if (jsonObjects.length > 0) {

                            List<AdItem> adItems = new ArrayList<AdItem>();

                            for (JSONObject adJson : jsonObjects) {
                                // Each element is turned back into a string so Gson can map id,
                                // icon, url and type onto AdItem fields.
                                adItems.add(gson.fromJson(adJson.toString(), AdItem.class));
                            }
                            callback.onSuccess(adItems);
                        } else {
                            callback.onFailure();
                        }
                    }
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and parse errors are reported as a plain failure, without the
                // VolleyError.
                callback.onFailure();
            }
        });

        application.addToRequestQueue(request);
    }

    /**
     * open webview
     * @param url url
     */
    public void openWebView(String url) {
        // Passes an empty string and a fixed type code along with the URL.
        GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", url, 16948);
    }

    public void fetchCmsAd(String adId, int type, int ct) {
        // The ad id, type and ct values are appended to the query as given, followed by the app's
        // package name.
        String url = "http://cms.example/Api/Cms/ad?&ad_id="+adId+"&st="+type+"&ct="+ct+"&pn=com.evralix.fvc";

        StringRequest request = new StringRequest(StringRequest.Method.GET, url, new Response.Listener() {
            @Override
            public void onResponse(Object o) {

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        MyApplication.getInstance().addToRequestQueue(request);
    }

    public interface AdConfigCallback {
        void onSuccess(List<AdItem> adItem);
        void onFailure();
    }
}

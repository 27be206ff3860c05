/*
 * Sends form POSTs and plain GETs through one shared OkHttp client and returns every outcome on
 * the main looper. post and get only build the Request. enqueue runs it asynchronously and sorts
 * the result into a transport failure, an error status, a parse failure or a parsed body; deliver
 * then posts the matching callback. init must run first, because client and mainHandler stay null
 * until it does.
 */
package com.evralix.fvc.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One OkHttp client for the app's API classes. Replies are parsed with Gson into the asked type;
 * every callback runs on the main thread. A null callback drops the reply.
 */
public class HttpHelper {
    private static OkHttpClient client;
    private static Handler mainHandler;
    private static final Gson gson = new Gson();

    public static void init() {
        client = new OkHttpClient();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static <T> void post(String url, Map<String, String> params, Class<T> type, ResponseCallback<T> callback) {
        FormBody.Builder form = new FormBody.Builder();
        // Each map entry becomes one form field, in the map's own iteration order.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(url).post(form.build()).build(), type, callback);
    }

    public static <T> void get(String url, Class<T> type, ResponseCallback<T> callback) {
        enqueue(new Request.Builder().url(url).build(), type, callback);
    }

    private static <T> void enqueue(Request request, final Class<T> type, final ResponseCallback<T> callback) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(call, e);
                    }
                }, callback);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // A non-2xx status closes the response without reading the body. It reports the
                // status message through the Response overload of onFailure.
                if (!response.isSuccessful()) {
                    response.close();
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(response, response.message());
                        }
                    }, callback);
                    return;
                }
                try {
                    // The whole body is read and parsed on OkHttp's thread, and result is final so
                    // that the Runnable can capture it.
                    final T result = gson.fromJson(response.body().string(), type);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(response, result);
                        }
                    }, callback);
                } catch (final IOException | JsonParseException e) {
                    // A body that cannot be read, or JSON that does not fit type, reaches
                    // onFailure(Call, Exception), which by default forwards to onError.
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(call, e);
                        }
                    }, callback);
                }
            }
        });
    }

    private static void deliver(Runnable answer, ResponseCallback<?> callback) {
        // The null check sits here, so a caller may pass no callback and the request is still
        // sent, as RenrenApi does.
        if (callback != null) {
            mainHandler.post(answer);
        }
    }
}

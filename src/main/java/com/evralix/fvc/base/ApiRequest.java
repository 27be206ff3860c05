/*
 * Volley request that builds its own multipart body: callers fill the RequestParams returned by
 * getParams with text fields and JPEG bytes before the request is queued, and getBody serialises
 * them at send time. Because getBody is overridden, Volley's default form encoding of the params
 * is never used. The reply is decoded as UTF-8 text and handed to the listener.
 */
package com.evralix.fvc.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * POSTs the params as multipart/form-data, text fields first, then each file as a JPEG part, and
 * answers the reply body as a string.
 */
public class ApiRequest extends Request<String> {
    /**
     * Fixed once per process when the class loads, so every request shares this boundary.
     */
    private static final String BOUNDARY = "----ApiRequestBoundary" + System.currentTimeMillis();
    private final Response.Listener<String> listener;
    private final RequestParams params = new RequestParams();

    public ApiRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
    }

    @Override
    public RequestParams getParams() {
        return params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> field : params.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\n");
                // E.g. field uid=7 yields the boundary line, a Content-Disposition line with name
                // "uid", a blank line, then 7.
                write(out, "Content-Disposition: form-data; name=\"" + field.getKey() + "\"\r\n\r\n");
                write(out, field.getValue() + "\r\n");
            }
            for (Map.Entry<String, byte[]> file : params.files.entrySet()) {
                write(out, "--" + BOUNDARY + "\r\n");
                // The part's filename is the key plus .jpg, e.g. key avatar becomes avatar.jpg.
                write(out, "Content-Disposition: form-data; name=\"" + file.getKey() + "\"; filename=\""
                        + file.getKey() + ".jpg\"\r\n");
                write(out, "Content-Type: image/jpeg\r\n\r\n");
                // Raw image bytes are written unchanged, without any encoding.
                out.write(file.getValue());
                write(out, "\r\n");
            }
            // The closing boundary carries a trailing -- to end the body.
            write(out, "--" + BOUNDARY + "--\r\n");
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(String response) {
        listener.onResponse(response);
    }
}

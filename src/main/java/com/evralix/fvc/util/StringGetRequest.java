/*
 * Adapts Volley's StringRequest so it always issues a GET and decodes the whole body as UTF-8,
 * while still building cache entries from the reply headers so Volley's cache works as for any
 * other request.
 */
package com.evralix.fvc.util;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;

import java.nio.charset.StandardCharsets;

/**
 * A GET whose body is read as UTF-8 whatever the reply's headers say.
 */
public class StringGetRequest extends StringRequest {

    public StringGetRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Method.GET, url, listener, errorListener);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // parseCacheHeaders turns the reply headers into the cache entry used for later hits.
        return Response.success(new String(response.data, StandardCharsets.UTF_8),
                HttpHeaderParser.parseCacheHeaders(response));
    }
}

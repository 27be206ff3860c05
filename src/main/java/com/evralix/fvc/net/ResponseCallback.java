/*
 * Subclasses must implement onSuccess and the Response form of onFailure. onError is an empty
 * hook, and the Call form of onFailure forwards to it, so overriding either one catches transport
 * and parse errors.
 */
package com.evralix.fvc.net;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Answer of a request: onSuccess with the parsed body, onFailure with the HTTP message when the
 * server answers an error status, onError when the call itself fails. onFailure(Call, Exception)
 * is the same as onError.
 */
public abstract class ResponseCallback<T> {

    public abstract void onSuccess(Response response, T result);

    public abstract void onFailure(Response response, String message);

    public void onError(Call call, Exception e) {
    }

    public void onFailure(Call call, Exception e) {
        onError(call, e);
    }
}

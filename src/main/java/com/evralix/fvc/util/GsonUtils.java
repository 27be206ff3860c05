/*
 * Wraps one shared Gson instance, created once at class load, for JSON deserialization.
 */
package com.evralix.fvc.util;

public class GsonUtils {
    private static final com.google.gson.Gson gson;
    static {
        gson = new com.google.gson.Gson();
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }
}

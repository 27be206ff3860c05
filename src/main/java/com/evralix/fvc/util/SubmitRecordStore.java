/*
 * Each key has its own list of records, each record a map of string fields. getSubmitRecords reads
 * the whole list and saveRecord replaces it, so adding a record means reading, appending and
 * saving the full list back. Gson converts in both directions.
 */
package com.evralix.fvc.util;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Local records of submitted tasks, kept as JSON in the preferences under "submit_record_" + key.
 */
public class SubmitRecordStore {
    private static final String PREFIX = "submit_record_";
    /**
     * One Gson instance shared by both methods.
     */
    private static final Gson gson = new Gson();

    /** Never null: an empty list when nothing is stored. */
    public static List<Map<String, String>> getSubmitRecords(SharedPreferences prefs, String key) {
        String json = prefs.getString(PREFIX + key, "");
        if ("".equals(json)) {
            return new ArrayList<Map<String, String>>();
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds a list of string
        // maps rather than untyped objects.
        return gson.fromJson(json, new TypeToken<List<Map<String, String>>>() {
        }.getType());
    }

    public static void saveRecord(SharedPreferences prefs, String key, List<Map<String, String>> records) {
        // commit writes synchronously, so a read right after this one returns the saved list.
        prefs.edit().putString(PREFIX + key, gson.toJson(records)).commit();
    }
}

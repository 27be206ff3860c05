/*
 * Application base that, in onCreate, records itself and the default SharedPreferences in static
 * fields for the static accessors.
 */
package com.evralix.fvc.base;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Parent of the application: holds the instance and the one SharedPreferences file that every
 * screen, helper and account class reads and writes.
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;
    private static SharedPreferences preferences;

    /**
     * Both static getters return null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    public static SharedPreferences getPreferences() {
        return preferences;
    }

    public static String getString(String key, String defValue) {
        // Throws NullPointerException if called before onCreate, since preferences is still null
        // then.
        return preferences.getString(key, defValue);
    }

    public static void putString(String key, String value) {
        // commit writes synchronously on the calling thread.
        preferences.edit().putString(key, value).commit();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        preferences = PreferenceManager.getDefaultSharedPreferences(this);
    }
}

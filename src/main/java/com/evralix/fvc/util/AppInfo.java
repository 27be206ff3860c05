/*
 * Reads the app's package name, distribution channel and version code from the package manager.
 * Each returns a fixed fallback instead of throwing.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evralix.fvc.base.BaseApplication;

public class AppInfo {

    public static String getPackageName() {
        try {
            return BaseApplication.getInstance().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
            // Fallback that ends up in request parameters when the application instance is
            // unavailable.
            return "package_unknown";
        }
    }

    public static String getChannel() {
        try {
            Context ctx = BaseApplication.getInstance();
            ApplicationInfo ai = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA);
            // A missing meta-data bundle or key raises NullPointerException here. It is caught
            // below, so the channel becomes an empty string.
            return ai.metaData.get("UMENG_CHANNEL").toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static int getVersionCode() {
        int versionCode = 0;
        Context ctx = BaseApplication.getInstance();
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // 找不到包时返回 0
        }
        return versionCode;
    }
}

/*
 * Static helpers around the device and installed apps: a stable device tag and its hash for the ad
 * server, package checks and launching through the package manager, and saving a bitmap to the
 * public pictures folder. getDeviceTag keeps its fallback UUID under one preference key, so on a
 * device without an ANDROID_ID the tag, and with it the muid, stays the same across runs.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.evralix.fvc.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class AppUtils {

    /**
     * The tag this device is known by on the server: its ANDROID_ID when it has one, else a random
     * UUID made on first use and kept in the preferences.
     */
    public static String getDeviceTag(Context context) {
        String androidId = DeviceUtils.getAndroidId();
        // Null and empty ids both fall through to the stored UUID.
        if (androidId != null && !"".equals(androidId)) {
            return androidId;
        }
        SharedPreferences prefs = MyApplication.getPreferences();
        String tag = prefs.getString("device_uuid", "");
        // An empty stored value means no UUID was made yet; commit writes synchronously, so a call
        // right after this one reads the same tag.
        if ("".equals(tag)) {
            tag = UUID.randomUUID().toString();
            prefs.edit().putString("device_uuid", tag).commit();
        }
        return tag;
    }

    /** The ad server's user id: the MD5 of the device tag. */
    public static String getMuid(Context context) {
        return HashUtil.hash(getDeviceTag(context));
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0, since only whether the package exists matters; a missing package throws
            // NameNotFoundException, which becomes false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(String packageName) {
        // The application context has no activity task, so NEW_TASK is added before starting.
        Context context = MyApplication.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package without a launcher activity gives null, and then nothing is started.
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /** When the package was first installed (ms), 0 when it is not installed. */
    public static long getInstallTime(String packageName) {
        try {
            return MyApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * Saves the bitmap as a JPEG in the pictures folder and tells the media scanner; returns the
     * file, or null when it could not be written.
     */
    public static File saveBitmapToFile(Context context, Bitmap bitmap) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The result of mkdirs is not checked: if the folder is missing, opening the stream throws
        // and null is returned.
        dir.mkdirs();
        File file = new File(dir, System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 is the highest JPEG quality; try-with-resources closes the stream before
            // the scan broadcast below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        // Sent only after the stream is closed, so the scanner indexes the complete picture.
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return file;
    }
}

/*
 * Reports whether the user allows this app's notifications, through the support library's compat
 * check.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.support.v4.app.NotificationManagerCompat;

public class AppStoreUtils {

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }
}

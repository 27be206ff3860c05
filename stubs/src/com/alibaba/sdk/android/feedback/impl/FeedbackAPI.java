// Stand-in for Alibaba's feedback service: opens a mail to a feedback address, not its screen.
package com.alibaba.sdk.android.feedback.impl;

import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class FeedbackAPI {

    private static Application app;
    private static String appKey;

    public static void init(Application application, String key) {
        app = application;
        appKey = key;
    }

    /** Starts a mail to the feedback address whose subject names the app key. */
    public static void openFeedbackActivity() {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:feedback@feedback.example"));
        intent.putExtra(Intent.EXTRA_SUBJECT, "Feedback " + appKey);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // With no mail app nothing opens, unlike the SDK's own feedback screen.
            Log.w("FeedbackAPI", "no mail app for feedback", e);
        }
    }
}

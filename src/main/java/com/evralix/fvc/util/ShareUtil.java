/*
 * Two routes lead to WeChat. sendWeChatRequest sends a prepared SDK request under a given app id,
 * reaching the activity through a weak reference and reporting through ShareCallback. shareImage
 * and shareImageToTimeline name WeChat's own share activities in explicit intents and go through
 * startShare, which shows a toast when no such activity exists. shareText uses the system chooser,
 * and compressBitmap makes the PNG thumbnail bytes that ShareHelper sends.
 */
package com.evralix.fvc.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Sharing to WeChat: through the WeChat SDK under the WeChat app id of an installed partner app,
 * or, without one, through WeChat's own share screens.
 */
public class ShareUtil {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String QQ_BROWSER_PACKAGE = "com.tencent.mtt";
    public static final String BAIDU_PACKAGE = "com.baidu.searchbox";
    public static final String TOUTIAO_PACKAGE = "com.ss.android.article.news";
    public static final String UC_PACKAGE = "com.UCMobile";
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String WIFI_PACKAGE = "com.snda.wifilocating";

    /** WeChat app ids of the partner apps above, in the same order. */
    public static final String WX_APP_ID_1 = "YOUR_WECHAT_APP_ID_1";
    public static final String WX_APP_ID_2 = "YOUR_WECHAT_APP_ID_2";
    public static final String WX_APP_ID_3 = "YOUR_WECHAT_APP_ID_3";
    public static final String WX_APP_ID_4 = "YOUR_WECHAT_APP_ID_4";
    public static final String WX_APP_ID_5 = "YOUR_WECHAT_APP_ID_5";
    public static final String WX_APP_ID_6 = "YOUR_WECHAT_APP_ID_6";
    public static final String WX_APP_ID_7 = "YOUR_WECHAT_APP_ID_7";

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    /**
     * Outcome of a WeChat send: onSuccess gets the request's transaction id, and onFailure means
     * the activity was gone or WeChat did not take the request.
     */
    public interface ShareCallback<T> {
        void onSuccess(T data);

        void onFailure();
    }

    /** PNG bytes of the bitmap (for WeChat thumbnails); recycles it when asked. */
    public static byte[] compressBitmap(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value has no effect; recycling comes only after
        // compress, once the bytes are in out.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    public static void shareText(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // With a null title the chooser shows its default heading, and the user picks any app that
        // takes plain text.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    /**
     * Opens WeChat's send-to-friend screen with the text, and the image at imagePath when one is
     * given.
     */
    public static void shareImage(Activity activity, String text, String imagePath) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Names WeChat's send-to-friend activity directly, so no chooser appears and only WeChat
        // can take the intent.
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareImgUI"));
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Null and empty paths both send the text alone.
        if (imagePath != null && !"".equals(imagePath)) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
        } else {
            intent.setType("text/plain");
        }
        startShare(activity, intent);
    }

    /** Opens WeChat's post-to-timeline screen with the text and the image. */
    public static void shareImageToTimeline(Activity activity, String text, Uri image) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setComponent(new ComponentName(WECHAT_PACKAGE, "com.tencent.mm.ui.tools.ShareToTimeLineUI"));
        intent.setType("image/*");
        // The caption goes in the Kdescription extra here, not in EXTRA_TEXT as in shareImage.
        intent.putExtra("Kdescription", text);
        intent.putExtra(Intent.EXTRA_STREAM, image);
        startShare(activity, intent);
    }

    private static void startShare(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装微信", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Sends the request through the WeChat SDK under appId (the id of the installed partner app
     * pkg) and reports to the callback whether WeChat took it.
     */
    public static void sendWeChatRequest(WeakReference<Activity> activityRef, ShareCallback<String> callback,
                                         SendMessageToWX.Req req, String appId, String pkg) {
        Activity activity = activityRef.get();
        // The activity may be gone by the time this runs; the callback then hears failure and no
        // request is sent.
        if (activity == null) {
            callback.onFailure();
            return;
        }
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
        // Example: with the activity present, registerApp true and sendReq true, onSuccess
        // receives req.transaction; if registration fails, sendReq is never called and onFailure
        // runs.
        if (api.registerApp(appId) && api.sendReq(req)) {
            callback.onSuccess(req.transaction);
        } else {
            callback.onFailure();
        }
    }
}

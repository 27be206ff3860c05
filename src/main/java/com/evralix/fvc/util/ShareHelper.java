/*
 * inviteFriends and inviteWxFriends build the same invite message and differ only in the WeChat
 * scene. They, sharePage and share all end in send, which registers the app id, sends the request
 * and tells an optional callback the result. Thumbnails are PNG bytes from
 * ShareUtil.compressBitmap, which recycles the bitmap it is given.
 */
package com.evralix.fvc.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.evralix.fvc.R;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares through the WeChat SDK under the app's own WeChat app id.
 */
public class ShareHelper {
    private static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    private static final String INVITE_URL = "http://a.app.qq.com/o/simple.jsp?pkgname=com.evralix.fvc";
    private static final String INVITE_TEXT = "我在看YY小视频，轻松赚5元！满1元就能提现，邀请码";

    /** Sends the invite page with the invite code to a WeChat friend. */
    public static void inviteFriends(Context context, String inviteCode) {
        invite(context, inviteCode, SendMessageToWX.Req.WXSceneSession);
    }

    /** Posts the invite page with the invite code to the WeChat timeline. */
    public static void inviteWxFriends(Context context, String inviteCode) {
        invite(context, inviteCode, SendMessageToWX.Req.WXSceneTimeline);
    }

    private static void invite(Context context, String inviteCode, int scene) {
        // The invite text with the code appended serves as both title and description, with the
        // launcher icon as the thumbnail.
        sharePage(context, INVITE_URL, INVITE_TEXT + inviteCode, INVITE_TEXT + inviteCode, R.mipmap.ic_launcher, scene);
    }

    /** Sends a web page, with an image resource as its thumbnail, to a WeChat friend or the timeline. */
    public static void sharePage(Context context, String url, String title, String description, int thumbId, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        msg.thumbData = ShareUtil.compressBitmap(
                BitmapFactory.decodeResource(context.getResources(), thumbId), true);
        send(context, msg, scene, null);
    }

    /**
     * Sends the image (or, without one, the page at url) to a WeChat friend; the callback, when
     * given, hears whether WeChat took it.
     */
    public static void share(String title, String description, Bitmap image, String url,
                             ShareUtil.ShareCallback<String> callback, Context context) {
        WXMediaMessage msg;
        if (image != null) {
            msg = new WXMediaMessage(new WXImageObject(image));
            // The thumbnail is a 120x120 scaled copy turned into PNG bytes, while the full image
            // travels in the WXImageObject.
            msg.thumbData = ShareUtil.compressBitmap(Bitmap.createScaledBitmap(image, 120, 120, true), true);
        } else {
            // Without an image the url goes out as a web page, with no thumbnail.
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            msg = new WXMediaMessage(webpage);
        }
        msg.title = title;
        msg.description = description;
        send(context, msg, SendMessageToWX.Req.WXSceneSession, callback);
    }

    private static void send(Context context, WXMediaMessage msg, int scene, ShareUtil.ShareCallback<String> callback) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in ms becomes the transaction id, and it is what onSuccess receives.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene;
        // true asks the SDK to check WeChat's signature.
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APP_ID, true);
        // sendReq runs only when registerApp succeeds; sent tells whether WeChat accepted the
        // request, not whether the user finished sharing.
        boolean sent = api.registerApp(WX_APP_ID) && api.sendReq(req);
        // sharePage and invite pass null, so they report nothing.
        if (callback != null) {
            if (sent) {
                callback.onSuccess(req.transaction);
            } else {
                callback.onFailure();
            }
        }
    }
}

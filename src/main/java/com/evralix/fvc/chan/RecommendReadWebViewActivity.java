/*
 * Hosts a web page in a swipe-back WebView and pays a coin reward for reading or sharing it, with
 * the countdown and the share actions both driven through one main-thread Handler. initViews sets
 * up the WebView, loads the share ad list from preferences and loads the URL from the intent.
 * onPageFinished starts the countdown, a touch resumes it, and its end calls reportCoinReward.
 * Share buttons request a short link, then shareToWeChat sends it, and shareCallbackPending makes
 * onResume either request the coin reward or show a toast once the user returns. Launched with
 * type 16948, the same class shows a bare page with no share bar or countdown.
 */
package com.evralix.fvc.chan;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.statusbar.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.ToastUtils;
import com.evralix.fvc.sign.AdConfigLoader;
import com.evralix.fvc.sign.AdItem;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.FileUtils;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.ReviewVersionChecker;
import com.evralix.fvc.util.ShareUtil;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

import me.imid.swipebacklayout.lib.SwipeBackLayout;
import me.imid.swipebacklayout.lib.app.SwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class RecommendReadWebViewActivity extends SwipeBackActivity {

    @BindView(R.id.webview_general) ScrollWebView wvGeneral;
    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.ll_share) LinearLayout llShare;

    @BindView(R.id.tv_share_top) TextView tvShareTop;
    @BindView(R.id.tv_share_bottom) TextView tvShareBottom;

    @BindView(R.id.tv_share) GifImageView gifView;
    @BindView(R.id.iv_rewardshow) GifImageView ivRewardShow;

    Gson gson = new Gson();

    @BindView(R.id.tv_reward_time) TextView tvRewardTime;
    @BindView(R.id.img_loading) ImageView spaceshipImage;
    private ShareDialog shareDialog;
    private String title = "分享";
    private Random random;


    private SharedPreferences sharedPrefs = MyApplication.getPreferences();
    /**
     * What code of the countdown tick messages; handleMessage posts it again every 1000 ms while
     * countdownSeconds is above zero.
     */
    private final int rewardMessageWhat = 19080277;
    /**
     * Cleared in review versions and after a successful coin reward; while false, onPageFinished
     * does not start the countdown.
     */
    private boolean showCoinReward = true;
    /**
     * Stays true until onDestroy, so a coin reward response arriving after the activity is
     * destroyed shows no toast.
     */
    private boolean coinRewardPending = true;

    private String url;
    /**
     * Set once a share has been handed off to WeChat, the system chooser or the short-link
     * callback; onResume reads it and clears it when the user comes back.
     */
    private boolean shareCallbackPending = false;
    private SwipeBackLayout swipeBackLayout;
    /**
     * Becomes true on the first touch of the WebView; the countdown pauses at 20 until this is
     * set.
     */
    private boolean userTouched = false;
    /**
     * Seconds left before the reading reward; the value 30 also marks a countdown that has not
     * started yet, which onPageFinished checks.
     */
    private int countdownSeconds = 30;
    /**
     * External cache directory path taken in onCreate; the fallback share path saves the thumbnail
     * under it.
     */
    private String cacheDir;
    /**
     * Thumbnails for shared links; shareToWeChat picks one of these 31 at random for each share.
     */
    private int[] shareIcons = {
            R.mipmap.img_share_icon_1, R.mipmap.img_share_icon_2, R.mipmap.img_share_icon_3, R.mipmap.img_share_icon_4,
            R.mipmap.img_share_icon_5, R.mipmap.img_share_icon_6, R.mipmap.img_share_icon_7, R.mipmap.img_share_icon_8,
            R.mipmap.img_share_icon_9, R.mipmap.img_share_icon_10, R.mipmap.img_share_icon_11, R.mipmap.img_share_icon_12,
            R.mipmap.img_share_icon_13, R.mipmap.img_share_icon_14, R.mipmap.img_share_icon_15, R.mipmap.img_share_icon_16,
            R.mipmap.img_share_icon_17, R.mipmap.img_share_icon_18, R.mipmap.img_share_icon_19, R.mipmap.img_share_icon_20,
            R.mipmap.img_share_icon_21, R.mipmap.img_share_icon_22, R.mipmap.img_share_icon_23, R.mipmap.img_share_icon_24,
            R.mipmap.img_share_icon_25, R.mipmap.img_share_icon_26, R.mipmap.img_share_icon_27, R.mipmap.img_share_icon_28,
            R.mipmap.img_share_icon_29, R.mipmap.img_share_icon_30, R.mipmap.img_share_icon_31
    };
    SharedPreferences prefs = MyApplication.getPreferences();


    /**
     * Runs on the main thread. Countdown ticks and share actions arrive here as message codes,
     * including those from ShareRemind10Dialog, which clickShare builds with this handler.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case rewardMessageWhat:
                    // Trace: the first tick shows 30 and leaves 29. The tick that shows 21 leaves
                    // 20 and, without a touch, posts nothing more, so the count waits until
                    // onTouch resends the message. It then shows 20 down to 1, and the tick after
                    // showing 1 finds 0 and requests the reward.
                    if (countdownSeconds > 0) {
                        tvRewardTime.setText("" + countdownSeconds);
                        countdownSeconds--;
                        if (countdownSeconds == 20 && !userTouched) {
                            break;
                        }
                        sendEmptyMessageDelayed(rewardMessageWhat, 1000);

                    } else {
                        //计时结束
                        tvRewardTime.setVisibility(View.GONE);
                        reportCoinReward();
                    }
                    break;
                case fadeRewardMessageWhat:
                    fadeRewardImage();
                    break;
                // Requests a fresh short link and shares it to the timeline scene once the
                // response arrives.
                case 4657://复制链接
                    requestShortLink(SendMessageToWX.Req.WXSceneTimeline);//1 来自复制链接
                    break;
                // Cases 4488 and 4489 reuse the stored short link rather than requesting one.
                // shortLink stays null until a requestShortLink response has arrived. The dialog
                // is dismissed first so it is gone when the user returns.
                case 4488:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    shareToWeChat(shortLink, SendMessageToWX.Req.WXSceneSession);
                    shareCallbackPending = true;
                    break;
                case 4489:
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    shareToWeChat(shortLink, SendMessageToWX.Req.WXSceneTimeline);
                    shareCallbackPending = true;
                    break;
                // Copies shortLink as plain text. Unlike the share cases this does not set
                // shareCallbackPending, so coming back triggers neither the reward nor the toast
                // in onResume.
                case 4497://点击剪切
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("复制邀请码", shortLink);
                    cm.setPrimaryClip(myClip);
                    ToastUtils.showToast(RecommendReadWebViewActivity.this, "链接已复制到粘贴板");
                    break;
                case 4496://点击更多
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                    // Opens a text share through ShareUtil, with the page title and the link on
                    // separate lines.
                    ShareUtil.shareText(RecommendReadWebViewActivity.this, title + "\n" + shortLink);
                    shareCallbackPending = true;
                    break;
                case 213829://点击分享
                    clickShare();
                    break;
                // Closes this page, then posts ReadFinishEvent on the default EventBus for any
                // subscribers.
                case 213830:
                    finish();
                    EventBus.getDefault().post(new ReadFinishEvent());
                    break;
            }

        }
    };

    /**
     * Six GIF resources shown on the share button in turn; envelopeIndex selects one and wraps
     * from 5 back to 0.
     */
    private Integer[] envelopeImages = {
            R.mipmap.img_hongbao0,
            R.mipmap.img_hongbao1,
            R.mipmap.img_hongbao2,
            R.mipmap.img_hongbao3,
            R.mipmap.img_hongbao4,
            R.mipmap.img_hongbao5


    };

    private int envelopeIndex = 0;
    private String shortLink;

    /**
     * Set only by the first clickShare. When a share follows, onResume requests the coin reward
     * instead of showing the share toast.
     */
    private boolean rewardPendingAfterShare = false;

    /**
     * Ad entries parsed from the "config_ads" preference. Stays null when that config has no
     * "ad_api" array or the array is empty, and clickShare then does nothing.
     */
    private List<AdItem> adItems;
    /**
     * Makes the reminder dialog appear only on the first share-button click in this activity
     * instance.
     */
    private boolean firstShare = true;
    private int type;

    /**
     * 初始化视图
     */
    private void initViews() {
        // Swipe-back is tracked only from the left edge.
        setSwipeBackEnable(true);
        swipeBackLayout = getSwipeBackLayout();
        swipeBackLayout.setEdgeTrackingEnabled(SwipeBackLayout.EDGE_LEFT);
        // Must run after ButterKnife binding because it sets the GIF on gifView.
        loadAdConfig();

        tvTitle.setText("分享转发赚零钱");
        tvShareTop.setText("好友阅读");
        tvShareBottom.setText("每次5分");
        tvShareTop.setTextColor(getResources().getColor(R.color.font_999));
        // -1 when the extra is absent, which gives the normal share-and-reward mode.
        type = getIntent().getIntExtra("EXTRA_TYPE", -1);
        // Type 16948 shows a bare page: the share bar, GIF button and timer are hidden, and the
        // title is filled from the page later.
        if (type == 16948) {
            llShare.setVisibility(View.GONE);
            tvTitle.setText("");
            gifView.setVisibility(View.GONE);
            tvRewardTime.setVisibility(View.GONE);
        }
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        spaceshipImage.startAnimation(loadingAnimation);

        url = getIntent().getStringExtra("EXTRA_URL");
        wvGeneral.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Keeps the page title for shares; it replaces the default "分享" once the page
                // reports a title.
                RecommendReadWebViewActivity.this.title = title;
                if (type == 16948) {
                    tvTitle.setText(title);
                }
            }
        });
        // Pages load in this same WebView. After each page finishes, injected script rewrites
        // links with target _blank to _self, so they open here rather than asking for a new
        // window.
        wvGeneral.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                spaceshipImage.clearAnimation();
                spaceshipImage.setVisibility(View.GONE);
                // Because the check is countdownSeconds == 30, only the first finished page starts
                // the countdown; later navigations find it already decremented.
                if (showCoinReward && type != 16948 && countdownSeconds == 30) {
                    handler.sendEmptyMessage(rewardMessageWhat);
                }

                //Fix 'Target=_blank' link
                view.loadUrl("javascript: " +
                        "var allLinks = document.getElementsByTagName('a'); " +
                        "if (allLinks) {" +
                        "var i;" +
                        "for (i=0; i<allLinks.length; i++) {" +
                        "var link = allLinks[i];" +
                        "var target = link.getAttribute('target'); " +
                        "if (target && target == '_blank') {" +
                        "link.setAttribute('target','_self');" +
                        "}" +
                        "}" +
                        "}");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean success = false;

                // http and https stay inside this WebView; returning true tells WebView the load
                // was handled here.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    view.loadUrl(url);
                    return true;
                }

                // Any other scheme goes to an external app. If none can take it, the exception is
                // swallowed and false lets the WebView try the URL itself.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    startActivity(intent);
                    success = true;
                } catch (Exception e) {

                }

                return success;
            }
        });
        // Downloads leave the WebView and go to an external viewer.
        wvGeneral.setDownloadListener(new DownloadStartListener());
        /**
         * 以下是WebView对各方面的设置
         */
        WebSettings webSettings = wvGeneral.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setDefaultFontSize(16);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);// 开启DOM支持
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);// 设置支持自动加载图片
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setAppCacheEnabled(false);
        webSettings.setDatabaseEnabled(true);//设置支持数据库
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);//加载WEB页适应大小
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Lets HTTPS pages load HTTP resources on API 21 and later, where WebView blocks mixed
        // content by default.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        CookieManager.getInstance().setAcceptCookie(true);
        if (Build.VERSION.SDK_INT > 8) {
            webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        }

        /**
         * 模拟一个User agent
         */
        String ua = webSettings.getUserAgentString();
        // Keeps the WebView's own user agent and falls back to a fixed mobile string only when it
        // reports none.
        ua = TextUtils.isEmpty(ua) ? "Mozilla/5.0 (Linux; U; Android 5.0; zh-cn; Nexus One Build/FRF91) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1" : ua;
        webSettings.setUserAgentString(ua);


        // 0 is fully transparent, so the layout behind shows until the page paints.
        wvGeneral.setBackgroundColor(0); // 设置背景色

        //监听滑动
        wvGeneral.setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
            @Override
            public void onScrollTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrolling(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollBottom(int l, int t, int oldl, int oldt) {

            }
        });

        // Returning false leaves each touch to the WebView for scrolling and clicks. The first
        // touch resumes a countdown that is paused at 20. A touch made before the count reaches 20
        // only sets the flag, so the tick that reaches 20 sees it and keeps going.
        wvGeneral.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (!userTouched && countdownSeconds == 20) {
                    //开始倒计时
                    handler.sendEmptyMessage(rewardMessageWhat);
                }
                userTouched = true;
                return false;
            }
        });


        wvGeneral.loadUrl(url);
    }

    /**
     * Asks the short-link service for a short form of the current page URL, tagged with the
     * device_tag preference, then shares it to the given scene. The response body is used as the
     * link as is. Errors are ignored, so nothing is shared on failure.
     */
    private void requestShortLink(final int scene) {
        String user_id = prefs.getString("device_tag", "");
        Log.e("==link==", url + "***new");
        String urlStr = "http://shortlink.example/add.php?&iurl=" + url + "&user_id=" + user_id + "&flag=1";
        try {
            // UTF-8 is always supported, so the encoded form replaces the raw one; encoding keeps
            // the page URL's own query from merging into this query string.
            urlStr = "http://shortlink.example/add.php?&iurl=" + URLEncoder.encode(url, "utf-8") + "&user_id=" + user_id + "&flag=1";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        Log.e("==link==", urlStr + "***long");
        StringRequest request = new StringRequest(Request.Method.GET, urlStr, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Stored so the dialog's copy, more and share cases can reuse it without another
                // request.
                shortLink = response;
                shareToWeChat(shortLink, scene);
                shareCallbackPending = true;
            }


        }, new Response.ErrorListener() {


            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
        // Queued in the app's Volley queue under the tag "short_link".
        MyApplication.getInstance().addToRequestQueue(request, "short_link");
    }

    /**
     * NEW_TASK lets callers pass a non-activity context, as clickShare does with the application.
     */
    public static void launch(Context context, String title, String url) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RecommendReadWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        context.startActivity(intent);
    }

    /**
     * Same as launch, plus the mode extra read in initViews; clickShare uses it with 16948 for ad
     * pages.
     */
    public static void launchWithType(Context context, String title, String url, int type) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RecommendReadWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    @OnClick(R.id.action_left)
    public void clickBack() {
        // Steps back through the WebView's history before closing the activity.
        if (wvGeneral.canGoBack()) {
            wvGeneral.goBack();
        } else {
            finish();
        }
    }

    @OnClick(R.id.tv_reward_time)
    public void clickRewardTime() {
    }

    /**
     * Needs a loaded ad list. The first click shows the reminder dialog and marks the next share
     * for a reward. Later clicks open a random ad page in bare mode and report it through
     * AdConfigLoader. Each click then moves to the next GIF: with six images, index 5 becomes 6,
     * which is past the end and wraps to 0.
     */
    @OnClick(R.id.tv_share)
    public void clickShare() {//hongbao
        if (adItems == null || adItems.size() <= 0) {
            return;
        }
        if (envelopeIndex == 0 && firstShare) {
            ShareRemind10Dialog dialog = new ShareRemind10Dialog(this, handler);
            dialog.show();
            rewardPendingAfterShare = true;
            firstShare = false;
        } else {
            // random is created in onCreate; nextInt(size) picks any index from 0 to size-1.
            AdItem adItem = adItems.get(random.nextInt(adItems.size()));
            launchWithType(MyApplication.getInstance(), "", adItem.getUrl(), 16948);
            AdConfigLoader.getInstance().fetchCmsAd(String.valueOf(adItem.getId()), 0, 1);
        }

        envelopeIndex++;
        if (envelopeIndex > envelopeImages.length - 1) {
            envelopeIndex = 0;
        }
        try {

            GifDrawable gifDrawable = new GifDrawable(getResources(), envelopeImages[envelopeIndex]);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @OnClick(R.id.ll_share_friend)
    public void clickShareFriend() {
        requestShortLink(SendMessageToWX.Req.WXSceneSession);//0微信会话
    }

    @OnClick(R.id.ll_share_timeline)
    public void clickShareTimeline() {
        requestShortLink(SendMessageToWX.Req.WXSceneTimeline);//1 来自朋友圈
    }

    /**
     * Builds a WeChat webpage message with the page title, a fixed description and a random icon
     * thumbnail compressed by ShareUtil. The app id and package sent come from the first package
     * in the chain that AppUtils reports installed. If none is installed, it falls back to system
     * share intents.
     */
    private void shareToWeChat(String url, int scene) {
        final int position = new Random().nextInt(shareIcons.length);
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), shareIcons[position]);
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = "点击查看精彩内容";

        msg.thumbData = ShareUtil.compressBitmap(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time as text gives each request its own transaction id.
        req.transaction = System.currentTimeMillis() + "";
        req.message = msg;
        req.scene = scene;
        // Timeline shares are reported to the server before sending, whether or not the send later
        // succeeds.
        if (scene == SendMessageToWX.Req.WXSceneTimeline) {
            reportTimeline();
        }
        String appId = "";
        String pkgName = "";
        if (AppUtils.isAppInstalled(this, ShareUtil.QQ_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_1;
            pkgName = ShareUtil.QQ_PACKAGE;
        } else if (AppUtils.isAppInstalled(this, ShareUtil.QQ_BROWSER_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_2;
            pkgName = ShareUtil.QQ_BROWSER_PACKAGE;
        } else if (AppUtils.isAppInstalled(this, ShareUtil.BAIDU_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_3;
            pkgName = ShareUtil.BAIDU_PACKAGE;
        } else if (AppUtils.isAppInstalled(this, ShareUtil.TOUTIAO_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_4;
            pkgName = ShareUtil.TOUTIAO_PACKAGE;
        } else if (AppUtils.isAppInstalled(this, ShareUtil.UC_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_5;
            pkgName = ShareUtil.UC_PACKAGE;
        } else if (AppUtils.isAppInstalled(this, ShareUtil.WEIBO_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_6;
            pkgName = ShareUtil.WEIBO_PACKAGE;
        } else if (AppUtils.isAppInstalled(this, ShareUtil.WIFI_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_7;
            pkgName = ShareUtil.WIFI_PACKAGE;
        }
        // Both stay empty only when no listed package is installed.
        if (!"".equals(appId) && !"".equals(pkgName)) {
            ShareUtil.sendWeChatRequest(new WeakReference<Activity>(this), new ShareUtil.ShareCallback<String>() {
                @Override
                public void onSuccess(String response) {
                    // On success only the dialog closes; any reward waits for onResume.
                    if (shareDialog != null && shareDialog.isShowing()) {
                        shareDialog.dismiss();
                    }
                }

                @Override
                public void onFailure() {
                    Toast.makeText(RecommendReadWebViewActivity.this, "请重试......", Toast.LENGTH_SHORT).show();
                }
            }, req, appId, pkgName);
        } else {
            // The fallback saves the chosen icon under cacheDir as temp.png. The session scene
            // shares text through shareImage with an empty path, while the timeline scene attaches
            // that file. The text uses the shortLink field, not the url parameter.
            MobclickAgent.onEvent(this, "20_012");
            FileUtils.saveBitmap(BitmapFactory.decodeResource(getResources(), shareIcons[position]), cacheDir + "temp.png");
            if (scene == SendMessageToWX.Req.WXSceneSession) {
                ShareUtil.shareImage(this, title + shortLink, "");
            } else {
                ShareUtil.shareImageToTimeline(this, title + shortLink, Uri.parse("file:///" + cacheDir + "temp.png"));
            }
        }
    }

    private final int fadeRewardMessageWhat = 8980;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_general_webview);
        //顶部状态栏颜色
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black_30));
        // Binding must come before initViews, which uses the bound views.
        ButterKnife.bind(this);
        MobclickAgent.onEvent(this, "20_002");
        cacheDir = getExternalCacheDir().toString();
        // In review versions the countdown never starts.
        if (ReviewVersionChecker.isReviewVersion()) {
            showCoinReward = false;
        } else {
            showCoinReward = true;
        }
        random = new Random();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the flag so a late reward response shows no toast, then drops any queued ticks
        // and cancels pending "add_coin" requests.
        coinRewardPending = false;
        handler.removeMessages(rewardMessageWhat);
        MyApplication.getInstance().cancelRequests("add_coin");
    }

    @Override
    protected void onPause() {
        super.onPause();
        wvGeneral.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wvGeneral.onResume();
        // Runs when the user returns from a share. If the share followed the first share-button
        // click, the coin reward is requested once; otherwise a share toast shows. Both paths
        // clear shareCallbackPending, so a later resume does nothing.
        if (shareCallbackPending && rewardPendingAfterShare) {
            reportCoinReward();
            rewardPendingAfterShare = false;
            shareCallbackPending = false;
        } else if (shareCallbackPending) {
            CustomToast toast = new CustomToast(this, R.layout.layout_toast_center_share, "");
            toast.show();
            shareCallbackPending = false;
        }
        // Hides the countdown label on every resume, including the first; ticks keep updating its
        // text.
        tvRewardTime.setVisibility(View.GONE);
    }

    /**
     * Posts the reward params to shareCmdUrl under the tag "add_coin". Only a result of 0 counts:
     * it shows a +10 toast and clears showCoinReward. Other results and errors show nothing.
     */
    private void reportCoinReward() {
        Map<String, String> params = ApiParams.buildAddJbParams();
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                switch (JsonUtils.optIntDefault(response, "result")) {
                    case 0:
                        if (coinRewardPending) {

                            MobclickAgent.onEvent(RecommendReadWebViewActivity.this, "20_003");
                            CustomToast toast = new CustomToast(RecommendReadWebViewActivity.this, R.layout.layout_toast_center,
                                    "金币奖励\n+10");
                            toast.show();

                            showCoinReward = false;

                        }
                        break;
                    default:
                        break;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                }
            }
        });
        MyApplication.getInstance().addToRequestQueue(request, "add_coin");
    }

    /**
     * Reports a timeline share under the tag "report_timeline". The result is read but not acted
     * on, and errors are ignored.
     */
    private void reportTimeline() {
        Map<String, String> params = ApiParams.buildSharedToTimelineParams();
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JsonUtils.optIntDefault(response, "result");
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                }
            }
        });
        MyApplication.getInstance().addToRequestQueue(request, "report_timeline");
    }

    /**
     * Fades ivRewardShow from opaque to transparent over 3000 ms; the view keeps its place in the
     * layout with alpha 0.
     */
    private void fadeRewardImage() {
        if (ivRewardShow != null) {
            ObjectAnimator alpha = ObjectAnimator.ofFloat(ivRewardShow, "alpha", 1f, 0f);
            alpha.setDuration(3000);
            alpha.start();
        }
    }


    /**
     * Hands each download URL to an external browsable activity instead of downloading inside the
     * app.
     */
    private class DownloadStartListener implements DownloadListener {

        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            //通知系统浏览器
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            startActivity(intent);
        }
    }

    /**
     * Shows the GIF for envelopeIndex, resetting the index to 0 first if it is past the last
     * image, then builds adItems from the stored ad config. A missing or unparsable config, or one
     * without "ad_api", leaves adItems null.
     */
    private void loadAdConfig() {
        if (envelopeIndex > envelopeImages.length - 1) {
            envelopeIndex = 0;
        }
        try {
            GifDrawable gifDrawable = new GifDrawable(getResources(), envelopeImages[envelopeIndex]);
            gifView.setImageDrawable(gifDrawable);
        } catch (IOException e) {
            e.printStackTrace();
        }


        String adConfigStr = prefs.getString("config_ads", "");
        JSONObject adConfigObject = JsonUtils.parseObject(adConfigStr);
        if (adConfigObject == null || !adConfigObject.has("ad_api")) {
            return;
        }
        JSONObject[] adObjs = JsonUtils.optJSONObjectArray(adConfigObject, "ad_api");
        // An empty array also leaves adItems null; Gson maps each object to an AdItem by its JSON
        // fields.
        if (adObjs.length > 0) {
            adItems = new ArrayList<>();
            for (JSONObject obj : adObjs) {
                AdItem item = gson.fromJson(obj.toString(), AdItem.class);
                adItems.add(item);
            }
        }
    }

}

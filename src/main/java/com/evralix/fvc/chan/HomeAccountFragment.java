/*
 * Runs the account tab: it shows the user's coins, balance, invite code and app version, and its
 * click handlers open other screens. On every resume it fetches the account config using the
 * stored device tag, saves it through AccountServiceImpl and redraws the account views. Login
 * results arrive as EventBus events on the main thread. A WeChat success starts a worker thread
 * that exchanges the code for a token, reads the user's profile and posts both to the app server;
 * the server's answer then closes the loading dialog. The fragment registers with EventBus in
 * onCreate and unregisters in onDestroy, and the handler either shows the loading dialog or starts
 * a timeline share when asked.
 */
package com.evralix.fvc.chan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.BindWechatDialog;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.acc.account.UserInfo;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseSupportFragment;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.shake.ShakeActivity;
import com.evralix.fvc.task.TaskMainSimpleActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.FileUtils;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.ShareUtil;
import com.evralix.fvc.util.StringGetRequest;
import com.evralix.fvc.wxapi.WxAuthEvent;

import okhttp3.Call;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.Random;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class HomeAccountFragment extends BaseSupportFragment {
    /**
     * Used by loginWithWechatCode to put its Volley requests on the application's queue.
     */
    MyApplication app = MyApplication.getInstance();
    @BindView(R.id.tv_blance)
    TextView tvBlance;
    @BindView(R.id.tv_coin)
    TextView tvCoin;
    @BindView(R.id.tv_invite_code)
    TextView tvInviteCode;
    @BindView(R.id.tv_version)
    TextView tvVer;
    /**
     * The handler creates this dialog on the first what == 0 message and reuses it after that. The
     * login callbacks test its isShowing state before they act.
     */
    private Dialog loadingDialog;
    /**
     * If this dialog is showing, it is closed after a successful phone login or WeChat server
     * login.
     */
    private BindWechatDialog wechatLoginDialog;
    /**
     * Set in onCreate from the external cache directory. String.valueOf turns a null directory
     * into the text "null".
     */
    private String cacheDir;
    /**
     * The what == 4658 message closes this dialog after starting the timeline share, if it is
     * showing.
     */
    private InviteFriendDialog inviteDialog;
    /**
     * Always prints two decimals and at least one integer digit: 12.34F prints "12.34" and 0.05F
     * prints "0.05".
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     * loginWithWechatCode posts to it to get back to that thread from its worker.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A what of 0 shows the loading dialog, creating it only once. A what of 4658 shares
            // the app page to the timeline and closes the invite dialog. Any other value,
            // including 1, does nothing.
            if (msg.what == 0) {
                if (HomeAccountFragment.this.loadingDialog == null) {
                    HomeAccountFragment.this.loadingDialog = HomeAccountFragment.this.showLoadingDialog("登录中，请稍候……");
                }
                HomeAccountFragment.this.loadingDialog.show();
            } else if (msg.what != 1 && msg.what == 4658) {
                HomeAccountFragment.this.shareToWechat("http://a.app.qq.com/o/simple.jsp?pkgname=com.evralix.fvc", SendMessageToWX.Req.WXSceneTimeline);
                if (HomeAccountFragment.this.inviteDialog != null && HomeAccountFragment.this.inviteDialog.isShowing()) {
                    HomeAccountFragment.this.inviteDialog.dismiss();
                }
            }
        }
    };
    /**
     * shareToWechat picks one of these at random as the thumbnail. nextInt(length) returns 0 to 30
     * here, so the index always stays inside the array.
     */
    private int[] shareIcons = {R.mipmap.img_share_icon_1, R.mipmap.img_share_icon_2, R.mipmap.img_share_icon_3, R.mipmap.img_share_icon_4, R.mipmap.img_share_icon_5, R.mipmap.img_share_icon_6, R.mipmap.img_share_icon_7, R.mipmap.img_share_icon_8, R.mipmap.img_share_icon_9, R.mipmap.img_share_icon_10, R.mipmap.img_share_icon_11, R.mipmap.img_share_icon_12, R.mipmap.img_share_icon_13, R.mipmap.img_share_icon_14, R.mipmap.img_share_icon_15, R.mipmap.img_share_icon_16, R.mipmap.img_share_icon_17, R.mipmap.img_share_icon_18, R.mipmap.img_share_icon_19, R.mipmap.img_share_icon_20, R.mipmap.img_share_icon_21, R.mipmap.img_share_icon_22, R.mipmap.img_share_icon_23, R.mipmap.img_share_icon_24, R.mipmap.img_share_icon_25, R.mipmap.img_share_icon_26, R.mipmap.img_share_icon_27, R.mipmap.img_share_icon_28, R.mipmap.img_share_icon_29, R.mipmap.img_share_icon_30, R.mipmap.img_share_icon_31};

    /**
     * Builds a dialog that cannot be cancelled, so the back key cannot close it; only the login
     * paths dismiss it. The spinner animation starts as soon as the dialog is built, before it is
     * shown.
     */
    private Dialog showLoadingDialog(String msg) {
        Dialog dialog = null;
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dlg_loading, (ViewGroup) null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_dlg_loading);
        ImageView spaceshipImage = (ImageView) view.findViewById(R.id.img_loading);
        TextView tipTextView = (TextView) view.findViewById(R.id.text_loading);
        spaceshipImage.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
        tipTextView.setText(msg);
        dialog = new Dialog(getContext(), R.style.AppDialog_progress);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return dialog;
    }

    /**
     * The arguments Bundle is empty; the fragment reads nothing from it.
     */
    public static HomeAccountFragment newInstance() {
        Bundle args = new Bundle();
        HomeAccountFragment fragment = new HomeAccountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds a web-page message that carries the invite text and a random thumbnail. If one of the
     * listed packages is installed, the message goes out through ShareUtil.sendWeChatRequest with
     * the matching app id. Otherwise the fragment falls back to ShareUtil's image-share helpers.
     */
    private void shareToWechat(String targetUrl, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = targetUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // The title and the description are the same invite text. getUserInfo() must return
        // non-null here, or this line throws.
        msg.title = "我在看YY小视频，轻松赚5元！满1元就能提现，邀请码" + this.account.getUserInfo().inviteCode;
        msg.description = "我在看YY小视频，轻松赚5元！满1元就能提现，邀请码" + this.account.getUserInfo().inviteCode;
        int iconId = this.shareIcons[new Random().nextInt(this.shareIcons.length)];
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), iconId);
        msg.thumbData = ShareUtil.compressBitmap(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds, as a string, becomes the request's transaction tag.
        req.transaction = "" + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        // Pick the first installed partner app and share with its WeChat app id
        String appId = "";
        String packageName = "";
        // The checks run in a fixed order and stop at the first installed package. With two listed
        // packages installed, the earlier branch's app id is the one used.
        if (AppUtils.isAppInstalled(getContext(), ShareUtil.QQ_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_1;
            packageName = ShareUtil.QQ_PACKAGE;
        } else if (AppUtils.isAppInstalled(getContext(), ShareUtil.QQ_BROWSER_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_2;
            packageName = ShareUtil.QQ_BROWSER_PACKAGE;
        } else if (AppUtils.isAppInstalled(getContext(), ShareUtil.BAIDU_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_3;
            packageName = ShareUtil.BAIDU_PACKAGE;
        } else if (AppUtils.isAppInstalled(getContext(), ShareUtil.TOUTIAO_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_4;
            packageName = ShareUtil.TOUTIAO_PACKAGE;
        } else if (AppUtils.isAppInstalled(getContext(), ShareUtil.UC_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_5;
            packageName = ShareUtil.UC_PACKAGE;
        } else if (AppUtils.isAppInstalled(getContext(), ShareUtil.WEIBO_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_6;
            packageName = ShareUtil.WEIBO_PACKAGE;
        } else if (AppUtils.isAppInstalled(getContext(), ShareUtil.WIFI_PACKAGE)) {
            appId = ShareUtil.WX_APP_ID_7;
            packageName = ShareUtil.WIFI_PACKAGE;
        }
        // Both values stay empty only when none of the seven packages is installed.
        if ("".equals(appId) || "".equals(packageName)) {
            // No partner app: save the icon and share through the system share sheet
            FileUtils.saveBitmap(BitmapFactory.decodeResource(getResources(), iconId), this.cacheDir + "/temp.png");
            if (scene == SendMessageToWX.Req.WXSceneSession) {
                ShareUtil.shareImage(getActivity(), "我在看YY小视频，轻松赚5元！满1元就能提现，邀请码" + this.account.getUserInfo().inviteCode + "  " + targetUrl, "");
            } else {
                ShareUtil.shareImageToTimeline(getActivity(), "我在看YY小视频，轻松赚5元！满1元就能提现，邀请码" + this.account.getUserInfo().inviteCode + "  " + targetUrl, Uri.parse("file://" + this.cacheDir + "/temp.png"));
            }
        } else {
            // The activity is passed wrapped in a WeakReference. Only a failure is reported, as a
            // retry toast; a success does nothing.
            ShareUtil.sendWeChatRequest(new WeakReference<Activity>(getActivity()), new ShareUtil.ShareCallback<String>() {
                @Override
                public void onSuccess(String data) {
                }

                @Override
                public void onFailure() {
                    Toast.makeText(HomeAccountFragment.this.getContext(), "请重试......", Toast.LENGTH_SHORT).show();
                }
            }, req, appId, packageName);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.cacheDir = String.valueOf(getContext().getExternalCacheDir());
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy undoes it in the same way.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View acc = inflater.inflate(R.layout.frag_home_acc, container, false);
        ButterKnife.bind(this, acc);
        // Shows the installed version name. Any exception leaves tvVer with whatever text the
        // layout gave it.
        try {
            String packageName = getContext().getPackageName();
            tvVer.setText(getActivity().getPackageManager().getPackageInfo(packageName, 0).versionName);
        } catch (Exception e) {
        }
        return acc;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches on every resume, so coins and balance are refreshed when the user returns from
        // another screen.
        fetchAccountInfo();
        // The "AccNewShow" flag is written right after the gift dialog is shown, so the dialog
        // appears at most once while the preferences keep that flag. commit writes the flag
        // synchronously.
        if (!this.prefs.getBoolean("AccNewShow", false)) {
            new NewPeopleGiftDialog(getContext()).show();
            this.prefs.edit().putBoolean("AccNewShow", true).commit();
        }
    }

    private void fetchAccountInfo() {
        // With no stored device tag the fetch is skipped entirely, and the views keep their
        // previous values.
        String tag = this.prefs.getString("device_tag", "");
        if (!"".equals(tag)) {
            UcApi.fetchConfig(tag, new ResponseCallback<ConfigResponse>() {
                @Override
                public void onSuccess(okhttp3.Response httpResponse, ConfigResponse response) {
                    // Only a non-null response is saved and shown. The failure and error callbacks
                    // do nothing, so the views stay unchanged.
                    if (response != null) {
                        AccountServiceImpl.getInstance(HomeAccountFragment.this.getContext()).saveConfig(response.config.toString());
                        HomeAccountFragment.this.refreshAccountView();
                    }
                }

                @Override
                public void onFailure(okhttp3.Response httpResponse, String errMsg) {
                }

                @Override
                public void onError(Call call, Exception e) {
                }
            });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginResult(final WxAuthEvent event) {
        // Acts only while the loading dialog is showing, so login events that arrive when no login
        // is in progress are ignored. On a result of 0 the dialog stays open until the server
        // login answers.
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            if (event.result == 0) {
                Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
                loginWithWechatCode(event.code);
                return;
            }
            Toast.makeText(getContext(), "请重新登录", Toast.LENGTH_SHORT).show();
            this.loadingDialog.dismiss();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPhoneLoginResult(CodeMessage result) {
        // Non-zero codes are ignored, and the WeChat dialog stays open.
        if (result.code == 0) {
            if (this.wechatLoginDialog != null && this.wechatLoginDialog.isShowing()) {
                this.wechatLoginDialog.dismiss();
            }
            Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
        }
    }

    private void loginWithWechatCode(final String code) {
        // The authorization code from the event is appended to the token endpoint URL exactly as
        // received.
        final String getTokenUrl = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        // RequestFuture.get blocks until Volley delivers a result, so the chain of requests runs
        // on its own thread instead of the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String tokenResponse = "";
                    RequestFuture<String> getTokenFuture = RequestFuture.newFuture();
                    StringRequest tokenRequest = new StringRequest(getTokenUrl, getTokenFuture, getTokenFuture);
                    HomeAccountFragment.this.app.addToRequestQueue(tokenRequest);
                    try {
                        // If this wait fails, the stack trace is printed and tokenResponse stays
                        // an empty string. That string still goes to parseObject, and any
                        // exception thrown by parsing or by getString lands in the outer catch.
                        tokenResponse = getTokenFuture.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    JSONObject object = JsonUtils.parseObject(tokenResponse);
                    // getString throws when the key is missing, which leads to the outer catch and
                    // the failure toast.
                    final String token = object.getString("access_token");
                    // The openid used for this URL comes from the token response. The openId sent
                    // to the server later comes from the user-info response.
                    String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + object.getString("openid");
                    RequestFuture<String> userInfoFuture = RequestFuture.newFuture();
                    StringGetRequest userInfoRequest = new StringGetRequest(userInfoUrl, userInfoFuture, userInfoFuture);
                    HomeAccountFragment.this.app.addToRequestQueue(userInfoRequest);
                    String userInfoResponse = "";
                    try {
                        // Failures here are swallowed without a trace, which leaves
                        // userInfoResponse as an empty string.
                        userInfoResponse = userInfoFuture.get();
                    } catch (InterruptedException e) {
                    } catch (ExecutionException e) {
                    }
                    JSONObject userInfoObject = JsonUtils.parseObject(userInfoResponse);
                    String city = JsonUtils.optStringDefault(userInfoObject, "city");
                    String province = JsonUtils.optStringDefault(userInfoObject, "province");
                    String country = JsonUtils.optStringDefault(userInfoObject, "country");
                    String language = JsonUtils.optStringDefault(userInfoObject, "language");
                    String nickname = JsonUtils.optStringDefault(userInfoObject, "nickname");
                    final String unionId = JsonUtils.optStringDefault(userInfoObject, "unionid");
                    String headImgUrl = JsonUtils.optStringDefault(userInfoObject, "headimgurl");
                    int sex = JsonUtils.optIntDefault(userInfoObject, "sex");
                    final String openId = JsonUtils.optStringDefault(userInfoObject, "openid");
                    SharedPreferences sp = MyApplication.getPreferences();
                    final SharedPreferences.Editor editor = sp.edit();
                    // The token is always stored, but the open id is stored only when it is
                    // non-null and non-empty. Each put is committed at once.
                    editor.putString("wechat_access_token", token).commit();
                    if (!(openId == null || openId.equals(""))) {
                        editor.putString("wechat_open_id", openId).commit();
                    }
                    // POSTs the device tag, the ids, the token and the profile fields to
                    // ApiParams.ucUrl. The listener or the error listener below handles the reply.
                    HomeAccountFragment.this.app.addToRequestQueue(new ApiJsonRequest(Request.Method.POST, ApiParams.ucUrl, ApiParams.buildLoginWxParams(sp.getString("device_tag", ""), openId, unionId, token, city, province, country, language, nickname, sex, headImgUrl), new Response.Listener() {
                        // On a result of 0, the config is saved only while the loading dialog is
                        // still showing. If the dialog is already gone, the reply is dropped
                        // without saving.
                        public void handleLoginResponse(JSONObject response) {
                            if (JsonUtils.optIntDefault(response, "result") == 0) {
                                if (HomeAccountFragment.this.loadingDialog != null && HomeAccountFragment.this.loadingDialog.isShowing()) {
                                    HomeAccountFragment.this.loadingDialog.dismiss();
                                    JSONObject config = JsonUtils.optJSONObject(response, "config");
                                    if (config != null) {
                                        HomeAccountFragment.this.account.saveConfig(config.toString());
                                    }
                                    if (HomeAccountFragment.this.wechatLoginDialog != null && HomeAccountFragment.this.wechatLoginDialog.isShowing()) {
                                        HomeAccountFragment.this.wechatLoginDialog.dismiss();
                                    }
                                }
                            } else {
                                if (HomeAccountFragment.this.loadingDialog != null && HomeAccountFragment.this.loadingDialog.isShowing()) {
                                    HomeAccountFragment.this.loadingDialog.dismiss();
                                }
                                Toast.makeText(HomeAccountFragment.this.getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onResponse(Object obj) {
                            handleLoginResponse((JSONObject) obj);
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (HomeAccountFragment.this.loadingDialog != null && HomeAccountFragment.this.loadingDialog.isShowing()) {
                                HomeAccountFragment.this.loadingDialog.dismiss();
                            }
                            // A network error clears the stored open id to an empty string, while
                            // the stored access token is kept.
                            editor.putString("wechat_open_id", "").commit();
                            Toast.makeText(HomeAccountFragment.this.getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    }));
                } catch (Exception e) {
                    // Posts to the handler's thread before touching the dialog or showing a toast,
                    // because this catch runs on the worker thread.
                    HomeAccountFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (HomeAccountFragment.this.loadingDialog != null && HomeAccountFragment.this.loadingDialog.isShowing()) {
                                HomeAccountFragment.this.loadingDialog.dismiss();
                            }
                            Toast.makeText(HomeAccountFragment.this.getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    private void refreshAccountView() {
        // A null user info leaves all three views unchanged.
        UserInfo info = this.account.getUserInfo();
        if (info != null) {
            this.tvCoin.setText(String.valueOf(info.coins));
            // balance is divided by 100 before formatting, so a balance of 1234 shows as "12.34".
            this.tvBlance.setText(this.moneyFormat.format(info.balance / 100.0F));
            SpannableString ss = new SpannableString("邀请码" + info.inviteCode + "点击邀请好友");
            // The span runs from index 3, just past the three-character prefix, to six characters
            // before the end, just before the suffix, so it covers only the invite code. For the
            // code "AB12" the text is 13 characters long and the span covers 3 to 7. The true
            // argument means the size is 20 dip.
            ss.setSpan(new AbsoluteSizeSpan(20, true), 3, ss.length() - 6, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            this.tvInviteCode.setText(ss);
        }
    }

    @OnClick
    public void clickBlance() {
        // Only posts JumpExchangeEvent; whichever subscriber receives it does the navigation.
        EventBus.getDefault().post(new JumpExchangeEvent());
    }

    @OnClick
    public void clickCoin() {
        new ExchangeExplainDialog(getContext()).show();
    }

    @OnClick
    public void clickShake() {
        startActivity(new Intent(getContext(), ShakeActivity.class));
    }

    @OnClick
    public void clickSign() {
        startActivity(new Intent(getContext(), HomeSignActivity.class));
    }

    @OnClick
    public void click(View view) {
        // One handler serves many ids. ll_message and rl_account_balance both open the balance
        // screen, and ids not listed are ignored.
        switch (view.getId()) {
            case R.id.ll_message:
            case R.id.rl_account_balance:
                AccountBalanceActivityXRV.start(getContext());
                break;
            case R.id.rl_exchange:
                // Records an analytics event before posting the same JumpExchangeEvent that
                // clickBlance posts.
                MobclickAgent.onEvent(getContext(), "20_004");
                EventBus.getDefault().post(new JumpExchangeEvent());
                break;
            case R.id.rl_acc_task_daily:
                // The title and the numeric type are passed through to TaskMainSimpleActivity
                // unchanged; the special-task case below works the same way.
                TaskMainSimpleActivity.start(getContext(), "日常任务", 273);
                break;
            case R.id.rl_acc_task_special:
                TaskMainSimpleActivity.start(getContext(), "特工任务", 274);
                break;
            case R.id.rl_invite_code:
                startActivity(new Intent(getContext(), MasterActivity.class));
                break;
            case R.id.rl_invitcode:
                startActivity(new Intent(getContext(), AccountAddInviteCodeActivity.class));
                break;
            case R.id.rl_help:
                // Uses the application instance as the context rather than the activity, with an
                // empty title and a fixed help page.
                GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", "http://www.app-help.example/yysp/yyspbangzhu.html", 16948);
                break;
            case R.id.rl_like:
                new LikeDialog(getContext()).show();
                break;
            case R.id.rl_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.tv_setting:
                startActivity(new Intent(getContext(), AccountMessageActivity.class));
                break;
        }
    }
}

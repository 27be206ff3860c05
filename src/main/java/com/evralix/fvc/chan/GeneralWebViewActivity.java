/*
 * Hosts a WebView for the URL and title passed in the launch Intent. initViews reads the extras
 * and starts a loading animation, which onPageFinished stops and hides. It keeps http and https
 * links inside the WebView, hands other schemes to any activity that can view them, and then loads
 * the page. The page's own title replaces the Intent title when it arrives, and that latest title
 * is what the WeChat share sends. Back walks the WebView history before it closes the screen.
 */
package com.evralix.fvc.chan;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.statusbar.util.StatusBarUtil;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.net.AdListResponse;
import com.evralix.fvc.sign.AdConfigLoader;
import com.evralix.fvc.task.TaskInfo;
import com.evralix.fvc.util.ShareHelper;

import java.util.Random;

import pl.droidsonroids.gif.GifImageView;

/**
 * A web page opened from anywhere in the app: pushes, channel links, help and ad pages. Type 16948
 * is a plain page titled by the page itself; other types keep the share bar of the reading page.
 */
public class GeneralWebViewActivity extends BaseActivity {
    ScrollWebView wvGeneral;
    ImageView spaceshipImage;
    TextView tvRewardTime;
    GifImageView gifView;
    LinearLayout llShare;
    TextView tvTitle;
    GifImageView ivRewardShow;

    private String url;
    private String title = "";

    /**
     * The Intent carries three extras whose keys initViews reads back, and the flag lets a caller
     * start this from any Context.
     */
    public static void startWithType(Context context, String title, String url, int type) {
        Intent intent = new Intent(context, GeneralWebViewActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("EXTRA_TITLE", title);
        intent.putExtra("EXTRA_URL", url);
        intent.putExtra("EXTRA_TYPE", type);
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        // -1 is the same default that initViews reads, so pages started here keep the share bar
        // and the gif.
        startWithType(context, title, url, -1);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_general_webview;
    }

    @Override
    protected void initViews() {
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black_30));
        url = getIntent().getStringExtra("EXTRA_URL");
        title = getIntent().getStringExtra("EXTRA_TITLE");
        // The Intent title is shown only until the page reports its own title.
        tvTitle.setText(title);
        tvRewardTime.setVisibility(View.GONE);
        // Only type 16948 hides the share bar and the gif view; every other value leaves them as
        // the layout declares them.
        if (getIntent().getIntExtra("EXTRA_TYPE", -1) == 16948) {
            llShare.setVisibility(View.GONE);
            gifView.setVisibility(View.GONE);
        }
        spaceshipImage.startAnimation(AnimationUtils.loadAnimation(this, R.anim.loading_animation));

        wvGeneral.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                // The title is stored as well as shown, because shareToWeChat reads this field
                // when a share button is tapped.
                title = pageTitle;
                tvTitle.setText(pageTitle);
            }
        });
        wvGeneral.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                spaceshipImage.clearAnimation();
                spaceshipImage.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String link) {
                // Loading the link here and returning true keeps web links inside this WebView.
                if (link.startsWith("http:") || link.startsWith("https:")) {
                    view.loadUrl(link);
                    return true;
                }
                // Other schemes go to an ACTION_VIEW activity. If none can take the link, the
                // exception path returns false and the WebView handles the link itself.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                } catch (Exception e) {
                    return false;
                }
                return true;
            }
        });
        // ScrollWebView calls its listener on every scroll without a null check.
        wvGeneral.setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
            @Override
            public void onScrollBottom(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrollTop(int l, int t, int oldl, int oldt) {
            }

            @Override
            public void onScrolling(int l, int t, int oldl, int oldt) {
            }
        });
        WebSettings webSettings = wvGeneral.getSettings();
        // These settings are applied before loadUrl below, so the first load already uses them.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        wvGeneral.loadUrl(url);
    }

    public void clickBack() {
        // canGoBack is true once the user has followed a link inside the page, so back first
        // returns through that history.
        if (wvGeneral.canGoBack()) {
            wvGeneral.goBack();
        } else {
            finish();
        }
    }

    public void clickRewardTime() {
    }

    /**
     * The red packet opens one of the config's ad pages, as a plain page, and reports the click.
     */
    public void clickShare() {
        AdListResponse adConfig = MyApplication.getInstance().getAdsConfig();
        // With no config or an empty ad list, the click does nothing.
        if (adConfig != null && adConfig.ads != null && adConfig.ads.size() > 0) {
            TaskInfo ad = adConfig.ads.get(new Random().nextInt(adConfig.ads.size()));
            // The application Context is passed here, which works because startWithType adds
            // FLAG_ACTIVITY_NEW_TASK.
            startWithType(MyApplication.getInstance(), "", ad.url, 16948);
            AdConfigLoader.getInstance().fetchCmsAd(ad.id, 0, 1);
        }
    }

    public void clickShareFriend() {
        shareToWeChat(SendMessageToWX.Req.WXSceneSession);
    }

    public void clickShareTimeline() {
        shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
    }

    private void shareToWeChat(int scene) {
        // Shares the current URL and the latest title, which is the page's own title once
        // onReceivedTitle has run.
        ShareHelper.sharePage(this, url, title, "点击查看精彩内容", R.mipmap.img_share_icon_1, scene);
    }
}

/*
 * Shows a full-screen splash that closes itself after about four seconds unless an ad is
 * displayed. On each resume it posts that fallback finish. When the build is not a review version
 * and the "NewShow" preference is true, it asks AdApi for an ad (only if UcApi.enabled). Any null
 * response, code -1, empty list, failure or error falls back to loadAds, which shows a random
 * AdConfigLoader ad instead. Both display paths cancel the fallback, inflate frame_splash_ad into
 * mSplashAd and start countDownTimer, whose onFinish closes the splash. Clicking an AdConfigLoader
 * ad either downloads and installs an APK from the external cache directory or opens a web view.
 */
package com.evralix.fvc.splash;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.download.core.DownloadQueue;
import com.download.core.DownloadRetryPolicy;
import com.download.core.DownloadStatusCallback;
import com.download.core.FileDownloadRequest;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.model.AdItem;
import com.evralix.fvc.model.AdResponse;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.AdApi;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.scenery.SceneryActivity;
import com.evralix.fvc.sign.AdConfigLoader;
import com.evralix.fvc.sign.AdManager;
import com.evralix.fvc.util.ApkDownloader;
import com.evralix.fvc.util.HashUtil;
import com.evralix.fvc.util.ReviewVersionChecker;

import okhttp3.Response;

import java.io.File;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SplashActivity extends BaseActivity {

    private static final String TAG = SplashActivity.class.getSimpleName();
    /**
     * Set in initViews from the external cache directory. It becomes the parent folder of APK
     * files downloaded in showNetworkAd.
     */
    private String cacheDir;
    @BindView(R.id.tv_tick_down)
    TextView labelTickDown;

    @BindView(R.id.ad_timeout)
    TextView mAdTimeout;

    @BindView(R.id.splash_ad)
    FrameLayout mSplashAd;

    private Context context;
    /**
     * 引入SharedPreferences
     */
    private SharedPreferences preferences = MyApplication.getPreferences();
    /**
     * SharedPreferences的编辑器
     */
    private SharedPreferences.Editor prefsEditor = MyApplication.getPreferences().edit();
    /**
     * SharedPreferences存储的key值，存储进入APP的时间
     */
    private String installTimeKey = "install_time";
    /**
     * Chosen at random in loadAds. Its fully qualified type differs from the imported AdItem used
     * on the AdApi path.
     */
    private com.evralix.fvc.sign.AdItem selectedAd;
    private AdConfigLoader adConfigLoader;

    /**
     * Bound to the countdown label by SplashActivity_ViewBinding, so tapping the label closes the
     * splash at once; onDestroy then cancels the timer.
     */
    @OnClick(R.id.ad_timeout)
    void enterHomeAct() {
        finish();
    }

    @Override
    protected void initListeners() {
        super.initListeners();

        context = this;
        // preloadData runs on a worker thread from this pool rather than on the main thread.
        ExecutorService exec = Executors.newFixedThreadPool(6);
        exec.execute(new Runnable() {
            @Override
            public void run() {
                preloadData();
            }
        });
    }


    /**
     * Created during field initialisation on the main thread, so finishRunnable runs there.
     * onResume posts finishRunnable with a 4000 ms delay. showNetworkAd and renderAd remove it, so
     * a displayed ad is closed by countDownTimer instead.
     */
    private Handler handler = new Handler();
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            finish();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_splash;
    }

    @Override
    protected void initViews() {
        super.initViews();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        cacheDir = getExternalCacheDir().toString();
        adConfigLoader = AdConfigLoader.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // countDownTimer is assigned at construction and never reassigned. Cancelling it keeps
        // onFinish from calling finish on a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In review versions, every pause, including the one that follows finish, starts
        // SceneryActivity; otherwise nothing is started here.
        if (ReviewVersionChecker.isReviewVersion()) {
            startActivity(new Intent(this, SceneryActivity.class));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onEvent(this, "SPLASH_ACTIVITY_SHOW");
        // Fallback close: if no ad gets rendered within 4000 ms, finishRunnable finishes the
        // splash. Each resume posts it again.
        handler.postDelayed(finishRunnable, 4000L);

        Log.e("==ad==", "ad==" + ReviewVersionChecker.isReviewVersion() + prefs.getBoolean("NewShow", false));
        // Without both conditions no ad is requested, and only the fallback finish closes the
        // splash.
        if (!ReviewVersionChecker.isReviewVersion() && prefs.getBoolean("NewShow", false)) {
            if (UcApi.enabled) {
                AdApi.requestAd(4, "YOUR_AD_POSITION_ID", new ResponseCallback<AdResponse>() {
                    @Override
                    public void onSuccess(Response rawResponse, AdResponse response) {
                        // A null response or code -1 is treated like a failed request and falls
                        // through to loadAds.
                        if (response == null || response.code == -1) {
                            loadAds();
                        } else {
                            if (response.ads == null || response.ads.size() < 1) {
                                loadAds();
                            } else {
                                // Only the first ad is used. An adType other than 1 or 2 shows
                                // nothing, leaving the 4-second fallback to close the splash.
                                AdItem ad = response.ads.get(0);
                                if (ad.adType == 1) {
                                    showAd(ad);
                                } else if (ad.adType == 2) {
                                    showOtherAd(ad);
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(Response rawResponse, String response) {
                        loadAds();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception exception) {
                        loadAds();
                    }
                });
            } else {
                loadAds();
            }
        }

    }

    private void showAd(final AdItem ad) {
        renderAd(ad);
    }

    /**
     * Unlike renderAd, this does not check isFinishing. A null item returns before the fallback is
     * cancelled, so the splash still closes after 4 seconds.
     */
    private void showNetworkAd(final com.evralix.fvc.sign.AdItem adItem) {

        if (adItem == null) {
            return;
        }
        // Cancelled so the ad stays for the full countdown instead of being cut off by the
        // 4-second fallback.
        handler.removeCallbacks(finishRunnable);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        View view = LayoutInflater.from(this).inflate(R.layout.frame_splash_ad, null);
        view.setVisibility(View.VISIBLE);
        view.setLayoutParams(lp);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click closes the splash first and then acts on the type. Type 0 downloads an
                // APK, type 1 opens a web view, and any other type only reports. fetchCmsAd is
                // called with (0, 1) on click, while display calls it with (1, 0).
                handler.removeCallbacks(finishRunnable);
                finish();
                final String url = adItem.getUrl();
                if (adItem.getType() == 0) {
                    // The file name is the hash of the URL concatenated with the id. The same ad
                    // therefore always maps to the same path and to the same "downloaded"
                    // preference flag keyed by that path.
                    final String fileName = HashUtil.hash(url + adItem.getId());
                    final String path = cacheDir + "/" + fileName + ".apk";
                    downloadAndInstall(adItem.getUrl(), path);
                } else if (adItem.getType() == 1) {
                    adConfigLoader.openWebView(adItem.getUrl());
                }
                AdConfigLoader.getInstance().fetchCmsAd(String.valueOf(adItem.getId()), 0, 1);
            }
        });

        mSplashAd.removeAllViews();
        mSplashAd.addView(view);
        mAdTimeout.setVisibility(View.VISIBLE);
        ImageView imageView = ButterKnife.findById(view, R.id.ad_poster);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
        // The image load and the (1, 0) report happen only for a non-empty icon URL.
        if (adItem.getIcon() != null && !"".equals(adItem.getIcon())) {
            try{
                Glide.with(this).load(adItem.getIcon()).into(imageView);
            }catch (Exception e){}
            AdConfigLoader.getInstance().fetchCmsAd(String.valueOf(adItem.getId()), 1, 0);
        }

        // Starts the 4-second countdown. onTick updates the label, and onFinish finishes the
        // activity.
        countDownTimer.start();

    }

    /**
     * Installs straight from disk only when the file exists and its path flag is true. That flag
     * is set only after a complete download, so a partial file left by a failed download is
     * fetched again. Otherwise it queues a high-priority download that installs on completion.
     * Failure and progress callbacks do nothing.
     */
    private void downloadAndInstall(final String downloadUrl, final String path) {
        Uri downloadUri = Uri.parse(downloadUrl);
        Uri destUri = Uri.parse(path);
        final Uri fileUri = Uri.parse("file://" + path);
        File file = new File(path);
        if (file.exists() && prefs.getBoolean(path, false)) {
            ApkDownloader.installApk(fileUri, context);
            return;
        }

        FileDownloadRequest request = new FileDownloadRequest(downloadUri)
                .setRetryPolicy(new DownloadRetryPolicy())
                .setDestinationUri(destUri)
                .setPriority(FileDownloadRequest.Priority.HIGH)
                .setContext(this)
                .setStatusCallback(new DownloadStatusCallback() {
                    @Override
                    public void onDownloadFailed(int responseCode, int errorCode, String errorMessage) {
                    }

                    @Override
                    public void onDownloadComplete(int length) {
                        // commit writes synchronously, so the flag is stored before installation
                        // starts and a later click skips the download.
                        prefs.edit().putBoolean(path, true).commit();
                        ApkDownloader.installApk(fileUri, context);
                    }

                    @Override
                    public void onProgress(int responseCode, long currentBytes, long totalBytes, int progress) {
                    }
                });
        DownloadQueue downloader = new DownloadQueue();
        downloader.add(request);
    }

    private void showOtherAd(final AdItem ad) {
        renderAd(ad);
    }


    /**
     * Does nothing once the activity is finishing, for example after the fallback has already
     * closed it. A click opens the deeplink when it is non-null, otherwise the landing page, and
     * reports (0, 1). Showing a non-empty image reports (1, 0).
     */
    private void renderAd(final AdItem ad) {
        if (!isFinishing()) {
            handler.removeCallbacks(finishRunnable);
            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            View view = LayoutInflater.from(this).inflate(R.layout.frame_splash_ad, null);
            view.setLayoutParams(lp);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(ad.deeplink!=null){
                        AdApi.openAd(ad.deeplink);
                    }else{
                        AdApi.openAd(ad.landingPageUrl);
                    }
                    AdManager.getInstance().reportAdStat("0000", 0, 1);
                }
            });

            mSplashAd.removeAllViews();
            mSplashAd.addView(view);
            mAdTimeout.setVisibility(View.VISIBLE);
            ImageView imageView = ButterKnife.findById(view, R.id.ad_poster);
            imageView.setScaleType(ImageView.ScaleType.FIT_START);
            // Requires imgUrls to hold at least one element. Only the first image is displayed.
            if (ad.imgUrls[0] != null && !"".equals(ad.imgUrls[0])) {
                try{
                    Glide.with(this).load(ad.imgUrls[0]).into(imageView);
                }catch (Exception e){
                }
                AdManager.getInstance().reportAdStat("0000", 1, 0);
            }

            countDownTimer.start();
            try {
                // Runs after the countdown has started. Any exception is swallowed so the ad stays
                // on screen.
                AdApi.preloadAds(ad.viewUrls);
            } catch (Exception e) {
            }
        }
    }

    /**
     * A failed config load does nothing, so the fallback finish closes the splash. On success the
     * choice is uniform: with 3 ads, nextInt(3) yields an index from 0 to 2. An empty list shows
     * nothing.
     */
    private void loadAds() {
        adConfigLoader.loadAdConfig(new AdConfigLoader.AdConfigCallback() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess(List<com.evralix.fvc.sign.AdItem> ads) {
                if (ads.size() > 0) {
                    Random rand = new Random();
                    selectedAd = ads.get(rand.nextInt(ads.size()));
                    showNetworkAd(selectedAd);
                }
            }
        });
    }

    private void preloadData() {
    }



    private void finishSplash() {
        finish();
    }

    /**
     * Lasts 4000 ms and ticks every 100 ms. The label subtracts 100 ms before converting to
     * seconds, so a tick at 2600 ms shows "2.5". onFinish closes the splash.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(4000L, 100L) {
        @Override
        public void onTick(long millisUntilFinished) {
            mAdTimeout.setText(String.format("广告剩余%.1f秒", (millisUntilFinished - 100L) / 1000.0f));
            mAdTimeout.setVisibility(View.VISIBLE);
            mAdTimeout.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish() {
            finishSplash();
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // -1 marks a missing key. The time is written only on the first start ever, and later
        // starts keep the original value.
        if (preferences.getLong(installTimeKey, -1) == -1) {
            prefsEditor.putLong(installTimeKey, System.currentTimeMillis()).commit();
        }
    }
}

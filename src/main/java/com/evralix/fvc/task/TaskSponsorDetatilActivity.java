/*
 * Shows one sponsored app and runs the flow for earning coins from it: install it, use it for a
 * few minutes, claim the reward, then wait out a 24-hour countdown before claiming again. onResume
 * chooses the button state from whether the app is installed, when it was installed and whether a
 * claim time is stored. clickGet then downloads, launches or claims. A successful claim stores the
 * current time in preferences under a key built from the sponsor id, and startCountDown derives
 * the remaining time from it, which a Handler loop ticks down once a second.
 */
package com.evralix.fvc.task;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.download.core.DownloadQueue;
import com.download.core.DownloadRetryPolicy;
import com.download.core.DownloadStatusCallback;
import com.download.core.FileDownloadRequest;
import com.bumptech.glide.Glide;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.ApkDownloader;
import com.evralix.fvc.util.AppInfo;
import com.evralix.fvc.util.AppUtils;
import com.evralix.fvc.util.HashUtil;
import com.evralix.fvc.util.JsonUtils;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

public class TaskSponsorDetatilActivity extends BaseActivity {
    @BindView(R.id.btn_get_reward)
    Button btnGet;
    @BindView(R.id.iv_bg)
    ImageView ivBg;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_ms_main_hours)
    TextView tvCountDownHours;
    @BindView(R.id.tv_ms_main_mins)
    TextView tvCountDownMins;
    @BindView(R.id.tv_ms_main_secs)
    TextView tvCountDownSecs;
    @BindView(R.id.ll_chronoscope)
    LinearLayout llChrono;

    /**
     * Compared only for equality in clickGet; written by onResume and when the countdown ends.
     */
    private int btnState;  //按钮状态: 注册试用3分钟 / 领取红包 / 再次试用 领取红包 / 已安装,请先卸载后再来
    private static final int BTN_REGIST = 6151;
    private static final int BTN_GET = 6152;
    private static final int BTN_AGAIN = 6153;
    private static final int BTN_INSTALLED = 6297;

    private SponsorItem sponsorInfo;
    private String cacheDir;
    private SharedPreferences appPrefs;
    private TaskDownloadDialog downloadDialog;
    /**
     * Remaining countdown time in ms; zero or less means no countdown is running, which onResume
     * checks before offering another claim.
     */
    private long countDownMillis = 0;
    private boolean retryPending = false;   //再次试用时先打开应用,下次点击再领取
    /**
     * Pads to at least two digits, so 5 shows as "05" and 23 as "23".
     */
    private DecimalFormat twoDigitFormat = new DecimalFormat("#00");

    /**
     * Each refresh message shows the current remaining time, subtracts one second and schedules
     * the next message a second later, so the display counts down without reading the clock again.
     * When the value reaches zero or below, the timer row is hidden and the button becomes the
     * enabled try-again claim.
     */
    private Handler timerHandler = new Handler(){
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            if(msg.what == TaskConstants.SPONSOR_COUNT_DOWN_REFRESH) {
                if(countDownMillis > 0) {
                    updateCountDownViews(countDownMillis,tvCountDownHours,tvCountDownMins,tvCountDownSecs);
                    // Subtracting after showing means 1,000 ms is displayed as 00:00:01 and the
                    // next tick ends the countdown.
                    countDownMillis -= TaskConstants.COUNT_DOWN_INTERVAL;
                    Message refreshMsg = Message.obtain();
                    refreshMsg.what = TaskConstants.SPONSOR_COUNT_DOWN_REFRESH;
                    timerHandler.sendMessageDelayed(refreshMsg, TaskConstants.COUNT_DOWN_REFRESH_INTERVAL);
                } else {
                    llChrono.setVisibility(View.GONE);
                    btnState = BTN_AGAIN;
                    btnGet.setEnabled(true);
                    btnGet.setText("再次试用 领取红包");
                    btnGet.setBackground(getResources().getDrawable(R.drawable.btn_selector_bg_yellow_round));
                }
            }
        }
    };

    /**
     * Installs the cached APK directly when the file exists and its path is marked complete in
     * preferences; otherwise it queues a download whose callbacks drive the progress dialog. The
     * preference flag, keyed by the full save path, is what separates a finished file from one
     * left by an interrupted download.
     */
    private void downloadApk(String apkUrl,final String savePath){
        Uri downloadUri = Uri .parse(apkUrl);
        final Uri localUri = Uri.parse(savePath);
        // The installer gets the same path with the file scheme, while the download destination
        // uses the bare path.
        final Uri installUri = Uri.parse("file://"+savePath);
        Log.e(TaskConstants.TEST_DOWN_TAG,savePath+"DF==");
        File f=new File(savePath);
        Log.e(TaskConstants.TEST_DOWN_TAG,f.exists()+"****"+appPrefs.getBoolean(savePath,false));
        if(f.exists() && appPrefs.getBoolean(savePath,false)){
            //如果本地存在,且下载完成,就安装
            ApkDownloader.installApk(installUri,TaskSponsorDetatilActivity.this);
        }else{
            FileDownloadRequest request = new FileDownloadRequest(downloadUri)
                    .setRetryPolicy(new DownloadRetryPolicy())
                    .setDestinationUri(localUri)     //文件存储位置
                    .setPriority(FileDownloadRequest.Priority.HIGH)   //优先级
                    .setContext(TaskSponsorDetatilActivity.this) //上下文
                    .setStatusCallback(new DownloadStatusCallback() {
                @Override
                public void onDownloadComplete(int downloadId) {
                    //完成
                    Log.e("==downLoad==","complete");
                    Log.e(TaskConstants.TEST_DOWN_TAG,savePath+"DF==22");
                    // Marks this path complete before installing, so a later click installs from
                    // the cache instead of downloading again.
                    appPrefs.edit().putBoolean(savePath,true).commit();
                    downloadDialog.dismiss();
                    ApkDownloader.installApk(installUri,TaskSponsorDetatilActivity.this);
                }
                @Override
                public void onDownloadFailed(int downloadId, int errorCode, String errorMessage) {
                    //失败
                    Log.e("==downLoad==","Failed"+errorMessage.toString());
                    // On failure the dialog closes but no flag is written, so the next click
                    // starts a fresh download.
                    downloadDialog.dismiss();
                }
                @Override
                public void onProgress(int downloadId, long totalBytes, long downloadedBytes, int progress) {
                    //下载进度
                    downloadDialog.setProgress(progress);
                }
            });
            new DownloadQueue()
                    .add(request);
        }
    }

    private void showSponsorInfo() {
        // A null or empty URL skips image loading and leaves the layout's own background.
        if(sponsorInfo.getThumbBig() != null && !"".equals(sponsorInfo.getThumbBig())) {
            Glide.with(this).load(sponsorInfo.getThumbBig()).into(ivBg);
        }
        tvNick.setText(sponsorInfo.getTitle());
    }

    private void startCountDown() {
        long successTime = appPrefs.getLong(TaskConstants.KEY_SPONSOR_SUCCESS_TIME + sponsorInfo.getId(),TaskConstants.SPONSOR_INIT_SUCCESS_TIME);
        // With no stored claim time the default of -1000 makes the elapsed time larger than now,
        // so the result is far below zero and no countdown starts. A claim 2 hours ago gives
        // 86,400,000 − 7,200,000 = 79,200,000 ms, shown as 22:00:00.
        countDownMillis = TaskConstants.COUNT_DOWN_TOTAL - (System.currentTimeMillis() - successTime);
        // Disables and greys the button and shows the timer row, then posts the first refresh at
        // once; the handler reschedules itself from there.
        if(countDownMillis > 0) {   //如果有足够的够长,立即开始倒计时
            btnGet.setText("");
            btnGet.setBackgroundColor(getResources().getColor(R.color.gray));
            btnGet.setEnabled(false);
            llChrono.setVisibility(View.VISIBLE);
            Message message = Message.obtain();
            message.what = TaskConstants.SPONSOR_COUNT_DOWN_REFRESH;
            timerHandler.sendMessage(message);
        }
    }

    private void claimReward() {
        // Submits the sponsor id; the reply is acted on only when its result field is 0.
        Map<String,String> claimParams = ApiParams.buildSubmitTaskUserLimitParams(String.valueOf(sponsorInfo.getId()));
        ApiJsonRequest claimRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, claimParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int result = JsonUtils.optIntDefault(response, "result");
                if(result == 0) {
                    // A config object in the reply is handed to the account service to be saved.
                    if (response.has("config")) {
                        JSONObject config = JsonUtils.optJSONObject(response, "config");
                        AccountServiceImpl.getInstance(TaskSponsorDetatilActivity.this).saveConfig(config.toString());
                    }
                    int prize = JsonUtils.optIntDefault(response, "prize");
                    new SponsorGiftDialog(TaskSponsorDetatilActivity.this,prize, sponsorInfo.getTitle(), sponsorInfo.getIcon(), "", timerHandler).show();
                    // Must be written before startCountDown, which reads it back to compute a
                    // countdown of nearly the full 86,400,000 ms.
                    appPrefs.edit().putLong(TaskConstants.KEY_SPONSOR_SUCCESS_TIME + sponsorInfo.getId(), System.currentTimeMillis()).commit();  //开始试用,记录当前时间为成功时间,并开始倒计时
                    startCountDown();
                }
            }
        }, new Response.ErrorListener() {
            // A failed request leaves the button and the stored times unchanged, so the user can
            // click again.
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });

        MyApplication.getInstance().addToRequestQueue(claimRequest, TaskConstants.TAG_SPONSOR_DETAIL_CLAIM);
    }

    //赞助应用的安装时间晚于本应用
    private boolean hasNewerVersion() {
        // onResume uses this to put an app installed before this one into the BTN_INSTALLED state.
        return AppUtils.getInstallTime(sponsorInfo.getPackageName())
                > AppUtils.getInstallTime(AppInfo.getPackageName());
    }
    private boolean isInstallWaitElapsed(){
        boolean isElapsed = false;
        // Returns false when the sponsor info is missing or the app is not installed.
        if(sponsorInfo != null && AppUtils.isAppInstalled(this,sponsorInfo.getPackageName())) {
            long installTime = AppUtils.getInstallTime(sponsorInfo.getPackageName());
            // Integer division rounds down to whole minutes: 150 s since install gives 2, below
            // the threshold of 3, while 180 s gives 3 and passes.
            long minute = (System.currentTimeMillis() - installTime) / (1000 * 60);
            if (minute >= TaskConstants.SPONSOR_INSTALL_TIME_THRESHOLD)
                isElapsed = true;
        }
        return isElapsed;
    }

    /**
     * Splits a millisecond count into hours, minutes and seconds and writes each as two digits;
     * zero or negative input shows 00, 00, 00.
     */
    public void updateCountDownViews(long countDownMillis, TextView hoursView, TextView minsView, TextView secsView) {
        long hours = 0;
        long mins = 0;
        long secs = 0;
        if (countDownMillis > 0){
            // For example, 3,723,000 ms gives 1 hour, the 123,000 ms left give 2 minutes and the
            // 3,000 ms after that give 3 seconds, shown as 01, 02, 03.
            hours = countDownMillis / (1000 * 60 * 60);
            mins = countDownMillis % (1000 * 60 * 60) / (1000*60);
            secs = countDownMillis % (1000 * 60) / (1000);
        }
        hoursView.setText(twoDigitFormat.format(hours));
        minsView.setText(twoDigitFormat.format(mins));
        secsView.setText(twoDigitFormat.format(secs));
    }
    @OnClick(R.id.btn_get_reward)
    public void clickGet() {
        // In the register state an installed app is launched for the trial. Otherwise its APK goes
        // into a cache file named by a hash of the download URL plus the sponsor id, so each
        // sponsor gets its own file.
        if(btnState ==BTN_REGIST) {
            if(AppUtils.isAppInstalled(this,sponsorInfo.getPackageName())) {
                AppUtils.launchApp(sponsorInfo.getPackageName());
            }else{
                String apkName = HashUtil.hash(sponsorInfo.getApkUrl() + sponsorInfo.getId());
                downloadApk(sponsorInfo.getApkUrl(),cacheDir + apkName + ".apk");
                // The progress dialog is shown only when the path is not yet marked complete,
                // because a completed file is installed at once with no progress to show.
                if(!appPrefs.getBoolean(cacheDir + apkName + ".apk",false)) {
                    downloadDialog.show();
                }
            }

        } else if(btnState == BTN_GET) {
            claimReward();
        } else if(btnState == BTN_AGAIN) {  //第一次点击打开应用,再次点击领取红包
            // The flag is cleared before claiming, so if the claim fails the next click launches
            // the app again first.
            if(retryPending) {
                retryPending = false;
                claimReward();
            } else {
                retryPending = true;
                AppUtils.launchApp(sponsorInfo.getPackageName());
            }

        } else if(btnState == BTN_INSTALLED) {
            Toast.makeText(this,"您已安装,请先卸载后再来", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sponsor_detail);
        ButterKnife.bind(this);
        // The list fragment passes the tapped SponsorItem under the "info" key; later methods read
        // sponsorInfo without a null check, so this extra must be present.
        sponsorInfo = (SponsorItem) getIntent().getSerializableExtra("info");
        // Save paths are built by appending a hash and ".apk" to this string.
        cacheDir = getExternalCacheDir().toString();
        appPrefs = MyApplication.getPreferences();
        downloadDialog = new TaskDownloadDialog(this);
        showSponsorInfo();
        // Restores a countdown from an earlier stored claim; it runs before onResume, so
        // countDownMillis is already set when onResume checks it.
        startCountDown();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing app means the register state, and an app installed before this one means the
        // installed state. An app installed later but under 3 minutes ago also means register.
        // After 3 minutes, no stored claim gives the claim state, and a stored claim whose
        // countdown is over gives try-again.
        if(AppUtils.isAppInstalled(this,sponsorInfo.getPackageName())) {
            if (hasNewerVersion()) {
                if (isInstallWaitElapsed()) {
                    if (appPrefs.getLong(TaskConstants.KEY_SPONSOR_SUCCESS_TIME + sponsorInfo.getId(), TaskConstants.SPONSOR_INIT_SUCCESS_TIME) == TaskConstants.SPONSOR_INIT_SUCCESS_TIME) {
                        btnGet.setText("领取红包");
                        btnState = BTN_GET;
                    } else if (countDownMillis <= 0) { //倒计时结束前不允许再次领取
                        btnGet.setText("再次试用 领取红包");
                        btnState = BTN_AGAIN;
                    }
                } else {
                    btnGet.setText("注册试用" + TaskConstants.SPONSOR_INSTALL_TIME_THRESHOLD + "分钟");
                    btnState = BTN_REGIST;
                }
            }else{
                btnState = BTN_INSTALLED;
            }
        }else {
            btnGet.setText("注册试用" + TaskConstants.SPONSOR_INSTALL_TIME_THRESHOLD + "分钟");
            btnState = BTN_REGIST;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending refresh messages, so the self-rescheduling countdown stops touching this
        // activity's views once it is destroyed.
        timerHandler.removeCallbacksAndMessages(null);
    }
}

/*
 * Runs the main tabbed screen. onCreate launches the splash screen over it, records the install
 * time, and builds the video fragment from any cached config. initListeners registers for bus
 * events and fetches the remote config. Every outcome of that fetch posts configLoadedMsg, and the
 * handler then rebuilds the video fragment and adds the tabs. Selecting a tab goes through
 * switchFragment, which adds each fragment to home_content once and afterwards swaps it in by hide
 * and show. The cached config_ads preference is the shared state behind the video config, the
 * forced-update check and the exit-dialog timing.
 */
package com.evralix.fvc.home;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.ExitEvent;
import com.evralix.fvc.chan.JumpAccountEvent;
import com.evralix.fvc.chan.JumpExchangeEvent;
import com.evralix.fvc.chan.ReloadEvent;
import com.evralix.fvc.chan.ReviewVersionEvent;
import com.evralix.fvc.chan.ExchangeFragment;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.chan.HomeAccountFragment;
import com.evralix.fvc.chan.HomeSettingFragment;
import com.evralix.fvc.chan.MasterFragment;
import com.evralix.fvc.chan.NotificationRemindDialog;
import com.evralix.fvc.chan.UpdataRemindDialog;
import com.evralix.fvc.chan.VideoChannelFragment;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.splash.SplashActivity;
import com.evralix.fvc.task.TaskDownloadDialog;
import com.evralix.fvc.task.TaskMainFragment;
import com.evralix.fvc.util.ApkDownloader;
import com.evralix.fvc.util.AppStoreUtils;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.ReviewVersionChecker;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends BaseActivity {

    private static final String TAG = HomeActivity.class.getSimpleName();

    /**
     * Title resource ids indexed by tab position; setupTabs only uses entries 2 to 4 outside
     * review versions, so those positions exist only then.
     */
    private static final int[] tabTitleIds = {R.string.str_tab_home_video, R.string.str_tab_master, R.string.str_tab_exchange, R.string.str_tab_task,
            R.string.str_tab_account};

    @BindView(R.id.home_content)
    FrameLayout mHomeContent;
    @BindView(R.id.home_tabs)
    TabLayout mTabLayout;
    private UpdataRemindDialog updateDialog;
    private TaskDownloadDialog progressDialog;
    private String videoChannelConfig = "";
    private VideoChannelFragment videoChannelFragment;
    private TaskMainFragment taskFragment;
    /**
     * Position selected when the tabs are first built; it stays 0 unless onCreate restores a saved
     * state, where a bundle without a "tab" entry yields 1.
     */
    private int initialTab = 0;
    private TabLayout.OnTabSelectedListener tabSelectedListener;
    
    private String cacheDirPath;

    private String updateUrl;

    /**
     * Created in a field initializer on the main thread, so every message below runs there. The
     * exit and update dialogs are handed this handler, and the bus subscribers and the config
     * callbacks post to it.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Messages 256, 96001 and 96003 all just close the activity.
                case 256:
                    finish();
                    break;
                case 257:
                    // arg1 picks what to do with the URL string in obj: 1 queues a system download
                    // of it as an APK, and 2 opens it in the general web view.
                    if (msg.arg1 == 1) {
                        DownloadManager.Request request =
                                new DownloadManager.Request(Uri.parse((String) msg.obj));
                        request.setMimeType("application/vnd.android.package-archive");
                        // A millisecond timestamp as the file name keeps each queued download
                        // distinct in the public Downloads folder.
                        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                                System.currentTimeMillis() + ".apk");// 存储目录
                        long reference = downloadManager.enqueue(request);

                        // Persisted so downloadCompleteReceiver can match the completion
                        // broadcast; only the most recently queued id is kept, so an earlier
                        // download finishing later is not installed.
                        prefs.edit().putLong("key_download_id", reference).commit();

                        // The flag stops a second registration when another download is queued,
                        // and onDestroy reads it to unregister exactly once.
                        if (!downloadReceiverRegistered)
                            registerReceiver(downloadCompleteReceiver,
                                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
                        downloadReceiverRegistered = true;

                    } else if (msg.arg1 == 2) {
                        GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", (String) msg.obj,
                                16948);
                    }
                    break;
                case 96001:
                    finish();
                    break;
                case 96002:
                    // Downloads updateUrl, which isForceUpdateRequired filled from the config,
                    // into the external cache folder. Progress lazily creates one progress dialog
                    // and reuses it, and success closes the update prompt.
                    ApkDownloader.download(HomeActivity.this, updateUrl,
                            cacheDirPath + "/tempyy.apk", new ApkDownloader.DownloadListener() {
                                @Override
                                public void onSuccess() {
                                    if (updateDialog != null && updateDialog.isShowing())
                                        updateDialog.dismiss();
                                }

                                @Override
                                public void onProgress(int progress) {
                                    Log.e("==progress==", progress + "***");
                                    if (progressDialog == null) {
                                        progressDialog = new TaskDownloadDialog(HomeActivity.this);
                                    }
                                    progressDialog.show();
                                    progressDialog.setProgress(progress);
                                }

                                @Override
                                public void onFailure() {
                                    Toast.makeText(HomeActivity.this, "请检查网络", Toast.LENGTH_SHORT)
                                            .show();
                                }
                            });
                    break;
                case 96003:
                    finish();
                    break;
                case 36844612:
                    // Index 4 exists only when setupTabs added all five tabs, which happens
                    // outside review versions.
                    mTabLayout.getTabAt(4).select();
                    break;
                case 36844884:
                    mTabLayout.getTabAt(2).select();
                    break;
                // Arrives exactly once per fetchRemoteConfig, whether the fetch succeeded or
                // failed. It rebuilds the video fragment from whatever config_ads now holds, which
                // may be the older cached value, and only then builds the tabs, so the tab bar is
                // empty until this message.
                case configLoadedMsg:
                    JSONObject configObject = JsonUtils.parseObject(prefs.getString("config_ads", ""));
                    videoChannelConfig = JsonUtils.optStringDefault(configObject, "shipin");
                    videoChannelFragment = VideoChannelFragment.newInstance(videoChannelConfig);
                    setupTabs();
                    if (ReviewVersionChecker.isReviewVersion())
                        EventBus.getDefault().post(new ReviewVersionEvent());
                    break;
            }
        }
    };
    private boolean firstLaunch = true;
    static int launchCount = 0;
    /**
     * These four fragments are created with the activity; the video fragment waits for config and
     * the task fragment is made in onCreate.
     */
    private MasterFragment masterFragment = MasterFragment.newInstance();
    private HomeAccountFragment accountFragment = HomeAccountFragment.newInstance();
    private HomeSettingFragment settingFragment = HomeSettingFragment.newInstance();
    private ExchangeFragment exchangeFragment = ExchangeFragment.newInstance();
    /**
     * Last selected position; onTabReselected compares it so only a reselected video tab reloads.
     */
    private int currentTab = 0;
    /**
     * A final field with a constant initializer is a compile-time constant, which lets the
     * handler's switch use it as a case label.
     */
    private final int configLoadedMsg = 1664035;

    /**
     * Builds one custom tab view from the label and icon resource; inflating with a null parent
     * leaves it unattached until the tab hosts it.
     */
    private View createTabView(String tabLabel, int tabIcon) {
        View tabView = LayoutInflater.from(this).inflate(R.layout.home_tab_item_side, null);
        TextView labelView = ButterKnife.findById(tabView, R.id.tab_name);
        ImageView iconView = ButterKnife.findById(tabView, R.id.tab_icon);
        labelView.setText(tabLabel);
        iconView.setImageDrawable(getResources().getDrawable(tabIcon));
        return tabView;
    }

    private void switchFragment(int position) {
        // adds the fragment on first use, afterwards hides the others and shows it
        if (position == 1) {//master tab
            MobclickAgent.onEvent(this, "TAB_DISCOVERY");
            if (!masterFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.home_content, masterFragment)
                        .show(masterFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(accountFragment).hide(videoChannelFragment)
                        .hide(exchangeFragment).hide(taskFragment).show(masterFragment).commitAllowingStateLoss();
            }
        } else if (position == 4) {//account tab
            // In a review version, position 4 shows the video fragment rather than the account
            // fragment.
            if (ReviewVersionChecker.isReviewVersion()) {
                if (!videoChannelFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.home_content, videoChannelFragment)
                            .show(videoChannelFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(masterFragment).hide(exchangeFragment).hide(accountFragment)
                            .hide(taskFragment).show(videoChannelFragment).commitAllowingStateLoss();
                }
            } else {
                if (!accountFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.home_content, accountFragment)
                            .show(accountFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(masterFragment).hide(exchangeFragment)
                            .hide(videoChannelFragment).hide(taskFragment).show(accountFragment).commitAllowingStateLoss();
                }
            }
        } else if (position == 2) {//exchange tab
            if (!exchangeFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().add(R.id.home_content, exchangeFragment)
                        .show(exchangeFragment).commitAllowingStateLoss();
            } else {
                getSupportFragmentManager().beginTransaction().hide(masterFragment).hide(accountFragment)
                        .hide(videoChannelFragment).hide(taskFragment).show(exchangeFragment).commitAllowingStateLoss();
            }
        } else if (position == 0) {//video tab
            // The video fragment is null until a config has been cached or loaded, and this tab
            // shows nothing while it is null.
            if (videoChannelFragment != null) {
                if (!videoChannelFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.home_content, videoChannelFragment)
                            .show(videoChannelFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(masterFragment).hide(accountFragment).hide(exchangeFragment)
                            .hide(taskFragment).show(videoChannelFragment).commitAllowingStateLoss();
                }
            }
        } else if (position == 3) {//task tab
            // taskFragment is created in onCreate, so this check only matters if the tab is
            // selected before onCreate has run.
            if (this.taskFragment != null) {
                if (!taskFragment.isAdded()) {
                    getSupportFragmentManager().beginTransaction().add(R.id.home_content, taskFragment)
                            .show(taskFragment).commitAllowingStateLoss();
                } else {
                    getSupportFragmentManager().beginTransaction().hide(masterFragment).hide(accountFragment).hide(exchangeFragment)
                            .hide(videoChannelFragment).show(taskFragment).commitAllowingStateLoss();
                }
            }
        }
    }

    /**
     * Asks the system to view the finished download as an APK package, using the content URI that
     * DownloadManager reports for that id.
     */
    private void installDownloadedApk(long downloadId) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri = downloadManager.getUriForDownloadedFile(downloadId);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Adds tabs in tabTitleIds order so that tab positions match the branches in switchFragment. A
     * second call would append duplicate tabs and a second listener.
     */
    private void setupTabs() {
        mTabLayout.addTab(mTabLayout.newTab()
                .setCustomView(createTabView(getString(tabTitleIds[0]), R.drawable.tab_selector_setting)));
        mTabLayout.addTab(mTabLayout.newTab()
                .setCustomView(createTabView(getString(tabTitleIds[1]), R.drawable.tab_selector_master)));

        if (!ReviewVersionChecker.isReviewVersion()) {
            mTabLayout.addTab(mTabLayout.newTab()
                    .setCustomView(createTabView(getString(tabTitleIds[2]), R.drawable.tab_selector_exchange)));
            mTabLayout.addTab(mTabLayout.newTab()
                    .setCustomView(createTabView(getString(tabTitleIds[3]), R.drawable.tab_selector_task)));
            mTabLayout.addTab(mTabLayout.newTab()
                    .setCustomView(createTabView(getString(tabTitleIds[4]), R.drawable.tab_selector_mine)));
        }
        tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.i(TAG, "Select tab:" + tab.getPosition());
                currentTab = tab.getPosition();
                switchFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.i(TAG, "Reselect tab:" + tab.getPosition());
                // Only reselecting the video tab, position 0, posts ReloadEvent; any other
                // reselection does nothing.
                if (currentTab == 0 && currentTab == tab.getPosition())
                    EventBus.getDefault().post(new ReloadEvent());
            }
        };
        mTabLayout.addOnTabSelectedListener(tabSelectedListener);
        // The listener is attached after the tabs are added, so adding them never triggers
        // switchFragment. Instead the initial tab's view is marked selected and its fragment is
        // switched in directly.
        mTabLayout.getTabAt(initialTab).getCustomView().setSelected(true);

        switchFragment(initialTab);
    }

    /**
     * Receives every completed system download and installs only when the broadcast id equals the
     * one saved under key_download_id, so downloads queued elsewhere are ignored.
     */
    private BroadcastReceiver downloadCompleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                long downloadId =
                        intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                long refrence = prefs.getLong("key_download_id", 0);
                if (refrence == downloadId) 
                    installDownloadedApk(downloadId);
            }
        }
    };

    private DownloadManager downloadManager;
    private boolean downloadReceiverRegistered;

    /**
     * Runs on every onResume. It does nothing without a saved device tag; otherwise it fetches
     * config for that tag and stores response.config through the account service. Failures and
     * errors are ignored.
     */
    private void uploadDeviceTag() {
        final String deviceTag = prefs.getString("device_tag", "");
        if ("".equals(deviceTag)) {
            return;
        }
        UcApi.fetchConfig(deviceTag, new ResponseCallback<ConfigResponse>() {
            @Override
            public void onSuccess(okhttp3.Response rawResponse, ConfigResponse response) {
                if (response != null)
                    AccountServiceImpl.getInstance(HomeActivity.this).saveConfig(response.config.toString());
                
            }

            @Override
            public void onFailure(okhttp3.Response rawResponse, String message) {
                
            }

            @Override
            public void onError(Call call, Exception e) {
                
            }
        });
    }

    /**
     * Returns true only when the cached config has codeqiangzhigengxin true and code above 227.
     * For example, code 230 with the flag set gives true, while code 227 gives false. It also sets
     * updateUrl from codeurl, which the 96002 download later reads.
     */
    private boolean isForceUpdateRequired() {
        boolean required = false;
        String json = prefs.getString("config_ads", "");
        if (!"".equals(json)) {
            JSONObject jsonObject = JsonUtils.parseObject(json);
            int codeold = JsonUtils.optIntDefault(jsonObject, "code");
            boolean codeqiangzhigengxin =
                    JsonUtils.optBoolean(jsonObject, "codeqiangzhigengxin", false);
            updateUrl = JsonUtils.optStringDefault(jsonObject, "codeurl");
            if (codeqiangzhigengxin && codeold > 227) {
                required = true;
            }
        }
        return required;
    }

    /**
     * Goes through the application's request queue. A non-null response overwrites config_ads, but
     * every outcome (body, null or error) posts configLoadedMsg, so the tabs are always built.
     */
    private void fetchRemoteConfig() {
        String url = "https://data.config-server.example/mp/yysp_config.txt";

        JsonObjectRequest request = new JsonObjectRequest(url, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                if (response != null) {
                    Log.i(TAG, "onResponse" + response.toString());
                    prefs.edit().putString("config_ads", response.toString()).commit();
                    handler.sendEmptyMessage(configLoadedMsg);
                }else {
                    handler.sendEmptyMessage(configLoadedMsg);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.w(TAG, "onErrorResponse" + error.toString());
                handler.sendEmptyMessage(configLoadedMsg);
            }
        });
        MyApplication.getInstance().addToRequestQueue(request);
    }

    /**
     * Compares the time since install_time, in milliseconds, with assist_show taken as seconds.
     * For example, assist_show 3600 and an install two hours ago gives 7,200,000 > 3,600,000, so
     * it returns true. An empty config or unparsable JSON returns false.
     */
    private boolean shouldShowExitDialog() {
        String jsonString = prefs.getString("config_ads", "");
        try {
            if (!jsonString.equals("")) {
                JSONObject jsonObject = new JSONObject(jsonString);
                long installTime = prefs.getLong("install_time", 0);
                long showExitDialogTime = JsonUtils.optLongDefault(jsonObject, "assist_show");
                if (System.currentTimeMillis() - installTime > showExitDialogTime * 1000) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    protected void initData() {
        super.initData();
        com.statusbar.util.StatusBarUtil.setColor(this,
                android.support.v4.content.ContextCompat.getColor(this, R.color.them_orange));
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The guard avoids a double registration if initListeners runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Starts a fresh config fetch on every call; its result is what builds the tabs through
        // the handler.
        fetchRemoteConfig();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home2;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @OnClick(R.id.iv_exchange)
    public void gotoExchange() {

        // Review versions add only two tabs, so index 2 may not exist.
        if (mTabLayout.getTabCount() >= 3) {
            mTabLayout.getTabAt(2).select();
        }
    }

    @OnClick(R.id.tab_video)
    void gotoRecordHomeActivity() {
        MobclickAgent.onEvent(this, "TAB_RECORD");
    }

    @Override
    public void onBackPressed() {
        // The exit dialog gets the handler so it can post messages back to this activity;
        // otherwise back closes it at once.
        if (shouldShowExitDialog()) {
            new com.evralix.fvc.chan.ExitAppDialog(this, handler).show();
        } else {
            finish();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Folder for the forced-update APK that the 96002 message downloads.
        cacheDirPath = getExternalCacheDir().toString();

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        // Restores the starting tab only after a recreate; on a fresh start initialTab stays 0.
        if (savedInstanceState != null)
            initialTab = savedInstanceState.getInt("tab", 1);
        this.taskFragment = new TaskMainFragment();

        // The splash screen is started on top on every create, while this activity finishes
        // setting up underneath.
        startActivity(new Intent(HomeActivity.this, SplashActivity.class));

        // NewShow is set even when notifications are already enabled, so the notification prompt
        // is considered only on the first create ever.
        if (prefs.getBoolean("NewShow", false) == false) {
            
            if (!AppStoreUtils.isNotificationEnabled(this)) {
                NotificationRemindDialog dialog = new NotificationRemindDialog(this);
                dialog.show();
            }
            
            prefs.edit().putBoolean("NewShow", true).commit();
        }
        
        // Written once, on the first create, and later read by shouldShowExitDialog.
        if (prefs.getLong("install_time", 0) == 0)
            prefs.edit().putLong("install_time", System.currentTimeMillis()).commit();
        
        // With a cached config the video fragment exists before the fetch returns; the
        // config-loaded message then replaces it with a new instance.
        String configJson = prefs.getString("config_ads", "");
        if (!"".equals(configJson)) {
            JSONObject configObject = JsonUtils.parseObject(configJson);
            this.videoChannelConfig = JsonUtils.optStringDefault(configObject, "shipin");
            this.videoChannelFragment = VideoChannelFragment.newInstance(videoChannelConfig);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that was never registered throws, hence the flag set by the
        // download path.
        if (downloadReceiverRegistered)
            unregisterReceiver(downloadCompleteReceiver);

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onExitEvent(ExitEvent event) {
        finish();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpAccEvent(JumpAccountEvent event) {
        // The jump to the account tab is posted with a 200 ms delay, while the exchange jump goes
        // out immediately.
        handler.sendEmptyMessageDelayed(36844612, 200);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onJumpExcEvent(JumpExchangeEvent event) {
        handler.sendEmptyMessage(36844884);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("HomeActivity");
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("HomeActivity");
        // The device tag upload and the forced-update check both repeat on every resume.
        uploadDeviceTag();

        if (isForceUpdateRequired()) {
            // A single dialog instance is reused and shown only when hidden, so repeated resumes
            // never stack prompts.
            if (updateDialog == null) {
                updateDialog = new UpdataRemindDialog(this, handler);
            }
            if (!updateDialog.isShowing()) {
                updateDialog.show();
            }
        }
        
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
    }

    @Override
    protected void onStart() {
        super.onStart();
        
    }
}

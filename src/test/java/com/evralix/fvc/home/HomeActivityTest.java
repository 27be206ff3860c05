/*
 * Robolectric tests drive the home screen through an ActivityController and check what it shows,
 * what it starts and what reaches the server. Most tests begin with started(). It waits for the
 * app's start work to store a config, builds the activity, checks that the splash was launched
 * first and waits for the five tabs. The controller that started() keeps is reused by
 * forcedUpdate() and by later assertions. Clicks go through tap(), which idles the main looper so
 * posted work has run before anything is asserted. Server effects are read back as JSON through
 * the inherited fetch and serverState helpers.
 */
package com.evralix.fvc.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.chan.JumpAccountEvent;
import com.evralix.fvc.chan.JumpExchangeEvent;
import com.evralix.fvc.chan.ReloadEvent;
import com.evralix.fvc.chan.ExchangeFragment;
import com.evralix.fvc.chan.ExitAppDialog;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.chan.HomeAccountFragment;
import com.evralix.fvc.chan.MasterFragment;
import com.evralix.fvc.chan.NotificationRemindDialog;
import com.evralix.fvc.chan.UpdataRemindDialog;
import com.evralix.fvc.chan.VideoChannelFragment;
import com.evralix.fvc.splash.SplashActivity;
import com.evralix.fvc.task.TaskDownloadDialog;
import com.evralix.fvc.task.TaskMainFragment;

import java.io.File;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class HomeActivityTest extends AppTestCase {

    /**
     * A config with the codeqiangzhigengxin flag set. forcedUpdate() writes it under config_ads
     * while the screen is paused, so the following resume reads it.
     */
    private static final String FORCED_UPDATE = "{\"code\":228,\"codeqiangzhigengxin\":true,"
            + "\"codeurl\":\"http://data.content-host.example/apk/update.apk\"}";

    /**
     * Replaced by every started() call, so a test that calls started() twice keeps only its latest
     * screen here.
     */
    private ActivityController<HomeActivity> controller;

    /** The home screen once the app's start work and its own config load are done. */
    private HomeActivity started() {
        // config_ads stays empty until the start work has stored a config, so building earlier
        // would give a screen without its config.
        waitUntil("the app's config", () -> !MyApplication.getPreferences().getString("config_ads", "").isEmpty());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        // The home screen starts the splash over itself during setup. Taking that intent here also
        // keeps it from being read as an intent started by a later step.
        assertEquals(SplashActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The tabs arrive after setup. A count of five means getTabAt(0) through getTabAt(4) can
        // be used.
        waitUntil("the tabs", () -> ((TabLayout) home.findViewById(R.id.home_tabs)).getTabCount() == 5);
        return home;
    }

    private static void tap(View v) {
        v.performClick();
        // Work the click posts to the main looper runs only when the looper is idled, so without
        // this a caller could assert before a selection or dialog has changed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tapTab(HomeActivity home, int i) {
        // The click goes to the parent of the tab's custom view, which is the tab's own view,
        // where TabLayout handles selection.
        tap((View) ((TabLayout) home.findViewById(R.id.home_tabs)).getTabAt(i).getCustomView().getParent());
    }

    private static int selectedTab(HomeActivity home) {
        return ((TabLayout) home.findViewById(R.id.home_tabs)).getSelectedTabPosition();
    }

    private static boolean shows(HomeActivity home, Class<? extends Fragment> type) {
        // A fragment of the type that is in the manager but not visible counts as not shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && f.isVisible()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startRegistersTheDeviceAndShowsTheSplashThenFiveTabsOnTabZero() throws Exception {
        MyApplication app = MyApplication.getInstance();
        // device_tag must already be set once the app has started, before any screen is built.
        String tag = MyApplication.getPreferences().getString("device_tag", "");
        assertFalse(tag.isEmpty());
        // Both the user info and the IP address arrive asynchronously from the start work, so the
        // test waits for both.
        waitUntil("the start work", () -> AccountServiceImpl.getInstance(app).getUserInfo() != null
                && app.ipAddress != null);
        assertEquals(app.ipAddress, MyApplication.getPreferences().getString("DEVICE_IP_ADDRESS", ""));
        // The server's record for this device tag holds the device model the app sent at
        // registration.
        assertEquals(Build.MODEL, serverState(tag).getJSONObject("device").getString("model"));

        HomeActivity home = started();
        assertEquals(0, selectedTab(home));
        assertTrue(shows(home, VideoChannelFragment.class));
    }

    /** The requests that reached the stand-in server for a host over TLS. */
    private static int tlsCalls(String host) {
        try {
            // optInt gives 0 for a host that was never called. Checked exceptions are rethrown
            // unchecked so the method can be used inside waitUntil lambdas.
            return fetch("http://stub.admin/calls").optInt(host + " https");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    public void theAppServerAndTheConfigHostsAreCalledOverTls() {
        String[] hosts = {"uc.appserver.example", "data.config-server.example", "data.appconfig.example"};
        // Counts from earlier tests stay on the server, so each host is checked against its own
        // count from before started(), not against zero.
        int[] before = new int[hosts.length];
        for (int i = 0; i < hosts.length; i++) {
            before[i] = tlsCalls(hosts[i]);
        }
        started();
        for (int i = 0; i < hosts.length; i++) {
            // Copied into effectively final locals because the lambda cannot capture the loop
            // variable i.
            int was = before[i];
            String host = hosts[i];
            waitUntil(host + " over https", () -> tlsCalls(host) > was);
        }
    }

    public static class Reloads {
        int count;

        @Subscribe
        public void onReload(ReloadEvent event) {
            count++;
        }
    }

    @Test
    public void tabsShowTheirFragmentsAndJumpsSelectTheirTabs() {
        HomeActivity home = started();
        Class<?>[] fragments = {VideoChannelFragment.class, MasterFragment.class, ExchangeFragment.class,
                TaskMainFragment.class, HomeAccountFragment.class};
        // The loop runs from tab 4 down so that every tap changes the selection. Tab 0 is already
        // selected at start, and tapping the selected tab 0 is what posts a ReloadEvent, as the
        // end of this test checks.
        for (int i = 4; i >= 0; i--) {
            tapTab(home, i);
            assertTrue(fragments[i].getSimpleName(), shows(home, fragments[i].asSubclass(Fragment.class)));
        }
        // The exchange icon sits outside the tab bar but selects tab 2.
        tap(home.findViewById(R.id.iv_exchange));
        assertEquals(2, selectedTab(home));
        EventBus.getDefault().post(new JumpAccountEvent());
        // The clock is moved on 300 ms instead of only idling, so work that the account jump posts
        // with a delay also runs before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(4, selectedTab(home));
        EventBus.getDefault().post(new JumpExchangeEvent());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, selectedTab(home));

        Reloads reloads = new Reloads();
        // Registered only around the two taps, so no earlier post is counted.
        EventBus.getDefault().register(reloads);
        tapTab(home, 0);
        tapTab(home, 0);
        EventBus.getDefault().unregister(reloads);
        // The first tap moves the selection from tab 2 to tab 0 and posts nothing. The second tap
        // hits the already selected tab, which gives exactly one reload.
        assertEquals(1, reloads.count);
    }

    /** The update prompt shown on return to the home screen after a config that forces an update. */
    private Dialog forcedUpdate() {
        started();
        // The pause and resume around the write make the screen read config_ads again on resume,
        // which is when the prompt is expected.
        controller.pause();
        MyApplication.getPreferences().edit().putString("config_ads", FORCED_UPDATE).commit();
        controller.resume();
        Dialog update = ShadowDialog.getLatestDialog();
        // The dialog must be the update prompt and also on screen, not just created.
        assertTrue(update instanceof UpdataRemindDialog && update.isShowing());
        return update;
    }

    @Test
    public void forcedUpdateDownloadsTheApkWithProgressAndHandsItToTheInstaller() {
        Dialog update = forcedUpdate();
        HomeActivity home = controller.get();
        tap(update.findViewById(R.id.btn_update));
        // The installer intent arrives some time after the tap, so it is peeked for until it is
        // present and only then taken.
        waitUntil("the installer", () -> shadowOf(home).peekNextStartedActivity() != null);
        Intent install = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The whole download must be on disk: 64 * 1024 = 65536 bytes. The progress bar at 100
        // below agrees with that.
        assertEquals(64 * 1024, new File(install.getData().getPath()).length());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof TaskDownloadDialog);
        assertEquals(100, ((ProgressBar) progress.findViewById(R.id.pb_download)).getProgress());
        // The update prompt closes once the download dialog has taken over.
        assertFalse(update.isShowing());
    }

    @Test
    public void backOnTheForcedUpdateClosesTheApp() {
        // Back is sent straight to the prompt's onKeyDown. The test expects the whole activity to
        // finish, not just the dialog to close.
        forcedUpdate().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void backClosesAtFirstAndLaterAsksWithAnAd() {
        HomeActivity fresh = started();
        // On a fresh install, back closes the screen at once without asking.
        fresh.onBackPressed();
        assertTrue(fresh.isFinishing());

        // install_time is moved two days back: 2 × 86400000 ms = 172800000 ms. With that, the next
        // screen's back opens the exit dialog instead of closing.
        MyApplication.getPreferences().edit()
                .putLong("install_time", System.currentTimeMillis() - 2 * 86400_000L).commit();
        HomeActivity home = started();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit instanceof ExitAppDialog && exit.isShowing());
        tap(exit.findViewById(R.id.iv_ad));
        // The ad page is started from the application context, so its intent is read from the
        // application's shadow. The home screen stays open.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("EXTRA_URL").startsWith("http://www.media-site.example/ad/"));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // A second back shows the exit dialog again, and its quit button finishes the screen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_quit));
        assertTrue(home.isFinishing());
    }

    @Test
    public void firstRunWithNotificationsOffOffersTheirSettings() {
        // Notifications are turned off before the screen is built. The screen is built directly,
        // without started(), so nothing waits on the config.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .setNotificationsEnabled(false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Dialog remind = ShadowDialog.getLatestDialog();
        assertTrue(remind instanceof NotificationRemindDialog && remind.isShowing());
        tap(remind.findViewById(R.id.btn_to_setting));
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
        // The settings button also dismisses the reminder.
        assertFalse(remind.isShowing());
    }
}

/*
 * Robolectric tests of the channel screens, run against the stub server. Helpers wait for the
 * start-up config stored under config_ads, host fragments in a bare activity, rebuild a fragment's
 * view through the back stack, make WeChat and QQ look installed, and read share requests back
 * from the intents the WeChat SDK starts. answerFirst replaces HttpHelper's static OkHttpClient
 * with one that has an interceptor, so the first calls to one path get scripted answers while
 * later calls reach the server. The main looper is driven by hand with idle, idleFor or waitUntil,
 * because network answers and timers only run when it runs.
 */
package com.evralix.fvc.chan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.recyclerview.BaseRecyclerAdapter;
import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.net.HttpHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The channels area's jobs: video tab, channel page, reading list, reading for coins, sharing, web pages. */
public class ChannelTest extends AppTestCase {
    /**
     * The article that every reading and sharing test opens; the start intents, shares and
     * short-link redirects are checked against it.
     */
    static final String ARTICLE = "http://www.media-site.example/news/1.html";

    /** The config the app fetches at its start. */
    static JSONObject config() throws Exception {
        // The app writes config_ads when its start-up fetch answers; an empty string means it has
        // not answered yet.
        waitUntil("config", () -> !MyApplication.getPreferences().getString("config_ads", "").isEmpty());
        return new JSONObject(MyApplication.getPreferences().getString("config_ads", ""));
    }

    static int coins() {
        try {
            // optInt gives 0 when the server has no coins recorded for the user.
            return serverState(deviceTag()).optInt("coins");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** All CMS ad clicks the stand-in server has counted. */
    static int adClicks() throws Exception {
        JSONObject cms = fetch("http://stub.admin/ads").getJSONObject("cms");
        int clicks = 0;
        // Sums the clicks counter of every CMS ad the server knows about, so tests compare totals
        // before and after, for example 3 before a click and 4 after it.
        for (Iterator<String> it = cms.keys(); it.hasNext(); ) {
            clicks += cms.getJSONObject(it.next()).getInt("clicks");
        }
        return clicks;
    }

    /** Adds the fragment to a plain activity, as HomeActivity adds its tabs. */
    static <F extends Fragment> F host(F fragment) {
        AppCompatActivity a = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs what the fragment posted while its view was being created.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    /** Leaves the fragment for another one through the back stack and comes back: its view is made again. */
    static View backAgain(Fragment fragment) {
        // replace with addToBackStack destroys the fragment's view but keeps the fragment;
        // popBackStack then makes a new view, and that new view is what is returned.
        fragment.getFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment()).addToBackStack(null).commit();
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getFragmentManager().popBackStack();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.getView();
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(int seconds) {
        // Moves the looper clock on by whole seconds and runs every timer that falls due, which is
        // how the reading countdowns are driven.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    static void touch(View view) {
        // Dispatches a single ACTION_DOWN at (10,10), with no ACTION_UP after it.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 10, 10, 0));
    }

    static ActivityController<RecommendReadWebViewActivity> article() throws Exception {
        // Waits for the config first, so the page is built only after the app has stored it.
        config();
        return Robolectric.buildActivity(RecommendReadWebViewActivity.class, new Intent().putExtra("EXTRA_URL", ARTICLE)).setup();
    }

    /** Makes WeChat and a partner app (QQ) look installed, so shares go through the WeChat SDK. */
    static void installWeChat() throws Exception {
        java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        sig.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) sig.get(null))};
        // QQ needs no signature; having its package installed is enough.
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
    }

    /** The web-page share that reached WeChat. */
    static SendMessageToWX.Req weChatRequest() {
        Intent[] sent = new Intent[1];
        // Polls because the share can be started only after asynchronous work such as making a
        // short link; the one-element array lets the lambda keep the intent it found.
        waitUntil("WeChat request", () -> (sent[0] = nextStarted()) != null);
        assertEquals("com.tencent.mm", sent[0].getComponent().getPackageName());
        return new SendMessageToWX.Req(sent[0].getExtras());
    }

    /**
     * The first calls of the app's API client (HttpHelper) on this path get these answers, as
     * "status body" ("" lets the stand-in server answer), the later ones the server's; counts the calls.
     */
    static AtomicInteger answerFirst(String path, String... answers) throws Exception {
        java.lang.reflect.Field field = HttpHelper.class.getDeclaredField("client");
        field.setAccessible(true);
        ConcurrentLinkedQueue<String> queue = new ConcurrentLinkedQueue<>(Arrays.asList(answers));
        AtomicInteger calls = new AtomicInteger();
        // Replaces the static client for the rest of the process; the new client is built from the
        // current one, so interceptors added by earlier calls stay in place.
        field.set(null, ((OkHttpClient) field.get(null)).newBuilder().addInterceptor(chain -> {
            // Calls to other paths pass through untouched and are not counted.
            if (!chain.request().url().encodedPath().equals(path)) {
                return chain.proceed(chain.request());
            }
            calls.incrementAndGet();
            // Answers are used in order; an empty entry, or an empty queue, sends the call to the
            // server, but the call is still counted.
            String answer = queue.poll();
            if (answer == null || answer.isEmpty()) {
                return chain.proceed(chain.request());
            }
            // Splits at the first space only, so "200 {\"result\":1}" gives status 200 with that
            // body, and "500 " gives 500 with an empty body.
            String[] statusBody = answer.split(" ", 2);
            return new okhttp3.Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                    .code(Integer.parseInt(statusBody[0])).message("answer " + statusBody[0])
                    .body(ResponseBody.create(MediaType.parse("application/json"), statusBody[1])).build();
        }).build());
        return calls;
    }

    /** A pull-to-refresh until `done`: a new pull is taken once the last refresh has ended. */
    static boolean pulledUntil(XRefreshView refresh, boolean done) {
        // Returns done unchanged, so it can serve directly as a waitUntil condition.
        if (!done) {
            refresh.startRefresh();
        }
        return done;
    }

    @Test
    public void videoTab() throws Exception {
        // shipin is the video channel's URL in the config.
        String shipin = config().getString("shipin");
        waitUntil("account", () -> AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication()).getUserInfo() != null);
        // add_jb adds 10 coins and add_balance adds 1234 fen, which the tab shows as 10 and 12.34;
        // the account config is stored after both, so the tab reads them.
        fetch("http://share.appserver.example/cmd.jsp?cmd=add_jb&user_id=" + deviceTag());
        fetch("http://stub.admin/add_balance?fen=1234&user_id=" + deviceTag());
        AccountServiceImpl.getInstance(RuntimeEnvironment.getApplication()).saveConfig(
                fetch("http://uc.appserver.example/cmd.jsp?cmd=load_config&user_id=" + deviceTag()).getJSONObject("config").toString());
        // Removing config_ads makes the tab fetch the config again, which the check after the wait
        // confirms.
        MyApplication.getPreferences().edit().remove("config_ads").commit();

        VideoChannelFragment channel = host(VideoChannelFragment.newInstance(shipin));
        View tab = channel.getView();
        waitUntil("labels", () -> text(tab, R.id.tv_total_coin).equals("10"));
        assertTrue(MyApplication.getPreferences().contains("config_ads"));
        assertEquals("12.34", text(tab, R.id.tv_balance));
        assertEquals("0.00", text(tab, R.id.tv_yesbalance));

        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) tab.findViewById(R.id.recommend_home_vp)).getAdapter();
        assertEquals(2, pages.getCount());
        // The first page is a web page loading the shipin URL, and the second is the reading list.
        assertEquals(shipin, shadowOf((WebView) pages.getItem(0).getView().findViewById(R.id.webview_general)).getLastLoadedUrl());
        assertTrue(pages.getItem(1) instanceof RecommendReadingFragment);

        click(tab.findViewById(R.id.ll_acc));
        assertEquals(AccountBalanceActivityXRV.class.getName(), nextStarted().getComponent().getClassName());
        click(tab.findViewById(R.id.btn_help));
        Intent help = nextStarted();
        assertEquals("http://www.apphelp.example/yysp/yyspbangzhu.html", help.getStringExtra("EXTRA_URL"));
        // The help intent must carry type 16948, and the click must also set the help_go
        // preference.
        assertEquals(16948, help.getIntExtra("EXTRA_TYPE", 0));
        assertTrue(MyApplication.getPreferences().getBoolean("help_go", false));
        click(tab.findViewById(R.id.btn_sign));
        assertEquals(HomeSignActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Back from the back stack, the new pager shows the same two pages.
        ViewPager pager = backAgain(channel).findViewById(R.id.recommend_home_vp);
        assertEquals(2, pager.getAdapter().getCount());
        // The second page's view must have the rebuilt pager as its parent, so the page is
        // attached to the new view.
        assertSame(pager, ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().getParent());
    }

    @Test
    public void channelPageOpensLinksOnceLoadedAndReloads() throws Exception {
        String shipin = config().getString("shipin");
        WebView web = host(OwnChannelContentFragment.newInstance(shipin, 12867)).getView().findViewById(R.id.webview_general);
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertEquals(shipin, shadowOf(web).getLastLoadedUrl());
        // Before onPageFinished, links are not taken over and nothing starts; after it, a link
        // opens GeneralWebViewActivity with that URL.
        assertFalse(client.shouldOverrideUrlLoading(web, ARTICLE));
        assertNull(nextStarted());

        client.onPageFinished(web, shipin);
        assertTrue(client.shouldOverrideUrlLoading(web, ARTICLE));
        Intent open = nextStarted();
        assertEquals(GeneralWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(ARTICLE, open.getStringExtra("EXTRA_URL"));

        // A ReloadEvent posted on the default bus must reload the web view exactly once.
        EventBus.getDefault().post(new ReloadEvent());
        assertEquals(1, shadowOf(web).getReloadInvocations());
    }

    @Test
    public void readingListPagesWithAdsAndOpensRows() throws Exception {
        // ad_rate sets where the ad rows go: view type 0 is news and type 1 is an ad, with ads at
        // rate and 2*rate, for example at positions 5 and 10 when the rate is 5.
        int rate = config().getInt("ad_rate");
        RecyclerView list = host(RecommendReadingFragment.newInstance()).getView().findViewById(R.id.rv_recommend_reading);
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) list.getAdapter();
        waitUntil("first page", () -> rows.getAdapterItemCount() > 0 && list.getChildCount() > 0);
        int firstPage = rows.getAdapterItemCount();
        assertEquals("今日要闻：第1篇", text(list.getChildAt(0), R.id.news_item_title));
        list.scrollBy(0, 10000);
        // A second page must load after scrolling before the ad positions and the news count are
        // checked.
        waitUntil("next page", () -> rows.getAdapterItemCount() > firstPage);
        assertEquals(0, rows.getItemViewType(rate - 1));
        assertEquals(1, rows.getItemViewType(rate));
        assertEquals(1, rows.getItemViewType(2 * rate));
        // The ad rows come between the news rows: all ten news items have a row.
        int newsRows = 0;
        for (int i = 0; i < rows.getAdapterItemCount(); i++) {
            newsRows += rows.getItemViewType(i) == 0 ? 1 : 0;
        }
        assertEquals(10, newsRows);
        list.scrollToPosition(rate + 1);
        shadowOf(Looper.getMainLooper()).idle();
        // One ad row comes before it, so adapter position rate+1 holds news item number rate from
        // the server's first page; with a rate of 5, position 6 shows item 5.
        assertEquals(fetch("http://cms.example/Api/Cms/news?offset=0&count=10").getJSONArray("tasks").getJSONObject(rate).getString("title"),
                text(list.findViewHolderForAdapterPosition(rate + 1).itemView, R.id.news_item_title));

        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 0 is a news row, so clicking it must open the reading page with the article.
        click(list.findViewHolderForAdapterPosition(0).itemView);
        Intent news = nextStarted();
        assertEquals(RecommendReadWebViewActivity.class.getName(), news.getComponent().getClassName());
        assertEquals(ARTICLE, news.getStringExtra("EXTRA_URL"));

        // The total is taken before the click, so the wait below sees exactly one more click
        // reported.
        int clicks = adClicks();
        list.scrollToPosition(rate);
        shadowOf(Looper.getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(rate).itemView);
        Intent ad = nextStarted();
        assertEquals(GeneralWebViewActivity.class.getName(), ad.getComponent().getClassName());
        // An ad row opens a general web page for an ad URL with type 16948, and its click is
        // reported to the server without blocking the start.
        assertTrue(ad.getStringExtra("EXTRA_URL").startsWith("http://www.media-site.example/ad/"));
        assertEquals(16948, ad.getIntExtra("EXTRA_TYPE", 0));
        waitUntil("click reported", () -> {
            try {
                return adClicks() == clicks + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void readingListEndsFailedRefreshesAndLoadsAndKeepsItsRows() throws Exception {
        // Script for the news path: the first refresh gets 500, the next refresh reaches the
        // server, the third call is refused with result 1, and the first load-more gets 500; the
        // fifth call reaches the server.
        AtomicInteger calls = answerFirst("/Api/Cms/news", "500 ", "", "200 {\"result\":1}", "500 ");
        View root = host(RecommendReadingFragment.newInstance()).getView();
        RecyclerView list = root.findViewById(R.id.rv_recommend_reading);
        XRefreshView refresh = root.findViewById(R.id.xrv_recommend_reading);
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) list.getAdapter();
        waitUntil("a refresh after a failed one", () -> pulledUntil(refresh, rows.getAdapterItemCount() > 0 && list.getChildCount() > 0));
        int firstPage = rows.getAdapterItemCount();
        refresh.startRefresh();
        // The refused refresh keeps the rows; a failed load-more ends, and the next one loads.
        waitUntil("next page", () -> {
            if (rows.getAdapterItemCount() > firstPage) {
                return true;
            }
            // Scrolling back up a little and then to the end again starts a new load-more after
            // the failed one.
            list.scrollBy(0, -100);
            list.scrollBy(0, 10000);
            return false;
        });
        // Five calls in all: the failed refresh, the refresh that loads, the refused refresh, the
        // failed load-more and the load-more that works.
        assertEquals(5, calls.get());
    }

    @Test
    public void readingPaysCoinsAfterTheCountdown() throws Exception {
        RecommendReadWebViewActivity page = article().get();
        WebView web = page.findViewById(R.id.webview_general);
        shadowOf(web).getWebViewClient().onPageFinished(web, ARTICLE);
        // Fifteen seconds after the page finished, the countdown reads 21; after a touch, 21 more
        // seconds must bring the 10-coin reward.
        idleFor(15);
        assertEquals("21", text(page.getWindow().getDecorView(), R.id.tv_reward_time));
        touch(web);
        idleFor(21);
        waitUntil("reward", () -> ShadowToast.showedCustomToast("金币奖励\n+10", R.id.tv_toast));
        assertEquals(10, coins());
    }

    @Test
    public void noReadingRewardOnPlainPagesInReviewModeOrAfterLeaving() throws Exception {
        // Three pages that must not pay: one opened with EXTRA_TYPE 16948, one left before its
        // countdown ends, and one built after the config's code is set to 1.
        RecommendReadWebViewActivity plain = Robolectric.buildActivity(RecommendReadWebViewActivity.class,
                new Intent().putExtra("EXTRA_URL", ARTICLE).putExtra("EXTRA_TYPE", 16948)).setup().get();
        ActivityController<RecommendReadWebViewActivity> left = article();
        JSONObject config = config();
        // config.put changes the fetched object and returns it, so the stored config is the same
        // except that code is 1.
        MyApplication.getPreferences().edit().putString("config_ads", config.put("code", 1).toString()).commit();
        RecommendReadWebViewActivity review = article().get();
        for (RecommendReadWebViewActivity page : new RecommendReadWebViewActivity[]{plain, left.get(), review}) {
            WebView web = page.findViewById(R.id.webview_general);
            shadowOf(web).getWebViewClient().onPageFinished(web, ARTICLE);
            touch(web);
        }
        idleFor(5);
        // The left page is destroyed 5 seconds in, and 40 more seconds then pass, longer than the
        // 36 seconds after which readingPaysCoinsAfterTheCountdown pays.
        left.pause().stop().destroy();
        idleFor(40);
        // The page built with code 1 shows no countdown at all.
        assertEquals("", text(review.getWindow().getDecorView(), R.id.tv_reward_time));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals(0, coins());
    }

    @Test
    public void friendShareSendsShortLinkToWeChat() throws Exception {
        installWeChat();
        ActivityController<RecommendReadWebViewActivity> page = article();
        click(page.get().findViewById(R.id.ll_share_friend));
        SendMessageToWX.Req req = weChatRequest();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("点击查看精彩内容", req.message.description);
        String shortLink = ((WXWebpageObject) req.message.mediaObject).webpageUrl;
        assertTrue(shortLink.startsWith("http://shortlink.example/"));
        // The short link must redirect with 302 to the article; following redirects is turned off
        // so the Location header can be read.
        HttpURLConnection redirect = (HttpURLConnection) new URL(shortLink).openConnection();
        redirect.setInstanceFollowRedirects(false);
        assertEquals(302, redirect.getResponseCode());
        assertEquals(ARTICLE, redirect.getHeaderField("Location"));

        // Returning to the page after the share must show the friend-share toast, and the server
        // must record no timeline share.
        page.pause().resume();
        assertEquals("分享成功\n好友阅读后即得奖励", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertEquals(0, serverState(deviceTag()).getInt("timeline_shares"));
    }

    @Test
    public void redPacketSharesToTimelineForARewardThenOpensAds() throws Exception {
        installWeChat();
        ActivityController<RecommendReadWebViewActivity> page = article();
        // The first tv_share click goes through the red-packet dialog to a timeline share; after
        // the reward, the same button opens an ad page instead.
        click(page.get().findViewById(R.id.tv_share));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_share));
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, weChatRequest().scene);
        waitUntil("timeline reported", () -> {
            try {
                return serverState(deviceTag()).getInt("timeline_shares") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });

        // Coming back to the page after the timeline share must pay 10 coins, shown in the custom
        // reward toast.
        page.pause().resume();
        waitUntil("reward", () -> ShadowToast.showedCustomToast("金币奖励\n+10", R.id.tv_toast));
        assertEquals(10, coins());

        int clicks = adClicks();
        click(page.get().findViewById(R.id.tv_share));
        Intent ad = nextStarted();
        assertEquals(RecommendReadWebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertTrue(ad.getStringExtra("EXTRA_URL").startsWith("http://www.media-site.example/ad/"));
        assertEquals(16948, ad.getIntExtra("EXTRA_TYPE", 0));
        waitUntil("ad stat", () -> {
            try {
                return adClicks() == clicks + 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void webPagesOpenFromAnyContextAndGoBack() {
        String help = "http://www.app-help.example/yysp/yyspbangzhu.html";
        // Started from the application context, so the intent must carry FLAG_ACTIVITY_NEW_TASK.
        GeneralWebViewActivity.startWithType(RuntimeEnvironment.getApplication(), "", help, 16948);
        Intent intent = nextStarted();
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        GeneralWebViewActivity plain = Robolectric.buildActivity(GeneralWebViewActivity.class, intent).setup().get();
        WebView web = plain.findViewById(R.id.webview_general);
        assertEquals(help, shadowOf(web).getLastLoadedUrl());
        // With type 16948 the share bar is hidden, while start() without a type shows it together
        // with the given title.
        assertEquals(View.GONE, plain.findViewById(R.id.ll_share).getVisibility());
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, "帮助");
        assertEquals("帮助", text(plain.getWindow().getDecorView(), R.id.tv_title));
        // action_left goes back in the web view while it can go back, and finishes the activity
        // once it cannot.
        shadowOf(web).setCanGoBack(true);
        click(plain.findViewById(R.id.action_left));
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        click(plain.findViewById(R.id.action_left));
        assertTrue(plain.isFinishing());

        GeneralWebViewActivity.start(RuntimeEnvironment.getApplication(), "标题", ARTICLE);
        GeneralWebViewActivity shared = Robolectric.buildActivity(GeneralWebViewActivity.class, nextStarted()).setup().get();
        assertEquals(View.VISIBLE, shared.findViewById(R.id.ll_share).getVisibility());
        assertEquals("标题", text(shared.getWindow().getDecorView(), R.id.tv_title));

        TaskDetailWebViewActivity.startWithType(RuntimeEnvironment.getApplication(), "", ARTICLE, 16948);
        Intent task = nextStarted();
        assertEquals(TaskDetailWebViewActivity.class.getName(), task.getComponent().getClassName());
        TaskDetailWebViewActivity detail = Robolectric.buildActivity(TaskDetailWebViewActivity.class, task).setup().get();
        assertEquals(ARTICLE, shadowOf((WebView) detail.findViewById(R.id.webview_general)).getLastLoadedUrl());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_share).getVisibility());
    }

    @Test
    public void videoListRefreshesAgainAfterARefusedRefreshAndLoadsMore() throws Exception {
        // Only the first /vod.jsp call is scripted, as a refused refresh with result 1;
        // pulledUntil then refreshes again, the server fills 10 rows, and the load-more adds 5.
        answerFirst("/vod.jsp", "200 {\"result\":1}");
        View root = host(new RecommendVideoFragment()).getView();
        RecyclerView list = root.findViewById(R.id.rv_recommend_video);
        BaseRecyclerAdapter<?> rows = (BaseRecyclerAdapter<?>) list.getAdapter();
        waitUntil("first page", () -> pulledUntil(root.findViewById(R.id.xrv_recommend_video), rows.getAdapterItemCount() == 10 && list.getChildCount() > 0));
        assertEquals("小视频 1", text(list.getChildAt(0), R.id.tv_video_title));
        list.scrollBy(0, 100000);
        waitUntil("next page", () -> rows.getAdapterItemCount() == 15);
    }

    @Test
    public void channelTabsComeFromTheConfig() throws Exception {
        // Entry 1 of the config's neirong array gives the expected name and URL of the second tab.
        JSONObject tab = config().getJSONArray("neirong").getJSONObject(1);
        // A tab that has left before the config comes has no pager to fill.
        MyApplication.getPreferences().edit().remove("config_ads").commit();
        android.support.v4.app.FragmentManager fragments = Robolectric.buildActivity(AppCompatActivity.class).setup().get().getSupportFragmentManager();
        RecommendChannelFragment left = new RecommendChannelFragment();
        fragments.beginTransaction().add(android.R.id.content, left).commitNow();
        fragments.beginTransaction().remove(left).commitNow();
        // Waiting until the config is stored again lets its answer reach the removed fragment, and
        // the test must not fail when that happens.
        waitUntil("config", () -> MyApplication.getPreferences().contains("config_ads"));

        // Removed again, so the hosted fragment fetches the config itself.
        MyApplication.getPreferences().edit().remove("config_ads").commit();
        RecommendChannelFragment channels = host(new RecommendChannelFragment());
        View home = channels.getView();
        TabLayout tabs = home.findViewById(R.id.tabs_funny_home);
        // Two tabs are expected, the second one built from neirong entry 1.
        waitUntil("tabs", () -> tabs.getTabCount() == 2);
        assertEquals(tab.getString("name"), tabs.getTabAt(1).getText().toString());
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) home.findViewById(R.id.vp_funny_home)).getAdapter();
        assertEquals(tab.getString("url"), shadowOf((WebView) pages.getItem(1).getView().findViewById(R.id.webview_general)).getLastLoadedUrl());

        // Back from the back stack, the new pager shows the same two tabs.
        View again = backAgain(channels);
        ViewPager pager = again.findViewById(R.id.vp_funny_home);
        assertEquals(2, ((TabLayout) again.findViewById(R.id.tabs_funny_home)).getTabCount());
        assertSame(pager, ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().getParent());
    }

    @Test
    public void shareDialogHandsTheChoiceToItsHandler() {
        List<Integer> got = new ArrayList<>();
        // Collects the what value of each message in the order it arrives.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                got.add(msg.what);
            }
        };
        ShareDialog dialog = new ShareDialog(Robolectric.buildActivity(AppCompatActivity.class).setup().get(), handler);
        dialog.show();
        click(dialog.findViewById(R.id.share_to_wechat));
        click(dialog.findViewById(R.id.share_to_timeline));
        // The chat and timeline choices must send the what values 4488 and 4489, in that order.
        assertEquals(Arrays.asList(4488, 4489), got);
        // The help link must open a web page with the help URL.
        click(dialog.findViewById(R.id.tv_help));
        assertEquals("http://www.helpcenter.example/yysp/yyspbangzhu.html", nextStarted().getStringExtra("EXTRA_URL"));
    }
}

/*
 * Tests the splash's ad slot in the two modes chosen by UcApi.enabled: ads from the ad server and,
 * with it off, ads from the config. Each test builds the splash and waits for one child view in
 * the ad slot. It then checks the countdown, the page a tap opens, and the show, click and view
 * counts that the admin route reports. Counts are always compared as increases over a snapshot, so
 * numbers left by earlier tests do not matter. Leaving the splash is checked through isFinishing,
 * after the countdown, a tap or the skip view.
 */
package com.evralix.fvc.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.net.api.UcApi;

import java.net.URLEncoder;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class SplashActivityTest extends AppTestCase {

    @Before
    public void notFirstRun() {
        // The splash asks for an ad from the second start on.
        MyApplication.getPreferences().edit().putBoolean("NewShow", true).commit();
    }

    @After
    public void adServerOn() throws Exception {
        UcApi.enabled = true;
        fetch("http://stub.admin/ssp_ads");
    }

    @Test
    public void adServerAdCountsDownOpensItsPageAndIsCounted() throws Exception {
        // A snapshot taken before the splash exists, so only this run's show, click and view
        // counts are compared.
        JSONObject before = adCounts();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup slot = splash.findViewById(R.id.splash_ad);
        waitUntil("the ad", () -> slot.getChildCount() == 1);
        // One second on, the countdown text has been written.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView timeout = splash.findViewById(R.id.ad_timeout);
        assertTrue(timeout.getText().toString().startsWith("广告剩余"));

        slot.getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GeneralWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.media-site.example/ad/ssp.html", page.getStringExtra("EXTRA_URL"));
        // The counts reach the server asynchronously. cms counts are kept per ad id, here "0000".
        // ssp views have no id level, hence the null.
        waitUntil("the stats", () -> count(adCounts(), "cms", "0000", "clicks") > count(before, "cms", "0000", "clicks")
                && count(adCounts(), "cms", "0000", "shows") > count(before, "cms", "0000", "shows")
                && count(adCounts(), "ssp", null, "views") > count(before, "ssp", null, "views"));

        // Four more seconds, about five after the ad appeared, and the splash has left on its own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void adServerAdWithOnlyALandingPageOpensIt() throws Exception {
        // The ads parameter is a URL-encoded JSON list with one ad of adtype 2, holding images and
        // a landingPageUrl. The tap is expected to open that landing page.
        fetch("http://stub.admin/ssp_ads?ads=" + URLEncoder.encode("[{\"adtype\": 2, \"imgurls\": [\"http://ssp2.ad-server.example:8012/img/ssp.png\"],"
                + " \"landingPageUrl\": \"http://www.media-site.example/ad/landing.html\"}]", "UTF-8"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ViewGroup slot = splash.findViewById(R.id.splash_ad);
        waitUntil("the ad", () -> slot.getChildCount() == 1);

        slot.getChildAt(0).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://www.media-site.example/ad/landing.html", page.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void withoutAdServerAConfigAdShowsAndItsTapOpensThePage() throws Exception {
        // Reset by adServerOn after the test.
        UcApi.enabled = false;
        JSONObject before = adCounts();
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        ViewGroup slot = splash.findViewById(R.id.splash_ad);
        waitUntil("the ad", () -> slot.getChildCount() == 1);
        // Back on the splash two seconds later, a new ad loads and gets its own four seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The current ad view is kept so the wait below can tell when it has been replaced.
        View first = slot.getChildAt(0);
        controller.pause().resume();
        waitUntil("the new ad", () -> slot.getChildAt(0) != first);
        // Three seconds after the new ad is less than its four, so the splash must still be open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.isFinishing());

        slot.getChildAt(0).performClick();
        // A tap on the ad leaves the splash at once, without waiting for the countdown.
        assertTrue(splash.isFinishing());
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("EXTRA_URL");
        // Keeps only the digits between "/ad/" and ".html". For example, a URL ending in
        // "/ad/17.html" gives "17", the key the config ad's counts are kept under.
        String id = url.replaceAll(".*/ad/(\\d+)\\.html", "$1");
        waitUntil("the stats", () -> count(adCounts(), "cms", id, "shows") > count(before, "cms", id, "shows")
                && count(adCounts(), "cms", id, "clicks") > count(before, "cms", id, "clicks"));
    }

    @Test
    public void skipLeavesTheSplash() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The countdown view doubles as the skip control.
        splash.findViewById(R.id.ad_timeout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    private static JSONObject adCounts() {
        // Checked exceptions are rethrown unchecked so the method can be called inside waitUntil
        // lambdas.
        try {
            return fetch("http://stub.admin/ads");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Reads counts[kind][id][what], or counts[kind][what] when id is null. A missing entry gives
     * 0. For example, {"cms":{"0000":{"clicks":2}}} with ("cms", "0000", "clicks") returns 2.
     */
    private static int count(JSONObject counts, String kind, String id, String what) {
        JSONObject o = counts.optJSONObject(kind);
        o = id == null ? o : o.optJSONObject(id);
        return o == null ? 0 : o.optInt(what);
    }
}

/*
 * Shared base of the Robolectric tests. Before each test class it makes sure the stub HTTP server
 * answers, and after each test it resets two library statics by reflection. Its helpers pump the
 * main looper while polling a condition, read the device tag, and read JSON answers from the
 * server. Tests call waitUntil after starting asynchronous work, and call serverState or fetch to
 * compare what the app shows with what the server has stored.
 */
package com.evralix.fvc;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import butterknife.internal.DebouncingOnClickListener;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the stand-in server runs, and the main looper can be run until a
 * condition holds (network answers reach the main thread from worker threads).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServerProcess.ensureStarted();
    }

    /**
     * Each test is a fresh install, which on a device runs in a fresh process; these library
     * statics outlive a test here: the default event bus with the subscribers of earlier screens,
     * and ButterKnife's click debounce flag, which a click leaves off until the looper runs.
     */
    @After
    public void resetProcessStatics() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Clearing the static field makes the next EventBus.getDefault() call create a new bus
        // with no subscribers.
        bus.set(null, null);
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        // Setting the flag back to true lets the first click of the next test through.
        debounce.set(null, true);
    }

    /** Runs the main looper until the condition holds, failing after ten seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        // The deadline is in wall-clock time, not looper time, because idle() only runs tasks that
        // are already due; the sleep below gives worker threads real time to post their answers.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Runs every main-looper task that is due now, which delivers answers that worker
            // threads have posted, before the condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The timeout is checked only after the condition, so a condition that becomes true on
            // the last pass still passes.
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** The app's device tag: the user id that the stand-in server knows it by. */
    protected static String deviceTag() {
        // Empty until the app has written the preference; in that case server URLs built from it
        // carry an empty user_id.
        return MyApplication.getPreferences().getString("device_tag", "");
    }

    /** A JSON answer of the stand-in server. */
    protected static JSONObject fetch(String url) throws Exception {
        // Reads the whole answer as UTF-8 and parses it as one JSON object; an answer that is not
        // an object makes JSONObject throw.
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** What the stand-in server holds for a user (the app's device tag). */
    protected static JSONObject serverState(String userId) throws Exception {
        return fetch("http://stub.admin/state?user_id=" + userId);
    }
}

/*
 * Tests the shake screen by sending an accelerometer event through the sensor manager's shadow. It
 * then checks the last prize row, the vibration and sound, the gift dialog and the server's coin
 * count. The countdown that a shake starts is followed across a destroy and a fresh build of the
 * screen. The new screen continues the countdown and ignores shakes until it ends, while the
 * destroyed screen's text stays where it stopped. Counts of shown dialogs tell whether a shake
 * produced a new gift.
 */
package com.evralix.fvc.shake;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.sign.SignGiftNewDialog;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The shake screen: the last prize, a shake and its gift, the countdown across a reopening. */
public class ShakeTest extends AppTestCase {

    static String text(ShakeActivity shake, int id) {
        return ((TextView) shake.findViewById(id)).getText().toString();
    }

    /**
     * getDefaultSensor returns the accelerometer that the test added with addSensor, so the event
     * carries the sensor the screen listens to. The main looper is idled so the screen's reaction
     * has run on return.
     */
    static void shakeDevice(SensorManager sensors) {
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{3f, 21f, 9.8f}).setTimestamp(1).build());
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shakeShowsTheLastPrizeOpensTheGiftAndCountsDownAcrossAReopening() throws Exception {
        // Animations off, as in the developer settings: the gift's endless light animation would
        // otherwise move the test's clock on at every idle.
        ReflectionHelpers.callStaticMethod(ValueAnimator.class, "setDurationScale",
                ReflectionHelpers.ClassParameter.from(float.class, 0f));
        Context app = RuntimeEnvironment.getApplication();
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Added before the screen is built, so the screen's lookup of the default accelerometer
        // finds this sensor.
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ActivityController<ShakeActivity> controller = Robolectric.buildActivity(ShakeActivity.class).setup();
        ShakeActivity shake = controller.get();
        // The last prize loads asynchronously, and its row becomes visible only when it has
        // arrived.
        waitUntil("last prize", () -> shake.findViewById(R.id.rl_shake_lucky).getVisibility() == View.VISIBLE);
        assertEquals("恭喜获得幸运红包12.88元", text(shake, R.id.tv_shake_lucky_title));
        assertEquals("摇友8866", text(shake, R.id.tv_shake_lucky_name));
        assertTrue(text(shake, R.id.tv_shake_lucky_info).startsWith("第12次摇一摇 "));

        shakeDevice(sensors);
        // A shake vibrates for 500 ms.
        assertEquals(500, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        // soundPool is a private field, read by reflection to check which sound was played.
        SoundPool sounds = ReflectionHelpers.getField(shake, "soundPool");
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.shake_sound_male));
        // The shake starts a countdown at 300 and relabels the line under it.
        assertEquals("300", text(shake, R.id.tv_time));
        assertEquals("摇一摇倒计时", text(shake, R.id.tv_time_explain));

        SignGiftNewDialog gift = (SignGiftNewDialog) ShadowDialog.getLatestDialog();
        View open = gift.findViewById(R.id.rl_main);
        // The dialog attaches its click listener later, so the test waits for it before clicking.
        waitUntil("gift ready", open::hasOnClickListeners);
        open.performClick();
        String user = MyApplication.getPreferences().getString("device_tag", "");
        // A coin total above zero shows the gift's request reached the server. A failed read
        // counts as not yet.
        waitUntil("add_jb", () -> {
            try {
                return serverState(user).getInt("coins") > 0;
            } catch (Exception e) {
                return false;
            }
        });

        // A tick runs once a second, give or take a frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        int left = Integer.parseInt(text(shake, R.id.tv_time));
        // 300 - 10 = 290. A tolerance of 1 covers the frame drift named above.
        assertEquals(290, left, 1);
        controller.pause().stop().destroy();
        // Counted after the first screen is destroyed, so later comparisons count only dialogs
        // shown from then on.
        int dialogs = ShadowDialog.getShownDialogs().size();
        ShakeActivity reopened = Robolectric.buildActivity(ShakeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The rebuilt screen continues the same countdown and shows one second less than the last
        // value read.
        assertEquals(String.valueOf(left - 1), text(reopened, R.id.tv_time));
        shakeDevice(sensors);
        // A shake during the countdown shows no new dialog.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());

        // When the countdown is over, shaking works again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(300));
        assertEquals("用力摇红包", text(reopened, R.id.tv_time_explain));
        assertEquals(View.GONE, reopened.findViewById(R.id.tv_time).getVisibility());
        // The closed screen's countdown stopped with it.
        assertEquals(String.valueOf(left), text(shake, R.id.tv_time));
        shakeDevice(sensors);
        // After the countdown, one shake gives exactly one new dialog.
        assertEquals(dialogs + 1, ShadowDialog.getShownDialogs().size());
    }
}

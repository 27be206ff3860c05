/*
 * Drives the check-in screen and its gift dialogs under Robolectric, checking both the labels and
 * the server's coin count. Each test first seeds server state through ExchangeTest.server, then
 * opens HomeSignActivity or a dialog. It taps through openGift, which waits for the dialog to
 * become tappable and captures the SignResultActivity intent. Network answers arrive
 * asynchronously, so every check on loaded data polls with waitUntil rather than asserting at
 * once.
 */
package com.evralix.fvc.chan;

import static com.evralix.fvc.chan.ExchangeTest.click;
import static com.evralix.fvc.chan.ExchangeTest.server;
import static com.evralix.fvc.chan.ExchangeTest.text;
import static com.evralix.fvc.task.TaskTest.whileCommandsFail;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.R;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.sign.SignDialog;
import com.evralix.fvc.sign.SignGiftNewDialog;
import com.evralix.fvc.sign.SignResultActivity;
import com.evralix.fvc.task.DailyTaskApi;
import com.evralix.fvc.task.DailyTaskStatus;

import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The check-in screen's jobs: the run of days, checking in, the daily tasks and their bonuses. */
public class CheckInTest extends AppTestCase {

    /**
     * True only when the ImageView's drawable was created from the given lit mipmap, so a day's
     * icon counts as done only by its resource id.
     */
    private static boolean lit(Activity a, int id, int litImage) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId() == litImage;
    }

    /**
     * Most gift dialogs take their tap on R.id.rl_main; SignDialog needs the two-argument form.
     */
    private static Activity openGift(Activity from) {
        return openGift(from, R.id.rl_main);
    }

    /** Taps the open dialog once its ad (or gift) has come and made it tappable; answers the next screen. */
    private static Activity openGift(Activity from, int tapped) {
        // Reads whichever dialog was shown last, so callers must have shown the dialog before
        // calling.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View main = dialog.findViewById(tapped);
        // The dialog only gets a click listener once its ad or gift has loaded; a click before
        // that would start nothing and the wait below would time out.
        waitUntil("ad in the dialog", main::hasOnClickListeners);
        click(main);
        // A one-slot array lets the polling lambda hand the found intent back out.
        Intent[] next = new Intent[1];
        // The result screen may be started from the application context or from the activity, so
        // both queues are polled; each read takes the intent off its queue.
        waitUntil("result screen", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(SignResultActivity.class.getName(), next[0].getComponent().getClassName());
        // Building the screen from the captured intent lets its extras fill the labels checked by
        // the tests.
        return Robolectric.buildActivity(SignResultActivity.class, next[0]).setup().get();
    }

    @Test
    public void checkInOnceADayOnTheRunOfDays() throws Exception {
        // Seeds a two-day run before the screen loads, so today's check-in is the third day.
        server(deviceTag(), "/signin_days?days=2");
        Activity a = Robolectric.buildActivity(HomeSignActivity.class).setup().get();
        waitUntil("two days", () -> text(a.getWindow().getDecorView(), R.id.tv_sign_num).equals("已连续签到2天"));
        // The day-40 icon must start unlit, or the later wait on it would prove nothing.
        assertFalse(lit(a, R.id.iv_40, R.mipmap.img_home_sign_40_ed));
        click(a.findViewById(R.id.ll_sign));
        Activity result = openGift(a);
        assertEquals("40金币奖励", text(result.getWindow().getDecorView(), R.id.tv_lm_result_money));
        waitUntil("third day lit", () -> lit(a, R.id.iv_40, R.mipmap.img_home_sign_40_ed));
        assertEquals("已连续签到3天", text(a.getWindow().getDecorView(), R.id.tv_sign_num));
        // A first check-in with no earlier coins leaves exactly the 40 shown on the result screen.
        assertEquals(40, serverState(deviceTag()).getInt("coins"));

        // A second check-in the same day reaches the result screen but is not paid: coins stay at
        // 40.
        click(a.findViewById(R.id.ll_sign));
        Activity again = openGift(a);
        assertEquals("今日已签到", text(again.getWindow().getDecorView(), R.id.tv_lm_result_money));
        assertEquals(40, serverState(deviceTag()).getInt("coins"));
    }

    @Test
    public void dailyTaskBonusPaidOnceAndListReloads() throws Exception {
        // Each seeded command completes one task, so the first two rows are claimable and the
        // third is not; the two give 10 coins each.
        server(deviceTag(), "cmd=submit_signin_info");
        server(deviceTag(), "cmd=add_jb");
        Activity a = Robolectric.buildActivity(HomeSignActivity.class).setup().get();
        ViewGroup tasks = a.findViewById(R.id.ll_daily_task);
        // The list is filled after the task call returns; six rows are expected.
        waitUntil("tasks", () -> tasks.getChildCount() == 6);
        assertEquals("领取", text(tasks.getChildAt(0), R.id.tv_task_state));
        assertEquals("领取", text(tasks.getChildAt(1), R.id.tv_task_state));
        assertEquals("未完成", text(tasks.getChildAt(2), R.id.tv_task_state));

        click(tasks.getChildAt(0).findViewById(R.id.tv_task_state));
        Activity result = openGift(a);
        assertEquals("20金币奖励", text(result.getWindow().getDecorView(), R.id.tv_lm_result_money));
        waitUntil("list reloaded", () -> text(tasks.getChildAt(0), R.id.tv_task_state).equals("已领取"));
        // The two seeded tasks give 10 + 10, and the claimed bonus adds 20, for 40.
        assertEquals(10 + 10 + 20, serverState(deviceTag()).getInt("coins"));

        // A second claim through a directly shown SignGiftNewDialog is refused, and the coins stay
        // at 40.
        new SignGiftNewDialog(a, 78661, 1).show();
        Activity again = openGift(a);
        assertEquals("已领取过奖励", text(again.getWindow().getDecorView(), R.id.tv_lm_result_money));
        assertEquals(40, serverState(deviceTag()).getInt("coins"));
    }

    /** The daily tasks' calls answer their callback when the server answers an error status. */
    @Test
    public void dailyTaskCallsReportTheServersErrorStatus() {
        // Slot 0 takes loadDailyTask's message and slot 1 takes getDailyTaskBonus's; the callbacks
        // may run off the test thread, hence the polling below.
        String[] failures = new String[2];
        // Both calls are started inside whileCommandsFail so that their requests meet its failing
        // answers.
        whileCommandsFail(() -> {
            new DailyTaskApi().loadDailyTask(new ResponseCallback<DailyTaskStatus>() {
                @Override public void onSuccess(Response response, DailyTaskStatus result) { }
                @Override public void onFailure(Response response, String message) { failures[0] = message; }
            });
            new DailyTaskApi().getDailyTaskBonus(1, new ResponseCallback<Integer>() {
                @Override public void onSuccess(Response response, Integer result) { }
                @Override public void onFailure(Response response, String message) { failures[1] = message; }
            });
        });
        waitUntil("both failures", () -> failures[0] != null && failures[1] != null);
        // The message passed to onFailure is the HTTP reason phrase of the error status.
        assertEquals("Not Found", failures[0]);
        assertEquals("Not Found", failures[1]);
    }

    @Test
    public void signDialogWithoutExternalStoragePaysTheDailyTaskItOpensFor() throws Exception {
        server(deviceTag(), "cmd=submit_signin_info");
        // The host is AccountTest's activity without external storage, so the dialog runs that
        // path.
        Activity a = Robolectric.buildActivity(AccountTest.NoExternalStorage.class).setup().get();
        new SignDialog(a, 78661, 1).show();
        // In SignDialog the tappable view is the video bonus ad, not rl_main.
        Activity result = openGift(a, R.id.video_bonus_ad);
        assertEquals("20金币奖励", text(result.getWindow().getDecorView(), R.id.tv_lm_result_money));
        // The seeded submission gives 10 and the dialog's task pays 20.
        assertEquals(10 + 20, serverState(deviceTag()).getInt("coins"));
    }
}

package com.evralix.fvc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.chan.TaskDetailWebViewActivity;
import com.evralix.fvc.util.HashUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The task tab and its hosts, the special tasks (list, detail, steps, submit, my tasks). */
public class TaskTest extends AppTestCase {
    static final String FILES = "http://data.content-host.example/task/";

    static String deviceTag() {
        return MyApplication.getPreferences().getString("device_tag", "");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks once the view is shown: ButterKnife's debouncing re-enables clicks through it. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static JSONObject get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    /** The reviewer's verdict on this device's application (stand-in server's admin route). */
    static void review(int taskId, int status) throws Exception {
        get("http://stub.admin/task_review?user_id=" + deviceTag() + "&task_id=" + taskId + "&status=" + status);
    }

    static ListView list(Activity activity, int ptrId) {
        return ((PullToRefreshListView) activity.findViewById(ptrId)).getRefreshableView();
    }

    /** A finger pulling the list up past its end. */
    static void pullUp(View view) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float[] ys = {view.getHeight() * 0.9f, view.getHeight() * 0.7f, view.getHeight() * 0.4f, view.getHeight() * 0.1f};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0));
        }
    }

    /** Starts a task list the way the account tab does (from its activity). */
    static TaskMainSimpleActivity startList(String title, int type) {
        Activity accountTab = Robolectric.buildActivity(Activity.class).setup().get();
        TaskMainSimpleActivity.start(accountTab, title, type);
        return Robolectric.buildActivity(TaskMainSimpleActivity.class,
                shadowOf(accountTab).getNextStartedActivity()).setup().get();
    }

    /** Opens the special tasks and waits for the first page. */
    static TaskMainSimpleActivity openSpecialTasks() {
        TaskMainSimpleActivity activity = startList("特工任务", 274);
        waitUntil("special tasks", () -> list(activity, R.id.ptr_task_content).getCount() > 1);
        return activity;
    }

    /** Opens the first special task's detail from the list. */
    static TaskSpecialDetailActivity openDetail() {
        TaskMainSimpleActivity tasks = openSpecialTasks();
        ListView list = list(tasks, R.id.ptr_task_content);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent intent = shadowOf(tasks).getNextStartedActivity();
        return Robolectric.buildActivity(TaskSpecialDetailActivity.class, intent).setup().get();
    }

    static View stepRow(Activity detail, int step) {
        ListView steps = detail.findViewById(R.id.lv_step);
        return steps.getAdapter().getView(step, null, steps);
    }

    @Test
    public void taskTabSwitchesBetweenItsLists() {
        FragmentActivity activity = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_task);
        assertEquals(3, tabs.getTabCount());
        waitUntil("special tasks", () -> list(activity, R.id.ptr_task_content).getCount() == 6);

        tabs.getTabAt(1).select();
        waitUntil("sponsor tasks", () -> list(activity, R.id.ptr_sponsor_content).getCount() == 2);
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_task_content)
                .getChildFragmentManager().findFragmentById(R.id.fl_task_content);
        assertNotNull(shown);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        int visible = 0;
        for (Fragment f : activity.getSupportFragmentManager().findFragmentById(R.id.fl_task_content)
                .getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                visible++;
                assertTrue(f instanceof TaskShareFragment);
            }
        }
        assertEquals(1, visible);
    }

    @Test
    public void simpleHostShowsOneListUnderItsTitle() {
        TaskMainSimpleActivity special = openSpecialTasks();
        assertEquals("特工任务", ((TextView) special.findViewById(R.id.tv_page_title)).getText().toString());
        assertTrue(special.getSupportFragmentManager().findFragmentById(R.id.fl_task_content) instanceof TaskSpecialFragment);

        TaskMainSimpleActivity daily = startList("日常任务", 273);
        assertEquals("日常任务", ((TextView) daily.findViewById(R.id.tv_page_title)).getText().toString());
        assertTrue(daily.getSupportFragmentManager().findFragmentById(R.id.fl_task_content) instanceof TaskDailyFragment);
    }

    @Test
    public void specialTasksPageOnPullUpAndOpenTheirDetail() {
        TaskMainSimpleActivity tasks = openSpecialTasks();
        ListView list = list(tasks, R.id.ptr_task_content);
        assertEquals(6, list.getCount());
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(tasks.findViewById(R.id.ptr_task_content));
        waitUntil("second page", () -> list.getCount() == 7);

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskSpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(101, ((DailyTaskInfo) detail.getSerializableExtra("TaskInfo")).getStatus());
    }

    @Test
    public void detailShowsTheReviewState() throws Exception {
        TaskSpecialDetailActivity detail = openDetail();
        TextView submit = detail.findViewById(R.id.btn_submit);
        waitUntil("detail answer", () -> detail.findViewById(R.id.tv_title) != null);
        assertEquals("下载试玩应用", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("金币300", ((TextView) detail.findViewById(R.id.tv_reward_detail)).getText().toString());
        assertTrue(submit.isEnabled());

        apply(101);
        TaskSpecialDetailActivity underReview = openDetail();
        TextView button = underReview.findViewById(R.id.btn_submit);
        waitUntil("under review", () -> button.getText().toString().startsWith("任务审核中"));
        assertFalse(button.isEnabled());

        review(101, 3);
        TaskSpecialDetailActivity done = openDetail();
        TextView doneButton = done.findViewById(R.id.btn_submit);
        waitUntil("done", () -> doneButton.getText().toString().equals("已完成"));
        assertFalse(doneButton.isEnabled());
    }

    @Test
    public void stepIconsOpenTheImageTheLinkAndTheDetailPage() {
        TaskSpecialDetailActivity detail = openDetail();
        View step = stepRow(detail, 0);
        click(step.findViewById(R.id.iv_task1));
        Intent image = shadowOf(detail).getNextStartedActivity();
        assertEquals("http://data.content-host.example/img/task.png", image.getStringExtra("url_to_load"));
        Activity viewer = Robolectric.buildActivity(ImageGeneralTaskActivity.class, image).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_save).getVisibility());

        click(step.findViewById(R.id.iv_task2));
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(FILES + "detail.html?id=101", link.getDataString());

        click(detail.findViewById(R.id.btn_to_detail));
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(TaskDetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(FILES + "detail.html?id=101", page.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void apkStepDownloadsAndInstallsTheTappedApp() throws Exception {
        TaskSpecialDetailActivity detail = openDetail();
        click(stepRow(detail, 1).findViewById(R.id.iv_task2));
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDownloadDialog);
        waitUntil("install", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = install.getData().getPath();
        assertTrue(path.endsWith(HashUtil.hash(FILES + "app2.apk") + ".apk"));
        assertEquals("PK placeholder task app two\n", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An application for the task sent as the submit screen sends it (one picture). */
    static void apply(int taskId) {
        String[] answer = new String[1];
        com.evralix.fvc.base.ApiRequest request = new com.evralix.fvc.base.ApiRequest(
                com.evralix.fvc.util.ApiParams.shareCmdUrl, response -> answer[0] = response, null);
        request.getParams().put("cmd", "submit_task_apply");
        request.getParams().put("user_id", deviceTag());
        request.getParams().put("task_id", String.valueOf(taskId));
        request.getParams().put("file1", new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        MyApplication.getInstance2().addToRequestQueue(request, "test");
        waitUntil("application", () -> answer[0] != null);
    }
}

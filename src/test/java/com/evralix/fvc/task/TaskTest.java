/*
 * Tests the task tab and the screens it leads to: the special task list, its detail and steps, the
 * submit screen, the user's task records, the sponsor tasks and the share news list. Screens are
 * built the way the app opens them: the test catches the intent one screen starts and builds the
 * next screen from it, so startList, openSpecialTasks and openDetail chain into each other. Server
 * state is prepared through apply(), which sends the submit screen's request, and through
 * review(), and is read back with serverState. Local submit times are written through
 * SubmitRecordStore, which puts review countdowns at known points.
 */
package com.evralix.fvc.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.evralix.fvc.AppTestCase;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.chan.QCodeDialog;
import com.evralix.fvc.chan.RecommendReadWebViewActivity;
import com.evralix.fvc.chan.TaskDetailWebViewActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.HashUtil;
import com.evralix.fvc.util.SubmitRecordStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The task tab and its hosts, the special tasks (list, detail, steps, submit, my tasks). */
public class TaskTest extends AppTestCase {
    /**
     * Expected links and downloaded file names are built from this prefix.
     */
    static final String FILES = "http://data.content-host.example/task/";

    static Application app() {
        // Used where a screen is started from the application context rather than from an
        // activity.
        return RuntimeEnvironment.getApplication();
    }

    /** Clicks once the view is shown: ButterKnife's debouncing re-enables clicks through it. */
    static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The reviewer's verdict on this device's application (stand-in server's admin route). */
    static void review(int taskId, int status) throws Exception {
        // user_id is this device's tag, so the verdict applies to the application that apply()
        // sent for this device.
        fetch("http://stub.admin/task_review?user_id=" + deviceTag() + "&task_id=" + taskId + "&status=" + status);
    }

    static ListView list(Activity activity, int ptrId) {
        // The pull-to-refresh view wraps a ListView. Counts, selection and item clicks go to the
        // inner list.
        return ((PullToRefreshListView) activity.findViewById(ptrId)).getRefreshableView();
    }

    /** A finger pulling the list up past its end. */
    static void pullUp(View view) {
        // All four events share down time t and the middle x, and run 20 ms apart at 90%, 70%, 40%
        // and 10% of the height. On a 1000-pixel view the finger goes 900, 700, 400, 100: an
        // upward drag, read as a pull past the end when the list is already at its bottom.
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
        // A plain activity starts the list, so its shadow catches the intent that
        // TaskMainSimpleActivity.start builds, and the real screen is built from that intent.
        Activity accountTab = Robolectric.buildActivity(Activity.class).setup().get();
        TaskMainSimpleActivity.start(accountTab, title, type);
        return Robolectric.buildActivity(TaskMainSimpleActivity.class,
                shadowOf(accountTab).getNextStartedActivity()).setup().get();
    }

    /** Opens the special tasks and waits for the first page. */
    static TaskMainSimpleActivity openSpecialTasks() {
        TaskMainSimpleActivity activity = startList("特工任务", 274);
        // openDetail clicks position 1 for the first task, so a count above 1 means the first page
        // has arrived.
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

    /** Runs the steps while the app server's command endpoint answers 404 (Not Found). */
    public static void whileCommandsFail(Runnable steps) {
        String cmdUrl = ApiParams.shareCmdUrl;
        // shareCmdUrl is static and shared by every request. Restoring it in finally keeps a
        // failing step from leaving later tests pointed at the failing endpoint.
        ApiParams.shareCmdUrl = "https://share.appserver.example/missing.jsp";
        try {
            steps.run();
        } finally {
            ApiParams.shareCmdUrl = cmdUrl;
        }
    }

    /** A list's failed pull down ends, and so does a pull up with no next page to ask for. */
    static void endsItsPulls(PullToRefreshListView ptr) {
        // refreshing is a private field read by reflection. The failed first load must clear it.
        waitUntil("pull down ended", () -> !ReflectionHelpers.<Boolean>getField(ptr, "refreshing"));
        pullUp(ptr);
        // With no next page, the pull up must not leave the list refreshing, so this is checked at
        // once without waiting.
        assertFalse(ReflectionHelpers.<Boolean>getField(ptr, "refreshing"));
    }

    static View stepRow(Activity detail, int step) {
        ListView steps = detail.findViewById(R.id.lv_step);
        // The row is built straight from the adapter with no recycled view, so it works whether or
        // not the row is on screen. The listeners the adapter sets come with it.
        return steps.getAdapter().getView(step, null, steps);
    }

    @Test
    public void taskTabSwitchesBetweenItsLists() {
        FragmentActivity activity = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tl_task);
        assertEquals(3, tabs.getTabCount());
        // The special list starts with six rows.
        waitUntil("special tasks", () -> list(activity, R.id.ptr_task_content).getCount() == 6);

        tabs.getTabAt(1).select();
        waitUntil("sponsor tasks", () -> list(activity, R.id.ptr_sponsor_content).getCount() == 2);
        // The tab's fragment has its own child fragment manager with a container of the same id.
        // The shown list lives in that inner container.
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_task_content)
                .getChildFragmentManager().findFragmentById(R.id.fl_task_content);
        assertNotNull(shown);
        tabs.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        // After selecting tab 2, exactly one child fragment must be left unhidden, and it must be
        // the share list.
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
    public void taskListsEndTheirPullsWhenTheServerFails() {
        // Everything runs while commands fail, so every list's first load fails.
        whileCommandsFail(() -> {
            FragmentActivity tab = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
            endsItsPulls(tab.findViewById(R.id.ptr_task_content));
            ((TabLayout) tab.findViewById(R.id.tl_task)).getTabAt(1).select();
            shadowOf(Looper.getMainLooper()).idle();
            endsItsPulls(tab.findViewById(R.id.ptr_sponsor_content));
            PullToRefreshListView mine = Robolectric.buildActivity(TaskSpecialMineActivity.class).setup().get()
                    .findViewById(R.id.ptr_task_record);
            // A refresh is started on this list by hand so that its failure path is run as well.
            mine.setRefreshing(true);
            endsItsPulls(mine);
        });
    }

    @Test
    public void simpleHostShowsOneListUnderItsTitle() {
        TaskMainSimpleActivity special = openSpecialTasks();
        assertEquals("特工任务", ((TextView) special.findViewById(R.id.tv_page_title)).getText().toString());
        assertTrue(special.getSupportFragmentManager().findFragmentById(R.id.fl_task_content) instanceof TaskSpecialFragment);

        // The type passed with the title decides the list. This one is expected to host
        // TaskDailyFragment, and 274 hosts TaskSpecialFragment.
        TaskMainSimpleActivity daily = startList("日常任务", 273);
        assertEquals("日常任务", ((TextView) daily.findViewById(R.id.tv_page_title)).getText().toString());
        assertTrue(daily.getSupportFragmentManager().findFragmentById(R.id.fl_task_content) instanceof TaskDailyFragment);
    }

    @Test
    public void specialTasksPageOnPullUpAndOpenTheirDetail() {
        TaskMainSimpleActivity tasks = openSpecialTasks();
        ListView list = list(tasks, R.id.ptr_task_content);
        assertEquals(6, list.getCount());
        // Selecting the last row puts the list at its end, where the pull up asks for the next
        // page. That page adds one row.
        list.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        pullUp(tasks.findViewById(R.id.ptr_task_content));
        waitUntil("second page", () -> list.getCount() == 7);

        list.performItemClick(list.getChildAt(1), 1, 0);
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskSpecialDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail intent carries the clicked row's DailyTaskInfo, serialized under "TaskInfo".
        assertEquals(101, ((DailyTaskInfo) detail.getSerializableExtra("TaskInfo")).getTaskId());
        click(tasks.findViewById(R.id.btn_task_mine));
        assertEquals(TaskSpecialMineActivity.class.getName(), shadowOf(tasks).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tasksWithoutStepsOrLinksListAndOpenTheirDetail() {
        TaskMainSimpleActivity tasks = openSpecialTasks();
        ListView list = list(tasks, R.id.ptr_task_content);
        // No view is passed because the click is expected to go by position. Positions 4 and 5
        // hold a task whose steps have no link and a task with no steps.
        list.performItemClick(null, 4, 0);
        TaskSpecialDetailActivity noLinks = Robolectric.buildActivity(TaskSpecialDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        assertEquals(View.GONE, stepRow(noLinks, 0).findViewById(R.id.iv_task1).getVisibility());
        list.performItemClick(null, 5, 0);
        TaskSpecialDetailActivity noSteps = Robolectric.buildActivity(TaskSpecialDetailActivity.class,
                shadowOf(tasks).getNextStartedActivity()).setup().get();
        assertEquals(0, ((ListView) noSteps.findViewById(R.id.lv_step)).getCount());
    }

    @Test
    public void detailShowsTheReviewState() throws Exception {
        TaskSpecialDetailActivity detail = openDetail();
        TextView submit = detail.findViewById(R.id.btn_submit);
        // The detail fills its views only once its answer arrives.
        waitUntil("detail answer", () -> detail.findViewById(R.id.tv_title) != null);
        assertEquals("下载试玩应用", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("金币300", ((TextView) detail.findViewById(R.id.tv_reward_detail)).getText().toString());
        assertTrue(submit.isEnabled());

        apply(101);
        // Once an application is on the server, the same task opens under review with the button
        // disabled.
        TaskSpecialDetailActivity underReview = openDetail();
        TextView button = underReview.findViewById(R.id.btn_submit);
        waitUntil("under review", () -> button.getText().toString().startsWith("任务审核中"));
        assertFalse(button.isEnabled());

        // After a verdict of status 3, the task opens as done with the button disabled.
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
        // The image icon passes the step's image URL to the viewer under "url_to_load".
        assertEquals("http://data.content-host.example/img/task.png", image.getStringExtra("url_to_load"));
        Activity viewer = Robolectric.buildActivity(ImageGeneralTaskActivity.class, image).setup().get();
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.btn_save).getVisibility());
        click(viewer.findViewById(R.id.btn_save));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving shows a success toast and closes the viewer.
        assertTrue(viewer.isFinishing());

        click(step.findViewById(R.id.iv_task2));
        Intent link = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The link icon opens the task's page with ACTION_VIEW.
        assertEquals(FILES + "detail.html?id=101", link.getDataString());

        click(detail.findViewById(R.id.btn_to_detail));
        // The detail page is started from the application context, so it is read from the
        // application's shadow.
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(TaskDetailWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(FILES + "detail.html?id=101", page.getStringExtra("EXTRA_URL"));
    }

    @Test
    public void apkStepDownloadsAndInstallsTheTappedApp() throws Exception {
        TaskSpecialDetailActivity detail = openDetail();
        click(stepRow(detail, 1).findViewById(R.id.iv_task2));
        // The download dialog is up as soon as the second step's link icon is tapped.
        assertTrue(ShadowDialog.getLatestDialog() instanceof TaskDownloadDialog);
        waitUntil("install", () -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent install = shadowOf(detail).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        String path = install.getData().getPath();
        // The file is named after the hash of its URL, so the same URL always maps to the same
        // file.
        assertTrue(path.endsWith(HashUtil.hash(FILES + "app2.apk") + ".apk"));
        assertEquals("PK placeholder task app two\n", new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
        // The dialog closes once the installer has been handed the file.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** An application for the task sent as the submit screen sends it (one picture). */
    static void apply(int taskId) {
        // An array holds the answer because the lambda cannot assign to a local variable.
        String[] answer = new String[1];
        com.evralix.fvc.base.ApiRequest request = new com.evralix.fvc.base.ApiRequest(
                com.evralix.fvc.util.ApiParams.shareCmdUrl, response -> answer[0] = response, null);
        request.getParams().put("cmd", "submit_task_apply");
        request.getParams().put("user_id", deviceTag());
        request.getParams().put("task_id", String.valueOf(taskId));
        // A three-byte array is the application's single picture, sent under file1.
        request.getParams().put("file1", new byte[]{(byte) 0xff, (byte) 0xd8, 1});
        MyApplication.getInstance().addToRequestQueue(request, "test");
        waitUntil("application", () -> answer[0] != null);
    }

    /** The device's media store: the platform has it scan the file a camera intent names. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Every method answers with an empty, null or zero result. The test registers the class
         * under MediaStore.AUTHORITY so the platform has a provider to call.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) { return new Bundle(); }
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void submittingSendsPicturesAndSummaryAndOpensMyTasks() throws Exception {
        // External storage must be mounted for the camera picture's path under it.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        File picture = new File(app().getCacheDir(), "shot.jpg");
        // A 40 × 30 JPEG, all black since it is never drawn on, is used as the album picture and
        // copied for the camera.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        TaskSpecialDetailActivity detail = openDetail();
        click(detail.findViewById(R.id.btn_submit));
        TaskSpecialSubmitActivity submit = Robolectric.buildActivity(TaskSpecialSubmitActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();

        click(submit.findViewById(R.id.img_ss_1));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_album));
        Intent album = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // The album result carries the picture's file URI.
        shadowOf(submit).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        click(submit.findViewById(R.id.img_ss_2));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo));
        Intent camera = shadowOf(submit).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera result below carries no data, so the picture is placed beforehand at
        // head_image.jpg in external storage, where the test expects the screen to read it.
        Files.copy(picture.toPath(), new File(Environment.getExternalStorageDirectory(), "head_image.jpg").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        shadowOf(submit).receiveResult(camera, Activity.RESULT_OK, null);

        ((EditText) submit.findViewById(R.id.et_number)).setText("已注册");
        click(submit.findViewById(R.id.btn_commit));
        Intent[] mine = new Intent[1];
        // Each poll takes the next started activity, so intents for other screens are passed over.
        // The array keeps the last one for the assertions.
        waitUntil("my tasks", () -> (mine[0] = shadowOf(submit).getNextStartedActivity()) != null
                && mine[0].getComponent() != null && mine[0].getComponent().getClassName().equals(TaskSpecialMineActivity.class.getName()));
        // The submit screen opens the records with type_from 82465. myTasksShowStates passes the
        // same value to get the QCodeDialog.
        assertEquals(82465, mine[0].getIntExtra("type_from", 0));
        assertTrue(submit.isFinishing());
        // One local submit record is kept under the task id.
        assertEquals(1, SubmitRecordStore.getSubmitRecords(MyApplication.getPreferences(), "101").size());

        // The server holds a single application carrying the summary, both pictures and status 1.
        JSONObject applied = serverState(deviceTag()).getJSONArray("task_applies").getJSONObject(0);
        assertEquals(101, applied.getInt("task_id"));
        assertEquals("已注册", applied.getString("summary"));
        assertEquals(1, applied.getInt("status"));
        assertEquals(2, applied.getJSONArray("pictures").length());
    }

    @Test
    public void submitRefusalsShowTheirReason() {
        TaskSpecialDetailActivity detail = openDetail();
        click(detail.findViewById(R.id.btn_submit));
        TaskSpecialSubmitActivity submit = Robolectric.buildActivity(TaskSpecialSubmitActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        click(submit.findViewById(R.id.btn_commit));
        // With no pictures, the commit is refused with the incomplete-data toast.
        waitUntil("no pictures", () -> "上传失败,请将数据填写完整".equals(ShadowToast.getTextOfLatestToast()));
        apply(101);
        click(submit.findViewById(R.id.btn_commit));
        // After an application from elsewhere, the commit is refused as a repeat and the screen
        // stays open.
        waitUntil("applied before", () -> "请不要重复提交".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(submit.isFinishing());
        whileCommandsFail(() -> click(submit.findViewById(R.id.btn_commit)));
        // A failing command endpoint gives the network toast, and the progress dialog is closed.
        waitUntil("failed", () -> "提交失败,请检查网络".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void myTasksShowStatesTheReviewCountdownAndTheAdminDialog() throws Exception {
        apply(101);
        apply(102);
        // A verdict of status 2 makes task 102 show as refused.
        review(102, 2);
        Map<String, String> record = new HashMap<>();
        // Task 101's local record says it was submitted an hour ago.
        record.put("101", String.valueOf(System.currentTimeMillis() - 3600 * 1000));
        SubmitRecordStore.saveRecord(MyApplication.getPreferences(), "101", Collections.singletonList(record));

        TaskSpecialMineActivity mine = Robolectric.buildActivity(TaskSpecialMineActivity.class,
                new Intent(app(), TaskSpecialMineActivity.class).putExtra("type_from", 82465)).setup().get();
        // Opened with type_from 82465, the screen shows a QCodeDialog first.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QCodeDialog);
        ListView list = list(mine, R.id.ptr_task_record);
        // Two records give a count of 3, with the records at positions 1 and 2: 102 refused, then
        // 101 under review.
        waitUntil("my tasks", () -> list.getCount() == 3);
        View refused = list.getAdapter().getView(1, null, list);
        View underReview = list.getAdapter().getView(2, null, list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("拒绝", ((TextView) refused.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("审核中", ((TextView) underReview.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals(View.VISIBLE, underReview.findViewById(R.id.ll_chronoscope).getVisibility());
        // One hour of the 24-hour review window has gone, leaving a little under 23 hours: 22
        // hours and 59 minutes.
        assertEquals("22", ((TextView) underReview.findViewById(R.id.tv_ms_main_hours)).getText().toString());
        assertEquals("59", ((TextView) underReview.findViewById(R.id.tv_ms_main_mins)).getText().toString());
    }

    @Test
    public void myTasksRecycledRowShowsOnlyItsOwnTasksCountdown() throws Exception {
        apply(101);
        apply(102);
        apply(103);
        review(103, 2);
        long now = System.currentTimeMillis();
        // Task 101 was submitted 1.5 s short of 24 hours ago, so its countdown ends 1.5 s into the
        // test. Task 102 was submitted an hour ago.
        long[] submitted = {now - 24 * 3600 * 1000 + 1500, now - 3600 * 1000};
        for (int i = 0; i < submitted.length; i++) {
            Map<String, String> record = new HashMap<>();
            record.put(String.valueOf(101 + i), String.valueOf(submitted[i]));
            SubmitRecordStore.saveRecord(MyApplication.getPreferences(), String.valueOf(101 + i), Collections.singletonList(record));
        }
        TaskSpecialMineActivity mine = Robolectric.buildActivity(TaskSpecialMineActivity.class).setup().get();
        ListView list = list(mine, R.id.ptr_task_record);
        waitUntil("my tasks", () -> list.getCount() == 4);
        // Rows newest first: 103 refused, 102 under review, 101 under review with 1.5 s left.
        View row = list.getAdapter().getView(3, null, list);
        View hours = row.findViewById(R.id.tv_ms_main_hours);
        // Three seconds is past 101's 1.5 s, so its countdown has ended and hides the hours.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, hours.getVisibility());
        // The same view is rebound as a recycled view for task 102, whose running countdown shows
        // the hours again.
        list.getAdapter().getView(2, row, list);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, hours.getVisibility());

        // Binding back and forth leaves 101's ended countdown tied to the reused view. The checks
        // after three seconds expect only 102's countdown to drive it: hours visible and reading
        // 22.
        list.getAdapter().getView(3, row, list);
        list.getAdapter().getView(2, row, list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, hours.getVisibility());
        assertEquals("22", ((TextView) hours).getText().toString());
        list.getAdapter().getView(1, row, list);
        // Binding the refused task hides the whole countdown block.
        assertEquals(View.GONE, row.findViewById(R.id.ll_chronoscope).getVisibility());
    }

    @Test
    public void leavingTheReviewScreensStopsTheirCountdowns() {
        apply(101);
        Map<String, String> record = new HashMap<>();
        record.put("101", String.valueOf(System.currentTimeMillis() - 3600 * 1000));
        SubmitRecordStore.saveRecord(MyApplication.getPreferences(), "101", Collections.singletonList(record));
        TaskMainSimpleActivity tasks = openSpecialTasks();
        list(tasks, R.id.ptr_task_content).performItemClick(null, 1, 0);
        ActivityController<TaskSpecialDetailActivity> detail = Robolectric.buildActivity(
                TaskSpecialDetailActivity.class, shadowOf(tasks).getNextStartedActivity()).setup();
        ActivityController<TaskSpecialMineActivity> mine = Robolectric.buildActivity(TaskSpecialMineActivity.class).setup();
        TextView button = detail.get().findViewById(R.id.btn_submit);
        ListView records = list(mine.get(), R.id.ptr_task_record);
        waitUntil("countdowns", () -> button.getText().toString().startsWith("任务审核中 ") && records.getCount() == 2);
        // The seconds view is taken before the screens are destroyed, so its text can be read
        // afterwards.
        TextView secs = records.getAdapter().getView(1, null, records).findViewById(R.id.tv_ms_main_secs);
        shadowOf(Looper.getMainLooper()).idle();
        detail.pause().stop().destroy();
        mine.pause().stop().destroy();
        // Texts are read after the destroy, and must be unchanged three seconds later.
        String buttonText = button.getText().toString();
        String secsText = secs.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(buttonText, button.getText().toString());
        assertEquals(secsText, secs.getText().toString());
    }

    /** Seconds left on a countdown of hours, minutes and seconds views. */
    static int secondsLeft(Activity a) {
        // Folds hours, minutes and seconds into a total, multiplying by 60 at each step. For
        // example, 22, 59, 30 gives (22 × 60 + 59) × 60 + 30 = 82770.
        int[] ids = {R.id.tv_ms_main_hours, R.id.tv_ms_main_mins, R.id.tv_ms_main_secs};
        int total = 0;
        for (int id : ids) {
            total = total * 60 + Integer.parseInt(((TextView) a.findViewById(id)).getText().toString());
        }
        return total;
    }

    @Test
    public void sponsorTaskDownloadsOpensAndPaysAfterItsTrial() throws Exception {
        FragmentActivity tab = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        ((TabLayout) tab.findViewById(R.id.tl_task)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = list(tab, R.id.ptr_sponsor_content);
        // The sponsor list loads after its tab is selected and must reach two rows.
        waitUntil("sponsor tasks", () -> list.getCount() == 2);
        list.performItemClick(null, 1, 0);
        Intent open = shadowOf(tab).getNextStartedActivity();
        ActivityController<TaskSponsorDetatilActivity> controller = Robolectric.buildActivity(
                TaskSponsorDetatilActivity.class, open).setup();
        TaskSponsorDetatilActivity detail = controller.get();
        TextView button = detail.findViewById(R.id.btn_get_reward);
        // Before the app is installed, the button offers the three-minute trial.
        assertEquals("注册试用3分钟", button.getText().toString());

        click(button);
        waitUntil("install", () -> shadowOf(detail).peekNextStartedActivity() != null);
        String apk = shadowOf(detail).getNextStartedActivity().getData().getPath();
        // The file is named after the hash of the apk URL with the task id 201 appended.
        assertTrue(apk.endsWith(HashUtil.hash(FILES + "sponsor1.apk201") + ".apk"));
        assertEquals("PK placeholder sponsor app\n", new String(Files.readAllBytes(Paths.get(apk)), StandardCharsets.UTF_8));

        // The sponsor app is installed a minute ago, after this app; it opens from the button.
        long now = System.currentTimeMillis();
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        // This app's install time is set to an hour ago, earlier than the sponsor app's.
        packages.getInternalMutablePackageInfo(app().getPackageName()).firstInstallTime = now - 3600 * 1000;
        PackageInfo sponsor = new PackageInfo();
        sponsor.packageName = "com.sponsor.trial";
        sponsor.firstInstallTime = now - 60 * 1000;
        packages.installPackage(sponsor);
        // A launcher activity is registered so the sponsor app can be opened by its package.
        ComponentName main = new ComponentName(sponsor.packageName, "com.sponsor.trial.Main");
        packages.addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(main, launcher);
        // A pause and resume make the screen check the installed packages again.
        controller.pause().resume();
        click(button);
        assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());

        // Three minutes of trial later the reward is claimed, once, and the 24-hour countdown runs.
        packages.getInternalMutablePackageInfo(sponsor.packageName).firstInstallTime = now - 4 * 60 * 1000;
        controller.pause().resume();
        assertEquals("领取红包", button.getText().toString());
        click(button);
        waitUntil("gift", () -> ShadowDialog.getLatestDialog() instanceof SponsorGiftDialog);
        assertEquals("+100金币", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_prize)).getText().toString());
        assertEquals("赞助应用", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_nick)).getText().toString());
        // After the claim, the button is disabled and a countdown of over 23 hours is shown.
        assertFalse(button.isEnabled());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_chronoscope).getVisibility());
        int left = secondsLeft(detail);
        assertTrue(left > 23 * 3600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Ten seconds later the countdown is down by 10, give or take 1.
        assertEquals(10, left - secondsLeft(detail), 1);
        JSONObject state = serverState(deviceTag());
        assertEquals(100, state.getInt("coins"));
        // The server paid 100 coins and counts one payment for task 201.
        assertEquals(1, state.getJSONObject("sponsor_paid").getInt("201"));

        // A day after the claim: the first tap opens the app again, the second claims the next reward.
        MyApplication.getPreferences().edit().putLong("successTime201", now - 25 * 3600 * 1000).commit();
        TaskSponsorDetatilActivity again = Robolectric.buildActivity(TaskSponsorDetatilActivity.class, open).setup().get();
        TextView againButton = again.findViewById(R.id.btn_get_reward);
        assertEquals("再次试用 领取红包", againButton.getText().toString());
        // The first tap opens the sponsor app again, and the second tap claims the reward.
        click(againButton);
        assertEquals(main, shadowOf(app()).getNextStartedActivity().getComponent());
        click(againButton);
        waitUntil("second reward", () -> View.VISIBLE == again.findViewById(R.id.ll_chronoscope).getVisibility());
        state = serverState(deviceTag());
        // The second reward adds 50: 100 + 50 = 150, with two payments counted for task 201.
        assertEquals(150, state.getInt("coins"));
        assertEquals(2, state.getJSONObject("sponsor_paid").getInt("201"));
    }

    @Test
    public void shareTasksListTheNewsAndOpenARowsPage() {
        FragmentActivity tab = Robolectric.buildActivity(TaskMainActivity.class).setup().get();
        ((TabLayout) tab.findViewById(R.id.tl_task)).getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView news = tab.findViewById(R.id.rv_recommend_reading);
        // The news list loads after the tab is selected and must reach at least five rows.
        waitUntil("news", () -> news.getAdapter().getItemCount() >= 5);
        // The view holder is built and bound by hand, so the test does not depend on layout
        // passes.
        RecyclerView.ViewHolder row = news.getAdapter().createViewHolder(news, 0);
        news.getAdapter().bindViewHolder(row, 0);
        assertEquals("今日要闻：第1篇", ((TextView) row.itemView.findViewById(R.id.news_item_title)).getText().toString());
        click(row.itemView);
        Intent page = shadowOf(tab).getNextStartedActivity();
        assertEquals(RecommendReadWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://www.media-site.example/news/1.html", page.getStringExtra("EXTRA_URL"));
    }
}

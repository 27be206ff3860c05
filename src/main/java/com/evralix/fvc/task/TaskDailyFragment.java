/*
 * Builds the daily task list from one server answer. onCreateView inflates the container and calls
 * loadTasks. The answer is posted to the main thread, where showTasks rebuilds one row per flag
 * using TITLES and BONUS at the same index. Every TaskConstants event on the EventBus triggers
 * another load. The fragment registers in onCreate and unregisters in onDestroy.
 */
package com.evralix.fvc.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evralix.fvc.R;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.sign.SignGiftNewDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Response;

/**
 * The day's tasks on the sign-in screen. A done task's bonus opens the bonus dialog with the task's
 * level (1 sign-in ... 6 enough coins); the list reloads when a dialog posts its TaskConstants after
 * a bonus.
 */
public class TaskDailyFragment extends Fragment {

    /**
     * TITLES, BONUS and the flags array in showTasks are parallel, with index i naming the same
     * task in all three, so each must keep six entries in the same order.
     */
    private static final String[] TITLES = {"每日签到", "阅读文章", "分享到朋友圈", "分享给好友", "邀请好友", "今日赚满1000金币"};
    /**
     * Display amounts only; index 5, for example, shows +2000 next to the sixth title.
     */
    private static final int[] BONUS = {20, 100, 200, 200, 500, 2000};

    private LinearLayout llTasks;
    // DailyTaskApi answers on OkHttp's thread; the rows are drawn on the main thread.
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // isRegistered guards against a second register call, which EventBus rejects with an
        // exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_task_daily, container, false);
        llTasks = (LinearLayout) v.findViewById(R.id.ll_daily_task);
        loadTasks();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void loadTasks() {
        new DailyTaskApi().loadDailyTask(new ResponseCallback<DailyTaskStatus>() {
            @Override
            public void onSuccess(Response response, final DailyTaskStatus status) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        showTasks(status);
                    }
                });
            }

            // A failed load leaves the rows of the last success, or no rows on the first load.
            @Override
            public void onFailure(Response response, String message) {
            }
        });
    }

    private void showTasks(DailyTaskStatus status) {
        int[] flags = {status.getSign(), status.getReadNews(), status.getSharedTimeline(),
                status.getSharedFriends(), status.getInvitedFriend(), status.getEnoughJb()};
        // Clearing first makes a reload replace the rows instead of appending six more.
        llTasks.removeAllViews();
        for (int i = 0; i < flags.length; i++) {
            View row = LayoutInflater.from(getContext()).inflate(R.layout.item_task_daily, llTasks, false);
            ((TextView) row.findViewById(R.id.tv_task_title)).setText(TITLES[i]);
            ((TextView) row.findViewById(R.id.tv_task_bonus)).setText("+" + BONUS[i] + "金币");
            TextView tvState = (TextView) row.findViewById(R.id.tv_task_state);
            if (flags[i] == 1) {
                // level is i + 1, so the read task at index 1 opens the dialog with level 2. It is
                // a final copy so that the anonymous listener can capture it.
                final int level = i + 1;
                tvState.setText("领取");
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new SignGiftNewDialog(getContext(), 78661, level).show();
                    }
                });
            } else {
                // Flag 2 shows as claimed, and any other value, including 0, shows as not done;
                // only flag 1 gets a click listener.
                tvState.setText(flags[i] == 2 ? "已领取" : "未完成");
            }
            llTasks.addView(row);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonusPaid(TaskConstants event) {
        // Any TaskConstants event reloads the whole list, whatever the event carries.
        loadTasks();
    }
}

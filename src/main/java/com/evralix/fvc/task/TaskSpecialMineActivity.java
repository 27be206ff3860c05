/*
 * Shows the user's submitted task records in a pull-to-refresh list with the same paging scheme as
 * the task list: an empty callback with refreshCode replaces records, and the saved callbackId
 * with loadMoreCode appends. Requests carry the stored open id and device tag from prefs. A row
 * under review that has a local submit record runs its own countdown. getView posts a message with
 * what 200 carrying a CountDownHolder, and the handler re-posts it each interval while
 * updateCountdown writes hours, minutes and seconds. onDestroy clears all pending messages, and
 * the handler also finishes the screen or switches to TaskMainActivity on two other codes.
 */
package com.evralix.fvc.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.QCodeDialog;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.SubmitRecordStore;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskSpecialMineActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private TextView titleView;
    private PullToRefreshListView recordList;
    private RecordAdapter recordAdapter;
    private int scrollPosition;
    private int fromType;

    /**
     * Filled only by the response listener and read by RecordAdapter by index.
     */
    private List<TaskDetail> records = new ArrayList<TaskDetail>();
    private final int refreshCode = 10099;
    private final int loadMoreCode = 10323;
    /**
     * Replaced by each reply that has a "callback" key and kept otherwise, so a later pull-up
     * sends the same value again.
     */
    private int callbackId = -1;
    private boolean firstLoad = true;
    /**
     * Handler codes: mainCode opens TaskMainActivity and then finishes, while finishCode only
     * finishes.
     */
    private final int finishCode = 14344;
    private final int mainCode = 16632;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // One countdown tick: it updates the three views, takes 1000 ms off, and posts
                // itself again one second later. The chain stops when millis is no longer
                // positive, and then the views are hidden; a rebind of its row view or leaving the
                // screen removes it.
                case 200:
                    // For this code msg.obj is the CountDownHolder posted by getView or by the
                    // previous tick.
                    CountDownHolder cdh = (CountDownHolder) msg.obj;
                    if (cdh.getMillis() > 0) {
                        updateCountdown(cdh.getMillis(), cdh.getHoursView(), cdh.getMinsView(), cdh.getSecsView());
                        cdh.setMillis(cdh.getMillis() - TaskConstants.COUNT_DOWN_INTERVAL);
                        Message timeMsg = Message.obtain();
                        timeMsg.what = 200;
                        // The same holder goes into every tick, so the tag set in getView keeps
                        // matching it for removeMessages.
                        timeMsg.obj = cdh;
                        handler.sendMessageDelayed(timeMsg, TaskConstants.COUNT_DOWN_REFRESH_INTERVAL);
                    } else {
                        // llTime itself stays visible; only the three text views are hidden.
                        cdh.getHoursView().setVisibility(View.GONE);
                        cdh.getMinsView().setVisibility(View.GONE);
                        cdh.getSecsView().setVisibility(View.GONE);
                    }
                    break;


                case mainCode:
                    Intent mainIntent = new Intent(TaskSpecialMineActivity.this, TaskMainActivity.class);
                    startActivity(mainIntent);
                    finish();
                    break;
                case finishCode:
                    finish();
                    break;
            }
        }

    };
    private final int idleCode = 17233;

    /**
     * requestCode travels into the listener to choose between replacing and appending records.
     */
    private void loadRecords(final String callback, final int requestCode) {
        // Missing prefs entries are sent as empty strings.
        Map<String, String> params = ApiParams.buildLoadTaskApplyListParams(prefs.getString("wechat_open_id", ""), prefs.getString("device_tag", ""), callback);
        ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.optIntDefault(response, "result") == 0) {
                    if (response.has("callback")) {
                        callbackId = JsonUtils.optIntDefault(response, "callback");
                    }
                    Log.e("==callback==", callbackId+"***"+response.toString());
                    JSONObject[] data = JsonUtils.optJSONObjectArray(response, "data");
                    // The empty-list toast shows only for a refresh, not for load-more.
                    if ((data == null || data.length == 0) && requestCode == refreshCode) {
                        Toast.makeText(TaskSpecialMineActivity.this, "您还没有完成的任务", Toast.LENGTH_SHORT).show();
                    }
                    // A refresh clears records even when the reply has no rows.
                    if (requestCode == refreshCode) {
                        records.clear();
                    }
                    if (data != null && data.length > 0) {
                        for (int i = 0; i < data.length; i++) {
                            JSONObject detail = data[i];
                            TaskDetail taskDetail = new TaskDetail();
                            taskDetail.setTaskId(JsonUtils.optIntDefault(detail, "id"));
                            taskDetail.setPrizeVip(JsonUtils.optIntDefault(detail, "prize_vip"));
                            // status selects the review label in RecordAdapter.
                            taskDetail.setIconUrl(JsonUtils.optStringDefault(detail, "icon"));
                            taskDetail.setTitle(JsonUtils.optStringDefault(detail, "title"));
                            taskDetail.setDesc(JsonUtils.optStringDefault(detail, "desc"));
                            taskDetail.setPrizeNormal(JsonUtils.optIntDefault(detail, "prize_normal"));
                            taskDetail.setStatus(JsonUtils.optIntDefault(detail, "status"));
                            taskDetail.setPrizeTip(JsonUtils.optStringDefault(detail, "prize_tip"));
                            taskDetail.setPrize(JsonUtils.optIntDefault(detail, "prize"));
                            records.add(taskDetail);
                        }
                    }
                }
                // Runs for any result value, so the pull indicator ends after every reply.
                recordAdapter.notifyDataSetChanged();
                recordList.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only end the pull; records and callbackId are kept.
                recordList.onRefreshComplete();
            }
        });
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "AccountFragment");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_sepcial_mine);
        // Defaults to -1 when the intent has no "type_from" extra.
        fromType = getIntent().getIntExtra("type_from", -1);
        // initListeners starts loadRecords before setUpViews creates recordAdapter and recordList.
        // This works because Volley delivers responses later on the main thread, after onCreate
        // has returned.
        initListeners();
        setUpViews();
    }

    private void setUpViews() {
        if(fromType == 82465){
            // A QCodeDialog is shown over this screen only for this one fromType value.
            new QCodeDialog(this,82465).show();
        }
        backButton = (ImageButton) findViewById(R.id.btn_page_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_page_title);
        titleView.setText("我的任务");
        recordList = (PullToRefreshListView) findViewById(R.id.ptr_task_record);
        recordAdapter = new RecordAdapter();
        ListView lvTaskList = recordList.getRefreshableView();
        lvTaskList.setAdapter(recordAdapter);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords("", refreshCode);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // callbackId stays -1 until a response sends "callback", so pull-up only ends the
                // pull before then.
                if (callbackId != -1) {
                    loadRecords(String.valueOf(callbackId), loadMoreCode);
                } else {
                    recordList.onRefreshComplete();
                }
            }
        });
        recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Same direction test as the task list: a growing first index shows the load-more
                // label, a shrinking one the refresh label, and an equal one keeps it.
                if (firstVisibleItem > scrollPosition) {
                    recordList.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                } else if (firstVisibleItem < scrollPosition) {
                    recordList.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                }
                scrollPosition = firstVisibleItem;
            }
        });
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and reused; each bind looks the child views up again.
                convertView = View.inflate(TaskSpecialMineActivity.this, R.layout.item_task_special_record, null);
            }
            AdjustableNetworkImageView imgHead = (AdjustableNetworkImageView) convertView.findViewById(R.id.img_head);
            // As in the task list, an empty icon URL leaves a recycled row's image as it was.
            if (records.get(position).getIconUrl() != null && !"".equals(records.get(position).getIconUrl())) {
                imgHead.setImageUrl(records.get(position).getIconUrl(), MyApplication.getInstance().getImageLoader());
            }
            TextView hours = (TextView) convertView.findViewById(R.id.tv_ms_main_hours);
            TextView mins = (TextView) convertView.findViewById(R.id.tv_ms_main_mins);
            TextView secs = (TextView) convertView.findViewById(R.id.tv_ms_main_secs);
            LinearLayout llTime = (LinearLayout) convertView.findViewById(R.id.ll_chronoscope);
            // The tag holds the CountDownHolder of this view's last countdown; removeMessages
            // matches the message obj by identity, so only that view's pending tick is dropped
            // before the view is rebound.
            if (convertView.getTag() != null) {
                handler.removeMessages(200, convertView.getTag());
            }
            // Hidden by default so a recycled row never shows a countdown left from another
            // record; only the under-review branch shows it again.
            llTime.setVisibility(View.GONE);

            TextView title = (TextView) convertView.findViewById(R.id.tv_title);
            title.setText(records.get(position).getTitle());
            TextView tv_reward = (TextView) convertView.findViewById(R.id.tv_reward);
            // status 0 is unknown, 1 under review, 2 rejected and 3 passed. Only state 1 reads
            // local submit records to start a countdown.
            if(records.get(position).getStatus() == 0){
                tv_reward.setText("未知");
            }else if(records.get(position).getStatus()==1){
                tv_reward.setText("审核中");
                // Records are looked up by task id; an empty list leaves the countdown hidden.
                List<Map<String, String>> submitRecords = SubmitRecordStore.getSubmitRecords(prefs, String.valueOf(records.get(position).getTaskId()));
                if (submitRecords.size() > 0) {
                    llTime.setVisibility(View.VISIBLE);
                    hours.setVisibility(View.VISIBLE);
                    mins.setVisibility(View.VISIBLE);
                    secs.setVisibility(View.VISIBLE);
                    // The first record maps the task id to a submit time in milliseconds, stored
                    // as a string; Long.valueOf throws if that value is missing or not a number.
                    String day = submitRecords.get(0).get(String.valueOf(records.get(position).getTaskId()));
                    Long passTime = System.currentTimeMillis() - Long.valueOf(day);
                    // remain is COUNT_DOWN_TOTAL minus the time since submit, so a submit older
                    // than the total gives zero or less, and the first tick then hides the views
                    // without showing numbers.
                    Long remain = TaskConstants.COUNT_DOWN_TOTAL - passTime;
                    CountDownHolder cdh = new CountDownHolder();
                    cdh.setMillis(remain);
                    cdh.setHoursView(hours);
                    cdh.setMinsView(mins);
                    cdh.setSecsView(secs);
                    Message msg = Message.obtain();
                    msg.what = 200;
                    msg.obj = cdh;
                    // Every bind of a row under review posts its own tick chain for that row's
                    // views, kept as the view's tag so that a rebind stops it.
                    convertView.setTag(cdh);
                    handler.sendMessage(msg);
                }
            }else if(records.get(position).getStatus()==2){
                tv_reward.setText("拒绝");
            }
            else if(records.get(position).getStatus()==3){
                tv_reward.setText("通过");
            }


            return convertView;
        }
    }

    /**
     * Splits millis into whole hours, leftover minutes and leftover seconds, dropping the part
     * below one second. Example: 3,725,000 ms is 1 h, the 125,000 ms left give 2 min, and the last
     * 5,000 ms give 5 s, shown as 01, 02, 05. Zero or negative millis shows 00 for all three, and
     * hours are not capped, so 100 hours prints 100.
     */
    public void updateCountdown(long millis, TextView txHours, TextView txMins, TextView txSecs) {
        long hours = 0;
        long mins = 0;
        long secs = 0;
        if (millis > 0) {
            hours = millis / (1000 * 60 * 60);
            mins = (millis % (1000 * 60 * 60)) / (1000 * 60);
            secs = (millis % (1000 * 60)) / 1000;
        }
        txHours.setText(formatter.format(hours));
        txMins.setText(formatter.format(mins));
        txSecs.setText(formatter.format(secs));
    }
    private long elapsed = 0;
    /**
     * #00 pads to at least two digits: 5 prints 05, and 123 prints 123.
     */
    private DecimalFormat formatter = new DecimalFormat("#00");
    /**
     * Requests the first page with an empty callback and refreshCode, so its reply replaces
     * records.
     */
    @Override
    protected void initListeners() {
        super.initListeners();
        loadRecords("", refreshCode);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        switch (v.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing every pending message ends all countdown chains, so no tick touches row views
        // after the activity is gone, and it drops any queued mainCode or finishCode message.
        handler.removeCallbacksAndMessages(null);
    }

}

/*
 * Shows the detail page of one special task. The task passed in the intent fills the header, the
 * reward line and a step list whose items become image, download or link buttons. On create, a
 * status request goes to the server; its reply sets requestStatus and starts a Handler loop that
 * turns the submit button into an in-review countdown or a completed label. The countdown starts
 * from the time stored with the task's first submit record, so the remaining time survives leaving
 * and reopening the page. Download items fetch an APK into the external cache, show progress in a
 * dialog and then start installation.
 */
package com.evralix.fvc.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.download.core.DownloadQueue;
import com.download.core.DownloadRetryPolicy;
import com.download.core.DownloadStatusCallback;
import com.download.core.FileDownloadRequest;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.ScrollWebView;
import com.evralix.fvc.chan.TaskDetailWebViewActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.ApkDownloader;
import com.evralix.fvc.util.HashUtil;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.SubmitRecordStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskSpecialDetailActivity extends BaseActivity {

    private ImageButton backButton;
    private TextView titleView;
    private AdjustableNetworkImageView headImage;
    private TextView titleText;
    private TextView descView;
    private Button submitButton;
    private ListView stepListView;
    private StepAdapter stepAdapter;
    private List<TaskGroup> steps = new ArrayList<>();
    private TextView officialView;
    private TextView safeView;
    private TextView rewardDetailView;
    private TextView rewardView;
    private ScrollWebView webView;
    private DailyTaskInfo taskInfo;
    private int vipStatus = 0;
    private String cacheDir;
    private TaskDownloadDialog downloadDialog;
    private int requestStatus; //1 审核中 3已完成
    /**
     * Milliseconds of review time left. It is set in onCreate from the stored submit time and
     * lowered by the handler's 200 messages until it reaches zero or below.
     */
    private long remainingMillis;
    private final int requestCodeDetail = 13364;
    private final int requestCodeSubmit = 13621;

    /**
     * The Handler is built on the main thread with no Looper given, so its messages run on the UI
     * thread and may touch submitButton. countdownMessage picks the label from requestStatus, and
     * what 200 is one countdown tick.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This message is sent once per status reply. For status 1 with time left, it shows
            // the countdown and posts an immediate 200 to start ticking. Statuses other than 1 and
            // 3 leave the button as setUpViews set it.
            if(msg.what == countdownMessage){
                if(requestStatus==1){
                    if(remainingMillis>0){
                        String timeStr = formatCountdown(remainingMillis);
                        submitButton.setText("任务审核中 " + timeStr);

                        Message message = Message.obtain();
                        message.what = 200;
                        message.obj = remainingMillis;
                        handler.sendMessage(message);
                    }else{
                        submitButton.setText("任务审核中");
                    }

                    // The button is disabled in both review branches, whether or not time remains,
                    // so a task under review cannot be submitted again from this page.
                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                }else if(requestStatus==3){
                    submitButton.setText("已完成");

                    submitButton.setEnabled(false);
                    submitButton.setClickable(false);
                }
            }else if(msg.what==200){
                if(remainingMillis>0){
                    remainingMillis -=TaskConstants.COUNT_DOWN_INTERVAL;
                    String timeStr = formatCountdown(remainingMillis);
                    submitButton.setText("任务审核中 " + timeStr);

                    Message message = Message.obtain();
                    message.what = 200;
                    message.obj = remainingMillis;
                    handler.sendMessageDelayed(message,TaskConstants.COUNT_DOWN_REFRESH_INTERVAL);
                }else{
                    submitButton.setText("任务审核中");
                }


            }
        }
    };

    private boolean unusedFlag = false;

    private final int countdownMessage = 100345;

    /**
     * Needs taskInfo to be set already, because it reads the icon, title, description and total
     * straight from it; onCreate calls it last for that reason.
     */
    private void setUpViews() {

        titleView = (TextView)findViewById(R.id.tv_page_title);
        titleView.setText("任务详情");

        backButton = (ImageButton)findViewById(R.id.btn_page_back);
        backButton.setVisibility(View.VISIBLE);
        // This listener replaces the one ButterKnife put on the same id, because setUpViews runs
        // after bind; both only finish the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        headImage = (AdjustableNetworkImageView)findViewById(R.id.img_head);
        titleText = (TextView)findViewById(R.id.tv_title);

        submitButton = (Button)findViewById(R.id.btn_submit);
        // Opens the submit page with the task as the "info" extra. The countdown handler later
        // disables this button while the task is in review or done.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TaskSpecialDetailActivity.this,TaskSpecialSubmitActivity.class);
                intent.putExtra("info",taskInfo);
                startActivity(intent);
            }
        });

        // The header image is requested only for a non-empty URL; otherwise the image view is left
        // as the layout defines it.
        if(taskInfo.getIconUrl()!=null&&!"".equals(taskInfo.getIconUrl()))
        headImage.setImageUrl(taskInfo.getIconUrl(), MyApplication.getInstance().getImageLoader());
        titleText.setText(taskInfo.getTitle());
        descView = (TextView)findViewById(R.id.tv_desc);
        descView.setText(taskInfo.getDesc());

        stepListView = (ListView)findViewById(R.id.lv_step);
        stepAdapter = new StepAdapter();
        stepListView.setAdapter(stepAdapter);

        //下方白色块
        officialView = (TextView)findViewById(R.id.tv_official);
        safeView = (TextView)findViewById(R.id.tv_safe);
        rewardDetailView = (TextView)findViewById(R.id.tv_reward_detail);
        rewardView = (TextView)findViewById(R.id.tv_reward);

        officialView.setVisibility(View.VISIBLE);
        safeView.setVisibility(View.VISIBLE);
        rewardDetailView.setVisibility(View.VISIBLE);
        // Only the detailed reward line is shown, as the coin label followed by the task total.
        rewardView.setVisibility(View.GONE);

        rewardDetailView.setText("金币" + taskInfo.getTotal());

        webView = (ScrollWebView)findViewById(R.id.webview_general);

    }

    /**
     * Rows read the steps list directly by position. Each getView call inflates a new row and
     * ignores convertView, so nothing carries over from a recycled row.
     */
    private class StepAdapter extends BaseAdapter {

        public int getCount() {
            return steps.size();
        }

        public Object getItem(int position) {
            return null;
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            final View view = View.inflate(TaskSpecialDetailActivity.this, R.layout.item_task_special_step, null);
            ((TextView)view.findViewById(R.id.tv_title)).setText(steps.get(position).getTitle());
            ((TextView)view.findViewById(R.id.tv_label)).setText(String.valueOf(position+1));
            ((TextView)view.findViewById(R.id.tv_desc)).setText(steps.get(position).getDesc());

            AdjustableNetworkImageView imageView1 = (AdjustableNetworkImageView)view.findViewById(R.id.iv_task1);
            AdjustableNetworkImageView imageView2 = (AdjustableNetworkImageView)view.findViewById(R.id.iv_task2);
            AdjustableNetworkImageView imageView3 = (AdjustableNetworkImageView)view.findViewById(R.id.iv_task3);
            if(steps.get(position).getItems()!=null){
             List<TaskItem> items = steps.get(position).getItems();

                // The item type picks the behaviour. 0 loads the URL as an image that opens a full
                // image page on click. 3 shows a download icon that fetches and installs an APK. 2
                // shows a link icon that opens the URL in an external viewer. Other types and
                // empty URLs leave the slot visible with no content and no click handling.
                if(items.size()>0){
                    for(int i=0;i<items.size();i++){
                        final String imageUrl = items.get(i).getUrl();
                        final int type = items.get(i).getType();
                        // The hashed URL names the cached APK, so the same URL always maps to the
                        // same path and a finished download is found again on the next click.
                        final String fileName = HashUtil.hash(imageUrl);

                        // only the first three items have a slot in the layout
                        AdjustableNetworkImageView imageView = new AdjustableNetworkImageView(TaskSpecialDetailActivity.this);
                        if (i == 0) {
                            imageView = imageView1;
                        } else if (i == 1) {
                            imageView = imageView2;
                        } else if (i == 2) {
                            imageView = imageView3;
                        }

                        imageView.setVisibility(View.VISIBLE);
                        if(imageUrl!=null&&!"".equals(imageUrl)){
                            if(type==0){
                                imageView.setImageUrl(imageUrl, MyApplication.getInstance().getImageLoader());
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(TaskSpecialDetailActivity.this,ImageGeneralTaskActivity.class);
                                        intent.putExtra("url_to_load", imageUrl);
                                        intent.putExtra("TagImg","NewTask");
                                        startActivity(intent);
                                    }
                                });

                            }else if(type==3){
                                imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_task_new_downlaod));
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // downloadApk decides whether to fetch or install. The
                                        // dialog opens only when this path's completion flag is
                                        // unset; with the flag set and the file present,
                                        // installation starts at once with no dialog.
                                        downloadApk(imageUrl, cacheDir + fileName + ".apk");

                                        if(!prefs.getBoolean(cacheDir + fileName + ".apk", false)){
                                            downloadDialog.show();
                                        }
                                    }
                                });

                            }else if(type==2){
                                imageView.setBackgroundDrawable(getResources().getDrawable(R.mipmap.img_task_new_link));
                                imageView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setAction(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(imageUrl);
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    }
                }


            }


            return view;
        }

    }

    /**
     * Bound by the generated binder; it does the same as the listener set in setUpViews.
     */
    @OnClick(R.id.btn_page_back)
    public void clicBack() {
        finish();
    }

    /**
     * Does nothing when the detail URL is null or empty. Otherwise it opens the URL in the web
     * view activity with an empty title, passing the application context.
     */
    @OnClick(R.id.btn_to_detail)
    public void clicDetail() {
        String url = taskInfo.getDetailUrl();
        if(url == null|| "".equals(url)) return;
        TaskDetailWebViewActivity.startWithType(MyApplication.getInstance(), "", url, 16948);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_special_detail);
        ButterKnife.bind(this);
        // The task must be present in the "TaskInfo" extra, since everything below reads it
        // without a null check.
        this.taskInfo = (DailyTaskInfo)this.getIntent().getSerializableExtra("TaskInfo");
        this.vipStatus = this.getIntent().getIntExtra("VipStatus", 0);

        // The request is asynchronous. Volley delivers its reply on the main thread after onCreate
        // returns, and by then setUpViews has found submitButton for the handler to use.
        loadTaskStatus(String.valueOf(taskInfo.getTaskId()));

        // Without groups, steps stays the empty list from its field initializer, so the adapter
        // shows no rows.
        if (taskInfo.getGroups() != null) {
            steps = taskInfo.getGroups();
        }

        // Base path for APK downloads; each cached file name and the .apk suffix are appended to
        // it directly.
        cacheDir = getExternalCacheDir().toString();
        downloadDialog = new TaskDownloadDialog(this);

        List<Map<String,String>> records = SubmitRecordStore.getSubmitRecords(prefs, String.valueOf(taskInfo.getTaskId()));
        // The first record's value under the task id is the submit time in milliseconds.
        // remainingMillis becomes COUNT_DOWN_TOTAL minus the time elapsed since then. It is
        // negative once the total has passed, and the handler then shows the plain in-review
        // label. With no records, remainingMillis stays 0.
        if(records!=null && records.size()>0){
            long recordMills = Long.valueOf(records.get(0).get(String.valueOf(taskInfo.getTaskId())));
            remainingMillis = TaskConstants.COUNT_DOWN_TOTAL-(System.currentTimeMillis()-recordMills);
        }

        setUpViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending countdown ticks, so the self-reposting 200 loop stops and no longer
        // updates views of a finished activity.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Posts the stored open id and device tag with the task id to the share command URL. Only a
     * reply whose data object has request_status updates requestStatus and triggers the handler.
     * Errors are ignored, which leaves the button as setUpViews set it.
     */
    private void loadTaskStatus(final String taskId) {
        String openId = prefs.getString("wechat_open_id","");
        String deviceTag = prefs.getString("device_tag","");

        Map<String,String> urlParams = ApiParams.buildLoadTaskDetailParams(openId, deviceTag, taskId);

        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST,
                ApiParams.shareCmdUrl,
                urlParams,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        JSONObject dataObject = JsonUtils.optJSONObject(response, "data");
                        if(dataObject!=null){
                            if(dataObject.has("request_status")){
                                requestStatus = JsonUtils.optIntDefault(dataObject,"request_status");
                                handler.sendEmptyMessage(countdownMessage);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        });

        MyApplication.getInstance().addToRequestQueue(request, "");
    }

    /**
     * Splits milliseconds into hours, minutes and seconds without zero padding. For example,
     * 3723000 gives 1 hour (3723000/3600000), 2 minutes (123000/60000) and 3 seconds (3000/1000),
     * so the result is "1:2:3". Zero or a negative value gives "0:0:0". Hours are not wrapped at
     * 24.
     */
    public  String formatCountdown(long mss){
        long hours = (long) 0;
        long minutes = (long) 0;
        long seconds = (long) 0;

        if(mss > 0) {
            hours = mss / (1000 * 60 * 60);
            minutes = (mss % (1000 * 60 * 60)) / (1000 * 60);
            seconds = (mss % (1000 * 60)) / 1000;
        }

        String time = hours + ":" + minutes + ":" + seconds;
        return time;
    }

    /**
     * The destination path also serves as the SharedPreferences key of a completion flag. A
     * download is queued when the file is missing or the flag is unset; otherwise the existing
     * file is installed at once.
     */
    private void downloadApk(String url, final String to) {
        Uri downLoadUri = Uri.parse(url);
        Uri localUri = Uri.parse(to);
        // installUri puts the file scheme in front of the plain path, so the installer gets a file
        // URI while the downloader gets the bare path.
        final Uri installUri = Uri.parse("file://" + to);

        Log.e("==DownTest==", to+"DF==");

        File file = new File(to);
        Log.e("==DownTest==",file.exists() + "****" + prefs.getBoolean(to,false));
        if(!file.exists() || !prefs.getBoolean(to,false)){
            FileDownloadRequest request = new FileDownloadRequest(downLoadUri).
                    setRetryPolicy(new DownloadRetryPolicy()).
                    setDestinationUri(localUri).
                    setPriority(FileDownloadRequest.Priority.HIGH).
                    setContext(TaskSpecialDetailActivity.this).setStatusCallback(new DownloadStatusCallback() {
                @Override
                public void onDownloadComplete(int downloadId) {
                    Log.e("==downLoad==", "complete");
                    Log.e("==DownTest==", to + "DF==22");

                    // The flag is written only on success, so a failed or interrupted download is
                    // fetched again on the next click. commit writes it synchronously before
                    // installation starts.
                    prefs.edit().putBoolean(to,true).commit();
                    downloadDialog.dismiss();

                    ApkDownloader.installApk(installUri, TaskSpecialDetailActivity.this);
                }

                @Override
                public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                    Log.e("==downLoad==", "Failed" + errorMessage.toString());
                    downloadDialog.dismiss();
                }

                @Override
                public void onProgress(int id, long downloadedBytes, long totalBytes, int progress) {
                    Log.e("==downLoad==", "Progress" + progress);

                    // The progress value from the download callback goes straight to the dialog.
                    downloadDialog.setProgress(progress);
                }
            });
            new DownloadQueue().add(request);

        }else{
            ApkDownloader.installApk(installUri, TaskSpecialDetailActivity.this);
        }

    }

}

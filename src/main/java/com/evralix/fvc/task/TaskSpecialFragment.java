/*
 * Lists tasks fetched from the server in a pull-to-refresh list and opens a detail screen for the
 * tapped task. Pull-down calls loadTasks with an empty callback and refreshCode, so the reply
 * replaces tasks. Pull-up sends the last callback value with loadMoreCode, so the reply is
 * appended. Each successful reply is parsed into DailyTaskInfo objects, each with optional
 * TaskGroup steps that hold TaskItem links. The response listener, the adapter and the click
 * handler all share the tasks list, and they all run on the main thread because Volley delivers
 * responses there.
 */
package com.evralix.fvc.task;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseSupportFragment;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TaskSpecialFragment extends BaseSupportFragment {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ptr_task_content)
    PullToRefreshListView ptrTaskContent;

    /**
     * Created in initList and notified after every reply; it keeps no data of its own and reads
     * tasks by index.
     */
    private TaskAdapter adapter;
    /**
     * Index of the first visible row at the previous scroll event, compared in onScroll to tell
     * the scroll direction.
     */
    private int scrollPosition;
    /**
     * Passed through loadTasks so the response listener knows to clear tasks before adding. Only
     * equality with refreshCode is tested, so loadMoreCode and any other value append.
     */
    private final int refreshCode = 10085;
    private final int loadMoreCode = 10385;
    /**
     * Server paging value from the last reply that had a "callback" key; a reply without it leaves
     * the old value, so the next pull-up sends the same value again.
     */
    private int lastCallback = -1;
    private List<DailyTaskInfo> tasks = new ArrayList<DailyTaskInfo>();
    ;
    /**
     * Taken from key "3" of config.user_info when a reply carries it, and handed to the detail
     * screen; it stays 0 until then.
     */
    private int vipStatus = 0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

            }
        }

    };

    private String[] placeholders = {"测试用户01", "测试用户02", "测试用户03",
            "测试用户04", "测试用户05", "测试用户06", "测试用户07", "测试用户08",
            "测试用户09", "测试用户10", "测试用户11", "测试用户12", "测试用户13", "测试用户14",
            "测试用户15", "测试用户16", "测试用户17", "测试用户18", "测试用户19", "测试用户20",
            "测试用户21", "测试用户22", "测试用户23", "测试用户24", "测试用户25", "测试用户26",
            "测试用户27", "测试用户28", "测试用户29", "测试用户30"};
    /**
     * Read from the "from_type" argument; Bundle.getInt gives 0 when the key is absent, and the
     * field stays 0 when there are no arguments.
     */
    private int fromType;

    private Float[] amounts = {10.3f, 15.3f, 16.2f, 3.4f, 8.3f, 5.3f, 0.3f,
            11.2f,};

    String extraText = "";


    private class TaskAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return tasks.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Reuses convertView when one is given and looks its child views up on each bind. With a
         * null or empty icon URL the image view is not touched, so a recycled row keeps the image
         * it had. The amount line is a fixed prefix plus total, which holds prize_normal; for 50
         * it reads 奖励金币50.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(parent.getContext(), R.layout.item_task_special_type2, null);
            }
            AdjustableNetworkImageView imgHead = (AdjustableNetworkImageView) convertView.findViewById(R.id.img_head);
            if (tasks.get(position).getIconUrl() != null && !"".equals(tasks.get(position).getIconUrl())){
                imgHead.setImageUrl(tasks.get(position).getIconUrl(), MyApplication.getInstance().getImageLoader());

            }
            TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            tvTitle.setText(tasks.get(position).getTitle());

            TextView tvAmount = (TextView) convertView.findViewById(R.id.tv_amount);
            tvAmount.setText("奖励金币" + tasks.get(position).getTotal());

            return convertView;
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // Only this one fromType value makes the title visible; any other value leaves the
        // visibility set by the layout.
        if (fromType == 74274) {
            tvTitle.setVisibility(View.VISIBLE);
        }
        adapter = new TaskAdapter();
        // The adapter goes on the inner ListView, while the refresh, scroll and click listeners
        // are set on the PullToRefreshListView wrapper.
        ListView lvTaskList = ptrTaskContent.getRefreshableView();
        lvTaskList.setAdapter(adapter);
        ptrTaskContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadTasks("", refreshCode);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // lastCallback stays -1 until a response carries "callback", so pull-up does not
                // request anything before the first page has loaded; it only ends the pull.
                if (lastCallback != -1) {
                    loadTasks(String.valueOf(lastCallback), loadMoreCode);
                } else {
                    ptrTaskContent.onRefreshComplete();
                }
            }
        });
        ptrTaskContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // A growing first index switches the pull label to the load-more text and a
                // shrinking one to the refresh text; an unchanged index keeps the label. Example:
                // 3 then 5 picks load-more, then 2 picks refresh.
                if (firstVisibleItem > scrollPosition) {
                    ptrTaskContent.getLoadingLayoutProxy().setPullLabel("上拉加载");
                } else if (firstVisibleItem < scrollPosition) {
                    ptrTaskContent.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                }
                scrollPosition = firstVisibleItem;
            }
        });
        ptrTaskContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getContext(), TaskSpecialDetailActivity.class);
                // The code takes the clicked position to be one more than the task index; the cast
                // throws ClassCastException unless DailyTaskInfo is Serializable.
                intent.putExtra("TaskInfo", (Serializable) tasks.get(position - 1));
                intent.putExtra("VipStatus", vipStatus);
                startActivity(intent);
            }
        });
        // Puts the list in its refreshing state when the screen opens; no other call in this class
        // asks for the first page.
        ptrTaskContent.setRefreshing(true);
    }

    private void loadTasks(final String callback, final int requestCode) {
        // An empty callback is sent for a refresh and the saved lastCallback for load-more; both
        // become request parameters through ApiParams.
        Map<String, String> params = ApiParams.buildLoadTaskListParams(callback);
        ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Parsing runs only when result is 0; any other result still reaches
                // notifyDataSetChanged and onRefreshComplete, so the pull indicator ends in every
                // case.
                if (JsonUtils.optIntDefault(response, "result") == 0) {
                    JSONObject config = JsonUtils.optJSONObject(response, "config");

                    JSONObject userInfo = JsonUtils.optJSONObject(config, "user_info");
                    if (userInfo != null && userInfo.has("3")) {
                        vipStatus = JsonUtils.optIntDefault(userInfo, "3");
                    }

                    if (response.has("callback")) {
                        lastCallback = JsonUtils.optIntDefault(response, "callback");
                    }
                    JSONObject[] data = JsonUtils.optJSONObjectArray(response, "data");
                    // A refresh clears the list even when data is empty or missing, so an empty
                    // first page shows no rows, while a load-more reply without data leaves the
                    // list unchanged.
                    if (requestCode == refreshCode) {
                        tasks.clear();
                    }
                    if (data != null && data.length > 0) {
                        Log.e("==data==", data.length + "***");
                        for (int i = 0; i < data.length; i++) {
                            JSONObject item = data[i];
                            DailyTaskInfo taskInfo = new DailyTaskInfo();
                            taskInfo.setDesc(JsonUtils.optStringDefault(item, "desc"));
                            taskInfo.setTaskId(JsonUtils.optIntDefault(item, "id"));
                            taskInfo.setPrizeVip(JsonUtils.optIntDefault(item, "prize_vip"));
                            taskInfo.setIconUrl(JsonUtils.optStringDefault(item, "icon"));
                            taskInfo.setTitle(JsonUtils.optStringDefault(item, "title"));
                            taskInfo.setTotal(JsonUtils.optIntDefault(item, "prize_normal"));
                            taskInfo.setPrizeTip(JsonUtils.optStringDefault(item, "prize_tip"));

                            taskInfo.setPrize(JsonUtils.optIntDefault(item, "prize"));
                            // sampleImageUrls defaults to an empty list when "diagram" is absent,
                            // so the detail screen never receives a null list.
                            List<String> sampleImageUrls = new ArrayList<String>();
                            if (item.has("diagram")) {
                                sampleImageUrls = JsonUtils.optStringList(item, "diagram");
                            }
                            taskInfo.setSampleImageUrls(sampleImageUrls);
                            // detailUrl is set only when the key exists; otherwise DailyTaskInfo
                            // keeps its own default.
                            if (item.has("url_detail")) {
                                taskInfo.setDetailUrl(JsonUtils.optStringDefault(item, "url_detail"));
                            }

                            // Steps become TaskGroup objects in reply order; a step without
                            // url_list gets no items set, and a task without steps gets no groups
                            // set.
                            JSONObject[] detailArray = JsonUtils.optJSONObjectArray(item, "step");
                            if (detailArray != null && detailArray.length > 0) {
                                List<TaskGroup> details = new ArrayList<TaskGroup>();
                                for (int j = 0; j < detailArray.length; j++) {
                                    TaskGroup taskGroup = new TaskGroup();
                                    JSONObject detail = detailArray[j];
                                    taskGroup.setTitle(JsonUtils.optStringDefault(detail, "title"));
                                    taskGroup.setDesc(JsonUtils.optStringDefault(detail, "desc"));
                                    JSONObject[] jsonArr = JsonUtils.optJSONObjectArray(detail, "url_list");
                                    if (jsonArr != null && jsonArr.length > 0) {
                                        List<TaskItem> items = new ArrayList<TaskItem>();
                                        for (int k = 0; k < jsonArr.length; k++) {
                                            TaskItem taskItem = new TaskItem();
                                            taskItem.setType(JsonUtils.optIntDefault(jsonArr[k], "type"));
                                            taskItem.setUrl(JsonUtils.optStringDefault(jsonArr[k], "url"));
                                            items.add(taskItem);
                                        }
                                        taskGroup.setItems(items);
                                    }
                                    details.add(taskGroup);
                                }
                                taskInfo.setGroups(details);
                            }
                            tasks.add(taskInfo);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                ptrTaskContent.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or parse failure only ends the pull; tasks and lastCallback stay as
                // they were.
                ptrTaskContent.onRefreshComplete();
            }
        });

        MyApplication.getInstance().addToRequestQueue(jsonRequest, "TaskSpecial");
    }

    /**
     * Opens the list of the user's own submitted tasks; the click is wired by
     * TaskSpecialFragment_ViewBinding.
     */
    @OnClick(R.id.btn_task_mine)
    public void clickMine() {
        startActivity(new Intent(getContext(), TaskSpecialMineActivity.class));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_task_special, container, false);
        // Binding must come before initList, which uses tvTitle and ptrTaskContent, and fromType
        // must also be read first because initList checks it.
        ButterKnife.bind(this, v);
        if (getArguments() != null) {
            fromType = getArguments().getInt("from_type");
        }
        initList();
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

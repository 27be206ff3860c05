/*
 * Withdrawal history screen on a PullToRefreshListView: both pull directions call loadRecords,
 * which posts a Volley form request through the application's queue. A successful answer (result
 * 0) updates the saved cursor, clears the list for a first-page load and appends the returned
 * rows; every answer or error then refreshes the adapter or ends the pull. RecordAdapter renders
 * each row as an amount in yuan, a time and a status.
 */
package com.evralix.fvc.chan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.GsonUtils;
import com.evralix.fvc.util.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The user's own withdrawals: a pull down loads the first page (callback ""), a pull up the page at
 * the cursor the last page answered.
 */
public class ExchangeRecordActivity extends BaseActivity {

    private PullToRefreshListView recordList;
    private RecordAdapter recordAdapter;
    private List<WithdrawRecord> records = new ArrayList<>();
    /**
     * Cursor for the next page; -1 means no answer has given one yet, so pull-up just ends.
     */
    private int callbackId = -1;
    /**
     * Always two decimals and at least one integer digit, e.g. 5 fen shows as 0.05.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

    @Override
    protected int getLayoutId() {
        return R.layout.act_exchange_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.btn_page_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        recordList = (PullToRefreshListView) findViewById(R.id.ptr_exchange_record);
        recordAdapter = new RecordAdapter();
        recordList.getRefreshableView().setAdapter(recordAdapter);
        recordList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadRecords("");
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a cursor there is nothing to ask for, but onRefreshComplete must still
                // be called to end the pull.
                if (callbackId != -1) {
                    loadRecords(String.valueOf(callbackId));
                } else {
                    recordList.onRefreshComplete();
                }
            }
        });
        // Shows the refreshing header and, in this library, fires onPullDownToRefresh, so the
        // first page loads on open.
        recordList.setRefreshing(true);
    }

    private void loadRecords(final String callback) {
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl,
                ApiParams.buildLoadWithdrawCashListParams(callback), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                if (JsonUtils.optIntDefault(response, "result") == 0) {
                    if (response.has("callback")) {
                        // An answer without callback keeps the previous cursor.
                        callbackId = JsonUtils.optIntDefault(response, "callback");
                    }
                    // The list is cleared only once a first-page answer has succeeded, so a failed
                    // refresh keeps the old rows on screen.
                    if ("".equals(callback)) {
                        records.clear();
                    }
                    for (JSONObject obj : JsonUtils.optJSONObjectArray(response, "data")) {
                        // Rows are appended in the order the server sent them.
                        records.add(GsonUtils.fromJson(obj.toString(), WithdrawRecord.class));
                    }
                }
                // Runs even for a non-zero result, so the pull always completes.
                recordAdapter.notifyDataSetChanged();
                recordList.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                recordList.onRefreshComplete();
            }
        });
        // Queued under the ExchangeRecord tag.
        MyApplication.getInstance().addToRequestQueue(request, "ExchangeRecord");
    }

    private class RecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles convertView when the list offers one, inflating only for new rows.
            if (convertView == null) {
                convertView = View.inflate(ExchangeRecordActivity.this, R.layout.item_exchange_record, null);
            }
            // Money is in fen and shown in yuan, e.g. 150 becomes 1.50.
            WithdrawRecord record = records.get(position);
            ((TextView) convertView.findViewById(R.id.tv_money)).setText("提现" + moneyFormat.format(record.getMoney() / 100f) + "元");
            ((TextView) convertView.findViewById(R.id.tv_time)).setText(record.getCreatedTime());
            // Status 1 is labelled as arrived, any other value as processing.
            String state = record.getStatus() == 1 ? "已到账" : "处理中";
            // A non-empty fault reason replaces either label.
            if (record.getFaultReason() != null && !"".equals(record.getFaultReason())) {
                state = record.getFaultReason();
            }
            ((TextView) convertView.findViewById(R.id.tv_status)).setText(state);
            return convertView;
        }
    }
}

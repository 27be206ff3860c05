/*
 * Message list screen built on an XRefreshView wrapping a RecyclerView: both the refresh and the
 * load-more gestures go through loadMessages, which asks SystemMessageApi for a page at "0" or at
 * the saved cursor. A successful answer replaces or extends the adapter's list and moves the
 * cursor, and every outcome ends the gesture that started the call.
 */
package com.evralix.fvc.chan;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.net.ResponseCallback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The system messages, newest first: a refresh loads the first page, load-more the next one.
 */
public class AccountMessageActivity extends BaseActivity {

    private MessageAdapter adapter;

    private XRefreshView mXRV;

    /**
     * Cursor of the next page: the callback code of the last page answered.
     */
    private String cursor = "0";

    @Override
    protected int getLayoutId() {
        return R.layout.act_account_message;
    }

    @Override
    protected void initData() {
        super.initData();
        ((TextView) findViewById(R.id.page_title)).setText("消息");
        findViewById(R.id.action_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        RecyclerView rv = (RecyclerView) findViewById(R.id.rv_message);
        rv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageAdapter(this);
        rv.setAdapter(adapter);

        mXRV = (XRefreshView) findViewById(R.id.xrv_message);
        mXRV.setPullLoadEnable(true);
        mXRV.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                loadMessages(true);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                loadMessages(false);
            }
        });
        // Opens the first page at once by triggering onRefresh.
        mXRV.startRefresh();
    }

    private void loadMessages(final boolean refresh) {
        // The device tag is read from preferences on every call; an absent one is sent as an empty
        // string.
        String deviceTag = prefs.getString("device_tag", "");
        new SystemMessageApi().loadSystemMessages(deviceTag, refresh ? "0" : cursor, new ResponseCallback<MessageResponse>() {
            @Override
            public void onSuccess(Response httpResponse, MessageResponse response) {
                if (response != null && response.getMessages() != null) {
                    // A refresh replaces the list, a load-more appends to it.
                    if (refresh) {
                        adapter.setMessages(response.getMessages());
                    } else {
                        adapter.addMessages(response.getMessages());
                    }
                    // Set on a refresh too, so a load-more after it continues from the first page.
                    cursor = String.valueOf(response.getCallbackCode());
                }
                // Called on every path, so the pull or load-more indicator is always stopped.
                stop(refresh);
            }

            @Override
            public void onFailure(Response httpResponse, String message) {
                stop(refresh);
            }

            @Override
            public void onError(Call call, Exception ex) {
                stop(refresh);
            }
        });
    }

    private void stop(boolean refresh) {
        // Stops only the indicator matching the request's kind.
        if (refresh) {
            mXRV.stopRefresh();
        } else {
            mXRV.stopLoadMore();
        }
    }
}

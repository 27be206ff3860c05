/*
 * initData sets up the recycler with NewsAdapter over items, then starts a refresh. The refresh
 * listener fetches the first page of five from CmsApi.fetchAppList and replaces items, while
 * load-more asks for the next five from the current size and appends them. Every success, failure
 * and error path stops its indicator, so it is stopped whatever the outcome. Tapping a row opens
 * its newsUrl in the reading web view with an empty title.
 */
package com.evralix.fvc.task;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.chan.RecommendReadWebViewActivity;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.CmsApi;
import com.evralix.fvc.net.model.TaskListResponse;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * Share tasks: the news list with pull-to-refresh and load-more; a row opens its page in the
 * reading web view, where it can be shared.
 */
public class TaskShareFragment extends BaseFragment implements NewsAdapter.OnNewsClickListener {

    @BindView(R.id.xrv_recommend_reading)
    XRefreshView mXrvReading;
    @BindView(R.id.rv_recommend_reading)
    RecyclerView mRvReading;

    private NewsAdapter adapter;
    /**
     * Passed to the adapter and changed only in the callbacks below, each change followed by
     * notifyDataSetChanged.
     */
    private List<NewsItem> items = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_reading_frag;
    }

    @Override
    public void onNewsClick(NewsItem news) {
        // A null item is ignored and nothing opens.
        if (news != null) {
            RecommendReadWebViewActivity.launch(getContext(), "", news.newsUrl);
        }
    }

    @Override
    protected void initData() {
        mRvReading.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvReading.setHasFixedSize(true);
        adapter = new NewsAdapter(getContext(), items, this);
        // The adapter uses the XRefreshView footer as its load-more row, paired with
        // setPullLoadEnable below.
        adapter.setLoadMoreEnabled(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvReading.setAdapter(adapter);
        // 1 is the vertical orientation, matching the linear layout manager's default.
        mRvReading.addItemDecoration(new DividerItemDecoration(getContext(), 1));
        mXrvReading.setPullLoadEnable(true);
        mXrvReading.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Offset 0 and count 5 ask for the first page.
                CmsApi.fetchAppList(0, 5, new ResponseCallback<TaskListResponse>() {
                    @Override
                    public void onSuccess(Response response, TaskListResponse result) {
                        // The list is cleared before the result is checked, so a reply with a
                        // nonzero result or no tasks leaves it empty; failures and errors leave
                        // the old rows in place.
                        items.clear();
                        if (result != null && result.result == 0 && result.tasks != null) {
                            items.addAll(result.tasks);
                        }
                        adapter.notifyDataSetChanged();
                        mXrvReading.stopRefresh();
                    }

                    @Override
                    public void onFailure(Response response, String errorMsg) {
                        mXrvReading.stopRefresh();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception exception) {
                        mXrvReading.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The offset is the number of rows already held: with 10 rows loaded, this asks
                // for rows 10 to 14.
                CmsApi.fetchAppList(items.size(), 5, new ResponseCallback<TaskListResponse>() {
                    @Override
                    public void onSuccess(Response response, TaskListResponse result) {
                        // Only a successful reply with tasks appends; anything else ends the
                        // load-more with the list unchanged.
                        if (result != null && result.result == 0 && result.tasks != null) {
                            items.addAll(result.tasks);
                            adapter.notifyDataSetChanged();
                        }
                        mXrvReading.stopLoadMore();
                    }

                    @Override
                    public void onFailure(Response response, String errorMsg) {
                        mXrvReading.stopLoadMore();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception exception) {
                        mXrvReading.stopLoadMore();
                    }
                });
            }
        });
        // Starts a refresh as if pulled down, so the first page is loaded through onRefresh above.
        mXrvReading.startRefresh();
    }
}

/*
 * Shows a pull-to-refresh list of news entries in a vertical RecyclerView that is fed in pages of
 * 5. initData builds the adapter over the items list and then starts a refresh. A refresh asks for
 * 5 entries from offset 0 and replaces the list. A load-more asks for 5 more, using the current
 * list size as the offset, and appends them. Every outcome of either request stops the matching
 * spinner. A news click opens the reading web page, and an ad click reports the click and opens a
 * general web page.
 */
package com.evralix.fvc.chan;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.XRefreshViewFooter;
import com.evralix.fvc.R;
import com.evralix.fvc.base.BaseFragment;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.CmsApi;
import com.evralix.fvc.net.model.TaskListResponse;
import com.evralix.fvc.task.NewsItem;
import com.evralix.fvc.task.TaskInfo;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

public class RecommendReadingFragment extends BaseFragment implements NewsAdapter.OnItemClickListener {

    @BindView(R.id.xrv_recommend_reading)
    XRefreshView mXrvReading;
    @BindView(R.id.rv_recommend_reading)
    RecyclerView mRvReading;

    private NewsAdapter adapter;
    /**
     * The adapter is built over this list, and the callbacks change it only in place (clear,
     * addAll), each time followed by notifyDataSetChanged.
     */
    private List<NewsItem> items = new ArrayList<>();

    public static RecommendReadingFragment newInstance() {
        return new RecommendReadingFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_reading_frag;
    }

    @Override
    public void onNewsClick(NewsItem news) {
        // A null item is ignored; otherwise the item's newsUrl goes to the reading web page
        // screen.
        if (news != null) {
            RecommendReadWebViewActivity.launch(getContext(),"",news.newsUrl);
        }

    }

    @Override
    public void onAdClick(TaskInfo ad) {
        if (ad != null) {
            // The click is reported first, with null as the callback, so its outcome is not waited
            // for before the page opens.
            CmsApi.reportAdClick(ad.id, null);
            GeneralWebViewActivity.startWithType(getContext(), "", ad.url, 16948);
        }
    }

    @Override
    protected void initData() {
        super.initData();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvReading.setLayoutManager(llm);
        mRvReading.setHasFixedSize(true);

        adapter = new NewsAdapter(getContext(), items, this);
        // The adapter's load-more row uses the refresh library's footer view, and
        // setPullLoadEnable below lets a pull-up at the list end trigger onLoadMore.
        adapter.setLoadMoreEnabled(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvReading.setAdapter(adapter);

        // 列表分隔线，1 为竖直方向
        mRvReading.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mXrvReading.setPullLoadEnable(true);
        // Only onRefresh(boolean) and onLoadMore do any work; the no-argument onRefresh and
        // onHeaderMove are left empty.
        mXrvReading.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isSilence) {
                // Offset 0 and count 5 ask for the first page. The list is replaced only when
                // result is 0, so a failed request leaves the old entries on screen.
                CmsApi.fetchAppList(0, 5, new ResponseCallback<TaskListResponse>() {
                    @Override
                    public void onSuccess(Response response, TaskListResponse result) {
                        if (result != null && result.result == 0) {
                            items.clear();
                            // A successful response with a null task list leaves the list empty,
                            // because it was already cleared above.
                            if (result.tasks != null) {
                                items.addAll(result.tasks);
                            }

                            adapter.notifyDataSetChanged();
                        }
                        // Also runs when result is non-zero, so the header never stays in its
                        // refreshing state.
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
                // The offset is the number of entries already shown; e.g. after two full pages
                // items.size() is 10, so the next request starts at 10.
                CmsApi.fetchAppList(items.size(), 5, new ResponseCallback<TaskListResponse>() {
                    @Override
                    public void onSuccess(Response response, TaskListResponse result) {
                        // An empty or null page changes nothing, so each later pull asks again
                        // from the same offset.
                        if (result != null && result.result == 0 && result.tasks != null && result.tasks.size() > 0) {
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
        // Starts the first refresh so the list loads without a user pull; it comes after the
        // listener is set, so the request above is made.
        mXrvReading.startRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}

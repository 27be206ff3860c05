/*
 * Shows a pull-to-refresh video list that is paged by a cursor the server returns, not by offset.
 * A refresh resets the cursor to -1, sends it with one request code, and replaces the list when
 * result is 0 and entries came back. A load-more sends the stored cursor with another code and
 * appends. Each response with result 0 stores its callbackCode as the next cursor. Every outcome
 * stops the matching spinner.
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
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.CallbackResponse;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.List;

public class RecommendVideoFragment extends BaseFragment {

    @BindView(R.id.xrv_recommend_video)
    XRefreshView mXrvVideo;
    @BindView(R.id.rv_recommend_video)
    RecyclerView mRvVideo;

    private ChannelAdapter adapter;
    /**
     * The adapter is built over this list, and the callbacks change it only in place, each time
     * followed by notifyDataSetChanged.
     */
    public List<VideoItem> videos = new ArrayList<>();
    /**
     * Static, so all instances of this fragment read and write one cursor; the next load-more
     * sends whatever the last successful response of any instance stored.
     */
    private static int pageCursor = -1;//视频列表的翻页游标，刷新时重置为 -1

    @Override
    protected int getLayoutId() {
        return R.layout.frag_recommend_video;
    }

    @Override
    protected void initData() {
        super.initData();

        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        mRvVideo.setLayoutManager(llm);
        mRvVideo.setHasFixedSize(true);

        // The item click handler is empty, so tapping a video does nothing in this fragment.
        adapter = new ChannelAdapter(getContext(), videos, new ChannelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(VideoItem videoItem) {
            }
        });
        adapter.setLoadMoreEnabled(true);
        adapter.setCustomLoadMoreView(new XRefreshViewFooter(getContext()));
        mRvVideo.setAdapter(adapter);

        // 列表分隔线，1 为竖直方向
        mRvVideo.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        mXrvVideo.setPullLoadEnable(true);
        mXrvVideo.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onHeaderMove(double headerMovePercent, int offsetY) {

            }

            @Override
            public void onRefresh(boolean isSilence) {
                // Reset before the request so a refresh always starts from the beginning, even
                // after load-mores have moved the cursor on.
                pageCursor = -1;
                UcApi.fetchVideoList(241, pageCursor, new ResponseCallback<CallbackResponse>() {
                    @Override
                    public void onSuccess(Response response, CallbackResponse result) {
                        if (result.result == 0) {
                            // On result 0 with no entries the old list stays, but the cursor below
                            // is still updated.
                            if (result.entries != null && result.entries.size() > 0) {
                                videos.clear();
                                videos.addAll(result.entries);
                                adapter.notifyDataSetChanged();
                            }
                            // E.g. a refresh that returns callbackCode 7 makes the next load-more
                            // send 7, and that response then supplies the cursor after it.
                            pageCursor = result.callbackCode;
                        }
                        mXrvVideo.stopRefresh();
                    }

                    @Override
                    public void onFailure(Response response, String errorMsg) {
                        mXrvVideo.stopRefresh();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception exception) {
                        mXrvVideo.stopRefresh();
                    }
                });
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Sends the cursor from the last successful response; after a refresh whose
                // request failed it is still -1, set at the start of that refresh.
                UcApi.fetchVideoList(242, pageCursor, new ResponseCallback<CallbackResponse>() {
                    @Override
                    public void onSuccess(Response response, CallbackResponse result) {
                        if (result.result == 0) {
                            // Unlike in refresh, the cursor is stored before the entries check,
                            // and notifyDataSetChanged runs even when nothing was appended.
                            pageCursor = result.callbackCode;
                            if (result.entries != null) {
                                videos.addAll(result.entries);
                            }
                            adapter.notifyDataSetChanged();
                        }
                        mXrvVideo.stopLoadMore();
                    }

                    @Override
                    public void onFailure(Response response, String errorMsg) {
                        mXrvVideo.stopLoadMore();
                    }

                    @Override
                    public void onError(okhttp3.Call call, Exception exception) {
                        mXrvVideo.stopLoadMore();
                    }

                });
            }
        });
        // Starts the first refresh once the listener is in place.
        mXrvVideo.startRefresh();
    }
}

/*
 * Lists sponsored apps in a pull-to-refresh list and opens the detail screen for a tapped entry.
 * Pulling down reloads from the start with an empty cursor and replaces the list, and pulling up
 * sends the server's last callback value as the cursor and appends. Both paths share loadSponsors,
 * which parses each data object into a SponsorItem with Gson, while the adapter reads the same
 * sponsorList. The first load starts when initListView puts the list into the refreshing state.
 */
package com.evralix.fvc.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.bumptech.glide.Glide;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseSupportFragment;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TaskSponsorMainFragment extends BaseSupportFragment {
    @BindView(R.id.ptr_sponsor_content)
    PullToRefreshListView sponsorContent;

    /**
     * These request codes only tell loadSponsors whether to clear the list first: the refresh code
     * clears it and the load-more code appends.
     */
    private final int refreshRequestCode = 65669;
    private final int loadMoreRequestCode = 66437;
    /**
     * Next-page cursor from the last reply; while it is -1, pulling up just ends the refresh.
     */
    private int nextCallback = -1;
    private ArrayList<SponsorItem> sponsorList = new ArrayList<>();
    private DecimalFormat priceFormat = new DecimalFormat("##0.00");
    private SponsorAdapter adapter = new SponsorAdapter();

    private void initListView() {
        ListView listView = sponsorContent.getRefreshableView();
        listView.setAdapter(adapter);
        sponsorContent.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // An empty cursor asks for the first page.
                loadSponsors("",refreshRequestCode);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (nextCallback != -1)
                    loadSponsors(String.valueOf(nextCallback), loadMoreRequestCode);
                else
                    sponsorContent.onRefreshComplete();
            }
        });
        sponsorContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            int lastFirstVisibleItem = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // Compares the first visible row with the previous call: moving further down the
                // list shows the load-more label, and moving back up shows the refresh label.
                if (firstVisibleItem > lastFirstVisibleItem) {
                    //case:scrolling down 上拉加载更多
                    sponsorContent.getLoadingLayoutProxy().setPullLabel("上拉加载更多");
                } else if (firstVisibleItem < lastFirstVisibleItem) {
                    //case:scrolling up   下拉刷新
                    sponsorContent.getLoadingLayoutProxy().setPullLabel("下拉刷新");
                }
                lastFirstVisibleItem = firstVisibleItem;
            }
        });
        sponsorContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position counts the list's header row, so it is one more than the index in
                // sponsorList: tapping the first sponsor gives position 1 and index 0. Entries
                // whose third prize status is 1 do not open.
                if(sponsorList.get(position - 1).getThirdPrizeStatus() != 1) {
                    Intent intent = new Intent(getContext(),TaskSponsorDetatilActivity.class);
                    intent.putExtra("info",sponsorList.get(position - 1));
                    startActivity(intent);
                }
            }
        });
        // Entering the refreshing state calls the pull-down listener above, which sends the first
        // request.
        sponsorContent.setRefreshing(true);
    }

    private void loadSponsors(String cursor, final int requestCode) {
        Map<String, String> httpParams = ApiParams.buildLoadTaskListUserLimitParams(cursor);
        ApiJsonRequest sponsorRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, httpParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int result = JsonUtils.optIntDefault(response, "result");
                Gson gson = new Gson();
                // A non-zero result changes nothing except closing the refresh indicator below.
                if(result == 0){
                    if(response.has("callback")) {
                        nextCallback = JsonUtils.optIntDefault(response,"callback");
                    }
                    if(response.has("data")){
                        JSONObject[] data = JsonUtils.optJSONObjectArray(response, "data");
                        // An empty data array leaves the current list untouched even on a refresh,
                        // so the old entries stay visible.
                        if(data.length > 0){
                            if(requestCode == refreshRequestCode)
                                sponsorList.clear();
                            for (JSONObject item : data){
                                SponsorItem sponsorItem = gson.fromJson(item.toString(), SponsorItem.class);
                                sponsorList.add(sponsorItem);
                            }
                        }
                    }
                }
                // Runs for every reply that arrives, whatever its result, so the refresh indicator
                // is always closed.
                adapter.notifyDataSetChanged();
                sponsorContent.onRefreshComplete();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors only end the refresh; nextCallback and the list keep their
                // values.
                sponsorContent.onRefreshComplete();
            }
        });

        MyApplication.getInstance().addToRequestQueue(sponsorRequest, TaskConstants.TAG_SPONSOR_MAIN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_sponsor_main, container, false);
        ButterKnife.bind(this,rootView);
        initListView();
        return rootView;
    }

    /**
     * Reuses row views through convertView and fills them from sponsorList by position; getItem
     * and getItemId return null and 0, so item data comes from sponsorList directly.
     */
    private class SponsorAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return sponsorList.size();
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
            SponsorItem item = sponsorList.get(position);
            if(convertView == null){
                convertView = View.inflate(getContext(),R.layout.item_sponsor_main,null);
            }
            ImageView imgHead = (ImageView) convertView.findViewById(R.id.img_head);
            if(item.getIcon() != null && !"".equals(item.getIcon())) {
                Glide.with(getContext()).load(item.getIcon()).into(imgHead);
            }
            TextView tvNick = (TextView) convertView.findViewById(R.id.tv_nick);
            tvNick.setText(item.getTitle());
            TextView tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
            tvDesc.setText(item.getDesc());
            TextView tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
            // The row shows the sum of all three prizes, so 50 + 30 + 20 shows "100金币".
            int money = item.getFirstPrize() + item.getSecondPrize() + item.getThirdPrize();
            tvMoney.setText(String.valueOf(money) + "金币");
            return convertView;
        }
    }
}

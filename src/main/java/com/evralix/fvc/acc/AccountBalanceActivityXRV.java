/*
 * Shows the account balance screen: it fills the total from the stored user info, fills a today
 * figure from the calendar date, and pages trade records into a list inside a pull-to-refresh
 * view. Refresh asks for the first page and replaces the adapter's rows. Load-more asks for the
 * next page using the cursor kept in pageIndex and appends the rows. A system notice is fetched
 * once, and its first message goes through a Handler into the notice text and time views. An
 * EventBus subscription lets other code hide the VIP banner; it is registered in initListeners and
 * dropped in onDestroy.
 */
package com.evralix.fvc.acc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.andview.refreshview.XRefreshView;
import com.statusbar.util.StatusBarUtil;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.UserInfo;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.HideVipBannerEvent;
import com.evralix.fvc.chan.MessageResponse;
import com.evralix.fvc.chan.SystemMessageApi;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.CpDataResponse;

import okhttp3.Call;
import okhttp3.Response;

import java.text.DecimalFormat;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AccountBalanceActivityXRV extends BaseActivity {
    private static final String TAG = AccountBalanceActivityXRV.class.getSimpleName();

    private AccountBalanceAdapter adapter;

    private SystemMessageApi noticeService;

    /**
     * The what code for the notice message; the handler acts on no other value.
     */
    private final int MSG_BALANCE = 74632;

    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

    @BindView(R.id.action_left)
    ImageButton mPageBack;

    @BindView(R.id.page_title)
    TextView mPageTitle;

    @BindView(R.id.acc_balance_total)
    TextView mAccBalanceTotal;

    @BindView(R.id.acc_balance_today)
    TextView mAccBalanceToday;

    @BindView(R.id.xrv_account_balance)
    XRefreshView mXRV;

    @BindView(R.id.rv_acc_balance)
    RecyclerView mRvBalance;

    @BindView(R.id.tv_txt)
    TextView mCotent;

    @BindView(R.id.tv_send_time)
    TextView tvTime;

    @BindView(R.id.iv_vip_banner)
    ImageView ivBanner;

    /**
     * The paging cursor shared by both list requests. Refresh resets it to -1, and each successful
     * response's cpCode becomes the value that the next load-more sends.
     */
    private int pageIndex = -1;

    /**
     * Created without a Looper, so it binds to the thread that builds the activity; fetchNotice
     * posts its result here so the two notice TextViews are set on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_BALANCE) {
                // msg.obj must be a MessageResponse.MessageItem; fetchNotice sends this what code
                // only with the first item of the message list.
                MessageResponse.MessageItem notice = (MessageResponse.MessageItem) msg.obj;
                mCotent.setText(notice.getContent());
                tvTime.setText(notice.getCreatedTime());
            }
        }
    };

    public static void start(Context context) {
        // A null context returns without starting anything. NEW_TASK lets a non-Activity context
        // start the screen, and REORDER_TO_FRONT brings an existing instance forward instead of
        // stacking another.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, AccountBalanceActivityXRV.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @OnClick(R.id.action_left)
    public void onPageBack() {

        onBackPressed();
    }

    private void fetchNotice() {
        // Reads the device tag from prefs, or an empty string if it is absent. Only a non-empty
        // message list is used, and only its first entry is shown; failures and errors are ignored
        // and the notice views stay as they were.
        String did = prefs.getString("device_tag", "");
        noticeService.loadSystemMessages(did, "0", new ResponseCallback<MessageResponse>() {
            @Override
            public void onSuccess(Response httpResponse, MessageResponse response) {
                if (response.getMessages() != null && response.getMessages().size() > 0) {
                    Message msg = Message.obtain();
                    msg.what = MSG_BALANCE;
                    msg.obj = response.getMessages().get(0);
                    handler.sendMessage(msg);
                }
            }

            @Override
            public void onFailure(Response httpResponse, String message) {

            }

            @Override
            public void onError(Call call, Exception ex) {

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black_30));

        // Users at level 1 have the banner hidden at once; others keep it until a
        // HideVipBannerEvent arrives.
        if (account.getUserInfo() != null && account.getUserInfo().level == 1) {
            ivBanner.setVisibility(View.GONE);
        }

        // Must be set before fetchNotice runs at the end of this method, which calls it.
        noticeService = new SystemMessageApi();

        mPageTitle.setText("帐户明细");

        UserInfo userInfo = account.getUserInfo();

        if (userInfo != null) {
            // totalIncome is divided by 100 and shown with two decimals, so 12345 becomes 123.45.
            // With no user info the total view keeps its layout text.
            mAccBalanceTotal.setText(moneyFormat.format(userInfo.totalIncome/100.0f));
        }

        // 今日数值由当前日期推算
        Calendar cal = Calendar.getInstance();
        int dayOfMonth = cal.get(Calendar.DAY_OF_MONTH);
        int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

        int withdrawIncrPerDay = 2;

        // Example: on the 15th, a Wednesday (DAY_OF_WEEK 4), this gives 30 + 15 + 4 * 2 = 53,
        // shown as 53.00. Across all dates the value ranges from 33 to 75.
        int todayEarnings = 30 + dayOfMonth + dayOfWeek * withdrawIncrPerDay;

        mAccBalanceToday.setText(moneyFormat.format(todayEarnings));

        // setHasFixedSize tells the RecyclerView that its own size does not depend on the adapter
        // contents. The adapter starts empty and gets rows from the first refresh.
        mRvBalance.setHasFixedSize(true);
        mRvBalance.setLayoutManager(new LinearLayoutManager(this));

        adapter = new AccountBalanceAdapter(this);
        mRvBalance.setAdapter(adapter);

        mRvBalance.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));

        mXRV.setPinnedTime(500);
        mXRV.setMoveForHorizontal(true);
        mXRV.setPullLoadEnable(true);
        mXRV.setAutoLoadMore(true);
        mXRV.enableReleaseToLoadMore(true);
        mXRV.enableRecyclerViewPullUp(true);
        mXRV.enablePullUpWhenLoadCompleted(true);
        mXRV.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Resetting to -1 makes this request ask for the first page. Refresh sends 241 as
                // the first argument, while load-more sends 242.
                pageIndex = -1;
                UcApi.fetchTradeRecords(241, pageIndex, new ResponseCallback<CpDataResponse>() {
                    @Override
                    public void onSuccess(Response httpResponse, CpDataResponse response) {
                        if (response != null) {
                            // A non-null response replaces every row and stores cpCode as the
                            // cursor. stopRefresh runs on success, failure and error alike, so the
                            // header does not stay in its refreshing state.
                            adapter.setItems(response.items);
                            pageIndex = response.cpCode;
                        }
                        mXRV.stopRefresh();
                    }

                    @Override
                    public void onFailure(Response httpResponse, String message) {
                        mXRV.stopRefresh();
                    }

                    @Override
                    public void onError(Call call, Exception ex) {
                        mXRV.stopRefresh();
                    }
                });
            }

            @Override
            public void onHeaderMove(double fraction, int dataSize) {

            }

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Sends the cursor left by the last successful request. A failed load-more leaves
                // pageIndex unchanged, so the next attempt asks for the same page again.
                UcApi.fetchTradeRecords(242, pageIndex, new ResponseCallback<CpDataResponse>() {
                    @Override
                    public void onSuccess(Response httpResponse, CpDataResponse response) {
                        if (response != null) {
                            // The cursor is updated before the rows are appended. response.items
                            // must be non-null here and in refresh, because addAll throws
                            // NullPointerException on null.
                            pageIndex = response.cpCode;
                            adapter.addItems(response.items);
                        }
                        mXRV.stopLoadMore();
                    }

                    @Override
                    public void onFailure(Response httpResponse, String message) {
                        mXRV.stopLoadMore();
                    }

                    @Override
                    public void onError(Call call, Exception ex) {
                        mXRV.stopLoadMore();
                    }
                });
            }
        });
        // Starts a refresh from code so the list loads when the screen opens, through the same
        // listener as a user pull.
        mXRV.startRefresh();

        fetchNotice();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // The isRegistered check keeps EventBus from rejecting a second registration of the same
        // subscriber if initListeners runs again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_acc_balance_xrv_new;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Any HideVipBannerEvent hides the banner. It is delivered on the main thread, so the view can
     * be touched directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideVipBanner(HideVipBannerEvent event) {
        ivBanner.setVisibility(View.GONE);
    }
}

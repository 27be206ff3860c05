/*
 * Shows the cash exchange screen: a two-column grid of withdrawal amounts copied from the stored
 * app config, the user's balance and yesterday's income, and a scrolling ticker of recent
 * withdrawals loaded from the server. Tapping an amount checks the stored WeChat or phone login.
 * Without one it opens a bind dialog; otherwise submitExchange posts the request and routes the
 * numeric result code to toasts, dialogs or the result activity. A WeChat auth event arriving over
 * EventBus drives loginWechat, which exchanges the code for a token on a worker thread, stores the
 * token and openid in shared preferences and logs in to the server. The views must be bound before
 * loadUserConfig and initViews run, and EventBus registration spans onCreate to onDestroy.
 */
package com.evralix.fvc.chan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.BindWechatDialog;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.acc.account.UserInfo;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseSupportFragment;
import com.evralix.fvc.base.widget.LimitScrollerView;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.StringGetRequest;
import com.evralix.fvc.wxapi.WxAuthEvent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ExchangeFragment extends BaseSupportFragment {

    /**
     * Set by ExchangeFragment_ViewBinding when ButterKnife.bind runs in onCreateView; all four
     * views are null before that call.
     */
    @BindView(R.id.rl_content)
    RecyclerView rlContent;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_yesbalance)
    TextView tvyesBalance;
    @BindView(R.id.limitScroll)
    LimitScrollerView limitScroll;

    /**
     * Amount strings from the config's exchange section, each an integer in hundredths of the
     * shown amount. GoodsAdapter divides by 100 for its labels and hands the raw string to
     * submitExchange.
     */
    private List<String> goodsAmounts;

    /**
     * Rebuilt from scratch on each non-empty response in loadExchangeRecords and then handed to
     * scrollAdapter.
     */
    private List<LatestWithdrawal> exchangeRecords;

    private String placeholder = "";

    /**
     * Kept so that a successful login in loginWechat can dismiss the dialog that prompted it.
     */
    private BindWechatDialog bindDialog;

    /**
     * Always two decimals and at least one integer digit: 5 hundredths formats as 0.05 and 12345
     * as 123.45.
     */
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

    /**
     * Passed to BindWechatDialog together with a request code. loginWechat's worker thread also
     * uses it to post its failure toast back to the thread this handler was created on.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
            } else if (msg.what == 9285) {
            }
        }
    };

    private LimitScrollAdapter scrollAdapter;



    public static ExchangeFragment newInstance() {
        Bundle args = new Bundle();
        ExchangeFragment fragment = new ExchangeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Posts a transfer request for one amount string and branches on the response's result code;
     * Volley delivers the listener on the main thread. Code 0 saves any returned config, refreshes
     * the balance and opens the result screen. Codes 1 and 8 show toasts, 412 opens a QCodeDialog,
     * and 2 opens the result screen with 0. Any other code gives no feedback.
     */
    private void submitExchange(final String gold) {

        Map<String, String> params = ApiParams.buildRequestTransferCashParams(gold);
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        final int result = JsonUtils.optIntDefault(response, "result");
                        if (result == 0) {
                            final JSONObject config = JsonUtils.optJSONObject(response, "config");
                            if (config != null) {
                                AccountServiceImpl.getInstance(getContext()).saveConfig(config.toString());
                            }
                            refreshBalance();
                            // Integer division: "1000" passes 10 and "150" passes 1.
                            // Integer.valueOf throws on a non-numeric amount.
                            ExchangeResultActivity.start(getContext(), 135460, Integer.valueOf(gold) / 100);
                        } else if (result == 1) {
                            Toast.makeText(getContext(), "请稍后在试", Toast.LENGTH_SHORT).show();
                        } else if (result == 412) {
                            QCodeDialog qCodeDialog = new QCodeDialog(getContext());
                            qCodeDialog.show();
                        } else if (result == 2) {
                            ExchangeResultActivity.start(getContext(), 135461, 0);
                        } else if (result == 8) {
                            Toast.makeText(getContext(), "此金额暂时无效,请选择其它金额", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError) {
                } else {
                }
            }
        });
        // Queued under the tag "SubmitExchange", which loadExchangeRecords also uses for its own
        // request.
        MyApplication.getInstance().addToRequestQueue(request, "SubmitExchange");
    }

    /**
     * Fills goodsAmounts before the adapter is attached, because GoodsAdapter reads that list for
     * its count and labels. It then sets up the ticker and starts loading its records. It needs
     * the ButterKnife bindings and account's app config to be present.
     */
    private void initViews() {
        goodsAmounts = new ArrayList<>();
        goodsAmounts.addAll(account.getAppConfig().exchange.amounts);
        rlContent.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rlContent.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        // Tells RecyclerView that adapter changes never change the grid's own size, so it can skip
        // re-measuring it.
        rlContent.setHasFixedSize(true);
        rlContent.setAdapter(new GoodsAdapter());

        limitScroll.setOnItemClickListener(new LimitScrollerView.ScrollerItemClickListener() {
            @Override
            public void onItemClick(Object item) {
            }
        });
        scrollAdapter = new LimitScrollAdapter();
        limitScroll.setDataAdapter(scrollAdapter);
        // Records arrive asynchronously; the ticker reports a count of 0 until setRecords is
        // called.
        loadExchangeRecords();

    }

    /**
     * Runs the WeChat OAuth flow on a new thread because RequestFuture.get blocks until Volley
     * answers. The code is exchanged for an access token and openid, and those fetch the user
     * profile. The token and the profile's openid are committed to preferences, then a login POST
     * carrying the device tag and profile fields goes to the server. Any exception in the thread
     * lands in the bottom catch and shows the failure toast.
     */
    private void loginWechat(final String code) {
        final String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    RequestFuture<String> future = RequestFuture.newFuture();
                    StringRequest request = new StringRequest(url, future, future);
                    MyApplication.getInstance().addToRequestQueue(request);
                    // A failed or interrupted wait is only printed and not rethrown, so the flow
                    // carries on to parsing.
                    String result = "";
                    try {
                        result = future.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }
                    final JSONObject loginResult = JsonUtils.parseObject(result);
                    // getString throws when the key is absent, which sends control to the outer
                    // catch and its failure toast.
                    final String accessToken = loginResult.getString("access_token");
                    String userInfoUrl = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + loginResult.getString("openid");

                    RequestFuture<String> userInfoFuture = RequestFuture.newFuture();
                    StringGetRequest userInfoRequest = new StringGetRequest(userInfoUrl, userInfoFuture, userInfoFuture);
                    MyApplication.getInstance().addToRequestQueue(userInfoRequest);
                    String userInfo = "";
                    try {
                        userInfo = userInfoFuture.get();
                    } catch (InterruptedException | ExecutionException e) {
                    }
                    JSONObject userobj = JsonUtils.parseObject(userInfo);
                    String city = JsonUtils.optStringDefault(userobj, "city");
                    String province = JsonUtils.optStringDefault(userobj, "province");
                    String country = JsonUtils.optStringDefault(userobj, "country");
                    String language = JsonUtils.optStringDefault(userobj, "language");
                    String nickName = JsonUtils.optStringDefault(userobj, "nickname");
                    String unionId = JsonUtils.optStringDefault(userobj, "unionid");
                    String headUrl = JsonUtils.optStringDefault(userobj, "headimgurl");
                    int sex = JsonUtils.optIntDefault(userobj, "sex");
                    String openid = JsonUtils.optStringDefault(userobj, "openid");
                    SharedPreferences preferences = MyApplication.getPreferences();
                    final SharedPreferences.Editor editor = preferences.edit();
                    // commit writes synchronously, which is acceptable here because this runs on
                    // the worker thread. The same editor is captured by the response callbacks
                    // below.
                    editor.putString("wechat_access_token", accessToken).commit();

                    // Only a non-empty profile openid is stored, and isLoggedIn needs both the
                    // openid and the token to be non-empty.
                    if (openid != null && !openid.equals("")) {
                        editor.putString("wechat_open_id", openid).commit();
                    }

                    // The same device_tag preference that loadUserConfig requires before it
                    // fetches anything.
                    String deviceTag = preferences.getString("device_tag", "");
                    Map<String, String> params = ApiParams.buildLoginWxParams(deviceTag, openid, unionId, accessToken, city, province, country, language, nickName, sex, headUrl);
                    // Volley calls these listeners on the main thread, so the toasts and dialogs
                    // inside need no handler post.
                    ApiJsonRequest loginRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.ucUrl, params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(final JSONObject response) {
                                    int result = JsonUtils.optIntDefault(response, "result");
                                    // On success any returned config is saved, the bind dialog
                                    // that started the flow is closed if it is still showing, and
                                    // a QCodeDialog follows.
                                    if (result == 0) {
                                        final JSONObject config = JsonUtils.optJSONObject(response, "config");
                                        if (config != null) {
                                            account.saveConfig(config.toString());
                                        }
                                        if(bindDialog != null && bindDialog.isShowing()){
                                            bindDialog.dismiss();
                                        }
                                        QCodeDialog qCodeDialog = new QCodeDialog(getContext());
                                        qCodeDialog.show();
                                    } else if(result == 419){
                                        editor.putString("wechat_open_id", "").commit();
                                        Toast.makeText(getContext(), "您的微信已绑定过设备,请使用其它微信号登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // Applies the same openid reset as the 419 branch when the login
                            // request itself fails.
                            editor.putString("wechat_open_id", "").commit();
                            Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                    MyApplication.getInstance().addToRequestQueue(loginRequest);
                } catch (Exception e) {
                    // Posted because Toast needs a looper thread and this catch runs on the worker
                    // thread.
                    messageHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getContext(), "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Shows the balance and yesterday's income, both stored as integers in hundredths, with two
     * decimals: a balance of 12345 shows 123.45. With no UserInfo the previous text stays. It runs
     * on resume, after a successful exchange and after a config fetch.
     */
    private void refreshBalance() {
        UserInfo userInfo = account.getUserInfo();
        if (userInfo != null) {
            tvBalance.setText(moneyFormat.format(userInfo.balance / 100f));
            tvyesBalance.setText("昨日收益(元) +" + moneyFormat.format(userInfo.yesterdayIncome / 100f));
        }
    }

    /**
     * True when both a WeChat openid and a token are stored, or when phone registration is
     * flagged. A stored openid with an empty token counts as logged out.
     */
    private boolean isLoggedIn() {
        SharedPreferences preferences = MyApplication.getPreferences();
        String openId = preferences.getString("wechat_open_id", "");
        String token = preferences.getString("wechat_access_token", "");
        boolean phoneRegister = preferences.getBoolean("phone_register", false);
        return (!openId.equals("") && !token.equals("")) || phoneRegister;
    }

    /**
     * Fetches the account config for the stored device tag, saves it and redraws the balance. With
     * no device tag nothing is requested. Failures are ignored, leaving the balance as
     * refreshBalance last drew it.
     */
    private void loadUserConfig() {
        String deviceTag = prefs.getString("device_tag", "");
        if (!"".equals(deviceTag)) {
            UcApi.fetchConfig(deviceTag, new ResponseCallback<ConfigResponse>() {
                @Override
                public void onSuccess(okhttp3.Response response, ConfigResponse result) {
                    if (result != null) {
                        AccountServiceImpl.getInstance(getContext()).saveConfig(result.config.toString());
                        refreshBalance();
                    }
                }

                @Override
                public void onFailure(okhttp3.Response response, String msg) {

                }

                @Override
                public void onFailure(okhttp3.Call call, Exception e) {

                }
            });

        }
    }

    /**
     * Loads recent withdrawals for the ticker. Only a result of 0 with a non-empty data array
     * replaces exchangeRecords, with each element mapped by Gson onto LatestWithdrawal. An empty
     * array, another code or a network error keeps whatever the ticker already shows.
     */
    private void loadExchangeRecords() {
        Map<String, String> params = ApiParams.buildLoadWithdrawCashListLastParams();
        ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        final int result = JsonUtils.optIntDefault(response, "result");
                        if (result == 0) {
                            if (response.has("data")) {
                                JSONObject[] records = JsonUtils.optJSONObjectArray(response, "data");
                                if (records.length > 0) {
                                    com.google.gson.Gson gson = new com.google.gson.Gson();
                                    exchangeRecords = new ArrayList<>();
                                    for (JSONObject obj : records) {
                                        LatestWithdrawal withdrawal = gson.fromJson(obj.toString(), LatestWithdrawal.class);
                                        exchangeRecords.add(withdrawal);
                                    }
                                    scrollAdapter.setRecords(exchangeRecords);
                                }
                            }
                        } else {

                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(request, "SubmitExchange");
    }

    /**
     * The annotation names no id. ExchangeFragment_ViewBinding wires this to tv_balance_detail and
     * clickExRecord to btn_exchange_record, both through debouncing listeners.
     */
    @OnClick
    public void clickBalancedetail() {
        AccountBalanceActivityXRV.start(getContext());
    }

    @OnClick
    public void clickExRecord() {
        startActivity(new Intent(getContext(), ExchangeRecordActivity.class));
    }

    /**
     * The isRegistered check keeps a second register call on the same instance from throwing.
     * Registering here rather than in onStart means auth events still arrive while the fragment is
     * stopped.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_chan_exchange_new, container, false);
        // Binding must come first, because initViews and the callback of loadUserConfig use the
        // bound views.
        ButterKnife.bind(this, v);
        loadUserConfig();
        initViews();
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the ticker scrolling that setRecords started.
        limitScroll.stopScroll();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws from the stored UserInfo each time the fragment returns to the foreground.
        refreshBalance();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Delivered on the main thread. A result of 0 starts loginWechat with the auth code; any other
     * value only shows a retry toast.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginResult(WxAuthEvent event) {
        if (event.result == 0) {
            Toast.makeText(getContext(), "登录成功", Toast.LENGTH_SHORT).show();
            loginWechat(event.code);
        } else {
            Toast.makeText(getContext(), "请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Two-column grid of exchange amounts, read directly from goodsAmounts.
     */
    private class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsHolder> {

        @Override
        public int getItemCount() {
            return goodsAmounts.size();
        }

        @Override
        public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_exchange_goods_new, parent, false);
            GoodsHolder goodsHolder = new GoodsHolder(view);
            // A holder is thrown away rather than reused when it leaves the screen, so rows never
            // share views or click listeners.
            goodsHolder.setIsRecyclable(false);
            return goodsHolder;
        }

        @Override
        public void onBindViewHolder(GoodsHolder holder, final int position) {
            holder.topAmountView.setText("提现" + Integer.valueOf(goodsAmounts.get(position)) / 100 + "元到微信");
            holder.amountView.setText(Integer.valueOf(goodsAmounts.get(position)) / 100 + "元现金红包");

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap records an analytics event before the login check. Without a
                    // stored login, the tap shows BindWechatDialog and keeps it in bindDialog for
                    // loginWechat to dismiss. Otherwise it submits the raw amount string.
                    MobclickAgent.onEvent(getContext(), "20_010");
                    if (!isLoggedIn()) {
                        bindDialog = new BindWechatDialog(getContext(), messageHandler, 0x1245);
                        bindDialog.show();
                    } else {
                        submitExchange(goodsAmounts.get(position));

                    }
                }
            });
        }

        /**
         * Finds the two label views once per holder, since holders are never reused.
         */
        class GoodsHolder extends RecyclerView.ViewHolder {

            View itemView;
            TextView topAmountView;
            TextView amountView;

            public GoodsHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                topAmountView = (TextView) itemView.findViewById(R.id.tv_top_amount);
                amountView = (TextView) itemView.findViewById(R.id.tv_amount);
            }
        }
    }

    /**
     * Feeds the LimitScrollerView ticker from records, which stays null until the first successful
     * load, so getCount reports 0 before then.
     */
    class LimitScrollAdapter implements LimitScrollerView.ScrollerDataAdapter {
        private List<LatestWithdrawal> records;

        @Override
        public int getCount() {
            return records == null ? 0 : records.size();
        }

        @Override
        public View getView(int position) {
            // Inflates a fresh row on every call, using the application context and no parent.
            View view = LayoutInflater.from(MyApplication.getInstance()).inflate(R.layout.limit_scroller_item_mine, null, false);
            ImageView headerView = (ImageView) view.findViewById(R.id.iv_icon);
            TextView nickView = (TextView) view.findViewById(R.id.tv_nick);
            TextView timeView = (TextView) view.findViewById(R.id.tv_time);
            TextView moneyView = (TextView) view.findViewById(R.id.tv_money);
            LatestWithdrawal info = records.get(position);
            // Each row carries its record as the view tag. The avatar loads only when a URL is
            // present, and a blank nick falls back to an anonymous label. Money is in hundredths,
            // so 250 shows 2.50.
            view.setTag(info);
            if (info.getHeadImg() != null && !"".equals(info.getHeadImg())) {
                Glide.with(MyApplication.getInstance()).load(info.getHeadImg())
                        .into(headerView);
            }
            if (info.getNick() != null && !"".equals(info.getNick())) {
                nickView.setText(info.getNick());
            } else {
                nickView.setText("匿名用户");
            }
            timeView.setText(info.getCreatedTime());
            moneyView.setText("提现" + moneyFormat.format(info.getMoney() / 100f) + "元成功");
            return view;
        }

        /**
         * Replaces the list and starts scrolling together, so the ticker moves only once data
         * exists. Each successful load calls startScroll again.
         */
        public void setRecords(List<LatestWithdrawal> records) {
            this.records = records;
            limitScroll.startScroll();
        }
    }
}

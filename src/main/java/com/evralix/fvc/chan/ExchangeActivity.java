/*
 * Lets the user pick a cash amount from a grid and submit it as an exchange request, asking
 * unsigned users to log in first. The amounts are read from the account's app config when the
 * screen loads, and tapping a grid cell stores its value in selectedAmount. The submit click
 * checks that field, then checks the stored login state, then posts the request. WeChat login
 * arrives as a WxAuthEvent over EventBus; a background thread then trades the auth code for a
 * token, fetches the user profile and registers the user with the app server. That thread shares
 * the preference entries that isLoggedIn reads, so a later submit passes the login check.
 */
package com.evralix.fvc.chan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.StringRequest;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.BindWechatDialog;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.StringGetRequest;
import com.evralix.fvc.wxapi.WxAuthEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class ExchangeActivity extends BaseActivity {

    @BindView(R.id.rl_content)
    RecyclerView rlContent;

    /**
     * Empty string means no amount is selected yet. Otherwise it holds one of the raw strings from
     * amounts, which the adapter compares against to highlight the chosen cell.
     */
    private String selectedAmount = "";
    /**
     * Filled once in initData; the adapter reads it by position, so it must be set before the
     * adapter is attached.
     */
    private List<String> amounts;

    private BindWechatDialog wechatDialog;
    private ExchangeLoginRemindDialog loginRemindDialog;

    /**
     * The same handler is given to both dialogs, and reacts only to the message codes checked
     * below.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what != 0) {
                // Replaces any earlier wechatDialog reference, so the login callback later
                // dismisses only the most recently shown dialog.
                if (msg.what == 9285) {
                    wechatDialog = new BindWechatDialog(ExchangeActivity.this, messageHandler, 4661);
                    wechatDialog.show();
                }
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.act_chan_exchange;
    }

    @Override
    protected void initData() {
        // Runs after the super call, so the account config and the bound RecyclerView are expected
        // to be ready by then.
        super.initData();
        amounts = new ArrayList<>();
        // Copies the configured amounts into a fresh list, so this screen's list is separate from
        // the config's list object.
        amounts.addAll(account.getAppConfig().exchange.amounts);
        rlContent.setLayoutManager(new GridLayoutManager(this, 3));
        rlContent.setHasFixedSize(true);
        rlContent.setAdapter(new AmountAdapter());
    }

    @OnClick()
    public void clcikSubmit() {
        if("".equals(selectedAmount)) {
            Toast.makeText(this, "请选择金额", Toast.LENGTH_SHORT).show();
        } else if(!isLoggedIn()) {
            loginRemindDialog = new ExchangeLoginRemindDialog(this, messageHandler);
            loginRemindDialog.show();
        } else {
            submitExchange(selectedAmount);
        }
    }

    @OnClick()
    public void clickBack() {
        finish();
    }

    @OnClick()
    public void clickExRecord() {
        startActivity(new Intent(this, ExchangeRecordActivity.class));
    }

    private void submitExchange(String amount) {
        // The amount is sent exactly as it appears in the config list, not converted to yuan.
        Map<String, String> params = ApiParams.buildRequestTransferCashParams(amount);
        ApiJsonRequest submitExRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Each known result code gets its own message or screen; any code not
                        // listed below produces no feedback at all.
                        int result = JsonUtils.optIntDefault(response, "result");
                        if (result == 0) {
                            Toast.makeText(ExchangeActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(ExchangeActivity.this, ExchangeRecordActivity.class);
                            startActivity(intent);
                        } else if (result == 1) {
                            Toast.makeText(ExchangeActivity.this, "请稍后在试", Toast.LENGTH_SHORT).show();
                        } else if (result == 412) {
                            new QCodeDialog(ExchangeActivity.this).show();
                        } else if (result == 2) {
                            Toast.makeText(ExchangeActivity.this, "余额不足", Toast.LENGTH_SHORT).show();
                        } else if (result == 8) {
                            Toast.makeText(ExchangeActivity.this, "此金额暂时无效,请选择其它金额", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError) {
                        }
                    }
                });
        // The tag string is handed to the application's queue together with the request.
        MyApplication.getInstance().addToRequestQueue(submitExRequest, "SubmitExchange");
    }

    /**
     * Returns true when either login kind is present: a WeChat login needs both the open id and
     * the token to be non-empty, while a phone login needs only its boolean flag.
     */
    private boolean isLoggedIn() {
        SharedPreferences preferences = MyApplication.getPreferences();
        String userWxId = preferences.getString("wechat_open_id", "");
        String userToken = preferences.getString("wechat_access_token", "");
        boolean isPhoneUserIn = preferences.getBoolean("phone_register", false);
        boolean isWxUserIn = !userWxId.equals("") && !userToken.equals("");
        if (isWxUserIn || isPhoneUserIn) {
            return true;
        }
        return false;
    }

    /**
     * Runs three network steps in order on one worker thread: trade the code for a token, fetch
     * the profile with that token, then post the login to the app server. The final post is only
     * queued, so its callbacks run later and off this thread.
     */
    private void loginWithWechatCode(final String code) {
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code";
        //start a thread to communicate with wechat server to get the token of the user
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // RequestFuture.get blocks until Volley delivers a result, and Volley delivers
                    // on the main thread, so these waits must stay on this worker thread and never
                    // run on the UI thread.
                    RequestFuture<String> futureReq = RequestFuture.newFuture();
                    StringRequest vRequest = new StringRequest(url, futureReq, futureReq);
                    app.addToRequestQueue(vRequest);

                    String szResponse = "";
                    try {
                        // If the wait fails or is interrupted, the response string stays empty and
                        // the method carries on with it.
                        szResponse = futureReq.get();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                    }

                    JSONObject jsonObject = JsonUtils.parseObject(szResponse);
                    // getString throws when a key is missing, which sends control to the outer
                    // catch and its failure toast.
                    String accessToken = jsonObject.getString("access_token");
                    String openId = jsonObject.getString("openid");

                    String urlWxUserInfo = "https://api.weixin.qq.com/sns/userinfo?access_token=" + accessToken + "&openid=" + openId;

                    RequestFuture<String> userInfoFuture = RequestFuture.newFuture();
                    StringGetRequest userInfoRequest = new StringGetRequest(urlWxUserInfo, userInfoFuture, userInfoFuture);
                    app.addToRequestQueue(userInfoRequest);

                    String szUserInfo = "";
                    try {
                        szUserInfo = userInfoFuture.get();
                    } catch (InterruptedException e) {
                    } catch (ExecutionException e) {
                    }

                    JSONObject jsonObjectUserInfo = JsonUtils.parseObject(szUserInfo);
                    String city = JsonUtils.optStringDefault(jsonObjectUserInfo, "city");
                    String province = JsonUtils.optStringDefault(jsonObjectUserInfo, "province");
                    String country = JsonUtils.optStringDefault(jsonObjectUserInfo, "country");
                    String language = JsonUtils.optStringDefault(jsonObjectUserInfo, "language");
                    String nickname = JsonUtils.optStringDefault(jsonObjectUserInfo, "nickname");
                    String unionid = JsonUtils.optStringDefault(jsonObjectUserInfo, "unionid");
                    String headimgurl = JsonUtils.optStringDefault(jsonObjectUserInfo, "headimgurl");
                    int sex = JsonUtils.optIntDefault(jsonObjectUserInfo, "sex");
                    // openId is overwritten with the profile's value, and that value is the one
                    // saved and sent to the server.
                    openId = JsonUtils.optStringDefault(jsonObjectUserInfo, "openid");

                    SharedPreferences preferences = MyApplication.getPreferences();
                    final SharedPreferences.Editor editor = preferences.edit();
                    // The token is committed before the server has accepted the login, so
                    // isLoggedIn can already pass once the open id is stored too.
                    editor.putString("wechat_access_token", accessToken).commit();
                    // An empty profile open id leaves any earlier stored id unchanged.
                    if (openId != null && !openId.equals(""))
                        editor.putString("wechat_open_id", openId).commit();

                    String localTag = preferences.getString("device_tag", "");

                    // The saved device_tag, or an empty string if none is stored, is sent along
                    // with the WeChat profile fields.
                    Map<String, String> params = ApiParams.buildLoginWxParams(localTag, openId, unionid,
                            accessToken, city, province, country, language, nickname, sex, headimgurl);

                    ApiJsonRequest request = new ApiJsonRequest(Request.Method.POST, ApiParams.ucUrl, params,
                            new Response.Listener<JSONObject>() {
                                @Override
                                public void onResponse(JSONObject response) {
                                    // On result 0 the server's config object, when present, is
                                    // saved into the account and the bind dialog is closed.
                                    int result = JsonUtils.optIntDefault(response, "result");

                                    if (result == 0) {
                                        JSONObject infoJson = JsonUtils.optJSONObject(response, "config");
                                        if (infoJson != null) {
                                            account.saveConfig(infoJson.toString());
                                        }

                                        if (wechatDialog != null && wechatDialog.isShowing()) {
                                            wechatDialog.dismiss();
                                        }

                                    } else if (result == 419) {
                                        // Clearing the open id makes isLoggedIn fail again unless
                                        // the phone flag is set. The editor is final so these
                                        // callbacks can reach it.
                                        editor.putString("wechat_open_id", "").commit();
                                        Toast.makeText(ExchangeActivity.this, "您的微信已绑定过设备,请使用其它微信号登录", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(ExchangeActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            },
                            new Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(VolleyError error) {
                                    // Any network failure here also clears the stored open id,
                                    // which undoes the WeChat half of the login state.
                                    editor.putString("wechat_open_id", "").commit();
                                    Toast.makeText(ExchangeActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                                }
                            });
                    app.addToRequestQueue(request);
                } catch (Exception e) {
                    // Errors thrown anywhere on the worker thread are shown through runOnUiThread,
                    // because a Toast must be raised from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(ExchangeActivity.this, "登录失败，请重新登录", Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The guard stops a second registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering here means that login events arriving after destroy do not reach this
        // finished activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWechatLoginResult(WxAuthEvent event) {
        if (0 == event.result) {
            Toast.makeText(ExchangeActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
            loginWithWechatCode(event.code);
        } else {
            Toast.makeText(ExchangeActivity.this, "请重新登录", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows each configured amount as a clickable cell and highlights the one equal to
     * selectedAmount.
     */
    private class AmountAdapter extends RecyclerView.Adapter {

        @Override
        public int getItemCount() {
            return amounts.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cash, parent, false);
            AmountViewHolder holder = new AmountViewHolder(itemView);
            // Holders are never recycled, so every bind after notifyDataSetChanged gets a freshly
            // inflated view with its default style. Binding only applies the selected style and
            // never resets it.
            holder.setIsRecyclable(false);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            AmountViewHolder viewHolder = (AmountViewHolder) holder;
            // Compares raw strings, so "100" and "0100" count as different amounts.
            if(selectedAmount.equals(amounts.get(position))) {
                viewHolder.tvAmount.setTextColor(getResources().getColor(R.color.white));
                viewHolder.tvAmount.setBackground(getResources().getDrawable(R.drawable.shape_cash_pressed));
            }
            // Amounts are treated as integers in fen: "500" shows as 5元, and integer division
            // turns "150" into 1元. A value that is not an integer throws NumberFormatException.
            viewHolder.tvAmount.setText(Integer.valueOf(amounts.get(position)) / 100 + "元");
            viewHolder.tvAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedAmount = amounts.get(position);
                    // Rebinds every cell so that the old highlight disappears and the new one is
                    // drawn.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Keeps the cell's text view so it is looked up once per inflated view.
         */
        class AmountViewHolder extends RecyclerView.ViewHolder {
            View itemView;
            TextView tvAmount;

            public AmountViewHolder(View itemView) {
                super(itemView);
                this.itemView = itemView;
                tvAmount = (TextView) itemView.findViewById(R.id.tv_amount);
            }
        }
    }
}

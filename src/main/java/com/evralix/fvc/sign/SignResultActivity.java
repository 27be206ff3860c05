/*
 * Shows the outcome of a sign-in from two intent extras, amount and persistent_day, choosing a
 * message by amount. It hides the VIP banner for VIP users or when a HideVipBannerEvent arrives
 * over EventBus. initListeners registers with EventBus, guarded against double registration, and
 * onDestroy undoes it.
 */
package com.evralix.fvc.sign;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.statusbar.util.StatusBarUtil;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.HideVipBannerEvent;
import com.evralix.fvc.chan.GeneralWebViewActivity;

import java.text.DecimalFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignResultActivity extends BaseActivity {

    private final String tag = "SignResultActivity";

    @BindView(R.id.ptr_sign_result_content)
    ListView mResultContent;

    @BindView(R.id.tv_sign_time)
    TextView tvSingTime;

    @BindView(R.id.tv_lm_result_money)
    TextView tvMoney;

    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.iv_vip_banner)
    ImageView ivBanner;

    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");

    private int amount;

    private int persistentDays;

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
        }
    };

    private void refreshResult() {
        // VIP status 1 hides the banner; without user info the banner stays.
        if (AccountServiceImpl.getInstance(this).getUserInfo() != null && AccountServiceImpl.getInstance(this).getUserInfo().vipStatus == 1) {
            ivBanner.setVisibility(View.GONE);
        }

        // amount codes: -1 means the task target was not met, -2 that the reward was already
        // claimed, and 0 that today's sign-in already happened. Any other value, negatives
        // included, is shown as a coin reward. A missing extra defaults to 0 and so reads as
        // already signed today.
        if (amount == -1) {
            tvUnit.setVisibility(View.GONE);
            tvMoney.setText("任务未达标");
        } else if (amount == -2) {//领取过了
            tvUnit.setVisibility(View.GONE);
            tvMoney.setText("已领取过奖励");
        } else if (amount == 0) {//今日已经签到
            tvUnit.setVisibility(View.GONE);
            tvMoney.setText("今日已签到");
            tvSingTime.setText("已连续签到" + persistentDays + "天");
        } else {//签到成功
            // Only this branch shows the unit view; the -1 and -2 branches leave the streak text
            // unchanged.
            tvMoney.setText(String.valueOf(amount) + "金币奖励");
            tvUnit.setVisibility(View.VISIBLE);
            tvSingTime.setText("已连续签到" + persistentDays + "天");
        }
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }


    /**
     * Wired to iv_back by SignResultActivity_ViewBinding.
     */
    @OnClick
    public void clickBack() {
        finish();
    }

    /**
     * Wired to tv_help; opens the help page in GeneralWebViewActivity with type 16948.
     */
    @OnClick
    public void clickHelp() {
        GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", "http://www.app-help.example/yysp/yyspbangzhu.html", 16948);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_sign_result_new);
        ButterKnife.bind(this);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.them_orange));
        amount = getIntent().getIntExtra("amount", 0);
        persistentDays = getIntent().getIntExtra("persistent_day", 0);
        // Runs once with the launch extras; the texts are not refreshed later.
        refreshResult();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRegistered check keeps unregister from running for an activity that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // A HideVipBannerEvent hides the banner.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideVipBanner(HideVipBannerEvent event) {
        ivBanner.setVisibility(View.GONE);
    }
}

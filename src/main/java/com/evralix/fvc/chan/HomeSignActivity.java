/*
 * Runs a sign-in screen. initData shows the streak text and places a TaskDailyFragment in the
 * splash_ad container, and initListeners starts a Volley POST for the sign-in status. A reply with
 * result 0 stores the streak count and today's status, then sends message 9027 to the handler,
 * which redraws the text and reward icons in updateSignViews. Tapping ll_sign opens
 * SignGiftNewDialog with this handler, and message 19075875 on that handler repeats the status
 * request. Until the first good reply, signCount is 0, so the text shows a zero streak and no icon
 * is changed.
 */
package com.evralix.fvc.chan;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.sign.SignGiftNewDialog;
import com.evralix.fvc.task.TaskDailyFragment;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

//签到页面
public class HomeSignActivity extends BaseActivity {

    /**
     * Bound to R.id.splash_ad; initData replaces this container's content with a
     * TaskDailyFragment.
     */
    @BindView(R.id.splash_ad)
    FrameLayout dailyTaskFrame;//每日任务

    @BindView(R.id.tv_sign_num)
    TextView tvSignNum;

    @BindView(R.id.iv_10)
    ImageView iv10;

    @BindView(R.id.iv_20)
    ImageView iv20;

    @BindView(R.id.iv_40)
    ImageView iv40;

    @BindView(R.id.iv_80)
    ImageView iv80;

    @BindView(R.id.iv_160)
    ImageView iv160;

    @BindView(R.id.iv_320)
    ImageView iv320;

    @BindView(R.id.iv_640)
    ImageView iv640;

    /**
     * Zero until a reply with result 0 sets it from signin_count.
     */
    private int signCount;
    private int todaySignStatus;

    /**
     * Created with the activity, so messages run on that thread's looper. 9027 redraws from the
     * stored fields, 19075875 sends a fresh status request, and other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 9027:
                    updateSignViews();
                    break;
                case 19075875:
                    requestSignStatus();
                    break;
                default:
                    break;
            }
        }
    };

    private void updateSignViews() {
        // The prefix is five characters long, so the span from index 5 to length minus 1 colors
        // only the digits. For signCount 12 the text has eight characters, and indices 5 and 6
        // ("12") turn red_light while the final character stays plain.
        SpannableString ss = new SpannableString("已连续签到" + signCount + "天");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_light)), 5, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSignNum.setText(ss);
        // Each count marks that many icons cumulatively: signCount 3 sets the 10, 20 and 40 icons
        // to their _ed drawables. A count of 0 or above 7 changes only the text. No branch resets
        // an icon, so icons marked by an earlier, higher count stay marked.
        if (signCount == 1) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
        } else if (signCount == 2) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
        } else if (signCount == 3) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
        } else if (signCount == 4) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
        } else if (signCount == 5) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
        } else if (signCount == 6) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            iv320.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_320_ed));
        } else if (signCount == 7) {
            iv10.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_10_ed));
            iv20.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_20_ed));
            iv40.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_40_ed));
            iv80.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_80_ed));
            iv160.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_160_ed));
            iv320.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_320_ed));
            iv640.setImageDrawable(getResources().getDrawable(R.mipmap.img_home_sign_640_ed));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.act_home_sign;
    }

    @Override
    protected void initData() {
        super.initData();
        com.statusbar.util.StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.gray_dark));
        // Runs before any reply arrives, so it shows the initial zero count with the same coloring
        // updateSignViews uses.
        SpannableString ss = new SpannableString("已连续签到" + signCount + "天");
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red_light)), 5, ss.length() - 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        tvSignNum.setText(ss);

        TaskDailyFragment fragment = new TaskDailyFragment();
        // replace swaps out whatever the splash_ad container holds. commit is asynchronous, so the
        // fragment attaches on a later main-thread pass.
        getSupportFragmentManager().beginTransaction().replace(R.id.splash_ad, fragment).commit();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Sends the first status request. Later ones happen only when the handler receives
        // 19075875.
        requestSignStatus();
    }

    private String installTimeKey = "install_time";

    @OnClick(R.id.btn_page_back)
    public void clickBack() {
        finish();
    }

    @OnClick(R.id.ll_sign)
    public void clickSign() {
        // Passing the handler lets the dialog post messages that this activity then handles,
        // including the two codes above.
        SignGiftNewDialog signDialog = new SignGiftNewDialog(this, 1210214, handler);
        signDialog.show();
    }

    //验证服务器当天签到
    private void requestSignStatus() {

        // Parameters come from ApiParams, and the request is POSTed to ApiParams.shareCmdUrl.
        final Map<String, String> params = ApiParams.buildLoadSigninInfoParams();

        ApiJsonRequest jsonRequest = new ApiJsonRequest(Request.Method.POST,
                ApiParams.shareCmdUrl, params,
                new Response.Listener() {
                    @Override
                    public void onResponse(Object response) {
                        // The response is cast to JSONObject. Only result 0 updates state; any
                        // other result leaves the screen unchanged and shows nothing.
                        JSONObject json = (JSONObject) response;
                        int result = JsonUtils.optIntDefault(json, "result");
                        if (result == 0) {
                            signCount = JsonUtils.optIntDefault(json, "signin_count");
                            todaySignStatus = JsonUtils.optIntDefault(json, "today_signin_status");
                            // The redraw goes through the handler instead of touching the views
                            // inside this callback.
                            handler.sendEmptyMessage(9027);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any network or server error shows a busy toast and keeps the current
                        // count.
                        Toast.makeText(HomeSignActivity.this, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
                    }
                });
        // Queued on the application's request queue under the tag verify_sign.
        MyApplication.getInstance().addToRequestQueue(jsonRequest, "verify_sign");
    }
}

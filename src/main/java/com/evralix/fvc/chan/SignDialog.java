/*
 * A full-width dialog at the top of the screen that loads the user's sign-in status each time it
 * starts. onStart queues a Volley POST. When the response has result 0, it stores the sign-in
 * count and today's status and sends an empty message to the caller's Handler so the caller can
 * refresh. The reward row opens a separate dialog of the same simple name from another package,
 * passing the same handler. Close only dismisses.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.Map;

import org.json.JSONObject;

public class SignDialog extends Dialog {

    private static final String TAG = SignDialog.class.getSimpleName();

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
    @BindView(R.id.tv_next_reward)
    TextView tvNextReward;
    @BindView(R.id.tv_sign)
    TextView tvSign;

    private Context context;
    private Handler handler;

    /**
     * Set only by a response whose result is 0, so both stay 0 until one arrives.
     */
    private int signCount, todaySignStatus;

    private void loadSignStatus() {
        Map<String, String> signinInfoParams = ApiParams.buildLoadSigninInfoParams();
        // A POST to shareCmdUrl with the sign-in info parameters, answered on the two listeners
        // below.
        ApiJsonRequest presentRequest = new ApiJsonRequest(Request.Method.POST,
                ApiParams.shareCmdUrl, signinInfoParams, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject json) {
                // The fields and the refresh message change only when result is 0. Other results
                // and network errors keep the previous values; a network error is told with a toast.
                int result = JsonUtils.optIntDefault(json, "result");
                if (result == 0) {
                    signCount = JsonUtils.optIntDefault(json, "signin_count");
                    todaySignStatus = JsonUtils.optIntDefault(json, "today_signin_status");
                    // 通知界面刷新签到状态
                    handler.sendEmptyMessage(9027);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error shows a short toast and leaves the stored values as they were.
                Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });

        // Queued through the application object under a tag; the reply comes later, so the fields
        // are not yet set when this method returns.
        MyApplication.getInstance().addToRequestQueue(presentRequest, "verify_sign");
    }

    @OnClick(R.id.ll_sign_reward)
    public void clickSign() {
        // The other dialog gets its own integer argument and the caller's handler, and this dialog
        // stays open beneath it.
        new com.evralix.fvc.sign.SignDialog(context, 1210214, handler).show();
    }

    @OnClick(R.id.iv_close)
    public void clickClose() {
        dismiss();
    }

    /**
     * Uses the default dialog theme, while the share dialogs in this package pass
     * R.style.AppDialog.
     */
    public SignDialog(Context context, Handler handler) {
        super(context);
        this.context = context;
        this.handler = handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_sign);
        ButterKnife.bind(this);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(getWindow().getAttributes());
        // Width matches the screen, and the height copied from the current window attributes is
        // kept.
        params.width = getContext().getResources().getDisplayMetrics().widthPixels;
        params.gravity = Gravity.TOP;
        getWindow().setAttributes(params);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so reopening the dialog fetches the status again.
        loadSignStatus();
    }
}

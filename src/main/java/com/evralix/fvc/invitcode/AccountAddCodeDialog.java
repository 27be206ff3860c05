/*
 * Shows a centered dialog where the user types an invite code and posts it to the share command
 * URL to claim a bonus. The companion binder wires the commit button to clickCommit. clickCommit
 * rejects an empty field with a toast; otherwise it passes the text to submitInviteCode. That
 * method builds the request parameters and queues a POST request on the application-wide queue.
 * Any reply or error then closes the dialog. onCreate must bind etCode before a click can reach
 * clickCommit.
 */
package com.evralix.fvc.invitcode;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.text.DecimalFormat;
import java.util.Map;

import org.json.JSONObject;

public class AccountAddCodeDialog extends Dialog
{

    @BindView(R.id.et_invite_code)
    EditText etCode;

    private Context context;
    /**
     * Formats yuan with at least one integer digit and exactly two decimals: 1234 cents becomes
     * 12.34F and prints as 12.34, and 5 cents prints as 0.05.
     */
    private DecimalFormat amountFormat = new DecimalFormat("##0.00");

    public AccountAddCodeDialog(Context context) {
        super(context, R.style.AppDialog);
        this.context = context;
    }

    private void initView()
    {

    }

    private void submitInviteCode(String inviteCode) {
        Map<String, String> params = ApiParams.buildInviteBonusBothParams(inviteCode);

        ApiJsonRequest myRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl,
                params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int result = JsonUtils.optIntDefault(response, "result");
                // A result of 0 means the claim went through. Any other value shows the
                // already-claimed notice and never reads the amount.
                if (0 == result) {
                    MobclickAgent.onEvent(context, "20_009");
                    // amount is given in cents
                    int amount = JsonUtils.optIntDefault(response, "amount");
                    // Dividing by 100F keeps the fractional part; integer division would turn 1234
                    // into 12. The toast reads "you received X yuan".
                    Toast.makeText(context, "您成功领取" + amountFormat.format(amount / 100F) + "元", Toast.LENGTH_LONG).show();
                } else {
                    // Toast reads "you have already claimed it".
                    Toast.makeText(context, "您已成功领取过", Toast.LENGTH_LONG).show();
                }

                // Success and refusal both close the dialog, so trying another code means opening
                // it again.
                dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof TimeoutError){

                }
                // The error path also closes the dialog, so no failure message is shown here.
                dismiss();
            }
        });

        MyApplication.getInstance().addToRequestQueue(myRequest, "AccountFragment");
    }

    @OnClick
    public void clickCommit()
    {
        // Only an absent or empty text is rejected, with "invite code cannot be empty".
        // Whitespace-only input is sent as typed.
        if (etCode.getText() == null || "".equals(String.valueOf(etCode.getText())))
        {
            Toast.makeText(context, "邀请码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        submitInviteCode(String.valueOf(etCode.getText()));


    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dlg_account_add_code);
        ButterKnife.bind(this);

        // Copies the current window attributes so that only size and gravity change below.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(getWindow().getAttributes());
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Uses 75% of screen width and 60% of height. For example, a 1080×1920 display gives an
        // 810×1152 dialog.
        lp.width = (int) (dm.widthPixels * 0.75);
        lp.height = (int) (dm.heightPixels * 0.6);
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);

        initView();
    }

}

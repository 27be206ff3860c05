/*
 * Registers the user by phone number in two steps on one screen: request an SMS verification code,
 * then submit the number plus the code to bind the account. Both buttons go through onUserAction.
 * Sending a code locks the phone field and, on success, enables the confirm button. Confirming
 * calls the account service with the locked number. While a request runs, the top-right image
 * button spins as a loading indicator. A successful bind stores a preference flag, posts an event
 * and finishes the activity.
 */
package com.evralix.fvc.register;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountService;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.CodeMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegisterActivity extends BaseActivity {
    private static final String TAG = RegisterActivity.class.getSimpleName();

    @BindView(R.id.page_title) TextView mTitle;
    @BindView(R.id.action_right) ImageButton mRight;
    @BindView(R.id.register_et_phone) EditText mPhone;
    @BindView(R.id.register_et_verify_code) EditText mVerifyCode;
    @BindView(R.id.register_button_get_code) Button mGetCode;
    @BindView(R.id.register_button_confirm) Button mConfirm;

    /**
     * matches() requires the whole string to fit: 11 characters, a leading 1, one character from
     * the bracketed class, then nine digits. For example, 13812345678 passes, while 12812345678
     * and any 10-digit number fail.
     */
    public static boolean isValidPhone(String phone) {
        Pattern p = Pattern.compile("^[1][3,4,5,7,8][0-9]{9}$"); //1开头的手机号码
        Matcher m = p.matcher(phone);
        return m.matches();
    }

    public static boolean isValidVerifyCode(String code) {
        // Exactly four digits: 0123 passes, while 123 and 12345 fail.
        Pattern p = Pattern.compile("^[0-9]{4}$"); //4位验证码
        Matcher m = p.matcher(code);
        return m.matches();
    }

    private void sendVerifyCode() {
        String mobile = mPhone.getEditableText().toString();
        // A bad number shows "phone number is incorrect" and sends no request.
        if (mobile.equals("") || !isValidPhone((mobile))) {
            Toast.makeText(this, "手机号码有误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Locking the field keeps the number that receives the code the same as the one
        // submitRegister later reads.
        mPhone.setEnabled(false);
        Log.i(TAG, "get verify code ");
        showLoading();
        AccountServiceImpl.getInstance(this).sendVerifyCode(mobile, new AccountService.VerifyCallback() {
            @Override
            public void onSuccess() {
                // Confirm becomes usable only after a code has been sent to the locked number.
                mConfirm.setEnabled(true);
                hideLoading();
            }

            @Override
            public void onFailure() {
                hideLoading();
            }
        });
    }

    private void submitRegister() {
        String mobile = mPhone.getEditableText().toString();
        String verifyCode = mVerifyCode.getEditableText().toString();

        // The same "please enter the code" prompt appears whether the field is empty or simply not
        // four digits.
        if (verifyCode.equals("") || !isValidVerifyCode(verifyCode)) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.i(TAG, "verify and bind");
        showLoading();
        AccountServiceImpl.getInstance(this).bindMobile(mobile, verifyCode, new AccountService.VerifyCallback() {
            @Override
            public void onSuccess() {
                hideLoading();
                Log.w(TAG, "Register success, Enter HomeActivity.");
                // commit() writes synchronously, so the flag is stored before the activity
                // finishes.
                prefs.edit().putBoolean("phone_register", true).commit();
                // Subscribers on the default EventBus receive a CodeMessage of 0 with an empty
                // string as the success notice.
                org.greenrobot.eventbus.EventBus.getDefault().post(new CodeMessage(0, ""));
                finish();
            }

            @Override
            public void onFailure() {
                hideLoading();
                // Unlocking the field lets the user correct the number and request a new code.
                mPhone.setEnabled(true);
            }
        });
    }

    /**
     * Turns the title bar's right button into a spinner by showing it and starting the loading
     * animation.
     */
    private void showLoading() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading_animation);
        mRight.setVisibility(View.VISIBLE);
        mRight.startAnimation(animation);
    }

    private void hideLoading() {
        // Stops the animation and removes the button from layout, which restores the state
        // onCreate leaves it in.
        mRight.clearAnimation();
        mRight.setVisibility(View.GONE);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register_act_register);
        ButterKnife.bind(this);

        mTitle.setText(R.string.register_phone_title);
        // The button starts hidden but already holds the loading image, so showLoading only needs
        // to show it and animate it.
        mRight.setImageResource(R.mipmap.img_loading);
        mRight.setVisibility(View.GONE);
    }

    @Override protected void onResume() {
        super.onResume();

    }

    @OnClick({R.id.register_button_get_code, R.id.register_button_confirm})
    public void onUserAction(View view) {
        // Both buttons share this handler, which branches on the clicked view's id.
        if (view.getId() == R.id.register_button_get_code) {
            Log.i(TAG, "get code clicked");
            sendVerifyCode();
        } else if (view.getId() == R.id.register_button_confirm) {
            Log.i(TAG, "confirm clicked");
            submitRegister();
        }
    }
}

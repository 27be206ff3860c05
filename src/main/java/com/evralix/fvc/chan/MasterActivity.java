/*
 * Shows the user's invite code and invite stats, and lets the user share the code. Each onResume
 * closes a leftover progress dialog and asks the server for config keyed by the stored device tag;
 * on success the config is saved and the stat views are refilled from the account's user info. The
 * invite views open ShareToDialog with this activity's handler, whose messages show a progress
 * dialog and pass the invite code to ShareHelper.
 */
package com.evralix.fvc.chan;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.acc.account.UserInfo;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.util.ShareHelper;

import okhttp3.Call;
import okhttp3.Response;

import java.text.DecimalFormat;

public class MasterActivity extends BaseActivity {

    @BindView(R.id.tv_invite_code)
    TextView tvCode;

    @BindView(R.id.tv_today_num)
    TextView todayNum;

    @BindView(R.id.tv_total_num)
    TextView totalNum;

    @BindView(R.id.tv_total_cash)
    TextView totalCash;

    @BindView(R.id.tv_total_jb)
    TextView totalJb;

    /**
     * Set by showProgressDialog and closed in onResume; each call replaces it with a new dialog.
     */
    private AlertDialog loadingDialog;

    /**
     * Always two decimals and at least one integer digit.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");

    // Share requests sent by ShareToDialog
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1192499:
                    showProgressDialog();
                    // The invite code is read from the account when the message arrives, so user
                    // info must be present by then.
                    ShareHelper.inviteFriends( MasterActivity.this, account.getUserInfo().inviteCode );
                    break;

                case 1192500:
                    showProgressDialog();
                    ShareHelper.inviteWxFriends( MasterActivity.this, account.getUserInfo().inviteCode );
                    break;

                default:
                    break;
            }
        }
    };

    private void fetchInviteInfo() {

        // An empty or missing tag skips the request and leaves the stats as they are.
        String sn = prefs.getString( "device_tag", "" );

        if ( !"".equals( sn ) ) {
            UcApi.fetchConfig( sn, new ResponseCallback<ConfigResponse>() {
                // Errors and failures are dropped, and the views keep their previous values.
                @Override
                public void onError(Call call, Exception exception) {
                }

                @Override
                public void onSuccess( Response response, ConfigResponse resp) {
                    if ( resp != null ) {
                        // Saved before refreshStats, which then reads the account's user info to
                        // get the numbers it shows.
                        AccountServiceImpl.getInstance( MasterActivity.this).saveConfig( resp.config.toString() );

                        refreshStats();
                    }
                }

                @Override
                public void onFailure(Response response, String errMsg ) {
                }
            });
        }
    }

    private void refreshStats() {

        UserInfo ui = account.getUserInfo();
        // With no user info, the views are left unchanged.
        if ( ui != null ) {
            todayNum.setText( String.valueOf( ui.invitedToday ));
            totalNum.setText( String.valueOf( ui.invitedTotal ));
            // Income is held in hundredths: 1234 shows as 12.34, and 5 as 0.05.
            totalCash.setText( decimalFormat.format( ui.inviteIncome/100.0f ));
            totalJb.setText( String.valueOf( ui.inviteCoins ));
        }
    }

    private void showShareDialog() {
        new ShareToDialog(this, handler).show();
    }

    private void showProgressDialog() {

        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.layout_dialog_progressbar, null);

        TextView tvInfo = (TextView) v.findViewById(R.id.tv_progress_info);
        tvInfo.setText("请稍侯");


        // The dialog is shown before its content is set, because an AlertDialog installs its own
        // content when first shown, and that would replace a view set earlier.
        loadingDialog = new AlertDialog.Builder(this).create();

        loadingDialog.show();

        Window win = loadingDialog.getWindow();

        win.setContentView(v);

        WindowManager.LayoutParams params = win.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        // Width in pixels for 260 dp; at density 3.0 this gives 780.
        params.width = 260 * (int) metrics.density;

        win.setAttributes(params);
    }

    @OnClick
    public void clickBack() {
        finish();
    }

    @OnClick
    public void clickHelp() {

        // Started from the application context rather than from this activity.
        GeneralWebViewActivity.startWithType( MyApplication.getInstance(), ""
                , "http://www.invite-help.example/yysp/shoutu.html"
                , 16948 );
    }

    @OnClick
    public void clickInvite() {
        showShareDialog();
    }




    @Override
    protected int getLayoutId() {
        return R.layout.act_master;
    }


    @Override
    protected void initData() {
        super.initData();

        com.statusbar.util.StatusBarUtil.setColor( this, ContextCompat.getColor( this, R.color.gray_dark) );

        tvCode.setText( account.getUserInfo().inviteCode );

    }

    @Override
    protected void onResume() {
        super.onResume();

        // 关闭对话框
        if ( this.loadingDialog != null && this.loadingDialog.isShowing() ) {
            // Closes a progress dialog left open by a share that the handler started.
            this.loadingDialog.dismiss();
        }

        // Runs on every resume, so the stats reload each time the page returns to the front.
        fetchInviteInfo();
    }
}

/*
 * Shows the user's invite code and invite stats inside a fragment, and lets the user share the
 * code. onCreateView inflates the layout, binds the views and restyles the title bar, hiding its
 * back button. Each onResume closes a leftover progress dialog and requests config for the stored
 * device tag; a successful reply is saved through the account service, and the stat views are
 * refilled from the user info. The invite views open ShareToDialog with this fragment's handler,
 * whose messages show a progress dialog and hand the invite code to ShareHelper.
 */
package com.evralix.fvc.chan;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.acc.account.UserInfo;
import com.evralix.fvc.base.BaseSupportFragment;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.net.model.ConfigResponse;
import com.evralix.fvc.util.ShareHelper;

import okhttp3.Call;
import okhttp3.Response;

import java.text.DecimalFormat;

public class MasterFragment extends BaseSupportFragment {

    @BindView(R.id.btn_page_back)
    ImageButton btnBack;

    @BindView(R.id.rl_title)
    RelativeLayout rlTop;

    @BindView(R.id.tv_page_title)
    TextView tvTitle;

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
     * Replaced on each showProgressDialog call; only the latest dialog is closed in onResume.
     */
    private AlertDialog loadingDialog;

    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");

    // Share requests sent by ShareToDialog
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {

                case 1192499:
                    showProgressDialog();
                    // Uses the fragment's context, so the fragment must be attached when the
                    // message arrives.
                    ShareHelper.inviteFriends( getContext(), account.getUserInfo().inviteCode );
                    break;

                case 1192500:
                    showProgressDialog();
                    ShareHelper.inviteWxFriends( getContext(), account.getUserInfo().inviteCode);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Returns a fragment with an empty arguments bundle; the shown code reads no arguments.
     */
    public static MasterFragment newInstance() {

        Bundle args = new Bundle();

        MasterFragment fragment = new MasterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupViews() {
        // The status bar color matches the orange title bar background set below.
        com.statusbar.util.StatusBarUtil.setColor( getActivity(), ContextCompat.getColor( getContext(), R.color.them_orange) );
        tvCode.setText( account.getUserInfo().inviteCode );

        // The back button is hidden, and the title bar takes the orange theme with white text.
        btnBack.setVisibility( View.GONE );
        tvTitle.setTextColor( getResources().getColor( R.color.white ) );
        rlTop.setBackgroundColor( getResources().getColor( R.color.them_orange ) );

        tvTitle.setText( "收徒" );
    }


    private void fetchInviteInfo() {

        // An empty or missing tag means no request is made.
        String sn = prefs.getString( "device_tag", "" );

        if ( !"".equals( sn ) ) {
            UcApi.fetchConfig( sn, new ResponseCallback<ConfigResponse>() {
                @Override
                public void onError(Call call, Exception exception) {
                }

                @Override
                public void onSuccess( Response response, ConfigResponse resp) {
                    if ( resp != null ) {
                        // The config is stored before refreshStats reads the user info; errors and
                        // failures leave the stats unchanged.
                        AccountServiceImpl.getInstance( getActivity()).saveConfig( resp.config.toString() );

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
        if ( ui != null ) {
            todayNum.setText( String.valueOf( ui.invitedToday ));
            totalNum.setText( String.valueOf( ui.invitedTotal ));
            // Income is held in hundredths: 250 becomes 2.50.
            totalCash.setText( decimalFormat.format( ui.inviteIncome/100.0f ));
            totalJb.setText( String.valueOf( ui.inviteCoins ));
        }
    }

    private void showShareDialog() {
        new ShareToDialog( getActivity(), handler ).show();
    }

    private void showProgressDialog() {

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.layout_dialog_progressbar, null);

        TextView tvInfo = (TextView) v.findViewById(R.id.tv_progress_info);
        tvInfo.setText("请稍侯");


        // Shown first, because an AlertDialog sets up its own content when first shown, and that
        // would replace a view set before.
        loadingDialog = new AlertDialog.Builder( getActivity() ).create();

        loadingDialog.show();

        Window win = loadingDialog.getWindow();

        win.setContentView(v);

        WindowManager.LayoutParams params = win.getAttributes();
        DisplayMetrics metrics = getResources().getDisplayMetrics();

        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

        // Pixels for 260 dp, for example 520 at density 2.0.
        params.width = 260 * (int) metrics.density;

        win.setAttributes(params);
    }


    @OnClick
    public void clickHelp() {

        // Launched with the application context rather than the hosting activity.
        GeneralWebViewActivity.startWithType( MyApplication.getInstance(), ""
                , "http://www.invite-help.example/yysp/shoutu.html"
                , 16948 );
    }

    @OnClick
    public void clickInvite() {
        showShareDialog();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.act_master, container, false );

        // Binding must come before setupViews, which writes to the bound views.
        ButterKnife.bind( this, v );
        setupViews();

        return v;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 关闭对话框
        if ( this.loadingDialog != null && this.loadingDialog.isShowing() ) {
            // Closes a progress dialog left open by a share request.
            this.loadingDialog.dismiss();
        }

        // Reloads the stats each time the fragment resumes.
        fetchInviteInfo();
    }
}

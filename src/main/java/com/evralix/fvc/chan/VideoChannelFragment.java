/*
 * Channel home screen: shows the user's coin count, balance and yesterday's income above a tabbed
 * pager of earning pages. The pages are built once and kept in pageFragments; the adapter shows a
 * page when it is added and hides it when removed, so page fragments persist. Each onResume
 * fetches a JSON config, stores it in preferences, then refreshes the figures from the cached user
 * info. Clicks open the account balance screen, a help page or HomeSignActivity.
 */
package com.evralix.fvc.chan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.AccountBalanceActivityXRV;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.acc.account.UserInfo;
import com.evralix.fvc.base.BaseSupportFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VideoChannelFragment extends BaseSupportFragment {

    @BindView(R.id.tv_total_coin)
    TextView tvCoin;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_yesbalance)
    TextView tvYesBalance;
    @BindView(R.id.recommend_home_tabs)
    TabLayout mRecommendTabs;
    @BindView(R.id.recommend_home_vp)
    ViewPager mRecommendVp;

    /**
     * Preferences are fetched at construction, so MyApplication.getPreferences() must be ready before
     * any instance is created.
     */
    private SharedPreferences appPrefs = MyApplication.getPreferences();
    /**
     * Editor used by loadConfig to store the fetched config.
     */
    private SharedPreferences.Editor prefsEditor = MyApplication.getPreferences().edit();
    /**
     * Two decimal places and at least one integer digit: 0.5 formats as "0.50".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("##0.00");

    private List<Fragment> pageFragments = new ArrayList<>();
    private ChannelPagerAdapter pagerAdapter;

    private OwnChannelContentFragment contentFragment;

    /**
     * Stores the link under "video_link"; setupPages reads it and gives the content page an empty
     * string if it is absent.
     */
    public static VideoChannelFragment newInstance(String videoLink) {
        Bundle args = new Bundle();
        args.putString("video_link", videoLink);
        VideoChannelFragment fragment = new VideoChannelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void setupPages() {
        // The content page exists only when arguments were set, so the pager holds one page or
        // two. The pages are made once: a view made again (e.g. on return from the back stack)
        // shows the same pages.
        if (pageFragments.isEmpty()) {
            if (getArguments() != null) {
                contentFragment = OwnChannelContentFragment.newInstance(getArguments().getString("video_link", ""), 12867);
                pageFragments.add(contentFragment);
            }

            pageFragments.add(RecommendReadingFragment.newInstance());
        }

        // The pages are nested in this fragment, so the adapter is given its child fragment manager.
        pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
        mRecommendVp.setAdapter(pagerAdapter);
        // With at most two pages, a limit of 2 keeps every page created while the user swipes.
        mRecommendVp.setOffscreenPageLimit(2);
        mRecommendTabs.setupWithViewPager(mRecommendVp);
    }

    class ChannelPagerAdapter extends FragmentPagerAdapter {

        public ChannelPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        private String[] titles = new String[]{"阅读赚", "分享赚", "视频赚"};

        @Override
        public Fragment getItem(int position) {
            return pageFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Takes the fragment produced by the superclass and runs a transaction on it through
            // getChildFragmentManager() before returning it.
            Fragment fragment =(Fragment) super.instantiateItem(container, position);
            getChildFragmentManager().beginTransaction().show(fragment).commit();
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // super is not called, so the page stays attached and is only hidden; the fragment
            // comes from pageFragments by position and object is ignored. The next instantiateItem
            // finds it again and shows it.
            Fragment fragment = pageFragments.get(position);
            getChildFragmentManager().beginTransaction().hide(fragment).commit();
        }

        @Override
        public int getCount() {
            return pageFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions 0 to 2 map to the titles in order; any higher position gets an empty
            // title.
            return position == 0 ? titles[0] : position == 1 ? titles[1] : position == 2 ? titles[2] : "";
        }
    }

    private void loadConfig() {
        String url = "https://data.appconfig.example/mp/yysp_config.txt";
        JsonObjectRequest request = new JsonObjectRequest(url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // A null response is ignored and leaves the stored config and the figures
                        // untouched.
                        if (response != null) {
                            // commit writes synchronously, so the config is stored before
                            // refreshBalance runs.
                            prefsEditor.putString("config_ads", response.toString()).commit();
                            refreshBalance();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

        // Queued on the application's shared request queue; Volley delivers the response on the
        // main thread, so onResponse may touch views.
        MyApplication.getInstance().addToRequestQueue(request);
    }

    private void refreshBalance() {
        UserInfo userInfo = AccountServiceImpl.getInstance(getContext()).getUserInfo();
        // If no user info is returned, the views keep their previous text.
        if (userInfo != null) {
            tvCoin.setText(String.valueOf(userInfo.coins));
            // Amounts are stored in fen: a balance of 1234 shows as "12.34", and 5 as "0.05".
            // Coins are shown as the raw count.
            tvBalance.setText(decimalFormat.format(userInfo.balance / 100.0f));
            tvYesBalance.setText(decimalFormat.format(userInfo.yesterdayIncome / 100.0f));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_channel_video, container, false);
        // Binding must precede setupPages, which uses the pager and tab views.
        ButterKnife.bind(this, rootView);

        setupPages();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.ll_acc)
    public void clickAcc() {
        AccountBalanceActivityXRV.start(getContext());
    }

    @OnClick({R.id.btn_help, R.id.btn_sign})
    public void openShareGift(View view) {
        // Both buttons share this handler, which tells them apart by the clicked view's id.
        switch (view.getId()) {
            case R.id.btn_help:
                GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "", "http://www.apphelp.example/yysp/yyspbangzhu.html", 16948);
                // Records under "help_go" that help was opened.
                prefs.edit().putBoolean("help_go", true).commit();
                break;
            case R.id.btn_sign:
                startActivity(new Intent(getContext(), HomeSignActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the figures refresh each time the screen returns.
        loadConfig();
    }
}

/*
 * Shows a tabbed pager of web channels built from a JSON config, plus buttons whose visibility
 * follows ReviewVersionChecker and stored flags. onCreateView binds the views, creates the Gson
 * instance and calls loadAds, which uses the cached config string or, when none is stored, fetches
 * it with Volley, caches the response and runs loadAds again. Parsed channels become
 * NavigationItem titles and OwnChannelContentFragment pages kept in matching order, and a handler
 * message then attaches the adapter and tabs. Event bus messages toggle the buttons and hide
 * vipLayer.
 */
package com.evralix.fvc.chan;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.acc.account.AccountServiceImpl;
import com.evralix.fvc.base.BaseSupportFragment;
import com.evralix.fvc.util.JsonUtils;
import com.evralix.fvc.util.ReviewVersionChecker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class RecommendChannelFragment extends BaseSupportFragment {

	private static final String TAG = RecommendChannelFragment.class.getSimpleName();

	/**
	 * Both are taken from the application preferences when the fragment is constructed, and editor
	 * is reused for every config write.
	 */
	private SharedPreferences appPrefs = MyApplication.getPreferences();

	private SharedPreferences.Editor editor = MyApplication.getPreferences().edit();

	private Gson gson;

	/**
	 * Only msgAdsReady is acted on; the other two codes fall into the handler's default branch.
	 */
	private final int msgAdsReady = 74838;

	private final int msgNoConfig = 74820;

	private final int msgConfigError = 74550;

	private int pageIndex = 0;

	private List<NavigationItem> navItems;

	private List<OwnChannelContentFragment> fragments = new ArrayList<>();

	/**
	 * Created without a looper, the handler runs on the thread that constructs the fragment.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case msgAdsReady:
					// The config may come after the fragment has left its activity: then there is no pager to fill.
					if (navItems.size() > 0 && isAdded()) {
						// Each message builds a new adapter over the fragments list and links the
						// tabs to the pager, which takes its tab titles from getPageTitle.
						pagerAdapter = new ChannelPagerAdapter(getChildFragmentManager());
						mPager.setAdapter(pagerAdapter);
						mPager.setOffscreenPageLimit(0);
						mTabLayout.setupWithViewPager(mPager);
					}
					break;
				default:
					break;
			}
		}
	};

	private void loadAds() {
		String config = appPrefs.getString("config_ads", "");
		// Any cached string is used as it is; only an empty value leads to a network fetch, so a
		// stored config is not refreshed here.
		if (!"".equals(config)) {
			JSONObject obj = JsonUtils.parseObject(config);
			JSONObject[] channelObjects = JsonUtils.optJSONObjectArray(obj, "neirong");
			// A config without a non-empty neirong array adds no pages and sends no message, so
			// the pager stays empty.
			if (channelObjects != null && channelObjects.length > 0) {
				// The tabs are made once: a view made again (e.g. on return from the back stack) shows the same tabs.
				if (fragments.isEmpty()) {
					for (JSONObject jo : channelObjects) {
						// navItems and fragments grow together, so pager position i has its title
						// at navItems index i.
						NavigationItem navItem = gson.fromJson(jo.toString(), NavigationItem.class);
						// 添加以后导航用
						navItems.add(navItem);
						fragments.add(OwnChannelContentFragment.newInstance(navItem.getUrl()));
					}
				}
				// The message is sent even when the lists were already filled, so a recreated view
				// gets an adapter for the existing pages.
				handler.sendEmptyMessage(msgAdsReady);
			}
		} else {
			fetchConfig();
		}
	}

	private void fetchConfig() {
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest("https://data.content-host.example/mp/yysp_config.txt", null,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {
						if (response != null) {
							Log.i(TAG, "onResponse" + response.toString());
							// The response is cached before loadAds runs again, so that second
							// call finds a non-empty string and does not fetch a second time.
							editor.putString("config_ads", response.toString()).commit();
							loadAds();
						} else {
							handler.sendEmptyMessage(msgNoConfig);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.w(TAG, "onErrorResponse" + error.toString());
				// A failed request stores nothing, so the next loadAds call tries the fetch again.
				handler.sendEmptyMessage(msgConfigError);
			}
		});
		MyApplication.getInstance().addToRequestQueue(jsonObjectRequest);

	}

	public void refreshUi() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.frag_funny_home, container, false);
		ButterKnife.bind(this, view);
		if (ReviewVersionChecker.isReviewVersion()) {
			btnHelp.setVisibility(View.GONE);
			btnSign.setVisibility(View.GONE);
			ivHelpRemind.setVisibility(View.GONE);
		} else {
			btnHelp.setVisibility(View.VISIBLE);
			btnSign.setVisibility(View.VISIBLE);
			ivHelpRemind.setVisibility(View.VISIBLE);
		}
		// gson must exist before loadAds, which parses each channel with it, also in the later
		// network callback.
		gson = new Gson();
		loadAds();
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHide(ReviewVersionEvent event) {
		if (ReviewVersionChecker.isReviewVersion()) {
			btnHelp.setVisibility(View.GONE);
			btnSign.setVisibility(View.GONE);
			ivHelpRemind.setVisibility(View.GONE);
		} else {
			btnHelp.setVisibility(View.VISIBLE);
			btnSign.setVisibility(View.VISIBLE);
			ivHelpRemind.setVisibility(View.VISIBLE);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onHideVipBanner(HideVipBannerEvent event) {
		vipLayer.setVisibility(View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		refreshUi();
		// vipLayer is hidden when the account reports vipStatus 1; without user info it keeps its
		// current state.
		if (AccountServiceImpl.getInstance(getContext()).getUserInfo() != null && AccountServiceImpl.getInstance(getContext()).getUserInfo().vipStatus == 1) {
			vipLayer.setVisibility(View.GONE);
		}
		if (prefs.getBoolean("help_go", false)) {
			ivHelpRemind.setVisibility(View.GONE);
		}
		if (prefs.getBoolean("tv_y_go", false)) {
			tvRemindY.setVisibility(View.GONE);
		}
	}

	/**
	 * One handler serves five ids and branches on the id of the clicked view.
	 */
	@OnClick({R.id.btn_sign, R.id.btn_help, R.id.share_gift, R.id.btn_account, R.id.tv_remind_y})
	public void openShareGift(View v) {
		switch (v.getId()) {
			case R.id.btn_sign:
				Intent intentSign = new Intent(getContext(), HomeSignActivity.class);
				startActivity(intentSign);
				break;
			case R.id.btn_help:
				GeneralWebViewActivity.startWithType(MyApplication.getInstance(), "",
						"http://www.media-site.example/yysp/yyspbangzhu.html", 16948);
				// 已点击过显示帮助，就关闭小动效
				prefs.edit().putBoolean("help_go", true).commit();
				break;
			case R.id.share_gift:
				MobclickAgent.onEvent(getContext(), "ONLINE_VIDEO_GIFT_RMB5");
				break;
			case R.id.btn_account:
				MobclickAgent.onEvent(getContext(), "TAB_DISCOVERY_ACC");
				break;
			case R.id.tv_remind_y:
				tvRemindY.setVisibility(View.GONE);
				// Stores the flag that onResume reads, so the label stays hidden after later
				// resumes.
				prefs.edit().putBoolean("tv_y_go", true).commit();
				break;
			default:
				break;
		}
	}

	@BindView(R.id.vp_funny_home)
	ViewPager mPager;

	@BindView(R.id.tabs_funny_home)
	TabLayout mTabLayout;

	@BindView(R.id.share_gift)
	ImageView mBonusTask;

	@BindView(R.id.vip_layer)
	ImageView vipLayer;

	@BindView(R.id.btn_help)
	ImageView btnHelp;
	@BindView(R.id.btn_sign)
	ImageView btnSign;
	@BindView(R.id.iv_help_remind)
	GifImageView ivHelpRemind;
	@BindView(R.id.tv_remind_y)
	TextView tvRemindY;

	private ChannelPagerAdapter pagerAdapter;

	// the pager adapter for viewPager
	class ChannelPagerAdapter extends FragmentPagerAdapter {

		public ChannelPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Pages are shown when instantiated and only hidden, not removed, in destroyItem, so
			// each channel fragment and its loaded page stay in the child fragment manager when
			// scrolled away.
			Fragment fragment = (Fragment) super.instantiateItem(container, position);
			getChildFragmentManager().beginTransaction().show(fragment).commit();
			return fragment;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Fragment fragment = fragments.get(position);
			getChildFragmentManager().beginTransaction().hide(fragment).commit();
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Titles come from navItems at the same index, which depends on it staying in step
			// with fragments.
			return navItems.get(position).getName();
		}
	}

	public RecommendChannelFragment() {
		// navItems is created in the constructor, so loadAds can add to it on its first call.
		navItems = new ArrayList<>();
	}
}

/*
 * Hosts one web page in a ScrollWebView inside a lazily loaded fragment, built by newInstance from
 * a link and an optional type stored in its arguments. onCreate reads those arguments and
 * registers for reload events, then initViews configures the view and starts the load, with a
 * spinning image shown until the first page finishes. The shared pageFinished flag gates touch
 * input and decides whether http links stay in this view or open in GeneralWebViewActivity.
 * onPause and onResume pass the lifecycle on to the web view and set the reminder label's
 * visibility.
 */
package com.evralix.fvc.chan;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.DialogUtils;
import com.evralix.fvc.base.LazyLoadFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OwnChannelContentFragment extends LazyLoadFragment {

	@BindView(R.id.webview_general)
	ScrollWebView wvGeneral;

	@BindView(R.id.img_loading)
	ImageView spaceshipImage;

	/**
	 * Hides the label and stores the flag that onResume checks, so the label stays hidden on later
	 * resumes; commit writes it synchronously.
	 */
	@OnClick(R.id.tv_remind_y)
	public void clickRemind() {
		tvRemindY.setVisibility(View.GONE);
		prefs.edit().putBoolean("tv_h_go", true).commit();
	}

	@BindView(R.id.tv_remind_y)
	TextView tvRemindY;

	private boolean showRemind = false, showLoading = false;

	private Dialog waitDialog = null;

	private String channelLink;

	// the current time in millis seconds
	private long loadStartTime;

	/**
	 * Zero when the one-argument newInstance was used, because getInt returns zero for a missing
	 * key.
	 */
	private int type;

	private final String isFirstKey = "is_first";

	public static OwnChannelContentFragment newInstance(String url) {

		Bundle args = new Bundle();
		args.putString("channel_link", url);
		OwnChannelContentFragment fragment = new OwnChannelContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	public static OwnChannelContentFragment newInstance(String url, int type) {

		Bundle args = new Bundle();
		args.putString("channel_link", url);
		args.putInt("type", type);
		OwnChannelContentFragment fragment = new OwnChannelContentFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void initViews() {
		initWebView();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.frag_own_channel_content;
	}

	@Override
	protected void lazyLoad() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		channelLink = getArguments().getString("channel_link");
		waitDialog = DialogUtils.createLoadingDialog(getContext(), "请稍后......");
		loadStartTime = System.currentTimeMillis();
		type = getArguments().getInt("type");
		// The isRegistered check prevents a second registration, which the event bus rejects with
		// an exception.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	/**
	 * a downloadListener to listen download action
	 */
	private class ChannelDownloadListener implements DownloadListener {

		/**
		 * Hands each download link to an outside activity that can view it, instead of downloading
		 * inside the web view; clearing component and selector leaves the choice to the system's
		 * matching of the browsable view intent.
		 */
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
									long contentLength) {

			Uri uri = Uri.parse(url); //Uri是网址资源请求的标识资源
			Intent intent = new Intent(Intent.ACTION_VIEW, uri); //启动一个action为ACTION_VIEW的Activity，数据为url（即uri）
			intent.addCategory(Intent.CATEGORY_BROWSABLE);
			intent.setComponent(null);
			intent.setSelector(null);
			startActivity(intent);
		}

	}

	/**
	 * 初始化WebView属性
	 */

	private void initWebView() {
		Animation operatingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation);
		spaceshipImage.startAnimation(operatingAnim);

		WebChromeClient webChromeClient = new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

		};

		wvGeneral.setWebChromeClient(webChromeClient);

		final WebSettings settings = wvGeneral.getSettings();
		wvGeneral.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				spaceshipImage.clearAnimation();
				spaceshipImage.setVisibility(View.GONE);
				// Images were blocked while loading by setBlockNetworkImage(true) further down;
				// lifting the block here lets them load after the text.
				settings.setBlockNetworkImage(false);
				// Nothing in this class sets it back to false, so after the first finished page
				// touch is always allowed and http links open in a new activity.
				pageFinished = true;
				// The injected script changes every link whose target is _blank to _self, so these
				// links navigate in this view and pass through shouldOverrideUrlLoading instead of
				// asking for a new window.
				view.loadUrl("javascript: var allLinks = document.getElementsByTagName('a'); if (allLinks) {var i;for (i=0; i<allLinks.length; i++) {var link = allLinks[i];var target = link.getAttribute('target'); if (target && target == '_blank') {link.setAttribute('target','_self');}}}");
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Before the first page finishes, http and https loads return false so the view
				// follows them itself, for example redirects of the initial link; afterwards each
				// one opens in GeneralWebViewActivity, and returning true keeps the current page.
				if (url.startsWith("http:") || url.startsWith("https:")) {
					if (pageFinished) {
						GeneralWebViewActivity.start(MyApplication.getInstance(), "", url);
					} else {
						return false;
					}
				} else {
					// Any other scheme goes to an outside activity; if starting it throws,
					// returning false lets the web view handle the URL itself.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						intent.setSelector(null);
						startActivity(intent);
					} catch (Exception e) {
						return false;
					}
				}
				return true;
			}
		});

		settings.setJavaScriptEnabled(true);
		settings.setDatabaseEnabled(true);
		settings.setAppCacheEnabled(false);
		//设置下载监听器
		wvGeneral.setDownloadListener(new ChannelDownloadListener());
		settings.setSupportZoom(false);
		settings.setDefaultTextEncodingName("UTF-8");
		settings.setDefaultFontSize(16);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setLoadsImagesAutomatically(true);
		settings.setSavePassword(false);
		settings.setSaveFormData(false);
		settings.setDatabaseEnabled(true);
		//自适应屏幕
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		//防止图片、广告大量占据网络流量，图片是否允许在网络情况下显示
		settings.setBlockNetworkImage(true);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		CookieManager.getInstance().setAcceptCookie(true);
		if (android.os.Build.VERSION.SDK_INT > 8) {
			settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
		}
		settings.setDomStorageEnabled(true);
		// The view's own user agent is kept; the fixed string is used only when the view reports
		// an empty one.
		String ua = settings.getUserAgentString();
		settings.setUserAgentString(
				TextUtils.isEmpty(ua) ? "Mozilla/5.0 (Linux; U; Android 5.0; zh-cn; Nexus One Build/FRF91) "
						+ "AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 Mobile Safari/533.1" : ua);
		wvGeneral.setBackgroundColor(0); // 设置背景色
		wvGeneral.setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
			@Override
			public void onScrollTop(int left, int top, int oldLeft, int oldTop) {
			}

			@Override
			public void onScrollBottom(int left, int top, int oldLeft, int oldTop) {
			}

			@Override
			public void onScrolling(int left, int top, int oldLeft, int oldTop) {
			}
		});


		// block touches until the page has finished loading
		wvGeneral.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning true consumes the event, so no touch reaches the page while
				// pageFinished is false.
				return !pageFinished;
			}
		});
		wvGeneral.loadUrl(channelLink);
	}

	private boolean pageFinished = false;

	/*
	*接收 reload消息实现WebView刷新功能
	* */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onReload(ReloadEvent event) {
		// The binding sets wvGeneral to null on unbind, and a reload event can still arrive when
		// no view is bound.
		if (wvGeneral != null)
			wvGeneral.reload();
	}

	@Override
	public void onPause() {
		super.onPause();
		wvGeneral.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The type check may show the label, and the stored flag is read afterwards so it can hide
		// it again; once dismissed, the label stays hidden even for that type.
		if (type == 12867) {
			tvRemindY.setVisibility(View.VISIBLE);
		}
		if (prefs.getBoolean("tv_h_go", false)) {
			tvRemindY.setVisibility(View.GONE);
		}
		wvGeneral.onResume();
	}
}

/*
 * Shows a sign-in dialog sized to 85% of the screen. It first asks AdManager for an ad and, if
 * there is none, picks a random AdItem from AdConfigLoader, then binds the chosen entry to an
 * image and an open area. A click on either one runs the sign path that signMode selects, or skips
 * the request when the last sign was under six hours ago. Each successful path launches
 * SignResultActivity and posts a delayed message to messageHandler, which may open the entry's
 * link, then removes the loading view and dismisses. The bind methods rely on onCreate having
 * fetched the managers and found adContainer, and they act only while the dialog is showing.
 */
package com.evralix.fvc.sign;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.net.ResponseCallback;
import com.evralix.fvc.task.DailyTaskApi;
import com.evralix.fvc.task.TaskConstants;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SignDialog extends Dialog
{
	/**
	 * Set by both constructors; used to launch SignResultActivity and to show toasts from request
	 * callbacks.
	 */
	private Context context;

	private AdManager adManager;
	private AdConfigLoader itemLoader;
	/**
	 * prefs, configPrefs and the editor all come from MyApplication.getPreferences(). prefs is
	 * read for last_sign_time, and configPrefs for config_ads and the install time.
	 */
	private SharedPreferences prefs = MyApplication.getPreferences();
	private SharedPreferences configPrefs = MyApplication.getPreferences();
	private SharedPreferences.Editor prefsEditor = MyApplication.getPreferences().edit();
	/**
	 * Key of the install timestamp that shouldShowAd reads from configPrefs; a missing value (-1)
	 * keeps ads hidden.
	 */
	private String installTimeKey = "install_time";
	private final String lastSignTimeKey = "last_sign_time";
	private String cacheDirPath;
	/**
	 * Only the three-argument constructor with a Handler sets this; requestSignAd and
	 * requestSignItem send 19075875 to it after every response or error.
	 */
	private Handler callbackHandler;
	private ApiJsonRequest signRequest;
	/**
	 * what-code for messages that carry an AdItem; messages that carry an AdBean use 1000 instead,
	 * and messageHandler branches on the two.
	 */
	private final int itemMessageCode = 4897;
	/**
	 * Frame found in onCreate; the loading view is added to it on click and removed by
	 * messageHandler.
	 */
	FrameLayout adContainer;
	/**
	 * Inflated afresh by each bind call and attached only when the user clicks, so it exists
	 * before any click handler can reference it.
	 */
	private View loadingView;
	/**
	 * Chooses the click path: 78661 runs the daily-task bonus, 1210214 submits sign-in info, and
	 * any other value uses the open-sign request behind a six-hour guard that mode 4760 skips.
	 */
	private int signMode;
	/**
	 * Passed to getDailyTaskBonus and mapped to the displayed amount; it stays 0 when the Handler
	 * constructor is used.
	 */
	private int signType;
    /**
     * Holds the down and up positions of touches that reach onTouchEvent.
     */
    private TouchCoordinates touchTracker = new TouchCoordinates();
    private AdItem currentItem;
    private AdBean currentAd;
    private static final String TAG = SignDialog.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The managers must be fetched before loadAd runs, because its callbacks call adManager
		// and itemLoader.
		adManager = AdManager.getInstance();
		itemLoader = AdConfigLoader.getInstance();
		cacheDirPath = String.valueOf(context.getExternalCacheDir());

		this.setContentView(R.layout.layout_dialog_sign);
		ButterKnife.bind(this);
		adContainer = (FrameLayout)findViewById(R.id.frame_video_bonus);
		// Copies the current window attributes so that only the width and height change; on a
		// 1080x1920 display the dialog becomes 918x1632 pixels.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(this.getWindow().getAttributes());
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		layoutParams.width = (int) (dm.widthPixels * 0.85);
		layoutParams.height = (int) (dm.heightPixels * 0.85);
		this.getWindow().setAttributes(layoutParams);
		
		// Called last because its callbacks bind views that setContentView has just created.
		loadAd();
	}

	/**
	 * Used when the caller wants a message on callbackHandler after a mode-1210214 sign request
	 * finishes.
	 */
	public SignDialog(Context context, int mode, Handler callbackHandler)
	{
		super(context, R.style.style_dialog_general);
		this.context = context;
		this.signMode = mode;
		this.callbackHandler = callbackHandler;
	}

	/**
	 * Used for task-bonus signing, where signType picks the bonus; no callback handler is
	 * supplied.
	 */
	public SignDialog(Context context, int mode, int signType)
	{
		super(context, R.style.style_dialog_general);
		this.context = context;
		this.signMode = mode;
		this.signType = signType;
	}

	/**
	 * Receives the delayed messages that every sign path posts after launching SignResultActivity.
	 * A null obj leaves the dialog open; otherwise the link is opened only when shouldShowAd is
	 * true, and the dialog is closed either way.
	 */
	private Handler messageHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
	    {
	        if (msg.what == 1000)
	        {
	        	if (msg.obj != null)
	        	{
	        		AdBean newAd = (AdBean) msg.obj;
	        		// When shouldShowAd is true, both branches open the deeplink and report the
	        		// click URLs; when it is false, nothing is opened and the dialog only closes.
	        		if (newAd.deeplink != null && shouldShowAd())
	        		{
						adManager.openAdUrl(newAd.deeplink);
						if (newAd.clickUrls != null && newAd.clickUrls.length > 0)
						{
							adManager.reportAdUrls(newAd.clickUrls);
						}
					} else if (shouldShowAd())
					{
						adManager.openAdUrl(newAd.deeplink);
						if (newAd.clickUrls != null && newAd.clickUrls.length > 0)
						{
							adManager.reportAdUrls(newAd.clickUrls);
						}
					}
	        		
	        		// The spinner is taken out of the frame before dismiss so it is not left
	        		// attached.
	        		adContainer.removeView(loadingView);
	        		dismiss();
	        	}
	        } else if (msg.what == itemMessageCode)
	        {
	        	if (msg.obj != null)
	        	{
	        		AdItem newAd = (AdItem) msg.obj;
					if (shouldShowAd())
					{
						itemLoader.openWebView(newAd.getUrl());
					}
	        		
	        		adContainer.removeView(loadingView);
	        		dismiss();
	        	}
	        }
	    }
	};
	
	/**
	 * Does nothing unless the dialog is showing, since the ad callback can arrive after the dialog
	 * has been dismissed.
	 */
	private void bindAdView(final AdBean ad)
	{
		if (SignDialog.this.isShowing())
		{
			// The loading text is cleared and the image is spun with loading_animation; the view
			// is not attached until a click.
			loadingView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_loading, null);
	    	((TextView) ButterKnife.findById(loadingView, R.id.text_loading)).setText("");
	    	((ImageView) ButterKnife.findById(loadingView, R.id.img_loading)).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	    	
	    	ImageButton btn = (ImageButton) findViewById(R.id.video_bonus_close);
	    	RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_open);
			relativeLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// While a sponsor ad is displayed, tapping the open area only shows a toast
					// that points the user to the ad, so the sign request then starts from the
					// image listener below.
					if (ad != null && shouldShowAd())
					{
						Toast.makeText(MyApplication.getInstance(), "点击赞助商广告可拆", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// An unattached view reports isShown false, so the spinner is added on the
					// first click and not stacked on repeated clicks.
					if (loadingView.isShown() == false)
					{
						adContainer.addView(loadingView);
					}
					if (signMode == 78661)
					{
						requestTaskSignAd(ad);
					} else if (signMode == 1210214)
					{
						requestSignAd(ad);
					} else
					{
						long lastClickTime = prefs.getLong("last_sign_time", -1);
						// 6 * 3600 * 1000 = 21,600,000 ms. If the last sign was 5 hours
						// (18,000,000 ms) ago, the result screen is shown with no request and the
						// dialog closes. The default of -1 makes the difference huge, so a first
						// sign always sends requestOpenSignAd.
						if (System.currentTimeMillis() - lastClickTime < 6 * 3600 * 1000 && signMode != 4760)
						{
							Intent intent = new Intent(context, SignResultActivity.class);
							intent.putExtra("persistent_day", 0);
							context.startActivity(intent);
							android.os.Message msg = android.os.Message.obtain();
							msg.what = 1000;
							msg.obj = ad;
							messageHandler.sendMessageDelayed(msg, 200);
						} else
						{
							requestOpenSignAd(ad);
						}
					}
				}
			});
	    	

			// The image is bound only for a non-null ad. Its picture and the view-URL report both
			// depend on shouldShowAd, but its click listener is set regardless.
			if (ad != null)
			{
				ImageView imageView = (ImageView) findViewById(R.id.video_bonus_ad);
				if (shouldShowAd())
				{
					if (ad.imgUrls != null && ad.imgUrls.length > 0)
					{
						Glide.with(getContext()).load(ad.imgUrls[0]).into(imageView);
					}
					// The impression URLs are reported at the same moment the first image URL is
					// handed to Glide.
					adManager.reportAdUrls(ad.viewUrls);
				}
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (loadingView.isShown() == false)
						{
							adContainer.addView(loadingView);
						}
						if (signMode == 78661)
						{
							requestTaskSignAd(ad);
						} else if (signMode == 1210214)
						{
							requestSignAd(ad);
						} else
						{
							long lastClickTime = prefs.getLong("last_sign_time", -1);
							if (System.currentTimeMillis() - lastClickTime < 6 * 3600 * 1000 && signMode != 4760)
							{
								Intent intent = new Intent(context, SignResultActivity.class);
								intent.putExtra("persistent_day", 0);
								context.startActivity(intent);
								android.os.Message msg = android.os.Message.obtain();
								msg.what = 1000;
								msg.obj = ad;
								messageHandler.sendMessageDelayed(msg, 200);
							} else
							{
								requestOpenSignAd(ad);
							}
						}
					}
				});
			}
			// The close button dismisses without any request and without posting to
			// messageHandler.
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SignDialog.this.dismiss();
				}
			});
		}
	}
	
	/**
	 * Does the same as bindAdView for an AdItem: clicks go to the item request methods and post
	 * itemMessageCode, so messageHandler opens the item's URL in a web view.
	 */
	private void bindItemView(final AdItem newAd)
	{
		if (SignDialog.this.isShowing())
		{
			loadingView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_loading, null);
	    	((TextView) ButterKnife.findById(loadingView, R.id.text_loading)).setText("");
	    	((ImageView) ButterKnife.findById(loadingView, R.id.img_loading)).startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.loading_animation));
	    	
	    	ImageButton btn = (ImageButton) findViewById(R.id.video_bonus_close);
	    	RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rl_open);
			relativeLayout.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					if (newAd != null && shouldShowAd())
					{
						Toast.makeText(MyApplication.getInstance(), "点击赞助商广告可拆", Toast.LENGTH_SHORT).show();
						return;
					}
					
					if (loadingView.isShown() == false)
					{
						adContainer.addView(loadingView);
					}
					if (signMode == 78661)
					{
						requestTaskSignItem(newAd);
					} else if (signMode == 1210214)
					{
						requestSignItem(newAd);
					} else
					{
						long lastClickTime = prefs.getLong("last_sign_time", -1);
						if (System.currentTimeMillis() - lastClickTime < 6 * 3600 * 1000 && signMode != 4760)
						{
							Intent intent = new Intent(context, SignResultActivity.class);
							intent.putExtra("persistent_day", 0);
							context.startActivity(intent);
							android.os.Message msg = android.os.Message.obtain();
							msg.what = itemMessageCode;
							msg.obj = newAd;
							messageHandler.sendMessageDelayed(msg, 200);
						} else
						{
							requestOpenSignItem(newAd);
						}
					}
				}
			});
	    	

			if (newAd != null)
			{
				ImageView imageView = (ImageView) findViewById(R.id.video_bonus_ad);
				// The icon is loaded only when it is non-null and non-empty; unlike the ad path,
				// no view URLs are reported.
				if (shouldShowAd() && newAd.getIcon() != null && !"".equals(newAd.getIcon()))
				{
					Glide.with(getContext()).load(newAd.getIcon()).into(imageView);
				}
				imageView.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						if (loadingView.isShown() == false)
						{
							adContainer.addView(loadingView);
						}
						if (signMode == 78661)
						{
							requestTaskSignItem(newAd);
						} else if (signMode == 1210214)
						{
							requestSignItem(newAd);
						} else
						{
							long lastClickTime = prefs.getLong("last_sign_time", -1);
							if (System.currentTimeMillis() - lastClickTime < 6 * 3600 * 1000 && signMode != 4760)
							{
								Intent intent = new Intent(context, SignResultActivity.class);
								intent.putExtra("persistent_day", 0);
								context.startActivity(intent);
								android.os.Message msg = android.os.Message.obtain();
								msg.what = itemMessageCode;
								msg.obj = newAd;
								messageHandler.sendMessageDelayed(msg, 200);
							} else
							{
								requestOpenSignItem(newAd);
							}
						}
					}
				});
			}
			btn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					SignDialog.this.dismiss();
				}
			});
		}
	}

	/**
	 * Fallback used when AdManager has no ad. With 3 items, nextInt(3) picks index 0, 1 or 2. An
	 * empty list binds nothing, and a failure is only logged, so the dialog stays without a bound
	 * entry.
	 */
	private void loadRandomItem()
	{
		itemLoader.loadAdConfig(new AdConfigLoader.AdConfigCallback()
		{
			@Override
			public void onSuccess(List<AdItem> items)
			{
				if (items.size() > 0)
				{
					currentItem = items.get(new Random().nextInt(items.size()));
					bindItemView(currentItem);
				}
			}

			@Override
			public void onFailure()
			{
				Log.e("==OwnSize==", "failure***");
			}
		});
	}

	/**
	 * POSTs the buildAddJbParams map to shareCmdUrl. On result 0 it shows amount 10 and stores the
	 * current time as last_sign_time, which starts the six-hour guard in the click handlers. Other
	 * results show a "system busy" toast, and errors do nothing, leaving the spinner shown.
	 */
	private void requestOpenSignAd(final AdBean ad)
	{
		Map params = ApiParams.buildAddJbParams();
		signRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				int result = JsonUtils.optIntDefault(response, "result");
				switch (result)
				{
					case 0:
						Intent intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", 10);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						// Written with commit, so the timestamp is saved synchronously before the
						// close message is posted.
						prefs.edit().putLong("last_sign_time", System.currentTimeMillis()).commit();

						android.os.Message msg = android.os.Message.obtain();
						msg.what = 1000;
						msg.obj = ad;
						messageHandler.sendMessageDelayed(msg, 200);
						break;
					default:
						Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error instanceof TimeoutError)
				{
				}
			}
		});
		// All four Volley sign requests share the tag "open_sign" in the application request
		// queue.
		MyApplication.getInstance().addToRequestQueue(signRequest, "open_sign");
	}

	/**
	 * Same flow as requestOpenSignAd, but the close message carries the AdItem under
	 * itemMessageCode.
	 */
	private void requestOpenSignItem(final AdItem item)
	{
		Map params = ApiParams.buildAddJbParams();
		signRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				int result = JsonUtils.optIntDefault(response, "result");
				switch (result)
				{
					case 0:
						Intent intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", 10);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						prefs.edit().putLong("last_sign_time", System.currentTimeMillis()).commit();

						android.os.Message msg = android.os.Message.obtain();
						msg.what = itemMessageCode;
						msg.obj = item;
						messageHandler.sendMessageDelayed(msg, 200);
						break;
					default:
						Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error instanceof TimeoutError)
				{
				}
			}
		});
		MyApplication.getInstance().addToRequestQueue(signRequest, "open_sign");
	}

	private void loadAd()
	{
		// onAdLoaded keeps the ad in currentAd and binds it; onNoAd switches to a random item from
		// the ad config instead.
		adManager.requestAds(2, "YOUR_AD_SLOT_ID", new AdManager.AdCallback()
		{
			@Override
			public void onAdLoaded(AdBean ad)
			{
				// The ad is logged before the null check runs.
				Log.i(TAG, ad.toString());
				if (ad != null)
				{
					currentAd = ad;
					bindAdView(ad);
				}
			}

			@Override
			public void onNoAd()
			{
				loadRandomItem();
			}
		});
	}
	
	/**
	 * Submits sign-in info. Result 0 passes the server's amount to the result screen; result 1
	 * opens it without an amount and toasts that today is already signed; any other result toasts
	 * "system busy". last_sign_time is not written here.
	 */
	private void requestSignAd(final AdBean ad)
	{
		Map params = ApiParams.buildSubmitSigninInfoParams();
		signRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				int result = JsonUtils.optIntDefault(response, "result");
				// Read for every response but used only in case 0.
				int amount = JsonUtils.optIntDefault(response, "amount");

				switch (result)
				{
					case 0:
						Intent intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", amount);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						android.os.Message msg = android.os.Message.obtain();
						msg.what = 1000;
						msg.obj = ad;
						messageHandler.sendMessageDelayed(msg, 200);
						break;
					case 1:
						intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						
						msg = android.os.Message.obtain();
						msg.what = 1000;
						msg.obj = ad;
						messageHandler.sendMessageDelayed(msg, 200);
						Toast.makeText(context, "今日已签到", Toast.LENGTH_SHORT).show();
						break;
					default:
						Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
				}
				// Runs after every response, including failures, so the caller hears back once per
				// request whatever the outcome.
				callbackHandler.sendEmptyMessage(19075875);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error instanceof TimeoutError)
				{
				}
				// Errors also notify the caller, but the dialog stays open with the spinner.
				callbackHandler.sendEmptyMessage(19075875);
			}
		});
		MyApplication.getInstance().addToRequestQueue(signRequest, "open_sign");
	}
	
	/**
	 * Mirror of requestSignAd for an AdItem; in case 1 it closes without the already-signed toast.
	 */
	private void requestSignItem(final AdItem item)
	{
		Map params = ApiParams.buildSubmitSigninInfoParams();
		signRequest = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params, new Response.Listener<JSONObject>()
		{
			@Override
			public void onResponse(JSONObject response)
			{
				int result = JsonUtils.optIntDefault(response, "result");
				int amount = JsonUtils.optIntDefault(response, "amount");

				switch (result)
				{
					case 0:
						Intent intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", amount);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						android.os.Message msg = android.os.Message.obtain();
						msg.what = itemMessageCode;
						msg.obj = item;
						messageHandler.sendMessageDelayed(msg, 200);
						break;
					case 1:
						intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						
						msg = android.os.Message.obtain();
						msg.what = itemMessageCode;
						msg.obj = item;
						messageHandler.sendMessageDelayed(msg, 200);
						break;
					default:
						Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
				}
				callbackHandler.sendEmptyMessage(19075875);
			}
		}, new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				if (error instanceof TimeoutError)
				{
				}
				callbackHandler.sendEmptyMessage(19075875);
			}
		});
		MyApplication.getInstance().addToRequestQueue(signRequest, "open_sign");
	}
	
	/**
	 * Asks DailyTaskApi for the bonus of signType. Response 0 maps signType to the amount shown: 1
	 * gives 20, 2 gives 100, 3 or 4 give 200, 5 gives 500, 6 gives 2000, and anything else gives
	 * 0. Responses 1 and 2 pass -1 and -2 as the amount, other codes do nothing, and the failure
	 * and error callbacks are empty, so the spinner stays.
	 */
	private void requestTaskSignAd(final AdBean ad)
	{
		new DailyTaskApi().getDailyTaskBonus(signType, new ResponseCallback<Integer>()
		{
			@Override
			public void onSuccess(okhttp3.Response httpResponse, Integer response)
			{
		        switch (response)
		        {
			        case 0:
			        	int amount = 0;
	        			if (signType == 1)
	        			{
	        				amount = 20;
	        			} else if (signType == 2)
						{
	        				amount = 100;
						} else if (signType == 4 || signType == 3)
						{
							amount = 200;
						} else if (signType == 5)
						{
							amount = 500;
						} else if (signType == 6)
						{
							amount = 2000;
						}
			        	Intent intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", amount);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						android.os.Message msg = android.os.Message.obtain();
						msg.what = 1000;
						msg.obj = ad;
						messageHandler.sendMessageDelayed(msg, 200);
			            // A TaskConstants event goes to the default EventBus only when the bonus
			            // is granted (response 0).
			            EventBus.getDefault().post(new TaskConstants());
	
			            break;
			        case 1:
			        	intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", -1);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						msg = android.os.Message.obtain();
						msg.what = 1000;
						msg.obj = ad;
						messageHandler.sendMessageDelayed(msg, 200);
			            break;
			        case 2:
			        	intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", -2);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						msg = android.os.Message.obtain();
						msg.what = 1000;
						msg.obj = ad;
						messageHandler.sendMessageDelayed(msg, 200);
			            break;
		        }
			}
			
			@Override
			public void onFailure(okhttp3.Response httpResponse, String message)
			{}
			
			@Override
			public void onError(okhttp3.Call call, Exception e)
			{}
		});
	}
	
	/**
	 * Mirror of requestTaskSignAd that posts itemMessageCode with the AdItem so the close path
	 * opens a web view.
	 */
	private void requestTaskSignItem(final AdItem item)
	{
		new DailyTaskApi().getDailyTaskBonus(signType, new ResponseCallback<Integer>()
		{
			@Override
			public void onSuccess(okhttp3.Response httpResponse, Integer response)
			{
		        switch (response)
		        {
			        case 0:
			        	int amount = 0;
	        			if (signType == 1)
	        			{
	        				amount = 20;
	        			} else if (signType == 2)
						{
	        				amount = 100;
						} else if (signType == 4 || signType == 3)
						{
							amount = 200;
						} else if (signType == 5)
						{
							amount = 500;
						} else if (signType == 6)
						{
							amount = 2000;
						}
			        	Intent intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", amount);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						android.os.Message msg = android.os.Message.obtain();
						msg.what = itemMessageCode;
						msg.obj = item;
						messageHandler.sendMessageDelayed(msg, 200);
			            EventBus.getDefault().post(new TaskConstants());
	
			            break;
			        case 1:
			        	intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", -1);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						msg = android.os.Message.obtain();
						msg.what = itemMessageCode;
						msg.obj = item;
						messageHandler.sendMessageDelayed(msg, 200);
			            break;
			        case 2:
			        	intent = new Intent(context, SignResultActivity.class);
						intent.putExtra("amount", -2);
						intent.putExtra("persistent_day", 0);
						context.startActivity(intent);
						msg = android.os.Message.obtain();
						msg.what = itemMessageCode;
						msg.obj = item;
						messageHandler.sendMessageDelayed(msg, 200);
			            break;
		        }
			}
			
			@Override
			public void onFailure(okhttp3.Response httpResponse, String message)
			{}
			
			@Override
			public void onError(okhttp3.Call call, Exception e)
			{}
		});
	}

	/**
	 * Returns true only when config_ads is non-empty, an install time is stored, and more than
	 * ads_show seconds have passed since install. For example, with ads_show 86400 and an install
	 * 2 days ago, 172,800,000 ms is greater than 86,400,000 ms, so the result is true.
	 */
	private boolean shouldShowAd()
	{
		String json = configPrefs.getString("config_ads", "");
		boolean result = false;
		if (!"".equals(json))
		{
			long adShowTime = 0;

			JSONObject jsonObject = JsonUtils.parseObject(json);
			long install_time = configPrefs.getLong(installTimeKey, -1);
			if (install_time != -1)
			{
				adShowTime = JsonUtils.optLongDefault(jsonObject, "ads_show");
				// ads_show is in seconds and is multiplied by 1000 to compare with the millisecond
				// difference.
				if (System.currentTimeMillis() - install_time > adShowTime * 1000)
				{
					result = true;
				}
			}
		}

		return result;
	}

	
	/**
	 * Records the coordinates of down and up events that no view inside the dialog handled, then
	 * passes each event on unchanged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getAction())
		{
			case (MotionEvent.ACTION_DOWN) :
				touchTracker.setDownX((int)event.getX());
				touchTracker.setDownY((int)event.getY());
				break;
			case (MotionEvent.ACTION_UP) :
				touchTracker.setUpX((int)event.getX());
				touchTracker.setUpY((int)event.getY());
				break;
		}
	    return super.onTouchEvent(event);
	}
}

/*
 * Shows a full-screen sign-in dialog that spins a light image, loads either a sponsored ad or,
 * when none is returned, a randomly chosen configured gift, and turns a tap on the main layout
 * into a reward request. onCreate binds the views and calls startSign, whose asynchronous
 * callbacks feed showAd or showGift. Those methods install click listeners that pick a reward path
 * by signType: grantAdReward/grantGiftReward, claimSignReward/claimGiftReward, or
 * openAdSign/openGiftSign behind a six-hour window kept in shared preferences. Each successful
 * path starts SignResultActivity and then posts a delayed message to resultHandler, which opens
 * the ad or gift page when isAdEnabled allows and dismisses the dialog.
 */
package com.evralix.fvc.sign;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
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
import com.evralix.fvc.net.api.UcApi;
import com.evralix.fvc.task.DailyTaskApi;
import com.evralix.fvc.task.TaskConstants;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.util.List;
import java.util.Map;
import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Instances hold per-dialog state: the reward selector signType, the rewardLevel used by the
 * daily-task bonus paths, and the last loaded ad or gift. The constructors differ only in whether
 * they also set rewardLevel or callbackHandler.
 */
public class SignGiftNewDialog extends Dialog {
	private static final String TAG = SignGiftNewDialog.class.getSimpleName();
	private ObjectAnimator lightAnimator;

	private Context context;
	private TouchCoordinates touchTracker = new TouchCoordinates();
	private SharedPreferences prefs = MyApplication.getPreferences();
	/**
	 * The what code for gift messages on resultHandler; ad messages use the literal 1000, and
	 * handleMessage acts on these two values only.
	 */
	private final int GIFT_WHAT = 0x1321;
	/**
	 * Preference key holding the epoch-millisecond time of the last successful openAdSign or
	 * openGiftSign; the six-hour checks in the click listeners read it.
	 */
	private final String KEY_LAST_SIGN_TIME = "last_sign_time";
	private int signType;
	/**
	 * Bonus tier passed to getDailyTaskBonus; only the constructor taking an int third argument
	 * sets it, otherwise it stays 0, which the grant paths map to an amount of 0.
	 */
	private int rewardLevel;
	/**
	 * Assigned only by the constructor taking a Handler; claimSignReward and claimGiftReward send
	 * it message 19075875 after each response or error.
	 */
	private Handler callbackHandler;
	/**
	 * Created with the no-argument Handler constructor, so it runs on the looper of the thread
	 * that built the dialog. Every reward path posts here 200 ms after asking to start
	 * SignResultActivity, so the ad or gift page opens and the dialog closes after that launch.
	 */
	private Handler resultHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1000) {
				if (msg.obj != null) {
					AdBean ad = (AdBean) msg.obj;
					// Both branches open ad.deeplink and report click URLs only when ads are
					// enabled; once a non-null ad arrives, dismiss runs whether or not anything
					// was opened.
					if (null != ad.deeplink && isAdEnabled()) {
						adManager.openAdUrl(ad.deeplink);
						if (null != ad.clickUrls && ad.clickUrls.length > 0) {
							adManager.reportAdUrls(ad.clickUrls);
							AdManager.getInstance().reportAdStat("0000", 0, 1);
						}
					} else if (isAdEnabled()) {
						adManager.openAdUrl(ad.deeplink);
						if (null != ad.clickUrls && ad.clickUrls.length > 0) {
							adManager.reportAdUrls(ad.clickUrls);
							AdManager.getInstance().reportAdStat("0000", 0, 1);
						}
					}
					dismiss();
				}
			} else if (msg.what == GIFT_WHAT) {
				if (msg.obj != null) {
					AdItem gift = (AdItem) msg.obj;
					// The gift page opens and fetchCmsAd is called with (id, 0, 1) only when ads
					// are enabled; showGift makes the matching (id, 1, 0) call when the icon is
					// displayed.
					if (isAdEnabled()) {
						giftManager.openWebView(gift.getUrl());
						AdConfigLoader.getInstance().fetchCmsAd(String.valueOf(gift.getId()), 0, 1);
					}
					dismiss();
				}
			}
		}

	};
	private AdManager adManager;
	private AdConfigLoader giftManager;
	@BindView(R.id.iv_ad)
	ImageView ivAd;
	@BindView(R.id.iv_open)
	ImageView ivOpen;
	@BindView(R.id.rl_main)
	RelativeLayout rlMain;
	@BindView(R.id.iv_light)
	ImageView ivLight;
	/**
	 * Holds the most recently built request; each reward method overwrites it before queuing it
	 * under the tag open_sign.
	 */
	private ApiJsonRequest request;
	/**
	 * Set from onAdLoaded; selectedGift below is set from the random pick in loadGifts.
	 */
	private AdBean signData;
	private AdItem selectedGift;

	public SignGiftNewDialog(Context context, int signType) {
		super(context, R.style.style_dialog_general);
		this.context = context;
		this.signType = signType;
	}

	public SignGiftNewDialog(Context context, int signType, int rewardLevel) {
		super(context, R.style.style_dialog_general);
		this.context = context;
		this.signType = signType;
		this.rewardLevel = rewardLevel;
	}

	public SignGiftNewDialog(Context context, int signType, Handler resultHandler) {
		super(context, R.style.style_dialog_general);
		this.context = context;
		this.signType = signType;
		callbackHandler = resultHandler;
	}

	/**
	 * Wires the tap handler for an ad result. The isShowing guard makes a result that arrives
	 * after the dialog has closed do nothing. With a null ad only the first listener is set; with
	 * a non-null ad the second setOnClickListener replaces it.
	 */
	private void showAd(final AdBean ad) {
		if (isShowing()) {
			rlMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (ad != null && isAdEnabled()) {
						Toast.makeText(MyApplication.getInstance(), "点击赞助商广告可拆", Toast.LENGTH_SHORT).show();
					} else {
						// signType 78661 routes to the daily-task bonus, 1210214 to the sign-in
						// submission, and any other value to the timed openAdSign path.
						if (signType == 78661) {
							grantAdReward(ad);
						} else if (signType == 1210214) {
							claimSignReward(ad);
						} else {
							// 6 * 60 * 60 * 1000 is 21,600,000 ms. If the last sign was 2 hours
							// ago, 7,200,000 < 21,600,000, so only the result screen without an
							// amount is shown and the ad message is queued. signType 4760 skips
							// this window and always calls openAdSign. With no stored time the
							// default -1 makes the difference exceed the window.
							if (System.currentTimeMillis() - prefs.getLong(KEY_LAST_SIGN_TIME, -1) < 6 * 60 * 60 * 1000 && signType != 4760) {
								Intent result = new Intent(context, SignResultActivity.class);
								result.putExtra("persistent_day", 0);
								context.startActivity(result);
								Message msg = Message.obtain();
								msg.what = 1000;
								msg.obj = ad;
								resultHandler.sendMessageDelayed(msg, 200);
							} else {
								openAdSign(ad);
							}
						}
					}
				}
			});
			// The ad image and view-URL reporting happen only when ads are enabled; reportAdStat
			// with (1, 0) here pairs with (0, 1) in resultHandler on click.
			if (ad != null) {
				if (isAdEnabled()) {
					if (null != ad.imgUrls && ad.imgUrls.length > 0) {
						Glide.with(getContext()).load(ad.imgUrls[0]).into(ivAd);
						AdManager.getInstance().reportAdStat("0000", 1, 0);
					}
					adManager.reportAdUrls(ad.viewUrls);
				}
				// Replaces the listener set above, so for a non-null ad taps go straight to the
				// signType routing without the ads-enabled toast branch.
				rlMain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (signType == 78661) {
							grantAdReward(ad);
						} else if (signType == 1210214) {
							claimSignReward(ad);
						} else {
							if (System.currentTimeMillis() - prefs.getLong(KEY_LAST_SIGN_TIME, -1) < 6 * 60 * 60 * 1000 && signType != 4760) {
								Intent result = new Intent(context, SignResultActivity.class);
								result.putExtra("persistent_day", 0);
								context.startActivity(result);
								Message msg = Message.obtain();
								msg.what = 1000;
								msg.obj = ad;
								resultHandler.sendMessageDelayed(msg, 200);
							} else {
								openAdSign(ad);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Gift counterpart of showAd, with the same isShowing guard and signType routing, using
	 * grantGiftReward, claimGiftReward, openGiftSign and GIFT_WHAT messages.
	 */
	private void showGift(final AdItem gift) {
		if (isShowing()) {
			rlMain.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (signType == 78661) {
						grantGiftReward(gift);
					} else if (signType == 1210214) {
						claimGiftReward(gift);
					} else {
						if (System.currentTimeMillis() - prefs.getLong(KEY_LAST_SIGN_TIME, -1) < 6 * 60 * 60 * 1000 && signType != 4760) {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							Message msg = Message.obtain();
							msg.what = GIFT_WHAT;
							msg.obj = gift;
							resultHandler.sendMessageDelayed(msg, 200);
						} else {
							openGiftSign(gift);
						}
					}
				}
			});
			if (gift != null) {
				// A null or empty icon leaves ivAd unchanged and skips the display call to
				// fetchCmsAd.
				if (isAdEnabled() && gift.getIcon() != null && !"".equals(gift.getIcon())) {
					Glide.with(getContext()).load(gift.getIcon()).into(ivAd);
					AdConfigLoader.getInstance().fetchCmsAd(String.valueOf(gift.getId()), 1, 0);
				}
				rlMain.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (signType == 78661) {
							grantGiftReward(gift);
						} else if (signType == 1210214) {
							claimGiftReward(gift);
						} else {
							if (System.currentTimeMillis() - prefs.getLong(KEY_LAST_SIGN_TIME, -1) < 6 * 60 * 60 * 1000 && signType != 4760) {
								Intent result = new Intent(context, SignResultActivity.class);
								result.putExtra("persistent_day", 0);
								context.startActivity(result);
								Message msg = Message.obtain();
								msg.what = GIFT_WHAT;
								msg.obj = gift;
								resultHandler.sendMessageDelayed(msg, 200);
							} else {
								openGiftSign(gift);
							}
						}
					}
				});
			}
		}
	}

	/**
	 * Fetches the configured gifts and shows one picked uniformly: for 3 gifts nextInt(3) yields
	 * 0, 1 or 2. An empty list or a failure shows nothing, so this path sets no click listener on
	 * rlMain.
	 */
	private void loadGifts() {
		giftManager.loadAdConfig(new AdConfigLoader.AdConfigCallback() {
			@Override
			public void onSuccess(List<AdItem> gifts) {
				if (gifts.size() > 0) {
					int giftIndex = new Random().nextInt(gifts.size());
					selectedGift = gifts.get(giftIndex);
					showGift(selectedGift);
				}
			}

			@Override
			public void onFailure() {

			}
		});
	}

	/**
	 * Posts the add-coins parameters. On result 0 it shows a fixed amount of 10, records the sign
	 * time that the six-hour checks read, and queues the ad message. Any other result only shows a
	 * toast, and the error listener takes no action, so the dialog stays open.
	 */
	private void openAdSign(final AdBean ad) {
		Map<String, String> params = ApiParams.buildAddJbParams();
		request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int resultCode = JsonUtils.optIntDefault(response, "result");
						switch (resultCode) {
						case 0: {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("amount", 10);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							// commit writes synchronously, so the time is stored before a later
							// tap can read it.
							prefs.edit().putLong(KEY_LAST_SIGN_TIME, System.currentTimeMillis()).commit();
							Message msg = Message.obtain();
							msg.what = 1000;
							msg.obj = ad;
							resultHandler.sendMessageDelayed(msg, 200);
						}
							break;
						default:
							Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
						}
					}
				});
		MyApplication.getInstance().addToRequestQueue(request, "open_sign");
	}

	/**
	 * Same flow as openAdSign, but it queues a GIFT_WHAT message carrying the gift.
	 */
	private void openGiftSign(final AdItem gift) {
		Map<String, String> params = ApiParams.buildAddJbParams();
		request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int resultCode = JsonUtils.optIntDefault(response, "result");
						switch (resultCode) {
						case 0: {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("amount", 10);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							prefs.edit().putLong(KEY_LAST_SIGN_TIME, System.currentTimeMillis()).commit();
							Message msg = Message.obtain();
							msg.what = GIFT_WHAT;
							msg.obj = gift;
							resultHandler.sendMessageDelayed(msg, 200);
						}
							break;
						default:
							Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
							break;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
						}
					}
				});
		MyApplication.getInstance().addToRequestQueue(request, "open_sign");
	}

	/**
	 * Starts the light animation, then asks AdManager for an ad when UcApi.enabled is set. When no
	 * ad is returned, or when that flag is off, it falls back to loadGifts. Results arrive in
	 * callbacks and reach the screen only through showAd or showGift.
	 */
	private void startSign() {

		startLightRotation();
		if (UcApi.enabled) {
			adManager.requestAds(2, "YOUR_SIGNIN_AD_ID", new AdManager.AdCallback() {
				@Override
				public void onAdLoaded(AdBean ads) {
					Log.i(TAG, ads.toString());
					signData = ads;
					showAd(ads);
				}

				@Override
				public void onNoAd() {
					loadGifts();
				}
			});
		} else {
			loadGifts();
		}
	}

	/**
	 * Submits the sign-in info. Result 0 shows the amount from the server and posts a
	 * TaskConstants event, result 1 shows the result screen without an amount plus a toast, and
	 * other results only show a toast. This path does not update KEY_LAST_SIGN_TIME.
	 */
	private void claimSignReward(final AdBean ad) {
		Map<String, String> params = ApiParams.buildSubmitSigninInfoParams();
		request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int resultCode = JsonUtils.optIntDefault(response, "result");
						// amount is read for every response, but only case 0 passes it on.
						int amount = JsonUtils.optIntDefault(response, "amount");
						switch (resultCode) {
						case 0: {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("amount", amount);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							Message msg = Message.obtain();
							msg.what = 1000;
							msg.obj = ad;
							resultHandler.sendMessageDelayed(msg, 200);
							EventBus.getDefault().post(new TaskConstants());
						}
							break;
						case 1: {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							Message msg = Message.obtain();
							msg.what = 1000;
							msg.obj = ad;
							resultHandler.sendMessageDelayed(msg, 200);
							Toast.makeText(context, "今日已签到", Toast.LENGTH_SHORT).show();
						}
							break;
						default:
							Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
							break;
						}
						// Sent after every parsed response whatever the result code, and also from
						// the error listener, so the owner of callbackHandler hears back once per
						// response or error.
						callbackHandler.sendEmptyMessage(19075875);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
						}
						callbackHandler.sendEmptyMessage(19075875);
					}
				});
		MyApplication.getInstance().addToRequestQueue(request, "open_sign");
	}

	/**
	 * Gift version of claimSignReward; unlike it, result 1 shows no toast.
	 */
	private void claimGiftReward(final AdItem gift) {
		Map<String, String> params = ApiParams.buildSubmitSigninInfoParams();
		request = new ApiJsonRequest(Request.Method.POST, ApiParams.shareCmdUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						int resultCode = JsonUtils.optIntDefault(response, "result");
						int amount = JsonUtils.optIntDefault(response, "amount");
						switch (resultCode) {
						case 0: {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("amount", amount);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							Message msg = Message.obtain();
							msg.what = GIFT_WHAT;
							msg.obj = gift;
							resultHandler.sendMessageDelayed(msg, 200);
							EventBus.getDefault().post(new TaskConstants());
						}
							break;
						case 1: {
							Intent result = new Intent(context, SignResultActivity.class);
							result.putExtra("persistent_day", 0);
							context.startActivity(result);
							Message msg = Message.obtain();
							msg.what = GIFT_WHAT;
							msg.obj = gift;
							resultHandler.sendMessageDelayed(msg, 200);
						}
							break;
						default:
							Toast.makeText(context, "系统繁忙请稍后再试", Toast.LENGTH_SHORT).show();
							break;
						}
						callbackHandler.sendEmptyMessage(19075875);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (error instanceof TimeoutError) {
						}
						callbackHandler.sendEmptyMessage(19075875);
					}
				});
		MyApplication.getInstance().addToRequestQueue(request, "open_sign");
	}

	/**
	 * Requests the daily-task bonus for rewardLevel. Response 0 shows that tier's amount and posts
	 * a TaskConstants event, 1 and 2 pass -1 and -2 as the amount to SignResultActivity, and other
	 * codes do nothing. The failure and error callbacks are empty, so the dialog stays up.
	 */
	private void grantAdReward(final AdBean ad) {
		DailyTaskApi dailyTaskApi = new DailyTaskApi();
		dailyTaskApi.getDailyTaskBonus(rewardLevel, new ResponseCallback<Integer>() {
			@Override
			public void onSuccess(okhttp3.Response httpResponse, Integer response) {
				switch (response) {
				case 0: {
					// Tier to amount: 1 gives 20, 2 gives 100, 3 or 4 give 200, 5 gives 500 and 6
					// gives 2000; any other level, such as the default 0, leaves 0.
					int amount = 0;
					if (rewardLevel == 1) {
						amount = 20;
					} else if (rewardLevel == 2) {
						amount = 100;
					} else if (rewardLevel == 4 || rewardLevel == 3) {
						amount = 200;
					} else if (rewardLevel == 5) {
						amount = 500;
					} else if (rewardLevel == 6) {
						amount = 2000;
					}
					Intent result = new Intent(context, SignResultActivity.class);
					result.putExtra("amount", amount);
					result.putExtra("persistent_day", 0);
					context.startActivity(result);
					Message msg = Message.obtain();
					msg.what = 1000;
					msg.obj = ad;
					resultHandler.sendMessageDelayed(msg, 200);
					org.greenrobot.eventbus.EventBus.getDefault().post(new TaskConstants());
				}
					break;
				case 1: {
					Intent result = new Intent(context, SignResultActivity.class);
					result.putExtra("amount", -1);
					result.putExtra("persistent_day", 0);
					context.startActivity(result);
					Message msg = Message.obtain();
					msg.what = 1000;
					msg.obj = ad;
					resultHandler.sendMessageDelayed(msg, 200);
				}
					break;
				case 2: {
					Intent result = new Intent(context, SignResultActivity.class);
					result.putExtra("amount", -2);
					result.putExtra("persistent_day", 0);
					context.startActivity(result);
					Message msg = Message.obtain();
					msg.what = 1000;
					msg.obj = ad;
					resultHandler.sendMessageDelayed(msg, 200);
				}
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(okhttp3.Response httpResponse, String errorMsg) {

			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {

			}
		});
	}

	/**
	 * Gift version of grantAdReward with the same tier table, queuing GIFT_WHAT messages instead.
	 */
	private void grantGiftReward(final AdItem gift) {
		DailyTaskApi dailyTaskApi = new DailyTaskApi();
		dailyTaskApi.getDailyTaskBonus(rewardLevel, new ResponseCallback<Integer>() {
			@Override
			public void onSuccess(okhttp3.Response httpResponse, Integer response) {
				switch (response) {
				case 0: {
					int amount = 0;
					if (rewardLevel == 1) {
						amount = 20;
					} else if (rewardLevel == 2) {
						amount = 100;
					} else if (rewardLevel == 4 || rewardLevel == 3) {
						amount = 200;
					} else if (rewardLevel == 5) {
						amount = 500;
					} else if (rewardLevel == 6) {
						amount = 2000;
					}
					Intent result = new Intent(context, SignResultActivity.class);
					result.putExtra("amount", amount);
					result.putExtra("persistent_day", 0);
					context.startActivity(result);
					Message msg = Message.obtain();
					msg.what = GIFT_WHAT;
					msg.obj = gift;
					resultHandler.sendMessageDelayed(msg, 200);
					org.greenrobot.eventbus.EventBus.getDefault().post(new TaskConstants());
				}
					break;
				case 1: {
					Intent result = new Intent(context, SignResultActivity.class);
					result.putExtra("amount", -1);
					result.putExtra("persistent_day", 0);
					context.startActivity(result);
					Message msg = Message.obtain();
					msg.what = GIFT_WHAT;
					msg.obj = gift;
					resultHandler.sendMessageDelayed(msg, 200);
				}
					break;
				case 2: {
					Intent result = new Intent(context, SignResultActivity.class);
					result.putExtra("amount", -2);
					result.putExtra("persistent_day", 0);
					context.startActivity(result);
					Message msg = Message.obtain();
					msg.what = GIFT_WHAT;
					msg.obj = gift;
					resultHandler.sendMessageDelayed(msg, 200);
				}
					break;
				default:
					break;
				}
			}

			@Override
			public void onFailure(okhttp3.Response httpResponse, String errorMsg) {

			}

			@Override
			public void onError(okhttp3.Call call, Exception e) {

			}
		});
	}

	/**
	 * Same preferences source as prefs; isAdEnabled reads config_ads and the install time from
	 * here.
	 */
	private SharedPreferences configPrefs = MyApplication.getPreferences();
	private SharedPreferences.Editor prefsEditor = MyApplication.getPreferences().edit();

	// Ads are shown only once the configured delay since install has passed
	private boolean isAdEnabled() {
		String adsConfig = configPrefs.getString("config_ads", "");
		boolean enable = false;
		if (!adsConfig.equals("")) {
			JSONObject config = JsonUtils.parseObject(adsConfig);
			long previousTime = configPrefs.getLong(installTimeKey, -1);
			if (previousTime != -1) {
				long showAdTime = JsonUtils.optLongDefault(config, "ads_show");
				// ads_show is in seconds. With ads_show 3600 and an install 2 hours ago, 7,200,000
				// > 3,600,000 ms, so ads are enabled. An empty config or a missing install time
				// keeps the result false.
				if ((System.currentTimeMillis() - previousTime) > (showAdTime * 1000)) {
					enable = true;
				}
			}
		}
		return enable;
	}

	/**
	 * The null check keeps a single animator per dialog, so repeated calls don't stack rotations.
	 * It makes one linear 0 to 360 degree turn every 6000 ms and restarts forever.
	 */
	private void startLightRotation() {
		if (lightAnimator == null) {
			lightAnimator = ObjectAnimator.ofFloat(ivLight, "rotation", 0f, 360f);
			lightAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			lightAnimator.setDuration(6000);
			lightAnimator.setRepeatMode(ObjectAnimator.RESTART);
			lightAnimator.setInterpolator(new LinearInterpolator());
			lightAnimator.start();
		}
	}

	/**
	 * Preference key of the install timestamp that isAdEnabled compares against.
	 */
	private String installTimeKey = "install_time";

	private String cacheDir;

	/**
	 * The managers must be fetched and the views bound before startSign, which animates ivLight
	 * and later sets listeners on rlMain and loads images into ivAd.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adManager = AdManager.getInstance();
		giftManager = AdConfigLoader.getInstance();
		// String.valueOf turns a null external cache directory into the text "null" rather than
		// throwing.
		cacheDir = String.valueOf(context.getExternalCacheDir());
		setContentView(R.layout.layout_dialog_sign_new);
		ButterKnife.bind(this);
		// Copies the current window attributes and overrides width and height with the display's
		// pixel size, so the dialog covers the whole screen.
		WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
		layoutParams.copyFrom(this.getWindow().getAttributes());
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		layoutParams.width = dm.widthPixels;
		layoutParams.height = dm.heightPixels;
		this.getWindow().setAttributes(layoutParams);
		startSign();
	}

	/**
	 * Records the down and up coordinates in touchTracker and returns the superclass result, so
	 * default dialog touch handling is unchanged.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			touchTracker.setDownX((int) event.getX());
			touchTracker.setDownY((int) event.getY());
			break;
		case MotionEvent.ACTION_UP:
			touchTracker.setUpX((int) event.getX());
			touchTracker.setUpY((int) event.getY());
			break;
		}
		return super.onTouchEvent(event);
	}
}

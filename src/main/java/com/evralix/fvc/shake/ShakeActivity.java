/*
 * Runs a shake-to-win screen. Accelerometer readings above a threshold trigger vibration, a
 * hand-split animation, a sound and a gift dialog, and then start a countdown during which further
 * shakes are ignored. The countdown is a Handler message that re-posts itself once a second.
 * onDestroy saves its remaining seconds and a timestamp to shared preferences, so onCreate can
 * resume it after subtracting the time that passed. On every resume the sensor listener is
 * registered and the latest prize is fetched with a POST request and drawn into the winner panel;
 * onPause unregisters the listener.
 */
package com.evralix.fvc.shake;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.NetworkImageView;
import com.statusbar.util.StatusBarUtil;
import com.evralix.fvc.MyApplication;
import com.evralix.fvc.R;
import com.evralix.fvc.base.ApiJsonRequest;
import com.evralix.fvc.base.BaseActivity;
import com.evralix.fvc.chan.GeneralWebViewActivity;
import com.evralix.fvc.sign.SignGiftNewDialog;
import com.evralix.fvc.util.ApiParams;
import com.evralix.fvc.util.JsonUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Map;

import org.json.JSONObject;

public class ShakeActivity extends BaseActivity implements SensorEventListener, View.OnClickListener {
    private TextView titleText;
    private ViewGroup handUpLayout;
    private ViewGroup handDownLayout;
    private ImageView sepUpImage;
    private ImageView sepDownImage;
    private TextView leftText;
    private TextView luckyTitleText;
    private TextView luckyNameText;
    private TextView luckyInfoText;
    private NetworkImageView luckyHeadImage;
    private NetworkImageView luckyPrizeImage;
    private ViewGroup luckyLayout;
    private SensorManager sensorManager;
    private Vibrator vibrator;
    private SoundPool soundPool;
    //摇一摇声音
    private int soundMaleId;
    //匹配声音
    private int soundMatchId;
    private ShakePrize prize;
    private final int prizeCode = 0x3434;
    private final int prizeCodeAlt = 0x3535;
    private boolean pending = false;
    private DecimalFormat moneyFormat = new DecimalFormat("##0.00");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
    private TextView countdownText;
    private TextView explainText;
    private SharedPreferences appPrefs = MyApplication.getPreferences();
    private SharedPreferences.Editor prefsEditor = MyApplication.getPreferences().edit();
    /**
     * Seconds left in the shake cooldown. 30 * 10 = 300 is both the starting value and the value
     * restored when the countdown reaches zero, and onCreate treats a saved 300 as no countdown in
     * progress.
     */
    private int countdownSeconds = 30 * 10;
    /**
     * What of the countdown handler's tick message.
     */
    private final int countdownWhat = 18489;
    private SignGiftNewDialog giftDialog;

    /**
     * Posts the shake-data parameters. When the response's result is 0, it replaces prize with the
     * one described under the response's prize object and redraws the panel. Any other result, or
     * a network error, leaves prize and the panel as they were. Because onResume calls it, every
     * return to the screen fetches again.
     */
    private void requestPrize() {
        Map<String, String> params = ApiParams.buildLoadShakeDataParams("0890rejtowr");
        ApiJsonRequest req = new ApiJsonRequest(Request.Method.POST, "https://async.app-server.example/shake.jsp", params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                int result = JsonUtils.optIntDefault(response, "result");
                if (result == 0) {
                    //config
                    JsonUtils.optJSONObject(response, "config");
                    //数据
                    JSONObject data = JsonUtils.optJSONObject(response, "prize");
                    String nickName = JsonUtils.optStringDefault(data, "nick_name");
                    String prizeName = JsonUtils.optStringDefault(data, "prize_name");
                    String headUrl = JsonUtils.optStringDefault(data, "url_head");
                    String prizeUrl = JsonUtils.optStringDefault(data, "prize_url");
                    String prizeLink = JsonUtils.optStringDefault(data, "prize_link");
                    int prizeAmount = JsonUtils.optIntDefault(data, "prize_money");
                    long prizeTime = JsonUtils.optLongDefault(data, "time");
                    int shakedCount = JsonUtils.optIntDefault(data, "shaked_count");
                    // The amount is stored as read; updateLuckyView divides it by 100 for display
                    // and formats the time as epoch milliseconds.
                    prize = new ShakePrize(nickName, prizeName, headUrl, prizeUrl, prizeLink, shakedCount, prizeAmount, prizeTime);
                    updateLuckyView();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        });
        MyApplication.getInstance().addToRequestQueue(req, "");
    }

    /**
     * Fills the winner panel from prize and shows it. While prize is still null it hides the panel
     * with INVISIBLE, so the panel keeps its layout space.
     */
    private void updateLuckyView() {
        if (prize != null) {
            //恭喜获得
            String luckyTitle = "恭喜获得" + prize.getPrizeName() + "红包" + moneyFormat.format(prize.getPrizeMoney() / 100f) + "元";
            SpannableString luckyTitleSpan = new SpannableString(luckyTitle);
            // The orange span runs from index 4, just past the four-character congratulation
            // prefix, to the first 红包, so only the prize name is colored. Through the ##0.00
            // format a prize_money of 1234 renders as 12.34 and 5 as 0.05.
            luckyTitleSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 4, luckyTitle.indexOf("红包"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            luckyTitleText.setText(luckyTitleSpan);
            //昵称
            luckyNameText.setText(prize.getNickName());
            //第N次摇一摇 日期
            String luckyInfo = "第" + prize.getShakedCount() + "次摇一摇" + " " + dateFormat.format(prize.getTime());
            SpannableString luckyInfoSpan = new SpannableString(luckyInfo);
            // Colors just the shake count: for a count of 12 the text starts 第12次 and the span
            // covers indices 1 to 3. The date comes from SimpleDateFormat.format, which accepts
            // the long as milliseconds since the epoch.
            luckyInfoSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), 1, luckyInfo.indexOf("次"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            luckyInfoText.setText(luckyInfoSpan);
            //头像
            luckyHeadImage.setImageUrl(prize.getHeadUrl(), MyApplication.getInstance().getImageLoader());
            //中奖图片
            luckyPrizeImage.setImageUrl(prize.getPrizeUrl(), MyApplication.getInstance().getImageLoader());
            //显示中奖布局
            findViewById(R.id.rl_shake_lucky).setVisibility(View.VISIBLE);
        } else {
            //隐藏中奖布局
            findViewById(R.id.rl_shake_lucky).setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Shows both separator images, slides the upper hand layout up and the lower one down, and
     * hides each separator again when its own animation ends, so the separators are visible only
     * while the hands move apart.
     */
    private void animateHands() {
        sepUpImage.setVisibility(View.VISIBLE);
        Animation moveHandUpAni = AnimationUtils.loadAnimation(this, R.anim.anim_view_move_up);
        moveHandUpAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sepUpImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        handUpLayout.startAnimation(moveHandUpAni);

        sepDownImage.setVisibility(View.VISIBLE);
        Animation moveHandDownAni = AnimationUtils.loadAnimation(this, R.anim.anim_view_move_down);
        moveHandDownAni.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                sepDownImage.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        handDownLayout.startAnimation(moveHandDownAni);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_page_back:
                finish();
                break;
            case R.id.img_shake_lucky_prize:
                // prize must be non-null here; only a successful requestPrize sets it.
                GeneralWebViewActivity.start(MyApplication.getInstance(), "", prize.getPrizeLink());
                break;
        }
    }

    /**
     * Each countdownWhat message is one tick. While seconds remain, it disables shaking, shows the
     * number, decrements it and re-posts itself one second later. At zero it restores 300 seconds,
     * re-enables shaking and hides the number. Example: starting from 3, ticks show 3, 2 and 1,
     * and the fourth tick, one second after 1, ends the countdown.
     */
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case countdownWhat:
                    if (countdownSeconds > 0) {
                        shakeEnabled = false;
                        explainText.setText("摇一摇倒计时");
                        countdownText.setVisibility(View.VISIBLE);
                        countdownText.setText(String.valueOf(countdownSeconds));
                        countdownSeconds--;
                        countdownHandler.sendEmptyMessageDelayed(countdownWhat, 1000);
                    } else {
                        countdownSeconds = 30 * 10;
                        shakeEnabled = true;
                        explainText.setText("用力摇红包");
                        countdownText.setVisibility(View.GONE);
                        countdownText.setText(String.valueOf(countdownSeconds));
                    }
                    break;
            }
        }
    };

    /**
     * Shared-preference keys for the seconds left and the wall-clock time they were saved at;
     * onDestroy writes them and onCreate reads them.
     */
    private final String countTimeKey = "count_time";
    private final String desTimeKey = "des_time";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_shake);
        StatusBarUtil.setColor(this, ContextCompat.getColor(this, R.color.black_30));

        int savedCountdownTime = appPrefs.getInt(countTimeKey, -1);//上次剩余的倒计时秒数
        long currentTime = System.currentTimeMillis();//现在的时间
        long desTime = appPrefs.getLong(desTimeKey, -1);//上次保存的时间
        // Whole seconds elapsed since the last save, truncated by integer division.
        int passedTime = new Long(((currentTime - desTime) / 1000)).intValue();
        int countTime = savedCountdownTime - passedTime;

        Log.e("==time==", countTime + "***" + passedTime + "***" + savedCountdownTime);
        // The countdown resumes only when time is still left and the saved value is not the
        // untouched 300. Example: 120 seconds saved 50 seconds ago gives 70, so ticking restarts
        // at 70, while 120 saved 200 seconds ago gives -80 and shaking stays enabled. With nothing
        // saved, the -1 default makes countTime negative, so a first launch never resumes.
        if (countTime > 0 && savedCountdownTime != 30 * 10) {
            countdownSeconds = countTime;
            countdownHandler.sendEmptyMessage(countdownWhat);
        }

        //后退
        findViewById(R.id.btn_page_back).setOnClickListener(this);
        //标题
        titleText = (TextView) findViewById(R.id.tv_page_title);
        titleText.setText("摇一摇");

        handUpLayout = (ViewGroup) findViewById(R.id.rl_shake_hand_up);
        handDownLayout = (ViewGroup) findViewById(R.id.rl_shake_hand_down);

        sepUpImage = (ImageView) findViewById(R.id.img_shake_seperator_up);
        sepDownImage = (ImageView) findViewById(R.id.img_shake_seperator_down);

        leftText = (TextView) findViewById(R.id.tv_shake_left);

        luckyTitleText = (TextView) findViewById(R.id.tv_shake_lucky_title);
        luckyNameText = (TextView) findViewById(R.id.tv_shake_lucky_name);
        luckyInfoText = (TextView) findViewById(R.id.tv_shake_lucky_info);
        luckyHeadImage = (NetworkImageView) findViewById(R.id.img_shake_lucky_head);
        luckyPrizeImage = (NetworkImageView) findViewById(R.id.img_shake_lucky_prize);
        luckyPrizeImage.setOnClickListener(this);

        luckyLayout = (ViewGroup) findViewById(R.id.rl_shake_lucky);
        luckyLayout.setOnClickListener(this);

        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Allows up to 10 simultaneous streams on the system audio stream. The effects load
        // asynchronously, and the returned ids are what play takes later.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundMaleId = soundPool.load(this, R.raw.shake_sound_male, 0);
        soundMatchId = soundPool.load(this, R.raw.shake_match, 0);

        //倒计时
        countdownText = (TextView) findViewById(R.id.tv_time);
        explainText = (TextView) findViewById(R.id.tv_time_explain);


    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Persists the seconds left and the current time so the next onCreate can subtract the
        // elapsed seconds. It then removes pending tick messages so the handler stops touching the
        // views, and releases the sound pool.
        super.onDestroy();
        //存储剩余时间
        prefsEditor.putInt(countTimeKey, countdownSeconds).commit();
        //存储当前时间
        prefsEditor.putLong(desTimeKey, System.currentTimeMillis()).commit();
        countdownHandler.removeCallbacksAndMessages(null);
        soundPool.release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume, so accelerometer events arrive only while the
        // screen is in the foreground.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册加速度传感器,频率：正常
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
        requestPrize();
    }

    /**
     * Gate for onSensorChanged: every countdown tick clears it, and the countdown reaching zero
     * sets it again.
     */
    private boolean shakeEnabled = true;

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (shakeEnabled) {

            int sensorType = event.sensor.getType();
            float[] values = event.values;
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // Android reports acceleration in m/s², and gravity alone is about 9.8, so a
                // reading above 15 on any single axis counts as a shake.
                if (Math.abs(values[0]) > 15 || Math.abs(values[1]) > 15 || Math.abs(values[2]) > 15) {
                    //震动一下
                    vibrator.vibrate(500);

                    Animation shakeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_img_shake);
                    LinearInterpolator lin = new LinearInterpolator();
                    shakeAnimation.setInterpolator(lin);

                    animateHands();
                    //摇一摇
                    soundPool.play(soundMaleId, 1, 1, 0, 0, 1);
                    // A new dialog and a new countdown start only when no dialog is showing. This
                    // keeps rapid sensor events from stacking dialogs before the first countdown
                    // tick clears shakeEnabled.
                    if (giftDialog == null || !giftDialog.isShowing()) {
                        giftDialog = new SignGiftNewDialog(this, 4760);
                        giftDialog.show();
                        //注册加速度传感器,频率：正常
                        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
                        // Starts the cooldown from whatever countdownSeconds holds, normally 300.
                        countdownHandler.sendEmptyMessage(countdownWhat);
                    }
                }
            }
        }
    }


}

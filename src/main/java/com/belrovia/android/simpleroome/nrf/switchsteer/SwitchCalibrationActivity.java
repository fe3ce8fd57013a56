package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.animation.Animator;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.add.addsetguide.BtSwitchAddKeySetGuideActivity;
import com.belrovia.android.simpleroome.add.addsetguide.ZbSwitchAddKeySetGuideActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.SteerSuccessEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.IosBottomTip;
import com.belrovia.android.simpleroome.ui.SwitchPianoTypeDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import java.util.Arrays;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwitchCalibrationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Angle most recently sent as a sweep step; the four-argument calibration sets it at send
     * time. On release it is copied into angle1 (step 5) or angle2 (step 8), and calibrationFail
     * resets it to 45.
     */
    protected int angle;
    /**
     * Angle held when the first press was released; step 8 starts its sweep from it, and a 10002
     * result from the success screen stores it as the key's on angle.
     */
    protected  int angle1;
    /**
     * Key being calibrated, 1 to 3, or 0 when none; refreshAngle ignores device reports while it
     * is 0, and getkes turns it into the key option sent to the device.
     */
    private int mKey;
    /**
     * Read from the intent as 0 or 1, later set from the "switch_type" extra of returned screens
     * (0 stays 0, any other value gives 1). With mOriKeyType 1 it chooses whether the sweep rises
     * from 50 or falls from 40.
     */
    private int mKeyStatus;
    /**
     * Number of keys, defaulting to 2; it picks the step-3 row group, the sync rules, the marker
     * position and how many entries adjustSteererForBt sends.
     */
    private int keysize;
    private String mDeviceCode;
    /**
     * Saved on and off angles per key, filled from angle1 and angle2 when a key is measured or
     * copied from a measured key by syncKey; step 3 compares them to decide whether two measured
     * keys can be synced to the third.
     */
    private int key1on;
    private int key1off;
    private int key2on;
    private int key2off;
    private int key3on;
    private int key3off;
    /**
     * Consulted only on the mType 6 path, where it decides which adjustSteerType a start command
     * is sent with.
     */
    private String firmWareVersion;

    /**
     * Current step, 1 to 10; changed through setStep except in the retry paths, which draw step 4
     * and then put the value back to 3.
     */
    private int mStep = 1;
    /**
     * Per-key measured flags, set only by a 10002 result of the success screen and all cleared
     * when setStep(2) runs.
     */
    private boolean mKey1done = false;
    private boolean mKey2done = false;
    private boolean mKey3done = false;
    /**
     * Per-key flags for keys whose angles were copied by syncKey instead of measured; cleared when
     * sync is turned off or hidden and when a key is measured, and summed into a key mask when
     * btn_1 finishes step 3.
     */
    private boolean mKey1Copy = false;
    private boolean mKey2Copy = false;
    private boolean mKey3Copy = false;
    /**
     * True once every key of this keysize is measured, copies not counted; it switches step 3 to
     * its completion texts and stops btn_1 from starting another key in the add flow.
     */
    private boolean allDone = false;
    private int changeNum = 0;
    private boolean isStartActivity;
    /**
     * 1 when opened from the device-add flow: step 1 then hides the back button and offers skip,
     * btn_1 on step 3 walks through the remaining keys, and finishing opens the key-set guide.
     */
    private int from;
    /**
     * 6 selects the server path (JSON through SwitchCommand, a 4 s pause between angles, no BLE
     * disconnect dialog); any other value talks to the switch over BLE.
     */
    private int mType = 0;
    /**
     * Read only when mType is 6 and forwarded to SwitchCalibrationNormalActivity.
     */
    private SwitchModel mSwitchModel;

    /**
     * 4:步骤4:  第一次  到X处
     * 5:步骤5:  按住不动
     * 6:步骤6:  第一次  停
     * 7:步骤7:  第二次  到X处
     * 8:步骤8:  第二次  按住不动
     * 9:步骤9:  第二次 停
     * 10:步骤:  完成
     */

    @Bind(R.id.rl_step1)
    RelativeLayout rl_step1;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.btn_2)
    Button btn_2;
    @Bind(R.id.btn_3)
    Button btn_3;

    @Bind(R.id.rl_step2)
    RelativeLayout rl_step2;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.cb_power)
    CheckBox cb_power;
    @Bind(R.id.tv_check)
    TextView tv_check;
    @Bind(R.id.tv_switch_calibration_top)
    TextView tv_switch_calibration_top;

    @Bind(R.id.rl_step3)
    RelativeLayout rl_step3;
    @Bind(R.id.tv_bottom)
    TextView tv_bottom;
    @Bind(R.id.ll_step3_2)
    LinearLayout ll_step3_2;
    @Bind(R.id.cb_step3_2_1)
    CheckBox cb_step3_2_1;
    @Bind(R.id.tv_step3_2_1)
    TextView tv_step3_2_1;

    @Bind(R.id.cb_step3_2_2)
    CheckBox cb_step3_2_2;
    @Bind(R.id.tv_step3_2_2)
    TextView tv_step3_2_2;
    @Bind(R.id.ll_step3_3)
    LinearLayout ll_step3_3;
    @Bind(R.id.cb_step3_3_1)
    CheckBox cb_step3_3_1;
    @Bind(R.id.tv_step3_3_1)
    TextView tv_step3_3_1;

    @Bind(R.id.cb_step3_3_2)
    CheckBox cb_step3_3_2;
    @Bind(R.id.tv_step3_3_2)
    TextView tv_step3_3_2;

    @Bind(R.id.cb_step3_3_3)
    CheckBox cb_step3_3_3;
    @Bind(R.id.tv_step3_3_3)
    TextView tv_step3_3_3;
    @Bind(R.id.tv_step3_1_1)
    TextView tv_step3_1_1;
    @Bind(R.id.cb_step3_1_1)
    CheckBox cb_step3_1_1;
    @Bind(R.id.ll_step3_1)
    LinearLayout ll_step3_1;
    @Bind(R.id.iv_step3_bg)
    ImageView iv_step3_bg;
    @Bind(R.id.rl_step4)
    RelativeLayout rl_step4;
    @Bind(R.id.fl_start)
    FrameLayout fl_start;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.iv_title_bar_left)
    ImageView iv_title_bar_left;
    /**
     * la_top marks the key to press, la_btn_bg plays while the button is held, and la_right's end
     * or cancel callback moves steps 6 and 9 forward.
     */
    @Bind(R.id.la_top)
    LottieAnimationView la_top;
    @Bind(R.id.la_right)
    LottieAnimationView la_right;
    @Bind(R.id.la_btn_bg)
    LottieAnimationView la_btn_bg;

    @Bind(R.id.tv_switch_calibration_top_tip)
    TextView tv_switch_calibration_top_tip;
    @Bind(R.id.tv_bottom_tip1)
    TextView tv_bottom_tip1;
    @Bind(R.id.tv_bottom_tip_step2)
    TextView tv_bottom_tip_step2;
    /**
     * Holds the WebView's fullscreen custom view while a video is shown fullscreen.
     */
    @Bind(R.id.fl_video)
    FrameLayout fl_video;
    private Intent result;
    @Bind(R.id.iv_step4)
    ImageView iv_step4;

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_again)
    TextView tv_again;
    @Bind(R.id.tv_calibration)
    TextView tv_calibration;
    @Bind(R.id.wv_video)
    WebView wv_video;
    /**
     * Created during construction, so it posts to the main thread; it carries every delayed task
     * here (the long-press timer, the queued next angle, the 60 s timer and failure launches), and
     * removeCallbacks on it is how steps cancel one another.
     */
    private Handler handler = new Handler();
    /**
     * Kept in a field so the "52" event handler and updateSwitchInfoSuc can read the chosen type
     * and dismiss the dialog.
     */
    SwitchPianoTypeDialog pianoDialog;


    /**
     * Registers for EventBus only if not already registered, then reads the launch extras with
     * their defaults (keySize 2, the others 0 or null) before initView, which needs from for the
     * skip button and the first step.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_calibration);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        keysize = getIntent().getIntExtra("keySize", 2);
        from = getIntent().getIntExtra("from", 0);
        mType = getIntent().getIntExtra("type", 0);
        mOriKeyType = getIntent().getIntExtra("orikeytype", 0);
        mKeyStatus = getIntent().getIntExtra("keyStatus", 0);
        firmWareVersion = getIntent().getStringExtra("firmWareVersion");
        // The server path waits 4000 ms between sweep angles instead of 2000, and keeps the switch
        // model to pass on to the normal calibration screen.
        if (mType == 6) {
            mDelayMillis = 4000;
            mSwitchModel = getIntent().getParcelableExtra("switchModel");
        }
        initView();
    }

    /**
     * Wires the click and touch listeners and the animation callbacks, loads the guide video, then
     * shows step 1; setStep(1) must come last because it reads from and the bound views.
     */
    private void initView() {
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        tv_bottom.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        // The skip button on the right exists only in the add flow.
        if (from == 1) {
            rl_right.setVisibility(View.VISIBLE);
            rl_right.setOnClickListener(this);
        }
        loadUrl();
        // Hold-to-calibrate button. DOWN moves step 4 to 5 or 7 to 8 and arms a 1 s timer whose
        // task sends the first sweep angle; UP before 1 s cancels that timer, shows the press-long
        // toast and steps back; a longer hold records the current angle, cancels the queued next
        // angle and moves to 6 or 9.
        fl_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Reset so the first angle of this press is sent even if it equals the
                        // last angle sent by an earlier press.
                        lastAngle = -1;
                        isTouching = true;
                        setStep(mStep + 1);
                        touchTime = System.currentTimeMillis();
                        // Builds a fresh task for the step just entered, since the first angle
                        // depends on mStep and angle1.
                        getTouchRunnable();
                        if (touchRunnable != null) {
                            handler.postDelayed(touchRunnable, 1000);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        // After calibrationFail has acted, the release is swallowed so the step
                        // stays as it was while the failure screen is shown.
                        if (isFailed) {
                            return true;
                        }
                        // Example: DOWN at t and UP at t + 600 ms gives 600 < 1000, so the first
                        // angle is never sent and step 5 goes back to 4.
                        if (System.currentTimeMillis() - touchTime < 1000 && touchRunnable != null) {
                            handler.removeCallbacks(touchRunnable);
                            touchRunnable = null;
                            showToast(getResources().getString(R.string.press_long));
                            setStep(mStep - 1);
                        } else {
                            // Step 5 is the first press, so the angle reached there is the on
                            // angle; the only other step here is 8, the second press.
                            if (mStep == 5) {
                                angle1 = angle;
                            } else {
                                angle2 = angle;
                            }
                            // Cancels the queued next angle so the servo stays at the angle where
                            // the user let go.
                            handler.removeCallbacks(mRunnable);
                            la_top.setVisibility(View.GONE);
                            la_btn_bg.setVisibility(View.GONE);
                            setStep(mStep + 1);
                        }
                        break;
                }
                return true;
            }
        });
        // The confirmation animation on steps 6 and 9 ends a press: with mOriKeyType 1 one press
        // is enough and it jumps to 10, otherwise 6 goes to 7 for the second press and 9 goes to
        // 10.
        la_right.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                tv_calibration.setText("");
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                la_right.setVisibility(View.GONE);
                // Other steps are ignored here because the animation is only started on 6 and 9.
                if (mStep == 6 || mStep == 9) {
                    if (mOriKeyType == 1) {
                        setStep(10);
                    } else {
                        setStep(mStep + 1);
                    }
                }
            }

            // Unlike the end callback, a cancel advances from whatever the current step is.
            @Override
            public void onAnimationCancel(Animator animation) {
                la_right.setVisibility(View.GONE);
                if (mOriKeyType == 1) {
                    setStep(10);
                } else {
                    setStep(mStep + 1);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        setStep(1);
    }

    private void loadUrl() {
        //1: 已连接wifi    0：未连接wifi
        String isWifi = ConnectUtil.isWifiConnected(this) ? "1" : "0";
        // Loads the guide video page, passing whether Wi-Fi is connected as a 1 or 0 query flag,
        // shows the loading indicator while the page loads and handles fullscreen video.
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Skips showLoading while isLoading is already set, so a page that starts loading
                // more than once does not call it again.
                if (!isLoading) {
                    showLoading();
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                onlyClearLoading();
            }
        };

        WebSettings settings = wv_video.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Lets the page start video without a user gesture, and from API 21 allows mixed content
        // in compatibility mode.
        settings.setMediaPlaybackRequiresUserGesture(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        settings.setSupportMultipleWindows(false);
        //启用js
        settings.setJavaScriptEnabled(true);

        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // 设置支持缩放
        settings.setSupportZoom(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        wv_video.requestFocus();
        // setInitialScale takes a percentage, so the page starts at 25 percent before the
        // wide-viewport and overview settings fit it to the view.
        wv_video.setInitialScale(25);
        wv_video.setWebViewClient(webViewClient);
        // Fullscreen video: the player's custom view is moved into fl_video and the screen forced
        // to landscape; hiding reverses both and forces portrait, and onConfigurationChanged then
        // toggles the window's fullscreen flags.
        wv_video.setWebChromeClient(new WebChromeClient() {
            private View mCustomView;
            private CustomViewCallback mCustomViewCallback;

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                // A second fullscreen request while one is shown is refused by hiding the new view
                // at once.
                if (mCustomView != null) {
                    callback.onCustomViewHidden();
                    return;
                }
                mCustomView = view;
                mCustomView.setVisibility(View.VISIBLE);
                mCustomViewCallback = callback;
                fl_video.addView(mCustomView);
                fl_video.setVisibility(View.VISIBLE);
                fl_video.bringToFront();
                //设置横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                if (mCustomView == null) {
                    return;
                }
                mCustomView.setVisibility(View.GONE);
                fl_video.removeView(mCustomView);
                mCustomView = null;
                fl_video.setVisibility(View.GONE);
                // Any exception from the callback is ignored so the orientation is still put back
                // to portrait below.
                try {
                    mCustomViewCallback.onCustomViewHidden();
                } catch (Exception e) {
                }
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });
        wv_video.loadUrl("https://media.vendor.example/video/app_guide1.html?iswifi=" + isWifi);
    }

    /**
     * Places la_top over the key being calibrated: the picture and left margin come from keysize
     * and getkes(), showing the key off on step 4 and on otherwise. Example: keysize 3 with mKey 3
     * gives getkes() 4, the right-key picture and a 123 dp left margin.
     */
    private void setLaTopLayoutParams() {
        int top = UIUtil.dip2px(this, 47);
        int bottom = UIUtil.dip2px(this, 47);
        int width = 0;
        switch (keysize) {
            case 1:
                if (mStep == 4) {
                    iv_step4.setImageResource(R.mipmap.switch_calibration_icon_one_off);
                } else {
                    iv_step4.setImageResource(R.mipmap.switch_calibration_icon_one_on);
                }
                width = UIUtil.dip2px(this, 77);
                break;
            case 2:
                switch (getkes()) {
                    case 1:
                        if (mStep == 4) {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_two_left_off);
                        } else {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_two_left_on);
                        }
                        width = UIUtil.dip2px(this, 41);
                        break;
                    case 2:
                        if (mStep == 4) {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_two_right_off);
                        } else {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_two_right_on);
                        }
                        width = UIUtil.dip2px(this, 112);
                        break;
                }
                break;
            case 3:
                switch (getkes()) {
                    case 1:
                        if (mStep == 4) {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_three_left_off);
                        } else {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_three_left_on);
                        }
                        width = UIUtil.dip2px(this, 29);
                        break;
                    case 2:
                        if (mStep == 4) {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_three_middle_ff);
                        } else {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_three_middle_on);
                        }
                        width = UIUtil.dip2px(this, 76);
                        break;
                    case 4:
                        if (mStep == 4) {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_three_rigth_off);
                        } else {
                            iv_step4.setImageResource(R.mipmap.switch_calibration_icon_three_rigth_on);
                        }
                        width = UIUtil.dip2px(this, 123);
                        break;
                }
                break;
        }
        // The existing params are changed in place and set again so the rule change takes effect.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                la_top.getLayoutParams();
        layoutParams.setMargins(width, top, 0, bottom);
        // Step 4 places the marker 47 dp from the top; step 7 aligns it to the parent bottom with
        // a 47 dp bottom margin.
        if (mStep == 4) {
            layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        la_top.setLayoutParams(layoutParams);
        la_top.setVisibility(View.VISIBLE);
    }

    protected int i;
    /**
     * Single-sweep sequences for mOriKeyType 1: angles1 rises from 50 to 90 and is used when
     * mKeyStatus is 1, angles2 falls from 40 to 0 otherwise; both begin one notch away from 45 and
     * move outward.
     */
    protected List<Integer> angles1 = Arrays.asList(50, 56, 62, 70, 80, 90);
    protected List<Integer> angles2 = Arrays.asList(40, 34, 28, 20, 10, 0);
    protected boolean isTouching;
    /**
     * First-press sequence for other key types: it alternates sides while widening (40, 50, 34, 56
     * … 0, 90), so both directions near 45 are tried before the extremes; 90 is the last entry,
     * after which calibrationNext fails the step.
     */
    protected List<Integer> angles3 = Arrays.asList(40, 50, 34, 56, 28, 62, 20, 70, 10, 80, 0, 90);
    /**
     * Full ranges upward (angles4) and downward (angles5), both including 45; the second press
     * continues from just past angle1 in one of them.
     */
    protected List<Integer> angles4 = Arrays.asList(0, 10, 20, 28, 34, 40, 45, 50, 56, 62, 70, 80, 90);
    protected List<Integer> angles5 = Arrays.asList(90, 80, 70, 62, 56, 50, 45, 40, 34, 28, 20, 10, 0);
    /**
     * Long-press task built on each DOWN; it is dropped only when a short press cancels it, and
     * stays set after it has run.
     */
    private Runnable touchRunnable;
    /**
     * Time of the last DOWN, compared on release against the 1 s hold threshold.
     */
    private long touchTime;

    /**
     * Stores, without posting, the task that sends the first angle of a press 1 s after DOWN. With
     * mOriKeyType 1 it starts at 50 or 40 by mKeyStatus. Otherwise step 5 starts at 40, and step 8
     * starts from where the first press ended: above 60 it sends 40, below 30 it sends 50, else it
     * continues past angle1 away from it.
     */
    protected void getTouchRunnable() {
        touchRunnable = new Runnable() {
            @Override
            public void run() {
                // The first angles go out with delay 0, so they are sent at once and set angle.
                if (mOriKeyType == 1) {
                    if (mKeyStatus == 1) {
                        calibration(2, angles1.get(0), 0, 0);
                    } else {
                        calibration(2, angles2.get(0), 0, 0);
                    }
                } else {
                    if (mStep == 5) {
                        calibration(2, angles3.get(0), 0, 0);
                    } else if (mStep == 8) {
                        // Example: angle1 = 56 is between 30 and 60 and above 45, so the list is
                        // angles5 after 56, that is 50, 45, 40 … 0; 56 is not in it, so
                        // calibrationNext gets index -1 and queues 50 after mDelayMillis.
                        if (angle1 > 60) {
                            calibration(2, angles2.get(0), 0, 0);
                        } else if (angle1 < 30) {
                            calibration(2, angles1.get(0), 0, 0);
                        } else {
                            if (angle1 > 45) {
                                calibrationNext(angles5.subList(angles5.indexOf(angle1) + 1, angles5.size()));
                            } else {
                                calibrationNext(angles4.subList(angles4.indexOf(angle1) + 1, angles4.size()));
                            }
                        }
                    }
                }
            }
        };
    }


    /**
     * One handler for every clickable view; what btn_1 does depends on mStep.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                if (mStep == 1) {
                    // Chooses the guided calibration here; the setStep(mStep + 1) after the
                    // branches then shows step 2.
                    calibrationType = 1;
                } else if (mStep == 2) {
                    // calibrationType 2 hands the rest to SwitchCalibrationNormalActivity; its
                    // 10004 result under request 1005 completes this screen as well.
                    if (calibrationType == 2) {
                        Intent intent = new Intent(this, SwitchCalibrationNormalActivity.class);
                        intent.putExtra("keySize", keysize);
                        intent.putExtra("deviceCode", mDeviceCode);
                        intent.putExtra("type", mType);
                        intent.putExtra("from", from);
                        intent.putExtra("orikeytype", mOriKeyType);
                        intent.putExtra("keyStatus", mKeyStatus);
                        if (mType == 6) {
                            intent.putExtra("switchModel", mSwitchModel);
                        }
                        isStartActivity = true;
                        startActivityForResult(intent, 1005);
                        return;
                    }
                } else if (mStep == 3) {
                    //添加摇杆流程
                    if (from == 1 && !cb_power.isChecked() && !allDone) {
                        // In the add flow, with sync unchecked and keys still unmeasured, btn_1
                        // starts the next key instead of finishing. Two keys: key 1 until it is
                        // measured, then key 2. Three keys: key 3 once key 2 is measured and key 3
                        // is not, otherwise the first unmeasured key. keysize 1 falls through to
                        // finishing.
                        switch (keysize) {
                            case 2:
                                // 保证同时只有一个按钮在校准
                                if (!mKey1done) {
                                    mKey = 1;
                                } else {
                                    mKey = 2;
                                }
                                calibration(1, 0, 0);
                                return;
                            case 3:
                                if (mKey2done && !mKey3done) {
                                    mKey = 3;
                                } else if (!mKey1done) {
                                    mKey = 1;
                                } else if (!mKey2done) {
                                    mKey = 2;
                                }
                                calibration(1, 0, 0);
                                return;
                        }
                    }
                    // 同步
                    if (cb_power.isChecked()) {
                        // Builds a mask of the copied keys with the same bits getkes uses; e.g.
                        // key 1 measured with keys 2 and 3 copied gives 2 + 4 = 6. Nothing is
                        // written when no key was copied.
                        int key = 0;
                        key += mKey1Copy ? 1 : 0;
                        key += mKey2Copy ? 2 : 0;
                        key += mKey3Copy ? 4 : 0;
                        if (key != 0) {
                            setCalibration(key, key1on, key1off, key2on, key2off, key3on, key3off);
                        }
                    }
                    // Posted on every finish through this button, whether or not anything was
                    // synced.
                    EventBus.getDefault().post(new SteerSuccessEvent(true));
                    // The add flow continues to the key-set guide, ZbSwitchAddKeySetGuideActivity
                    // for mType 6 and BtSwitchAddKeySetGuideActivity otherwise.
                    if (from == 1) {
                        Class goClass;
                        if (mType == 6) {
                            goClass = ZbSwitchAddKeySetGuideActivity.class;
                        } else {
                            goClass = BtSwitchAddKeySetGuideActivity.class;
                        }
                        Intent intent = new Intent(this, goClass);
                        intent.putExtra("deviceCode", mDeviceCode);
                        intent.putExtra("keySize", keysize);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                    }
                    finish();
                    return;

                }
                // Reached from step 1, and from step 2 unless calibrationType is 2.
                setStep(mStep + 1);
                break;

            case R.id.btn_2:
                // btn_2 picks the normal calibration type; it is shown only on step 1.
                if (mStep == 1) {
                    calibrationType = 2;
                    setStep(mStep + 1);
                }
                break;

            // Tapping a key row selects that key and sends a start command (dowhat 1); the reply,
            // through refreshAngle, then shows step 4.
            case R.id.rl_step3_2_1:
                mKey = 1;
                calibration(1, 0, 0);
                break;

            case R.id.rl_step3_2_2:
                mKey = 2;
                calibration(1, 0, 0);
                break;

            case R.id.rl_step3_1_1:
                mKey = 1;
                calibration(1, 0, 0);

                break;
            case R.id.rl_step3_3_1:
                mKey = 1;
                calibration(1, 0, 0);

                break;

            case R.id.rl_step3_3_2:
                mKey = 2;
                calibration(1, 0, 0);

                break;

            case R.id.rl_step3_3_3:
                mKey = 3;
                calibration(1, 0, 0);

                break;
            case R.id.rl_check:
                // On step 2 the checkbox gates btn_1 (Next); on step 3 the same row is the sync
                // toggle.
                if (mStep == 2) {
                    if (cb_power.isChecked()) {
                        cb_power.setChecked(false);
                        btn_1.setEnabled(false);
                    } else {
                        cb_power.setChecked(true);
                        btn_1.setEnabled(true);
                    }
                } else if (mStep == 3) {
                    syncKey();
                }
                break;
            case R.id.rl_left:
                onClickBack();
                break;
            // Skip is offered only on step 1 of the add flow; confirming goes to the key-set guide
            // without calibrating and closes this screen.
            case R.id.rl_right:
                if (mStep == 1 && from == 1) {
                    IosBottomTip iosBottomTip = new IosBottomTip(this);
                    iosBottomTip.setmCancel(getResources().getString(R.string.cancel));
                    iosBottomTip.setmCancelSize(20);
                    iosBottomTip.setmTitle(getResources().getString(R.string.switch_calibration_skip_tip1));
                    iosBottomTip.setmTitleSize(16);
                    iosBottomTip.setmConfirm(getResources().getString(R.string.switch_calibration_skip_tip));
                    iosBottomTip.setmConfirmSize(20);
                    iosBottomTip.setShowTip(false);
                    iosBottomTip.setmConfirmListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            iosBottomTip.dismiss();
                            Class goClass;
                            if (mType == 6) {
                                goClass = ZbSwitchAddKeySetGuideActivity.class;
                            } else {
                                goClass = BtSwitchAddKeySetGuideActivity.class;
                            }
                            Intent intent = new Intent(SwitchCalibrationActivity.this, goClass);
                            intent.putExtra("deviceCode", mDeviceCode);
                            intent.putExtra("keySize", keysize);
                            intent.putExtra("type", mType);
                            startActivity(intent);
                            finish();
                        }
                    });
                    iosBottomTip.show();
                }
                break;
            // Opens the key-type dialog, one at a time. Its confirm button saves the chosen type
            // to the server and then, whatever the reply, applies it: mType 6 directly through
            // updateSwitchInfoSuc, otherwise by sending the type to the switch over BLE and
            // waiting for BleComEvent "52".
            case R.id.tv_bottom:
                if (pianoDialog != null && pianoDialog.isShowing()) {
                    return;
                }
                pianoDialog = new SwitchPianoTypeDialog(this);
                pianoDialog.setCurrentTitle(getResources().getString(R.string.switch_piano_type_set));
                pianoDialog.setOriKeyType(mOriKeyType);
                pianoDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Ignores repeat taps while the dialog's own loading indicator is shown.
                        if (pianoDialog.getIsLoading()) {
                            return;
                        }
                        pianoDialog.showLoading();
                        // The home id and device code identify the switch; oriKeyType is the
                        // dialog's current choice.
                        FormBody body = new FormBody.Builder()
                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                .add("deviceCode", mDeviceCode + "")
                                .add("oriKeyType", pianoDialog.getOriKeyType() + "")
                                .build();
                        SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {
                                // Run on the UI thread because updateSwitchInfoSuc changes views
                                // and dismisses the dialog.
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mType == 6) {
                                            updateSwitchInfoSuc();
                                        } else {
                                            // The switch receives the chosen type plus one,
                                            // together with the current mKeyStatus.
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, pianoDialog.getOriKeyType() + 1, mKeyStatus));
                                        }
                                    }
                                });
                            }

                            // A failed save follows the same path as success, so the switch and
                            // this screen are still updated.
                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mType == 6) {
                                            updateSwitchInfoSuc();
                                        } else {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, pianoDialog.getOriKeyType() + 1, mKeyStatus));
                                        }
                                    }
                                });
                            }
                        });

                    }
                });
                pianoDialog.show();
                break;
        }
    }

    /**
     * Adopts the dialog's key type, writes it into each cached device entry with this device code
     * and posts RefreshEvent(4) when the cache exists, then closes the dialog and redraws step 3,
     * whose texts depend on mOriKeyType.
     */
    public void updateSwitchInfoSuc() {
        mOriKeyType = pianoDialog.getOriKeyType();
        // The cache update is skipped when no home device model is loaded; the dialog still closes
        // and step 3 is redrawn.
        if (RoomeConstants.mHomeDeviceModel != null) {
            DeviceModel[] roomDeviceStatusDTOs = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
            for (DeviceModel deviceModel : roomDeviceStatusDTOs) {
                if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                    deviceModel.setOriKeyType(mOriKeyType);
                }
            }
            EventBus.getDefault().post(new RefreshEvent(4));
        }
        pianoDialog.dismiss();
        setStep(3);
    }

    /**
     * Back handling per step: 1 closes the screen except in the add flow, 2 and 3 go back one
     * step, and 4, 6, 7 and 9 abort the key. Steps 5, 8 and 10 ignore back.
     */
    public void onClickBack() {
        switch (mStep) {
            case 1:
                if (from != 1) {
                    finish();
                }
                break;
            case 2:
                setStep(1);
                break;
            case 3:
                setStep(2);
                break;
            // Aborting cancels the queued angle and the 60 s timer, sends a stop command (dowhat
            // 4), clears the key and returns to the key list.
            case 4:
            case 6:
            case 9:
            case 7:
                handler.removeCallbacks(failRunnable);
                handler.removeCallbacks(mRunnable);
                calibration(4, 0, 0);
                mKey = 0;
                setStep(3);
                break;
        }
    }

    /**
     * Stores the step, resets the title bar, then rebuilds the views for that step. Steps 1 to 4
     * start from hideAllView; 5 to 9 only adjust the step-4 layout, so they rely on step 4 having
     * been drawn; step 10 launches the success screen once the blur finishes.
     */
    protected void setStep(int step) {
        mStep = step;
        tv_right.setText("");
        rl_left.setVisibility(View.VISIBLE);
        // Past step 3 the left icon becomes a close icon, matching back aborting the key there.
        if (mStep > 3) {
            iv_title_bar_left.setImageResource(R.drawable.bg_back_x);
        } else {
            iv_title_bar_left.setImageResource(R.drawable.bg_back_black);
        }
        switch (mStep) {
            case 1:
                hideAllView();
                rl_step1.setVisibility(View.VISIBLE);
                tv_switch_calibration_top_tip.setVisibility(View.VISIBLE);
                btn_1.setVisibility(View.VISIBLE);
                btn_2.setVisibility(View.VISIBLE);
                tv_center.setText(R.string.switch_calibration_step1_title);
                tv_switch_calibration_top.setText(R.string.switch_calibration_step1_tip1);
                tv_switch_calibration_top_tip.setText(R.string.switch_calibration_step1_tip2);
                btn_1.setText(R.string.high_steer_top_tip_1_2);
                btn_1.setEnabled(true);

                // In the add flow step 1 has no back button, only skip on the right.
                if (from == 1) {
                    rl_left.setVisibility(View.GONE);
                    tv_right.setText(R.string.skip);
                }
                // The video page is resumed on step 1 and paused on step 2.
                wv_video.onResume();
                break;

            case 2:
                wv_video.onPause();
                // Entering step 2 discards every measured and copied key, so going back from 3 to
                // 2 restarts calibration for all keys.
                mKey1done = false;
                mKey2done = false;
                mKey3done = false;
                mKey1Copy = false;
                mKey2Copy = false;
                mKey3Copy = false;
                allDone = false;
                hideAllView();
                cb_power.setChecked(false);
                rl_step2.setVisibility(View.VISIBLE);
                rl_check.setVisibility(View.VISIBLE);
                tv_switch_calibration_top_tip.setVisibility(View.VISIBLE);
                // The title reflects the type chosen on step 1.
                if (calibrationType == 2) {
                    tv_center.setText(R.string.switch_calibration_step1_btn2);
                } else {
                    tv_center.setText(R.string.switch_calibration_step2_title);
                }
                btn_1.setVisibility(View.VISIBLE);
                tv_switch_calibration_top.setText(R.string.switch_calibration_step2_tip1);
                tv_switch_calibration_top_tip.setText(R.string.switch_calibration_step2_tip2);
                tv_check.setText(R.string.switch_calibration_step2_check);
                btn_1.setText(R.string.next);
                btn_1.setEnabled(false);
                break;
            case 3:
                hideAllView();
                rl_step3.setVisibility(View.VISIBLE);
                tv_switch_calibration_top_tip.setVisibility(View.VISIBLE);
                tv_bottom.setVisibility(View.VISIBLE);
                tv_center.setText(R.string.switch_calibration_step2_title);
                tv_switch_calibration_top.setText(R.string.switch_calibration_step3_tip1);
                // Formats "30" into the tip for mType 6 and "10" otherwise; mOriKeyType 1 uses the
                // single-sweep wording.
                if (mOriKeyType == 1) {
                    if (mType == 6) {
                        tv_switch_calibration_top_tip.setText(String.format(getResources().getString(R.string.high_switch_steer_tip_1), "30"));

                    } else {
                        tv_switch_calibration_top_tip.setText(String.format(getResources().getString(R.string.high_switch_steer_tip_1), "10"));
                    }
                } else {
                    if (mType == 6) {
                        tv_switch_calibration_top_tip.setText(String.format(getResources().getString(R.string.high_switch_steer_tip), "30"));

                    } else {
                        tv_switch_calibration_top_tip.setText(String.format(getResources().getString(R.string.high_switch_steer_tip), "10"));
                    }
                }
                // Joins two strings and colors them apart: the first with c_333333, the second
                // with c_22b9ec.
                if (mOriKeyType == 1) {
                    String text_3_1 = getResources().getString(R.string.switch_calibration_step3_tip5);
                    String text_3_2 = getResources().getString(R.string.switch_calibration_step3_tip4);
                    SpannableString content = new SpannableString(text_3_1 + text_3_2);

                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_333333)), 0, text_3_1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_22b9ec)), text_3_1.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_bottom.setText(content);
                } else {
                    String text_3_1 = getResources().getString(R.string.switch_calibration_step3_tip3);
                    String text_3_2 = getResources().getString(R.string.switch_calibration_step3_tip4);
                    SpannableString content = new SpannableString(text_3_1 + text_3_2);

                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_333333)), 0, text_3_1.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    content.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_22b9ec)), text_3_1.length(), content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_bottom.setText(content);
                }

                // Shows the key rows for this keysize; a row reads complete for measured or copied
                // keys, while allDone counts measured keys only.
                switch (keysize) {
                    case 1:
                        ll_step3_1.setVisibility(View.VISIBLE);
                        if (mKey1done) {
                            allDone = true;
                        }
                        if (mKey1done || mKey1Copy) {
                            tv_step3_1_1.setTextColor(getResources().getColor(R.color.c_00b871));
                            tv_step3_1_1.setText(R.string.switch_calibration_step3_single_complete);
                            cb_step3_1_1.setChecked(true);
                        } else {
                            tv_step3_1_1.setTextColor(getResources().getColor(R.color.home));
                            cb_step3_1_1.setChecked(false);
                            tv_step3_1_1.setText(R.string.switch_calibration_step3_single);
                        }
                        break;
                    case 2:
                        ll_step3_2.setVisibility(View.VISIBLE);
                        if (mKey1done || mKey1Copy) {
                            tv_step3_2_1.setTextColor(getResources().getColor(R.color.c_00b871));
                            tv_step3_2_1.setText(R.string.switch_calibration_step3_left_complete);
                            cb_step3_2_1.setChecked(true);
                        } else {
                            tv_step3_2_1.setTextColor(getResources().getColor(R.color.home));
                            cb_step3_2_1.setChecked(false);
                            tv_step3_2_1.setText(R.string.switch_calibration_step3_left);
                        }

                        if (mKey2done || mKey2Copy) {
                            tv_step3_2_2.setTextColor(getResources().getColor(R.color.c_00b871));
                            tv_step3_2_2.setText(R.string.switch_calibration_step3_right_complete);
                            cb_step3_2_2.setChecked(true);
                        } else {
                            tv_step3_2_2.setTextColor(getResources().getColor(R.color.home));
                            cb_step3_2_2.setChecked(false);
                            tv_step3_2_2.setText(R.string.switch_calibration_step3_right);
                        }

                        // Two keys: sync is offered when exactly one key is measured.
                        if (mKey1done != mKey2done) {
                            showSync();
                        } else {
                            hideSync();
                        }

                        if (mKey1done && mKey2done) {
                            allDone = true;
                        }
                        break;
                    case 3:
                        ll_step3_3.setVisibility(View.VISIBLE);
                        // Three keys: sync is offered when one key is measured, or when two are
                        // measured with identical on and off angles (e.g. key 1 and key 2 both
                        // 62/34); two different measurements leave the third to be measured.
                        // Otherwise hideSync also drops any copy state.
                        boolean needSyncAll = false;
                        if (mKey1done && !mKey2done && !mKey3done ||
                                !mKey1done && mKey2done && !mKey3done ||
                                !mKey1done && !mKey2done && mKey3done) {
                            needSyncAll = true;
                            showSync();
                        } else if (mKey1done && mKey2done && !mKey3done) {
                            if (key1on == key2on && key1off == key2off) {
                                showSync();
                                needSyncAll = true;
                            }
                        } else if (mKey1done && !mKey2done && mKey3done) {
                            if (key1on == key3on && key1off == key3off) {
                                showSync();
                                needSyncAll = true;
                            }
                        } else if (!mKey1done && mKey2done && mKey3done) {
                            if (key2on == key3on && key2off == key3off) {
                                showSync();
                                needSyncAll = true;
                            }
                        }
                        if (!needSyncAll) {
                            hideSync();
                        }
                        if (mKey1done || mKey1Copy) {
                            tv_step3_3_1.setTextColor(getResources().getColor(R.color.c_00b871));
                            tv_step3_3_1.setText(R.string.switch_calibration_step3_left_complete);
                            cb_step3_3_1.setChecked(true);
                        } else {
                            tv_step3_3_1.setTextColor(getResources().getColor(R.color.home));
                            cb_step3_3_1.setChecked(false);
                            tv_step3_3_1.setText(R.string.switch_calibration_step3_left);
                        }

                        if (mKey2done || mKey2Copy) {
                            tv_step3_3_2.setTextColor(getResources().getColor(R.color.c_00b871));
                            tv_step3_3_2.setText(R.string.switch_calibration_step3_center_complete);
                            cb_step3_3_2.setChecked(true);
                        } else {
                            tv_step3_3_2.setTextColor(getResources().getColor(R.color.home));
                            cb_step3_3_2.setChecked(false);
                            tv_step3_3_2.setText(R.string.switch_calibration_step3_center);
                        }

                        if (mKey3done || mKey3Copy) {
                            tv_step3_3_3.setTextColor(getResources().getColor(R.color.c_00b871));
                            tv_step3_3_3.setText(R.string.switch_calibration_step3_right_complete);
                            cb_step3_3_3.setChecked(true);
                        } else {
                            tv_step3_3_3.setTextColor(getResources().getColor(R.color.home));
                            cb_step3_3_3.setChecked(false);
                            tv_step3_3_3.setText(R.string.switch_calibration_step3_right);
                        }

                        if (mKey1done && mKey2done && mKey3done) {
                            allDone = true;
                        }
                        break;
                }
                // With nothing measured the key-type link is shown; once any key is measured it is
                // hidden and btn_1 appears, labeled to continue in the add flow while sync is
                // unchecked and to complete otherwise.
                if (!mKey1done && !mKey2done && !mKey3done) {
                    iv_step3_bg.setImageResource(R.mipmap.switch_calibration_icon_middle_n);
                    tv_bottom.setVisibility(View.VISIBLE);
                } else {
                    tv_bottom.setVisibility(View.GONE);
                    // allDone below overrides this label with complete.
                    if (from == 1 && !cb_power.isChecked()) {
                        btn_1.setText(R.string.switch_calibration_step3_btn);
                    } else {
                        btn_1.setText(R.string.complete);
                    }
                    tv_switch_calibration_top.setText(R.string.switch_calibration_step3_tip6);
                    btn_1.setEnabled(true);
                    btn_1.setVisibility(View.VISIBLE);
                    iv_step3_bg.setImageResource(R.mipmap.switch_calibration_complete_icon_middle_n);
                }
                // With every key measured the top texts switch to the completion message.
                if (allDone) {
                    tv_switch_calibration_top.setText(R.string.switch_calibration_step10_tip1);
                    tv_switch_calibration_top_tip.setText(R.string.switch_calibration_step10_tip2);
                    btn_1.setText(R.string.complete);
                }
                break;
            // Shows the hold button, its hints and the marker over the key, and enables fl_start,
            // which step 6 disabled.
            case 4:
                hideAllView();
                rl_step4.setVisibility(View.VISIBLE);
                fl_start.setVisibility(View.VISIBLE);
                tv_bottom_tip.setVisibility(View.VISIBLE);
                tv_bottom_tip1.setVisibility(View.VISIBLE);
                tv_calibration.setVisibility(View.VISIBLE);
                tv_bottom_tip.setTextColor(getResources().getColor(R.color.c_333333));
                tv_bottom_tip.setText(R.string.switch_calibration_step4_tip2);
                tv_bottom_tip1.setText(R.string.switch_calibration_step4_tip3);
                tv_calibration.setText(R.string.switch_calibration_step4_btn);
                tv_center.setText(R.string.switch_calibration_step2_title);
                if (mOriKeyType == 1) {
                    if (mKeyStatus == 0) {
                        tv_switch_calibration_top.setText(R.string.high_steer_top_3_1_1);
                    } else {
                        tv_switch_calibration_top.setText(R.string.high_steer_top_3_1);
                    }
                } else {
                    tv_switch_calibration_top.setText(R.string.switch_calibration_step4_tip1);
                }
                setLaTopLayoutParams();
                fl_start.setEnabled(true);
                break;

            // The hold has started: the second hint is hidden and la_btn_bg plays while the sweep
            // runs.
            case 5:

                tv_bottom_tip1.setVisibility(View.GONE);
                tv_switch_calibration_top.setText(R.string.switch_calibration_step5_tip1);
                tv_bottom_tip.setText(R.string.switch_calibration_step5_tip2);
                tv_bottom_tip.setTextColor(getResources().getColor(R.color.home));
                tv_calibration.setText(R.string.switch_calibration_step4_btn);
                tv_calibration.setVisibility(View.INVISIBLE);
                la_btn_bg.setVisibility(View.VISIBLE);
                break;

            // First press released: fl_start is disabled and la_right plays; its end callback
            // decides the next step.
            case 6:
                tv_switch_calibration_top.setText(R.string.switch_calibration_step6_tip1);
                if (mOriKeyType == 1) {
                    tv_bottom_tip.setText(R.string.switch_calibration_step9_tip2);
                } else {
                    tv_bottom_tip.setText(R.string.switch_calibration_step6_tip2);
                }
                tv_bottom_tip.setTextColor(getResources().getColor(R.color.c_333333));
                la_right.setVisibility(View.VISIBLE);
                tv_calibration.setVisibility(View.VISIBLE);
                la_right.playAnimation();
                fl_start.setEnabled(false);
                break;
            // Prompts the second press for the off angle; setLaTopLayoutParams now shows the key
            // on and aligns the marker to the bottom.
            case 7:
                la_btn_bg.setVisibility(View.GONE);
                tv_bottom_tip.setVisibility(View.VISIBLE);
                tv_bottom_tip1.setVisibility(View.VISIBLE);
                tv_switch_calibration_top.setText(R.string.switch_calibration_step7_tip1);
                tv_bottom_tip.setText(R.string.switch_calibration_step7_tip2);
                tv_bottom_tip.setTextColor(getResources().getColor(R.color.c_333333));
                tv_bottom_tip1.setText(R.string.switch_calibration_step7_tip3);
                tv_calibration.setText(R.string.switch_calibration_step7_btn);
                tv_calibration.setVisibility(View.VISIBLE);
                setLaTopLayoutParams();
                fl_start.setEnabled(true);
                break;
            // Same view state as step 5, for the second press.
            case 8:
                tv_bottom_tip1.setVisibility(View.GONE);
                tv_switch_calibration_top.setText(R.string.switch_calibration_step5_tip1);
                tv_bottom_tip.setText(R.string.switch_calibration_step5_tip2);
                tv_bottom_tip.setTextColor(getResources().getColor(R.color.home));
                tv_calibration.setText(R.string.switch_calibration_step4_btn);
                tv_calibration.setVisibility(View.INVISIBLE);
                la_btn_bg.setVisibility(View.VISIBLE);
                break;

            case 9:
                tv_switch_calibration_top.setText(R.string.switch_calibration_step9_tip1);
                tv_bottom_tip.setText(R.string.switch_calibration_step9_tip2);
                tv_bottom_tip.setTextColor(getResources().getColor(R.color.c_333333));
                la_right.setVisibility(View.VISIBLE);
                tv_calibration.setVisibility(View.VISIBLE);
                la_right.playAnimation();
                fl_start.setEnabled(false);
                break;

            // Blurs the current screen, then launches the success screen with both angles and the
            // key option from getkes().
            case 10:

                BlurBehind.getInstance().execute(this, new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        // With mOriKeyType 1 only one press was made, so angle2 is fixed: 50 when
                        // mKeyStatus is 0, else 40.
                        if (mOriKeyType == 1) {
                            if (mKeyStatus == 0) {
                                angle2 = 50;
                            } else {
                                angle2 = 40;
                            }
                        }
                        // Cancels the queued angle and the 60 s timer first so neither fires while
                        // the success screen is shown.
                        handler.removeCallbacks(failRunnable);
                        handler.removeCallbacks(mRunnable);
                        Intent intent = new Intent(SwitchCalibrationActivity.this, SwitchCalibrationSucActivity.class);
                        intent.putExtra("type", mType);
                        intent.putExtra("deviceCode", mDeviceCode);
                        intent.putExtra("keys", getkes());
                        intent.putExtra("angle1", angle1);
                        intent.putExtra("angle2", angle2);
                        intent.putExtra("orikeytype", mOriKeyType);
                        intent.putExtra("keyStatus", mKeyStatus);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        isStartActivity = true;
                        startActivityForResult(intent, 1002);
                    }
                });
                break;
        }
    }

    /**
     * Hides every step-specific view; la_top and la_right are left as they are.
     */
    private void hideAllView() {
        btn_1.setVisibility(View.GONE);
        btn_2.setVisibility(View.GONE);
        rl_step1.setVisibility(View.GONE);
        rl_step2.setVisibility(View.GONE);
        rl_step3.setVisibility(View.GONE);
        rl_step4.setVisibility(View.GONE);
        tv_bottom.setVisibility(View.GONE);
        rl_check.setVisibility(View.GONE);
        fl_start.setVisibility(View.GONE);
        tv_bottom_tip.setVisibility(View.GONE);
        la_btn_bg.setVisibility(View.GONE);
        tv_switch_calibration_top_tip.setVisibility(View.GONE);
        tv_bottom_tip1.setVisibility(View.GONE);
        tv_calibration.setVisibility(View.GONE);
    }

    /**
     * Reuses the step-2 checkbox row as the sync toggle with its own label.
     */
    private void showSync() {
        rl_check.setVisibility(View.VISIBLE);
        tv_check.setText(R.string.high_steer_top_tip_2_2);
    }

    /**
     * Besides hiding the row it unchecks it and drops every copy flag, so btn_1 writes no copies.
     */
    private void hideSync() {
        rl_check.setVisibility(View.GONE);
        cb_power.setChecked(false);
        mKey1Copy = false;
        mKey2Copy = false;
        mKey3Copy = false;
    }

    //开关同步
    public void syncKey() {
        // Toggles sync. Turning it on marks each unmeasured key as copied and gives it the angles
        // of a measured key; when two measured keys qualify, the one checked last wins (key 3 over
        // key 1 for key 2). Example: keysize 2 with key 1 at 62/34 sets key2on 62, key2off 34 and
        // mKey2Copy.
        if (cb_power.isChecked()) {
            cb_power.setChecked(false);
            mKey1Copy = mKey2Copy = mKey3Copy = false;
        } else {
            cb_power.setChecked(true);
            // keysize 2 skips the key-3 block; keysize 1 only redraws step 3.
            switch (keysize) {
                case 2:
                    break;
                case 3:
                    if (!mKey3done) {
                        mKey3Copy = true;
                        if (mKey1done) {
                            key3on = key1on;
                            key3off = key1off;
                        }
                        if (mKey2done) {
                            key3on = key2on;
                            key3off = key2off;
                        }
                    }
                    break;
                default:
                    setStep(3);
                    return;
            }

            // setStep(3) below then re-evaluates whether sync is still offered.
            if (!mKey2done) {
                mKey2Copy = true;
                if (mKey1done) {
                    key2on = key1on;
                    key2off = key1off;
                }
                if (mKey3done) {
                    key2on = key3on;
                    key2off = key3off;
                }
            }
            if (!mKey1done) {
                mKey1Copy = true;
                if (mKey2done) {
                    key1on = key2on;
                    key1off = key2off;
                }
                if (mKey3done) {
                    key1on = key3on;
                    key1off = key3off;
                }
            }
        }
        setStep(3);
    }

    /**
     * Handles the screens this one starts. isFailed is cleared first for every result, which lets
     * device reports and button releases through again after a failure screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        isFailed = false;
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    // Any non-zero switch_type maps to mKeyStatus 1.
                    int orikeytype = data.getIntExtra("switch_type", 0);
                    if (orikeytype == 0) {
                        mKeyStatus = 0;
                    } else {
                        mKeyStatus = 1;
                    }
                    setResult(3, data);

                    // For mType 6 the new key status is saved on the server too; a failed save
                    // only shows its message.
                    if (mType == 6) {
                        showLoading();
                        FormBody body = new FormBody.Builder()
                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                .add("deviceCode", mDeviceCode + "")
                                .add("keyStatus", mKeyStatus + "")
                                .build();
                        SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> result) {

                                onlyClearLoading();
                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);

                                onlyClearLoading();
                                showToast(msg);
                            }
                        });
                    }
                }
                break;

            //校准成功页面返回
            case 1002:
                // The success screen may also return a changed switch_type, mapped the same way as
                // above.
                if (data != null) {
                    int orikeytype = data.getIntExtra("switch_type", 0);
                    if (orikeytype == 0) {
                        mKeyStatus = 0;
                    } else {
                        mKeyStatus = 1;
                    }
                    setResult(3, data);
                }

                // 10002: the angles were accepted, so the current key becomes measured with angle1
                // as on and angle2 as off; copy and sync state are reset because the measured set
                // changed.
                if (resultCode == 10002) {
                    switch (mKey) {
                        case 1:
                            mKey1done = true;
                            mKey1Copy = false;
                            key1on = angle1;
                            key1off = angle2;
                            break;
                        case 2:
                            mKey2done = true;
                            mKey2Copy = false;
                            key2on = angle1;
                            key2off = angle2;
                            break;
                        case 3:
                            mKey3done = true;
                            mKey3Copy = false;
                            key3on = angle1;
                            key3off = angle2;
                            break;
                    }
                    cb_power.setChecked(false);
                    mKey1Copy = false;
                    mKey2Copy = false;
                    mKey3Copy = false;
                    mKey = 0;
                    setStep(3);
                } else if (resultCode == 10003) {
                    setStep(4);
                    mStep = 3;
                    calibration(1, 0, 0);
                } else {
                    mKey = 0;
                    setStep(3);
                }
                break;

            //普通校准页面成功后跳摇杆引导页
            case 1005:
                // 10004 from the normal calibration screen completes this screen the same way
                // btn_1 does on step 3.
                if (resultCode == 10004) {
                    EventBus.getDefault().post(new SteerSuccessEvent(true));
                    if (from == 1) {
                        Class goClass;
                        if (mType == 6) {
                            goClass = ZbSwitchAddKeySetGuideActivity.class;
                        } else {
                            goClass = BtSwitchAddKeySetGuideActivity.class;
                        }
                        Intent intent = new Intent(this, goClass);
                        intent.putExtra("deviceCode", mDeviceCode);
                        intent.putExtra("keySize", keysize);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                    }
                    finish();
                }
                break;

            //校准失败进入
            case 1003:
                // The failure screen returns 10003 to retry the same key, handled like the retry
                // from the success screen.
                if (resultCode == 10003) {
                    setStep(4);
                    mStep = 3;
                    calibration(1, 0, 0);
                } else {
                    mKey = 0;
                    setStep(3);
                }
                break;
        }
    }

    /**
     * BLE disconnects matter only when mType is not 6; the dialog's single button returns to
     * MainActivity with isFromAdd set and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (mType == 6) {
            return;
        }
        if (event.isDisconnect) {
            TipDialog tip_dialog = new TipDialog(this);
            tip_dialog.setOneBottom(true);
            tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
            tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
            tip_dialog.setmTipGravity(Gravity.LEFT);
            tip_dialog.setmCenterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tip_dialog.dismiss();
                    Intent intent = new Intent(SwitchCalibrationActivity.this, MainActivity.class);
                    MainActivity.isFromAdd = true;
                    startActivity(intent);
                    finish();
                }
            });
            tip_dialog.show();
        }
    }

    /**
     * Device messages by id: "55" feeds the sweep through refreshAngle, and "52" applies the
     * dialog's key type only while that dialog is showing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        Log.e("trace", "mStep  " + mStep + " angle " + angle + "   " + event.mId);
        switch (event.mId) {
            //引导页摇杆上报角度
            case "55":
                refreshAngle();
                break;
            //开关类型修改成功
            case "52":
                if (pianoDialog != null && pianoDialog.isShowing()) {
                    updateSwitchInfoSuc();
                }
                break;
        }
    }

    /**
     * A "56" status fails the current step after 1 s with code 2, but only while this activity is
     * on top of the task, so it is ignored while the success or failure screen is shown.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "56":
                // Reads only the top task's top activity.
                ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);//获取在栈顶的activity
                String shortClassName = "";
                if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                    ComponentName cn = runningTaskInfos.get(0).topActivity;
                    shortClassName = cn.getClassName();
                }
                // Compares full class names.
                if (shortClassName.equals(getClass().getName())) {
                    calibrationFail(1000, 2);
                }
                break;
        }
    }

    /**
     * Advances the sweep after each device report or server acknowledgment. It does nothing after
     * a failure, with no key selected, or on step 4, which waits for the press. Steps 6, 7, 9 and
     * 10 fall through with nothing to do.
     */
    protected void refreshAngle() {
        Log.e("refreshAngle ", "mStep：" + mStep + "  mKey：" + mKey);
        if (isFailed) {
            return;
        }
        if (mKey == 0) {
            return;
        }
        if (mStep == 4) {
            return;
        }
        // On step 3 the report acknowledges the start command: it sends the 44/44 move unless
        // mOriKeyType is 1 and shows step 4.
        if (mStep == 3) {
            if (mOriKeyType != 1) {
                // Sent through the three-argument overload, so angle is unchanged but lastAngle
                // becomes 44.
                calibration(2, 44, 44);
            }
            setStep(4);
            return;
        }


        // Single-sweep mode only sweeps on step 5, through angles1 or angles2 by mKeyStatus.
        if (mOriKeyType == 1) {
            if (mStep == 5) {
                if (mKeyStatus == 1) {
                    calibrationNext(angles1);
                } else {
                    calibrationNext(angles2);
                }
            }
            return;
        }
        // Example for step 8 with angle1 = 34 (not above 45): the list is angles4 after 34, so 40,
        // 45, 50 … 90, and each report moves one entry further.
        if (mStep == 5) {
            calibrationNext(angles3);
        } else if (mStep == 8) {
            if (angle1 > 45) {
                calibrationNext(angles5.subList(angles5.indexOf(angle1) + 1, angles5.size()));
            } else {
                calibrationNext(angles4.subList(angles4.indexOf(angle1) + 1, angles4.size()));
            }
        }

    }

    /**
     * Queues the entry after the current angle, to be sent after mDelayMillis. Example: angles3
     * with angle 56 finds index 3 and queues 28 after 2000 ms (4000 for mType 6). An angle not in
     * the list gives index -1, so the first entry is queued.
     */
    private void calibrationNext(List<Integer> angles) {
        int index = angles.indexOf(angle);
        // The current angle is the last entry, so the sweep is used up; the step fails with code 1
        // after 4 s unless it changes before then.
        if (index == angles.size() - 1) {
            calibrationFail(4000, 1);
            return;
        }
        calibration(2, angles.get(index + 1), 0, mDelayMillis);
    }

    /**
     * Sends a sweep angle now (delay 0) or replaces any queued task with one that sends it after
     * delay; angle is set only when the send happens, so at release it holds the last angle
     * actually sent. The immediate path sends dowhat 2 whatever dowhat was passed.
     */
    protected void calibration(int dowhat, final int sw0Angle1, final int sw0Angle2, int delay) {
        if (delay == 0) {
            angle = sw0Angle1;
            calibration(2, sw0Angle1, 0);
        } else {
            // Only one delayed step is queued at a time.
            handler.removeCallbacks(mRunnable);
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    angle = sw0Angle1;
                    calibration(dowhat, sw0Angle1, sw0Angle2);
                }
            };
            handler.postDelayed(mRunnable, delay);
        }
    }

    /**
     * Sends one command for the current key: dowhat 1 when a key is chosen, 2 for each sweep
     * angle, 4 on back and failure; setCalibration uses 3 through its own call.
     */
    protected void calibration(int dowhat, int sw0Angle1, int sw0Angle2) {
        // A move to the same angle as the last move is dropped; DOWN resets lastAngle to -1 so the
        // first move of each press goes out.
        if (dowhat == 2) {
            if (lastAngle == sw0Angle1) {
                return;
            } else {
                lastAngle = sw0Angle1;
            }
        }

        // mType 6 sends the command to the server. dowhat 0 is not sent; a start (dowhat 1) is
        // sent as angle 45 with the loading indicator shown.
        if (mType == 6) {
            if (dowhat == 0) {
                return;
            }
            if (dowhat == 1) {
                sw0Angle1 = 45;
            }
            if (dowhat == 1) {
                showLoading();
            }
            JSONObject json = new JSONObject();
            try {
                json.put("deviceCode", mDeviceCode);
                json.put("keyOption", getkes());
                json.put("oneLevelOn", sw0Angle1);
                // A start is sent as adjustSteerType 5 when VersionUtil's check of firmWareVersion
                // against "3.1.1" is true, and as 0 otherwise; other dowhat values are sent as
                // they are.
                if (VersionUtil.getVersionControlFromString(firmWareVersion, "3.1.1")) {
                    json.put("adjustSteerType", dowhat == 1 ? 5 : dowhat);
                } else {
                    json.put("adjustSteerType", dowhat == 1 ? 0 : dowhat);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Each acknowledgment except for a stop clears loading, runs refreshAngle on the
            // handler and restarts the 60 s timer that ends in calibrationFail(1000, 2).
            SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, json.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> result) {
                    if (dowhat == 4) {
                        return;
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onlyClearLoading();
                            refreshAngle();
                        }
                    });
                    handler.removeCallbacks(failRunnable);
                    handler.postDelayed(failRunnable, 60000);
                }

                @Override
                public void onFailureCode(int code, String msg) {
                    super.onFailureCode(code, msg);
                    if (dowhat == 4) {
                        return;
                    }
                    // Server error codes go to the failure screen as the error code; transport
                    // failures further down use 1000 with no delay.
                    calibrationFail(1000, code);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onlyClearLoading();
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (dowhat == 4) {
                        return;
                    }
                    calibrationFail(0, 1000);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onlyClearLoading();
                        }
                    });
                }
            });
        } else {
            // BLE path: one command per call with the current key's option and both angles.
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, getkes(), sw0Angle1, sw0Angle2));
            // With mOriKeyType 1 each move is followed 200 ms later by the same command at 45/45.
            if (mOriKeyType == 1 && dowhat == 2) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, getkes(), 45, 45));
                    }
                }, 200);
            }
        }
    }


    /**
     * Maps mKey to the device key option as a bit value: 1 gives 1, 2 gives 2, 3 gives 4, and 0 or
     * any other value gives 4. The same bits form the sync mask.
     */
    private int getkes() {
        switch (mKey) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            default:
                return 4;
        }
    }


    /**
     * Angle held when the second press was released, or fixed at step 10 in single-sweep mode; a
     * 10002 result stores it as the key's off angle.
     */
    protected int angle2;
    /**
     * The queued next sweep step; replaced on each delayed send and removed on release, back and
     * step 10.
     */
    Runnable mRunnable;

    /**
     * 60 s timer armed by each server acknowledgment in mType 6; removed on back, at step 10, by
     * calibrationFail and in onDestroy.
     */
    Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            calibrationFail(1000, 2);
        }
    };

    /**
     * Fails the current step after delay. The task acts only if the step is unchanged and no
     * failure is already showing; it then sets isFailed, sends a stop, resets angle to 45 and
     * opens the failure screen under request 1003. Example: a sweep used up on step 5 schedules
     * this for 4 s; releasing first moves to step 6, so the task does nothing.
     */
    protected void calibrationFail(int delay, final int errorCode) {
        // Captured so a failure raised for one step cannot land on a later step.
        final int step = mStep;
        handler.removeCallbacks(failRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStep != step) {
                    return;
                }
                if (isFailed) {
                    return;
                }
                isFailed = true;
                calibration(4, 0, 0);
                angle = 45;
                Intent intent = new Intent(SwitchCalibrationActivity.this, SwitchCalibrationFailActivity.class);
                intent.putExtra("errorCode", errorCode);
                intent.putExtra("calibrationType", 1);
                isStartActivity = true;
                startActivityForResult(intent, 1003);
            }
        }, delay);
    }

    /**
     * 1 for the guided flow on this screen, 2 to hand off to SwitchCalibrationNormalActivity;
     * chosen on step 1.
     */
    protected int calibrationType;
    /**
     * Last angle sent as a move, -1 meaning none, used to drop repeated moves.
     */
    int lastAngle = -1;
    /**
     * Set when the failure screen opens and cleared by any activity result; while set, device
     * reports and button releases are ignored.
     */
    boolean isFailed = false;
    /**
     * Pause between sweep angles: 2000 ms, or 4000 ms for mType 6.
     */
    private int mDelayMillis = 2000;
    /**
     * Key type from the intent, changed by the key-type dialog; 1 selects a single press with a
     * one-direction sweep.
     */
    private int mOriKeyType;

    /**
     * Writes synced angles for the keys in the mask; both paths read the larger and smaller of key
     * 1's two angles.
     */
    private void setCalibration(int key, int key1_on, int key1_off, int key2_on, int key2_off, int key3_on, int key3_off) {

        if (mType == 6) {
            JSONObject json = new JSONObject();
            // on_min is the larger and off_max the smaller of key 1's angles; e.g. key1_on 34 and
            // key1_off 62 give on_min 62 and off_max 34, sent to all three levels with
            // adjustSteerType 3.
            int on_min = key1_on > key1_off ? key1_on : key1_off;
            int off_max = key1_on < key1_off ? key1_on : key1_off;
            try {
                json.put("deviceCode", mDeviceCode);
                json.put("keyOption", key);
                json.put("oneLevelOn", on_min);
                json.put("oneLevelOff", off_max);
                json.put("twoLevelOn", on_min);
                json.put("twoLevelOff", off_max);
                json.put("threeLevelOn", on_min);
                json.put("threeLevelOff", off_max);
                json.put("adjustSteerType", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, json.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> result) {
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        } else {
            int on_min = key1_on > key1_off ? key1_on : key1_off;
            int off_max = key1_on < key1_off ? key1_on : key1_off;
            // The pair is posted to the server, and the switch receives all six per-key angles
            // over BLE with dowhat 3.
            adjustSteererForBt(key, on_min, off_max);
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, key, key1_on, key1_off, key2_on, key2_off, key3_on, key3_off));
        }

    }

    /**
     * Posts a JSON array with one entry per key option (1, 2, 4) up to keysize, each with the same
     * on and off pair and steererAdjustType 2; the loading indicator is cleared on either reply.
     */
    private void adjustSteererForBt(int key, int on_min, int off_max) {
        JSONArray jsonArray = new JSONArray();
        JSONObject key1 = new JSONObject();
        JSONObject key2 = new JSONObject();
        JSONObject key3 = new JSONObject();
        try {
            key1.put("deviceCode", mDeviceCode);
            key1.put("keyOption", 1);
            key1.put("steererAdjustType", 2);
            key1.put("steererLevelOn", on_min);
            key1.put("steererLevelOff", off_max);

            key2.put("deviceCode", mDeviceCode);
            key2.put("keyOption", 2);
            key2.put("steererAdjustType", 2);
            key2.put("steererLevelOn", on_min);
            key2.put("steererLevelOff", off_max);

            key3.put("deviceCode", mDeviceCode);
            key3.put("keyOption", 4);
            key3.put("steererAdjustType", 2);
            key3.put("steererLevelOn", on_min);
            key3.put("steererLevelOff", off_max);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsonArray.put(key1);
        // Example: keysize 2 sends the entries for options 1 and 2.
        if (keysize >= 2) {
            jsonArray.put(key2);
        }
        if (keysize == 3) {
            jsonArray.put(key3);
        }
        SwitchCommand.adjustSteererForBt(RequestBody.create(RoomeConstants.JSON, jsonArray.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> result) {
                onlyClearLoading();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
            }
        });
    }

    /**
     * The back key goes to onClickBack and not to super, so the per-step back rules apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onClickBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Every close sets result 1113 with the current key type and status, so the caller gets the
     * latest values from any exit path.
     */
    @Override
    public void finish() {
        setResult();
        super.finish();
    }

    /**
     * One result intent is reused across calls.
     */
    private void setResult() {
        if (result == null) {
            result = new Intent();
        }
        result.putExtra("orikeytype", mOriKeyType);
        result.putExtra("keyStatus", mKeyStatus);
        setResult(1113, result);
    }

    /**
     * Only step 1 holds the video, so fullscreen changes apply there; on other steps the change is
     * ignored once super has run.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mStep != 1) {
            return;
        }
        switch (newConfig.orientation) {
            // Landscape, which onShowCustomView forces, hides the status bar; portrait brings it
            // back.
            case Configuration.ORIENTATION_LANDSCAPE:
                //全屏显示的语句
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                //取消全屏设置
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
                break;
        }
    }

    /**
     * Lets the guide page go back through its own history before the default back.
     */
    @Override
    public void onBackPressed() {
        if (wv_video.canGoBack()) {
            wv_video.goBack();
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Removes the 60 s timer so it does not run calibrationFail after the screen is gone, then
     * destroys the WebView.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(failRunnable);
        wv_video.destroy();
    }
}

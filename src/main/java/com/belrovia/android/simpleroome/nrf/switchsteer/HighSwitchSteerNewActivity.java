/*
 * Runs a step-by-step screen that calibrates the on and off angles of each key on a switch
 * actuator with 1, 2 or 3 keys. Move commands go over BLE through BleConnectHelper, or as HTTP
 * requests through SwitchCommand when from is 2. Clicks, the hold-to-sweep touch listener,
 * EventBus events and HTTP callbacks all feed into refreshAngle and setStep, and setStep shows the
 * panel that matches mStep. In steps 3 and 4 the user holds the start button while refreshAngle
 * and calibrationNext move the actuator through a list of angles, one move per acknowledgement;
 * releasing the button records the angle reached. The shared handler timers, the per-key done and
 * copy flags, and isStartActivity are cleaned up or rerouted by onPause, onActivityResult,
 * calibrationFail and the overridden finish.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleNewSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.SteerSuccessEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.BitmapUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.LBCircleSeekBar1;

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

/**
 * Bound views follow one naming pattern: rl_stepN is the panel for step N, ll_stepN_K is the row
 * for a switch with K keys, and a last index J marks key J in that row; setStep shows only the
 * panel and row that match mStep and keysize.
 */
public class HighSwitchSteerNewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.iv_loading)
    ImageView iv_loading;
    @Bind(R.id.csb_loading)
    LBCircleSeekBar1 csb_loading;
    @Bind(R.id.iv_start)
    ImageView iv_start;
    @Bind(R.id.fl_start)
    FrameLayout fl_start;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.tv_high_steer_top)
    TextView tv_high_steer_top;
    @Bind(R.id.tv_high_steer_top_tip)
    TextView tv_high_steer_top_tip;
    @Bind(R.id.ll_step5_1)
    LinearLayout ll_step5_1;
    @Bind(R.id.ll_step5_2)
    LinearLayout ll_step5_2;
    @Bind(R.id.ll_step5_3)
    LinearLayout ll_step5_3;
    @Bind(R.id.iv_step5_1_1)
    ImageView iv_step5_1_1;
    @Bind(R.id.iv_step5_1_1_check)
    ImageView iv_step5_1_1_check;
    @Bind(R.id.iv_step5_2_1)
    ImageView iv_step5_2_1;
    @Bind(R.id.iv_step5_2_1_check)
    ImageView iv_step5_2_1_check;
    @Bind(R.id.iv_step5_2_2)
    ImageView iv_step5_2_2;
    @Bind(R.id.iv_step5_2_2_check)
    ImageView iv_step5_2_2_check;
    @Bind(R.id.iv_step5_3_1)
    ImageView iv_step5_3_1;
    @Bind(R.id.iv_step5_3_1_check)
    ImageView iv_step5_3_1_check;
    @Bind(R.id.iv_step5_3_2)
    ImageView iv_step5_3_2;
    @Bind(R.id.iv_step5_3_2_check)
    ImageView iv_step5_3_2_check;
    @Bind(R.id.iv_step5_3_3)
    ImageView iv_step5_3_3;
    @Bind(R.id.iv_step5_3_3_check)
    ImageView iv_step5_3_3_check;
    @Bind(R.id.v_step5_1_1_bg)
    View v_step5_1_1_bg;
    @Bind(R.id.v_step5_2_1_bg)
    View v_step5_2_1_bg;
    @Bind(R.id.v_step5_2_2_bg)
    View v_step5_2_2_bg;
    @Bind(R.id.v_step5_3_1_bg)
    View v_step5_3_1_bg;
    @Bind(R.id.v_step5_3_2_bg)
    View v_step5_3_2_bg;
    @Bind(R.id.v_step5_3_3_bg)
    View v_step5_3_3_bg;

    /**
     * cb_power has two jobs: in step 2 it is the sync box toggled by rl_check, and in other steps
     * its state enables or disables btn_1 and tv_steer together; hideSync also unchecks it.
     */
    @Bind(R.id.cb_power)
    CheckBox cb_power;

    @Bind(R.id.ll_step2_1)
    LinearLayout ll_step2_1;
    @Bind(R.id.ll_step2_2)
    LinearLayout ll_step2_2;
    @Bind(R.id.ll_step2_3)
    LinearLayout ll_step2_3;

    /**
     * The step-2 check boxes are made unclickable in initView and are only shown or hidden by
     * setStep(2), to mark keys that are done or will receive copied angles.
     */
    @Bind(R.id.cb_step2_1_1)
    CheckBox cb_step2_1_1;
    @Bind(R.id.cb_step2_2_1)
    CheckBox cb_step2_2_1;
    @Bind(R.id.cb_step2_2_2)
    CheckBox cb_step2_2_2;
    @Bind(R.id.cb_step2_3_1)
    CheckBox cb_step2_3_1;
    @Bind(R.id.cb_step2_3_2)
    CheckBox cb_step2_3_2;
    @Bind(R.id.cb_step2_3_3)
    CheckBox cb_step2_3_3;
    @Bind(R.id.tv_step2_1_1)
    TextView tv_step2_1_1;
    @Bind(R.id.tv_step2_2_1)
    TextView tv_step2_2_1;
    @Bind(R.id.tv_step2_2_2)
    TextView tv_step2_2_2;
    @Bind(R.id.tv_step2_3_1)
    TextView tv_step2_3_1;
    @Bind(R.id.tv_step2_3_2)
    TextView tv_step2_3_2;
    @Bind(R.id.tv_step2_3_3)
    TextView tv_step2_3_3;

    @Bind(R.id.ll_step3_1)
    LinearLayout ll_step3_1;
    @Bind(R.id.ll_step3_2)
    LinearLayout ll_step3_2;
    @Bind(R.id.ll_step3_3)
    LinearLayout ll_step3_3;
    @Bind(R.id.iv_step3_1_1)
    ImageView iv_step3_1_1;
    /**
     * Each key in steps 3 and 4 has a top and a bottom strip. setStep colours the selected key's
     * pair with home and home_50, reversed between the two steps, and while the start button is
     * held the blink loop alternates the top strip in step 3 and the bottom strip in step 4.
     */
    @Bind(R.id.v_step3_1_1_top)
    View v_step3_1_1_top;
    @Bind(R.id.v_step3_1_1_bottom)
    View v_step3_1_1_bottom;
    @Bind(R.id.iv_step3_2_1)
    ImageView iv_step3_2_1;
    @Bind(R.id.v_step3_2_1_top)
    View v_step3_2_1_top;
    @Bind(R.id.v_step3_2_1_bottom)
    View v_step3_2_1_bottom;
    @Bind(R.id.iv_step3_2_2)
    ImageView iv_step3_2_2;
    @Bind(R.id.v_step3_2_2_top)
    View v_step3_2_2_top;
    @Bind(R.id.v_step3_2_2_bottom)
    View v_step3_2_2_bottom;
    @Bind(R.id.iv_step3_3_1)
    ImageView iv_step3_3_1;
    @Bind(R.id.v_step3_3_1_top)
    View v_step3_3_1_top;
    @Bind(R.id.v_step3_3_1_bottom)
    View v_step3_3_1_bottom;
    @Bind(R.id.iv_step3_3_2)
    ImageView iv_step3_3_2;
    @Bind(R.id.v_step3_3_2_top)
    View v_step3_3_2_top;
    @Bind(R.id.v_step3_3_2_bottom)
    View v_step3_3_2_bottom;
    @Bind(R.id.iv_step3_3_3)
    ImageView iv_step3_3_3;
    @Bind(R.id.v_step3_3_3_top)
    View v_step3_3_3_top;
    @Bind(R.id.v_step3_3_3_bottom)
    View v_step3_3_3_bottom;

    @Bind(R.id.ll_step4_1)
    LinearLayout ll_step4_1;
    @Bind(R.id.ll_step4_2)
    LinearLayout ll_step4_2;
    @Bind(R.id.ll_step4_3)
    LinearLayout ll_step4_3;
    @Bind(R.id.iv_step4_1_1)
    ImageView iv_step4_1_1;
    @Bind(R.id.v_step4_1_1_top)
    View v_step4_1_1_top;
    @Bind(R.id.v_step4_1_1_bottom)
    View v_step4_1_1_bottom;
    @Bind(R.id.iv_step4_2_1)
    ImageView iv_step4_2_1;
    @Bind(R.id.v_step4_2_1_top)
    View v_step4_2_1_top;
    @Bind(R.id.v_step4_2_1_bottom)
    View v_step4_2_1_bottom;
    @Bind(R.id.iv_step4_2_2)
    ImageView iv_step4_2_2;
    @Bind(R.id.v_step4_2_2_top)
    View v_step4_2_2_top;
    @Bind(R.id.v_step4_2_2_bottom)
    View v_step4_2_2_bottom;
    @Bind(R.id.iv_step4_3_1)
    ImageView iv_step4_3_1;
    @Bind(R.id.v_step4_3_1_top)
    View v_step4_3_1_top;
    @Bind(R.id.v_step4_3_1_bottom)
    View v_step4_3_1_bottom;
    @Bind(R.id.iv_step4_3_2)
    ImageView iv_step4_3_2;
    @Bind(R.id.v_step4_3_2_top)
    View v_step4_3_2_top;
    @Bind(R.id.v_step4_3_2_bottom)
    View v_step4_3_2_bottom;
    @Bind(R.id.iv_step4_3_3)
    ImageView iv_step4_3_3;
    @Bind(R.id.v_step4_3_3_top)
    View v_step4_3_3_top;
    @Bind(R.id.v_step4_3_3_bottom)
    View v_step4_3_3_bottom;

    @Bind(R.id.rl_step1)
    RelativeLayout rl_step1;
    @Bind(R.id.rl_step2)
    RelativeLayout rl_step2;
    @Bind(R.id.rl_step3)
    RelativeLayout rl_step3;
    @Bind(R.id.rl_step4)
    RelativeLayout rl_step4;
    @Bind(R.id.rl_step5)
    RelativeLayout rl_step5;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.btn_2)
    Button btn_2;
    @Bind(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @Bind(R.id.tv_bottom_tip_step2)
    TextView tv_bottom_tip_step2;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.tv_check)
    TextView tv_check;
    @Bind(R.id.tv_again)
    TextView tv_again;
    @Bind(R.id.tv_steer)
    TextView tv_steer;


    /**
     * Key artwork for steps 3 and 4 is decoded once in initDrawable, and most variants are
     * mirrored copies made by BitmapUtil.getMirrorBitmap. Both steps draw the same default
     * variants, and step 4 swaps in the other variant only for the selected key, for example
     * key3Bitmap1 instead of key3Bitmap2 for key 1.
     */
    private Bitmap key1Bitmap1;
    private Bitmap key1Bitmap2;
    private Bitmap key2Bitmap1;
    private Bitmap key2Bitmap2;
    private Bitmap key2Bitmap3;
    private Bitmap key2Bitmap4;
    private Bitmap key3Bitmap1;
    private Bitmap key3Bitmap2;
    private Bitmap key3Bitmap3;
    private Bitmap key3Bitmap4;
    private Bitmap key3Bitmap5;
    private Bitmap key3Bitmap6;
    //1 2 3
    private int keysize;
    /**
     * Current step, from 1 to 6. setStep(n) shows panel rl_stepN for steps 1 to 4, opens
     * HighSwitchSteerSucActivity for 5 and finishes for 6. The touch handler and onActivityResult
     * also change mStep directly, so the panel shown and mStep can differ for a while.
     */
    private int mStep = 1;

    /**
     * Key being calibrated: 1, 2 or 3, set by the rl_step2_* clicks. The value 0 means no key,
     * which onPause and the rl_right abort set, and refreshAngle ignores acknowledgements while it
     * is 0. getkes turns the key number into the bit value sent with commands.
     */
    private int mKey;
    /**
     * setStep(2) sets this once every key of the switch is done. From then on btn_1 only posts
     * SteerSuccessEvent and finishes, whatever mStep is.
     */
    private boolean allDone = false;
    /**
     * Per-key on and off angles. They are filled from angle1 and angle2 when
     * HighSwitchSteerSucActivity returns 10002, or copied from a done key by the rl_check handler.
     * setStep(2) compares them to decide the sync offer, and setCalibration sends them for the
     * copied keys.
     */
    private int key1on;
    private int key1off;
    private int key2on;
    private int key2off;
    private int key3on;
    private int key3off;
    /**
     * Last angle commanded to the actuator. calibrationNext looks it up in an angle list to pick
     * the next move, and releasing the start button records it.
     */
    protected int angle;
    /**
     * Angle recorded when the step-3 sweep is released; it also selects which list the step-4
     * sweep uses.
     */
    protected int angle1;
    protected int index;
    /**
     * A done flag is set when a key's calibration completes, either through result 10002 or
     * through btn_1 in step 5. setStep(2) uses the flags for the check marks, the sync offer and
     * allDone.
     */
    private boolean mKey1done = false;
    private boolean mKey2done = false;
    private boolean mKey3done = false;
    /**
     * Copy flags mark keys that are not done but will take another key's angles while the sync box
     * is checked. btn_1 in step 2 turns them into the keys bitmask for setCalibration, and
     * unchecking or hideSync clears all three.
     */
    private boolean mKey1Copy = false;
    private boolean mKey2Copy = false;
    private boolean mKey3Copy = false;
    private String mDeviceCode;
    private int from;
    private int isAdd;
    /**
     * One Handler carries every timer in this screen: the blink loop, runnableLoading,
     * touchRunnable, mRunnable, failRunnable and the calibrationFail callbacks. Each timer is
     * cancelled by removing its callback from this handler.
     */
    private Handler handler = new Handler();
    /**
     * Counts blink ticks. Its parity picks the colour, and it keeps rising even when nothing is
     * held.
     */
    private int changeNum = 0;
    /**
     * Pause in milliseconds between two sweep angles, which calibrationNext passes as delayMillis.
     */
    private int mDelayMillis = 2000;
    /**
     * Set just before this screen opens one of its own activities, so that the next onPause skips
     * its reset. onPause clears it again, so the flag covers a single pause.
     */
    private boolean isStartActivity;
    protected boolean isTouching;
    private long touchTime;
    /**
     * Built on each press in step 3 or 4 and posted 1000 ms later to make the first sweep move. A
     * release before then removes it and counts as a short press.
     */
    private Runnable touchRunnable;
    /**
     * The single pending delayed move. The four-argument calibration replaces it, and releases,
     * aborts and failures remove it so an old move cannot fire later.
     */
    Runnable mRunnable;
    private int mMajor;
    private int mMinor;
    private int mBuild;
    /**
     * Set when the overridden finish starts its delayed path; the HighSwitchSteerEvent "55"
     * handler acts only while it is true.
     */
    boolean isFinish;
    private int mType = 0;
    private SwitchModel mSwitchModel;
    /**
     * mOriKeyType 1 sweeps only one of steps 3 and 4, using angles1 or angles2, and setStep(5)
     * derives the other angle as 90 minus the measured one. mKeyStatus 0 measures angle2 in step
     * 4, and 1 measures angle1 in step 3.
     */
    private int mOriKeyType;
    private int mKeyStatus;
    /**
     * Angle recorded when the step-4 sweep is released, or derived in setStep(5) for mOriKeyType
     * 1.
     */
    protected int angle2 = 0;
    /**
     * angles1 climbs from 50 to 90 and angles2 falls from 40 to 0, so each stays on one side of
     * 45.
     */
    protected List<Integer> angles1 = Arrays.asList(50, 56, 62, 70, 80, 90);
    protected List<Integer> angles2 = Arrays.asList(40, 34, 28, 20, 10, 0);
    /**
     * angles3 alternates outward around 45 (40, 50, 34, 56 and so on), widening the step-3 sweep
     * on both sides at once. When angle reaches its last entry, 90, calibrationNext reports a
     * failure.
     */
    protected List<Integer> angles3 = Arrays.asList(40, 50, 34, 56, 28, 62, 20, 70, 10, 80, 0, 90);
    /**
     * angles4 and angles5 are the same ladder in ascending and descending order, including 44. The
     * step-4 sweep continues from the entry after angle1: for angle1 = 50, angles5 from index 6
     * gives 44, 40, 34 and so on down to 0.
     */
    protected List<Integer> angles4 = Arrays.asList(0, 10, 20, 28, 34, 40, 44, 50, 56, 62, 70, 80, 90);
    protected List<Integer> angles5 = Arrays.asList(90, 80, 70, 62, 56, 50, 44, 40, 34, 28, 20, 10, 0);

    /**
     * Draws a progress ring of about 2 seconds after a release in steps 3 and 4 by re-posting
     * itself every 10 ms. The release handler has already advanced mStep, so at the end it shows
     * the next step. time is its counter and must go back to 0 whenever the runnable is cancelled,
     * as the rl_right abort does.
     */
    Runnable runnableLoading = new Runnable() {
        @Override
        public void run() {
            // At 10 per tick, this branch runs after 200 ticks of 10 ms, which matches
            // setMaxProcess(2000).
            if (time >= 2000) {
                time = 0;
                csb_loading.setCurProcess(0);
                csb_loading.setVisibility(View.GONE);
                fl_start.setEnabled(true);
                if (mStep == 4) {
                    tv_high_steer_top.setText(R.string.calibration_1);
                    tv_bottom_tip.setVisibility(View.INVISIBLE);
                    tv_bottom_tip.setText(R.string.high_steer_top_tip_3_1);
                    tv_bottom_tip.setVisibility(View.VISIBLE);
                    iv_start.setVisibility(View.VISIBLE);
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                } else if (mStep == 5){
                    // For step 5, setStep(5) below runs right away and starts the blur and the
                    // success screen; these texts change 1500 ms later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tv_high_steer_top.setText(R.string.calibration_2_3);
                            tv_bottom_tip.setVisibility(View.INVISIBLE);
                            iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                        }
                    },1500);
                }
                setStep(mStep);
            } else {
                // The next tick is posted before the ring updates. The ring gets its maximum and
                // becomes visible only on the first tick of a run.
                time+=10;
                handler.postDelayed(this,10);
                if (csb_loading.getVisibility() != View.VISIBLE) {
                    csb_loading.setMaxProcess(2000);
                    csb_loading.setVisibility(View.VISIBLE);
                }
                csb_loading.setCurProcess(time);
            }
        }
    };
    int time;

    // blinks the indicator of the selected key while the start button is held
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (isTouching) {
                // Odd ticks use home and even ticks use home_50, so with keysize 2, mKey 2 and
                // step 4, v_step4_2_2_bottom changes colour every second. Only the selected key's
                // strip for step 3, 4 or 5 is painted.
                int colorId = changeNum % 2 != 0 ? R.color.home : R.color.home_50;
                switch (keysize) {
                    case 1:
                        if (mKey == 1) {
                            switch (mStep) {
                                case 3:
                                    v_step3_1_1_top.setBackgroundColor(getResources().getColor(colorId));
                                    break;
                                case 4:
                                    v_step4_1_1_bottom.setBackgroundColor(getResources().getColor(colorId));
                                    break;
                                case 5:
                                    v_step5_1_1_bg.setBackgroundColor(getResources().getColor(colorId));
                                    break;
                            }
                        }
                        break;
                    case 2:
                        switch (mKey) {
                            case 1:
                                switch (mStep) {
                                    case 3:
                                        v_step3_2_1_top.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 4:
                                        v_step4_2_1_bottom.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 5:
                                        v_step5_2_1_bg.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                }
                                break;
                            case 2:
                                switch (mStep) {
                                    case 3:
                                        v_step3_2_2_top.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 4:
                                        v_step4_2_2_bottom.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 5:
                                        v_step5_2_2_bg.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                }
                                break;
                        }
                        break;
                    case 3:
                        switch (mKey) {
                            case 1:
                                switch (mStep) {
                                    case 3:
                                        v_step3_3_1_top.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 4:
                                        v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 5:
                                        v_step5_3_1_bg.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                }
                                break;
                            case 2:
                                switch (mStep) {
                                    case 3:
                                        v_step3_3_2_top.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 4:
                                        v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 5:
                                        v_step5_3_2_bg.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                }
                                break;
                            case 3:
                                switch (mStep) {
                                    case 3:
                                        v_step3_3_3_top.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 4:
                                        v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                    case 5:
                                        v_step5_3_3_bg.setBackgroundColor(getResources().getColor(colorId));
                                        break;
                                }
                                break;
                        }
                        break;
                }
            }
            // The loop re-posts itself every 1000 ms from initView until onDestroy removes it,
            // whether or not a press is active.
            changeNum++;
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_high_switch_steer_new);
        // The guard keeps the subscriber methods below from being registered twice; onDestroy
        // unregisters them.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDeviceCode = getIntent().getStringExtra("devicecode");
        // A missing extra means 3 keys. keysize picks the ll_step rows that are shown and how many
        // key objects the "55" upload sends.
        keysize = getIntent().getIntExtra("keysize", 3);
        mMajor = getIntent().getIntExtra("major", mMajor);
        mMinor = getIntent().getIntExtra("minor", mMinor);
        mBuild = getIntent().getIntExtra("build", mBuild);
        from = getIntent().getIntExtra("from", 0);
        isAdd = getIntent().getIntExtra("isAdd", 0);
        mType = getIntent().getIntExtra("type", 0);
        mOriKeyType = getIntent().getIntExtra("orikeytype", 0);
        mKeyStatus = getIntent().getIntExtra("keystatus", 0);
        // The model is read only for type 6 and is passed on unchanged to
        // HighSwitchSteerNormalActivity.
        if (mType == 6) {
            mSwitchModel = getIntent().getParcelableExtra("switchModel");
        }
        initView();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Any pause not caused by this screen opening its own activity aborts the key in progress.
        // It cancels the pending move, touchRunnable and the watchdog, sends the end command
        // calibration(4, 0, 0) and returns to the key list.
        if (!isStartActivity) {
            mKey = 0;
            if (mRunnable != null) {
                handler.removeCallbacks(mRunnable);
            }
            if (touchRunnable != null) {
                handler.removeCallbacks(touchRunnable);
            }
            handler.removeCallbacks(failRunnable);
            calibration(4, 0, 0);
            setStep(2);
        }
        isStartActivity = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The end command goes out 500 ms after destruction through the shared handler; only the
        // blink loop is removed here.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                calibration(4, 0, 0);
            }
        }, 500);
        handler.removeCallbacks(runnable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returning screen clears isFailed so the touch handler and refreshAngle respond
        // again.
        isFailed = false;
        // Result codes are checked before request codes in the chain below. A fail screen (request
        // 1002) that returns 10001, 10002 or 10003 therefore takes those branches, and any other
        // code leads to the plain return to step 2.
        if (requestCode == 1005) {
            if (resultCode == 10004) {
                super.finish();
            }
        }
        if (resultCode == 10001) {//零点
            setStep(2);

        } else if (resultCode == 10002) {//完成
            // Stores the measured angle1 and angle2 as the selected key's on and off pair, so
            // setStep(2) can compare keys and the sync copy can reuse them.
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
            // The returned data is passed up only when from is not 1.
            if (from != 1) {
                if (data != null) {
                    setResult(3, data);
                }
            }
            setStep(2);
        } else if (resultCode == 10003) {//切换绑定
            // setStep(3) draws the step-3 panel, then mStep is forced back to 2 and calibration(1)
            // resets angle to 0. The next acknowledgement then goes through refreshAngle's mStep <
            // 3 path: move to 45, then switch to step 3 or 4.
            setStep(3);
            mStep = 2;
            calibration(1, getkes());
        } else if (requestCode == 1001 || requestCode == 1002) {
            //完成调试
            setStep(2);
        } else if (requestCode == 1003 || requestCode == 4) {
            //按键调试时跳转切换绑定
            if (resultCode == 10004) {
                super.finish();
            } else if (resultCode == 4) {
                if (data != null) {
                    setResult(4, data);
                    super.finish();
                }
            }
        } else if (resultCode == 10005) {
            if (data != null) {
                setResult(3, data);
            }
        } else if (resultCode == 3) {
            //选择归位
            if (data != null) {
                // Any non-zero switch_type counts as status 1; for example, 2 gives mKeyStatus 1.
                int switch_type = data.getIntExtra("switch_type", 0);
                if (switch_type == 0) {
                    mKeyStatus = 0;
                } else {
                    mKeyStatus = 1;
                }
                setResult(3, data);

                // Type 6 also stores the new keyStatus on the server, and the loading indicator
                // stays until either callback runs.
                if (mType == 6) {
                    showLoading();
                    RequestBody body = new FormBody.Builder()
                            .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                            .add("deviceCode", "" + mDeviceCode)
                            .add("keyStatus", "" + mKeyStatus)
                            .build();
                    SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> entiy) {
                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String message) {
                            super.onFailure(message);
                            onlyClearLoading();
                            showToast(message);
                        }
                    });
                }
            }
        } else if (resultCode == 10004) {
            super.finish();
        }


    }

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        // The bitmaps must exist before setStep(3) or setStep(4) puts them into the image views.
        initDrawable();
        tv_center.setText(R.string.high_steer_title);
        csb_loading.setEnabled(false);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        tv_right.setText(R.string.logout);
        if (from == 1 || isAdd == 1) {
            rl_right.setVisibility(View.VISIBLE);
            rl_left.setVisibility(View.GONE);
            tv_right.setText(R.string.skip);
        }
        tv_bottom_tip_step2.setOnClickListener(this);
        // These boxes only show state; making them clickable would let a tap put them out of step
        // with the done and copy flags.
        cb_step2_1_1.setClickable(false);
        cb_step2_2_1.setClickable(false);
        cb_step2_2_2.setClickable(false);
        cb_step2_3_1.setClickable(false);
        cb_step2_3_2.setClickable(false);
        cb_step2_3_3.setClickable(false);
        tv_again.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        tv_steer.setOnClickListener(this);
        //long press
        btn_1.setVisibility(View.VISIBLE);
        // Press-and-hold control for steps 3 and 4. Holding for at least 1000 ms starts the sweep,
        // and releasing records the angle reached. The listener always returns true, so it
        // consumes every event.
        fl_start.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // 按下
                    case MotionEvent.ACTION_DOWN:
                        isTouching = true;
                        touchTime = System.currentTimeMillis();
                        // Each press in step 3 builds the first sweep move: 50 from angles1 for
                        // mOriKeyType 1, otherwise 40 from angles3, sent without delay when
                        // touchRunnable fires.
                        if (mStep == 3) {
                            tv_bottom_tip.setText(R.string.high_steer_top_tip_3_2);
                            if (mOriKeyType == 1) {
                                tv_high_steer_top.setText(R.string.high_steer_top_3_1);
                                touchRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        calibration(2, angles1.get(0), 0, 0);
                                    }
                                };
                            } else {
                                tv_high_steer_top.setText(R.string.calibration_1);
                                touchRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        calibration(2, angles3.get(0), 0, 0);
                                    }
                                };
                            }
                        } else if (mStep == 4) {
                            tv_bottom_tip.setText(R.string.high_steer_top_4_3);
                            if (mOriKeyType == 1) {
                                tv_high_steer_top.setText(R.string.high_steer_top_3_2_1);
                                touchRunnable = new Runnable() {
                                    @Override
                                    public void run() {
                                        calibration(2, angles2.get(0), 0, 0);
                                    }
                                };
                            } else {
                                tv_high_steer_top.setText(R.string.calibration_2_1);

                                // Uses the same list choice as refreshAngle's step 4, so the first
                                // move and the later ones agree. For angle1 = 34 (between 30 and
                                // 60, not above 45) the sweep continues in angles4 after 34: 40,
                                // 44, 50 and on to 90. For angle1 = 70 it starts angles2 at 40.
                                if (angle1 < 60 && angle1 > 30) {
                                    if (angle1 > 45) {
                                        touchRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                calibrationNext(angles5.subList(angles5.indexOf(angle1) + 1, angles5.size()));
                                            }
                                        };
                                    } else {
                                        touchRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                calibrationNext(angles4.subList(angles4.indexOf(angle1) + 1, angles4.size()));
                                            }
                                        };
                                    }

                                } else {
                                    if (angle1 > 45) {
                                        touchRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                calibration(2, angles2.get(0), 0, 0);
                                            }
                                        };
                                    } else {
                                        touchRunnable = new Runnable() {
                                            @Override
                                            public void run() {
                                                calibration(2, angles1.get(0), 0, 0);
                                            }
                                        };
                                    }

                                }
                            }

                        }
                        iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_waiticonbj));
                        iv_loading.setVisibility(View.VISIBLE);
                        iv_loading.startAnimation(AnimationUtils.loadAnimation(HighSwitchSteerNewActivity.this, R.anim.anim_rotate));
                        // The sweep begins 1000 ms after the press, which is also the short-press
                        // threshold checked on release.
                        if (touchRunnable != null)
                            handler.postDelayed(touchRunnable, 1000);
                        break;
                    // 移动
                    case MotionEvent.ACTION_MOVE:
                        break;
                    // 松开
                    case MotionEvent.ACTION_UP:
                        isTouching = false;
                        iv_loading.clearAnimation();
                        iv_loading.setVisibility(View.GONE);
                        // After a failure the release only stops the animation; the fail screen's
                        // result clears isFailed.
                        if (isFailed) return true;
                        // A release within 1000 ms cancels the sweep start that has not run yet,
                        // shows the press-long toast and redraws the current step.
                        if (System.currentTimeMillis() - touchTime < 1000) {
                            if (touchRunnable != null) {
                                handler.removeCallbacks(touchRunnable);
                                touchRunnable = null;
                                showToast(getResources().getString(R.string.press_long));
                                setStep(mStep);
                                iv_start.setVisibility(View.VISIBLE);
                                iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                                return true;
                            }
                        }
                        // On a long release the texts are set, the done icon is shown, and the
                        // button stays disabled until runnableLoading enables it again.
                        if (mStep == 3) {
                            if (mOriKeyType == 1) {
                                tv_high_steer_top.setText(R.string.high_steer_top_4_2_1);
                                tv_bottom_tip.setText(getText(R.string.high_steer_top_3_5));
                            } else {
                                tv_high_steer_top.setText(R.string.high_steer_top_3_5);
                                tv_bottom_tip.setText(getText(R.string.calibration_3));
                            }
                        } else {
                            if (mOriKeyType == 1) {
                                tv_bottom_tip.setText(getText(R.string.high_steer_top_3_5));
                                tv_high_steer_top.setText(R.string.high_steer_top_4_2);
                            } else {
                                tv_bottom_tip.setText(getText(R.string.calibration_2_3));
                                tv_high_steer_top.setText(R.string.high_steer_top_4_5);
                            }
                        }
                        iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_righticon));
                        fl_start.setEnabled(false);
                        // Removing mRunnable first stops the sweep, so angle keeps the value about
                        // to be recorded.
                        if (mStep == 3 || mStep == 4) {
                            if (mRunnable != null) {
                                handler.removeCallbacks(mRunnable);
                            }
                            // calibration(3) copies angle into angle1 and calibration(4) copies it
                            // into angle2; the two-argument form only records for these values.
                            // mStep then goes from 3 to 4, or from 3 straight to 5 for mOriKeyType
                            // 1, because the other angle is derived in setStep(5). Step 4 always
                            // moves to 5.
                            calibration(mStep, getkes());
                            if (mStep == 3 && mOriKeyType == 1) {
                                mStep++;
                            }
                            mStep++;
                            handler.post(runnableLoading);
                        }
                        break;
                    // A cancelled gesture treats a short press the same way as ACTION_UP but never
                    // records an angle.
                    case MotionEvent.ACTION_CANCEL:
                        isTouching = false;
                        iv_loading.clearAnimation();
                        iv_loading.setVisibility(View.GONE);
                        if (System.currentTimeMillis() - touchTime < 1000) {
                            if (touchRunnable != null) {
                                handler.removeCallbacks(touchRunnable);
                                touchRunnable = null;
                                showToast(getResources().getString(R.string.press_long));
                                setStep(mStep);
                                iv_start.setVisibility(View.VISIBLE);
                                iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                            }
                        }
                        break;
                }
                return true;
            }
        });
        // Starts the blink loop once; it runs until onDestroy.
        handler.postDelayed(runnable, 1000);
    }

    private void initDrawable() {
        // The "ko" branch decodes the same sources, but every mirrored copy uses the opposite mode
        // (0 instead of 1, or 1 instead of 0) from the default branch.
        switch (RoomeConstants.LANGUAGE) {
            case "ko":
                key1Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key1);
                key1Bitmap2 = BitmapUtil.getMirrorBitmap(key1Bitmap1, 0);
                key2Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key2);
                key2Bitmap2 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 0);
                key2Bitmap3 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 1);
                key2Bitmap4 = BitmapUtil.getMirrorBitmap(key2Bitmap2, 1);
                key3Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_1);
                key3Bitmap2 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 0);
                key3Bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_2);
                key3Bitmap4 = BitmapUtil.getMirrorBitmap(key3Bitmap3, 0);
                key3Bitmap5 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 1);
                key3Bitmap6 = BitmapUtil.getMirrorBitmap(key3Bitmap2, 1);
                break;
            default:
                key1Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key1);
                key1Bitmap2 = BitmapUtil.getMirrorBitmap(key1Bitmap1, 1);
                key2Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key2);
                key2Bitmap2 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 1);
                key2Bitmap3 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 0);
                key2Bitmap4 = BitmapUtil.getMirrorBitmap(key2Bitmap2, 0);
                key3Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_1);
                key3Bitmap2 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 1);
                key3Bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_2);
                key3Bitmap4 = BitmapUtil.getMirrorBitmap(key3Bitmap3, 1);
                key3Bitmap5 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 0);
                key3Bitmap6 = BitmapUtil.getMirrorBitmap(key3Bitmap2, 0);
                break;

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_1:
                // Once allDone is set, btn_1 acts only as the complete button.
                if (allDone) {
                    EventBus.getDefault().post(new SteerSuccessEvent(true));
                    finish();
                } else {
                    switch (mStep) {
                        case 1:
                            // Unchecking cb_power means step 2 starts with no sync selected.
                            setStep(mStep + 1);
                            cb_power.setChecked(false);
                            break;
                        case 2:
                            // Keys that receive copied angles are sent as a bitmask: key 1 = 1,
                            // key 2 = 2, key 3 = 4, so copies for keys 1 and 3 give 5. Nothing is
                            // sent when no copy flag is set, and the success event and finish
                            // follow either way.
                            if (cb_power.isChecked()) {
                                int keys = 0;
                                if (mKey1Copy) {
                                    keys += 1;
                                }
                                if (mKey2Copy) {
                                    keys += 2;
                                }
                                if (mKey3Copy) {
                                    keys += 4;
                                }
                                if (keys != 0) {
                                    setCalibration(keys, key1on, key1off, key2on, key2off, key3on, key3off);
                                }
                            }
                            EventBus.getDefault().post(new SteerSuccessEvent(true));
                            finish();
                            break;
                        case 3:
                            calibration(mStep, getkes());
                            break;
                        case 4:
                            calibration(mStep, getkes());
                            break;
                        // In step 5 the click marks the key done, and calibration(6) saves angle1
                        // and angle2, ends the session and zeroes the angles.
                        case 5:
                            switch (mKey) {
                                case 1:
                                    mKey1done = true;
                                    break;
                                case 2:
                                    mKey2done = true;
                                    break;
                                case 3:
                                    mKey3done = true;
                                    break;
                            }
                            calibration(6, getkes());
                            break;
                    }
                }

                break;
            case R.id.btn_2:
                // Test run: move to angle1 now and to angle2 200 ms later. btn_2 stays disabled
                // until a doWhat 5 acknowledgement or refreshAngle in step 5 enables it.
                calibration(5, getkes());
                btn_2.setEnabled(false);
                break;
            case R.id.tv_again:
                setStep(2);
                break;
            case R.id.rl_right:
                // In step 1, when from is 1 or isAdd is 1, this button skips to MainActivity; in
                // any other case it aborts the current key.
                if ((from == 1 || isAdd == 1) && mStep == 1) {
                    Intent intent_main = new Intent(this, MainActivity.class);
                    MainActivity.isFromAdd = true;
                    isStartActivity = true;
                    startActivity(intent_main);
                    super.finish();
                } else {
                    // Abort: clear the selected key, cancel the pending move, the watchdog and the
                    // progress ring, and reset time so the ring starts at 0 next time. Then
                    // restore the start button, send the end command and show the key list.
                    mKey = 0;
                    if (mRunnable != null) {
                        handler.removeCallbacks(mRunnable);
                    }
                    handler.removeCallbacks(failRunnable);
                    handler.removeCallbacks(runnableLoading);
                    time = 0;
                    csb_loading.setCurProcess(0);
                    csb_loading.setVisibility(View.GONE);
                    fl_start.setEnabled(true);
                    iv_start.setVisibility(View.VISIBLE);
                    iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                    calibration(4, 0, 0);
                    setStep(2);
                }
                break;
            // Each row places keys by position, so the same key number comes from different views.
            // Selecting a key sends the start command through calibration(1), and its
            // acknowledgements lead to the measurement steps.
            case R.id.rl_step2_1_1:
                mKey = 1;
                calibration(1, getkes());
                break;
            case R.id.rl_step2_2_1:
                mKey = 1;
                calibration(1, getkes());
                break;
            case R.id.rl_step2_2_2:
                mKey = 2;
                calibration(1, getkes());
                break;
            case R.id.rl_step2_3_1:
                mKey = 1;
                calibration(1, getkes());
                break;
            case R.id.rl_step2_3_2:
                mKey = 2;
                calibration(1, getkes());
                break;
            case R.id.rl_step2_3_3:
                mKey = 3;
                calibration(1, getkes());
                break;
            case R.id.rl_check:
                // In step 2 the box toggles sync. Unchecking clears every copy flag; checking
                // marks each key that is not done as a copy and gives it a done key's angles.
                if (mStep == 2) {
                    if (cb_power.isChecked()) {
                        cb_power.setChecked(false);
                        mKey1Copy = false;
                        mKey2Copy = false;
                        mKey3Copy = false;
                    } else {
                        cb_power.setChecked(true);
                        // Labeled block: keysize 3 handles key 3 and then leaves the switch to
                        // handle keys 2 and 1, and keysize 2 handles only keys 2 and 1. Any other
                        // keysize breaks out of the whole block, so nothing is copied.
                        copyToUndoneKeys:
                        {
                            switch (keysize) {
                                case 2:
                                    break;
                                case 3:
                                    // When two keys are done, the later assignment wins (key 2
                                    // over key 1 here). showSync offers the box only when those
                                    // done keys have identical angles, so the choice does not
                                    // change the result. If only key 2 is done with 62/28, keys 1
                                    // and 3 both get 62/28.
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
                                    break copyToUndoneKeys;
                            }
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
                    }
                    // setStep(2) redraws the check marks from the new copy flags.
                    setStep(2);
                } else {
                    // Outside step 2 the box gates btn_1 and tv_steer: checked enables both and
                    // colours tv_steer home, unchecked disables them with grey text.
                    if(cb_power.isChecked()){
                        cb_power.setChecked(false);
                        btn_1.setEnabled(false);
                        tv_steer.setEnabled(false);
                        tv_steer.setTextColor(getResources().getColor(R.color.c_999999));
                    }else{
                        cb_power.setChecked(true);
                        btn_1.setEnabled(true);
                        tv_steer.setEnabled(true);
                        tv_steer.setTextColor(getResources().getColor(R.color.home));
                    }
                }
                break;
            case R.id.tv_bottom_tip_step2:
                // Opens the key-type screen with request 3; its result code 3 updates mKeyStatus
                // in onActivityResult.
                Intent intent_switch = new Intent(this, SwitchTypeActivity.class);
                intent_switch.putExtra("from", 1);
                intent_switch.putExtra("deviceCode", mDeviceCode);
                intent_switch.putExtra("switch_type", mKeyStatus);
                intent_switch.putExtra("another_type", mOriKeyType);
                intent_switch.putExtra("type", mType);
                isStartActivity = true;
                startActivityForResult(intent_switch, 3);
                break;
            case R.id.tv_steer:
                // When from is 2 this screen also closes through the overridden finish after
                // launching the normal-steer screen; other callers stay and handle request 1005
                // later. Only the other branch passes the major, minor and build numbers.
                if (from == 2) {
                    Intent intent_switch_type = new Intent(this, HighSwitchSteerNormalActivity.class);
                    intent_switch_type.putExtra("deviceCode", mDeviceCode);
                    intent_switch_type.putExtra("steereradjusttype", 0);
                    intent_switch_type.putExtra("steererlevel", 1);
                    intent_switch_type.putExtra("orikeytype", mOriKeyType);
                    intent_switch_type.putExtra("keyStatus", mKeyStatus);
                    intent_switch_type.putExtra("type", mType);
                    intent_switch_type.putExtra("from", from);
                    intent_switch_type.putExtra("keySize", keysize);
                    if (mType == 6) {
                        intent_switch_type.putExtra("switchModel", mSwitchModel);
                    }
                    isStartActivity = true;
                    startActivityForResult(intent_switch_type, 1005);
                    finish();
                } else {
                    Intent intent_link = new Intent(this, HighSwitchSteerNormalActivity.class);
                    intent_link.putExtra("keySize", keysize);
                    intent_link.putExtra("deviceCode", mDeviceCode);
                    intent_link.putExtra("major", mMajor);
                    intent_link.putExtra("minor", mMinor);
                    intent_link.putExtra("build", mBuild);
                    intent_link.putExtra("type", mType);
                    intent_link.putExtra("from", from);
                    intent_link.putExtra("orikeytype", mOriKeyType);
                    intent_link.putExtra("keyStatus", mKeyStatus);
                    if (mType == 6) {
                        intent_link.putExtra("switchModel", mSwitchModel);
                    }
                    isStartActivity = true;
                    startActivityForResult(intent_link, 1005);
                }
                break;
        }
    }

    /**
     * Shows the panel for the given step, updates texts and buttons, and writes mStep. Step 2 is
     * also where allDone and the sync offer are decided. Steps 5 and 6 draw nothing: 5 opens the
     * success screen and 6 finishes.
     */
    private void setStep(int step) {
        rl_right.setVisibility(View.VISIBLE);
        rl_left.setVisibility(View.GONE);
        tv_bottom_tip_step2.setVisibility(View.GONE);
        tv_right.setText(R.string.logout);
        // The shared reset comes first. Step 1 leaves rl_check and tv_steer as they are, and every
        // other step hides them, so the sync box comes back only through showSync.
        if (step == 1) {
            tv_center.setText(R.string.high_steer_title);
        } else {
            rl_check.setVisibility(View.GONE);
            tv_steer.setVisibility(View.GONE);
            tv_center.setText(R.string.high_steer_title_1);
        }
        switch (step) {
            case 1:
                rl_left.setVisibility(View.VISIBLE);
                tv_high_steer_top.setText(R.string.high_steer_top_1_1);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_1_4);
                if (from == 1 || mType == 6) {
                    rl_right.setVisibility(View.VISIBLE);
                    tv_right.setText(R.string.skip);
                }
                btn_1.setText(getResources().getString(R.string.high_steer_btn_1));
                rl_step1.setVisibility(View.VISIBLE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.GONE);
                mStep = 1;
                break;
            case 2:
                btn_1.setVisibility(View.GONE);
                rl_right.setVisibility(View.GONE);
                rl_left.setVisibility(View.VISIBLE);
                fl_start.setVisibility(View.GONE);
                tv_again.setVisibility(View.INVISIBLE);
                tv_high_steer_top.setText(R.string.high_steer_top_2);
                fl_start.setEnabled(true);
                iv_start.setVisibility(View.VISIBLE);
                iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                // Seconds shown in the tip: 10 normally and 30 for from 2 or type 6, inserted as
                // text into the tip string that matches mOriKeyType.
                int tip_second = 10;
                if (from == 2 || mType == 6) {
                    tip_second = 30;
                }
                if (mOriKeyType == 1) {
                    tv_high_steer_top_tip.setText(String.format(getResources().getString(R.string.high_switch_steer_tip_1), tip_second + ""));
                } else {
                    tv_high_steer_top_tip.setText(String.format(getResources().getString(R.string.high_switch_steer_tip), tip_second + ""));
                }
                tv_high_steer_top_tip.setVisibility(View.VISIBLE);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_2));
                btn_2.setVisibility(View.GONE);
                tv_bottom_tip.setVisibility(View.GONE);
                mStep = 2;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.VISIBLE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.GONE);
                // With one key the sync box is never offered, and once key 1 is done the whole
                // switch is complete.
                switch (keysize) {
                    case 1:
                        ll_step2_1.setVisibility(View.VISIBLE);
                        ll_step2_2.setVisibility(View.GONE);
                        ll_step2_3.setVisibility(View.GONE);
                        if (mKey1done) {
                            cb_step2_1_1.setVisibility(View.VISIBLE);
                            btn_1.setVisibility(View.VISIBLE);
                            btn_1.setText(R.string.complete);
                            btn_1.setEnabled(true);
                            allDone = true;
                        } else {
                            btn_1.setEnabled(false);
                        }
                        break;
                    case 2:
                        ll_step2_1.setVisibility(View.GONE);
                        ll_step2_2.setVisibility(View.VISIBLE);
                        ll_step2_3.setVisibility(View.GONE);
                        if (mKey1done || mKey1Copy) {
                            cb_step2_2_1.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_2_1.setVisibility(View.INVISIBLE);
                        }
                        if (mKey2done || mKey2Copy) {
                            cb_step2_2_2.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_2_2.setVisibility(View.INVISIBLE);
                        }
                        // With two keys, sync is offered only when exactly one key is done. Both
                        // done or neither done hides it, which also clears the copy flags.
                        if (mKey1done == mKey2done) {
                            hideSync();
                        } else {
                            showSync();
                        }
                        if (mKey1done && mKey2done) {
                            allDone = true;
                        }
                        break;
                    case 3:
                        ll_step2_1.setVisibility(View.GONE);
                        ll_step2_2.setVisibility(View.GONE);
                        ll_step2_3.setVisibility(View.VISIBLE);
                        boolean hasSync = false;
                        // With three keys, sync is offered when exactly one key is done, or when
                        // two are done with identical on and off angles; otherwise it is hidden.
                        // Keys 1 and 2 at 62/28 and 62/28 show the box, while 62/28 and 56/34 hide
                        // it.
                        if ((mKey1done && !mKey2done && !mKey3done) ||
                                (!mKey1done && mKey2done && !mKey3done) ||
                                (!mKey1done && !mKey2done && mKey3done)) {
                            hasSync = true;
                            showSync();
                        } else if (mKey1done && mKey2done && !mKey3done) {
                            if (key1on == key2on && key1off == key2off) {
                                hasSync = true;
                                showSync();
                            }
                        } else if (mKey1done && !mKey2done && mKey3done) {
                            if (key1on == key3on && key1off == key3off) {
                                hasSync = true;
                                showSync();
                            }
                        } else if (!mKey1done && mKey2done && mKey3done) {
                            if (key2on == key3on && key2off == key3off) {
                                hasSync = true;
                                showSync();
                            }
                        }
                        if (!hasSync) hideSync();
                        if (mKey1done || mKey1Copy) {
                            cb_step2_3_1.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_3_1.setVisibility(View.INVISIBLE);
                        }
                        if (mKey2done || mKey2Copy) {
                            cb_step2_3_2.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_3_2.setVisibility(View.INVISIBLE);
                        }
                        if (mKey3done || mKey3Copy) {
                            cb_step2_3_3.setVisibility(View.VISIBLE);
                        } else {
                            cb_step2_3_3.setVisibility(View.INVISIBLE);
                        }

                        if (mKey1done && mKey2done && mKey3done) {
                            allDone = true;
                        }
                        break;
                }
                // Any done key turns btn_1 into the complete button. With no key done and
                // mOriKeyType 1, the bottom tip offers a way to change the key type.
                if (mKey1done || mKey2done || mKey3done) {
                    btn_1.setText(R.string.complete);
                    btn_1.setEnabled(true);
                    btn_1.setVisibility(View.VISIBLE);
                    tv_bottom_tip_step2.setVisibility(View.GONE);
                } else {
                    if (mOriKeyType == 1) {
                        SpannableString spannableString = new SpannableString(getString(R.string.high_steer_manual_state) + getString(R.string.change));
                        // Only the appended change text is coloured, because the span runs from
                        // the length of the first string to the end.
                        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#22b9ec")), getString(R.string.high_steer_manual_state).length(), spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tv_bottom_tip_step2.setText(spannableString);
                        tv_bottom_tip_step2.setVisibility(View.VISIBLE);
                    }
                }
                if (allDone) {
                    tv_high_steer_top.setText(R.string.high_steer_top_all_suc);
                    tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_5_1);
                }
                break;
            case 3:
                btn_1.setVisibility(View.GONE);
                fl_start.setVisibility(View.VISIBLE);
                if (mOriKeyType == 1) {
                    tv_high_steer_top.setText(R.string.high_steer_top_3_1);
                } else {
                    tv_high_steer_top.setText(R.string.calibration_1);
                }
                tv_high_steer_top_tip.setVisibility(View.GONE);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_3));
                btn_2.setVisibility(View.GONE);
                tv_bottom_tip.setVisibility(View.VISIBLE);
                tv_bottom_tip.setText(getText(R.string.high_steer_top_tip_3_1));
                mStep = 3;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.VISIBLE);
                rl_step4.setVisibility(View.GONE);
                rl_step5.setVisibility(View.GONE);
                switch (keysize) {
                    case 1:
                        ll_step3_1.setVisibility(View.VISIBLE);
                        ll_step3_2.setVisibility(View.GONE);
                        ll_step3_3.setVisibility(View.GONE);
                        // Step 3 uses the same images for every key. Only the selected key's
                        // strips are coloured, top home_50 and bottom home, and the others are set
                        // to white.
                        iv_step3_1_1.setImageBitmap(key1Bitmap2);
                        if (mKey == 1) {
                            v_step3_1_1_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                            v_step3_1_1_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                        }
                        break;
                    case 2:
                        ll_step3_1.setVisibility(View.GONE);
                        ll_step3_2.setVisibility(View.VISIBLE);
                        ll_step3_3.setVisibility(View.GONE);
                        iv_step3_2_1.setImageBitmap(key2Bitmap2);
                        iv_step3_2_2.setImageBitmap(key2Bitmap4);
                        switch (mKey) {
                            case 1:
                                v_step3_2_1_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step3_2_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                v_step3_2_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_2_2_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                break;
                        }
                        break;
                    case 3:
                        ll_step3_1.setVisibility(View.GONE);
                        ll_step3_2.setVisibility(View.GONE);
                        ll_step3_3.setVisibility(View.VISIBLE);
                        iv_step3_3_1.setImageBitmap(key3Bitmap2);
                        iv_step3_3_2.setImageBitmap(key3Bitmap4);
                        iv_step3_3_3.setImageBitmap(key3Bitmap6);
                        switch (mKey) {
                            case 1:
                                v_step3_3_1_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step3_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                v_step3_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step3_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 3:
                                v_step3_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step3_3_3_top.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step3_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.home));
                                break;
                        }
                        break;
                }
                break;
            case 4:

                // mOriKeyType 1 can reach step 4 straight from step 2 through refreshAngle when
                // mKeyStatus is 0, so this branch also shows the start button and its tips.
                if (mOriKeyType == 1) {
                    btn_1.setVisibility(View.GONE);
                    fl_start.setVisibility(View.VISIBLE);
                    tv_high_steer_top_tip.setVisibility(View.GONE);
                    btn_2.setVisibility(View.GONE);
                    tv_high_steer_top.setText(R.string.high_steer_top_3_1_1);
                    tv_bottom_tip.setText(R.string.high_steer_top_tip_3_1);
                    tv_bottom_tip.setVisibility(View.VISIBLE);
                    iv_start.setVisibility(View.VISIBLE);
                } else {
                    tv_high_steer_top.setText(R.string.calibration_2_1);
                }
                tv_bottom_tip.setText(R.string.high_steer_top_4_4);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_4);
                btn_1.setText(getResources().getString(R.string.high_steer_btn_4));
                btn_2.setVisibility(View.GONE);
                mStep = 4;
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.GONE);
                rl_step3.setVisibility(View.GONE);
                rl_step4.setVisibility(View.VISIBLE);
                rl_step5.setVisibility(View.GONE);
                switch (keysize) {
                    case 1:
                        ll_step4_1.setVisibility(View.VISIBLE);
                        ll_step4_2.setVisibility(View.GONE);
                        ll_step4_3.setVisibility(View.GONE);
                        iv_step4_1_1.setImageBitmap(key1Bitmap1);
                        if (mKey == 1) {
                            v_step4_1_1_top.setBackgroundColor(getResources().getColor(R.color.home));
                            v_step4_1_1_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                        }
                        break;
                    case 2:
                        ll_step4_1.setVisibility(View.GONE);
                        ll_step4_2.setVisibility(View.VISIBLE);
                        ll_step4_3.setVisibility(View.GONE);
                        iv_step4_2_1.setImageBitmap(key2Bitmap2);
                        iv_step4_2_2.setImageBitmap(key2Bitmap4);
                        switch (mKey) {
                            case 1:
                                // Step 4 reverses the strip colours and swaps in the other image
                                // variant, but only for the selected key.
                                iv_step4_2_1.setImageBitmap(key2Bitmap1);
                                v_step4_2_1_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step4_2_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                iv_step4_2_2.setImageBitmap(key2Bitmap3);
                                v_step4_2_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_2_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_2_2_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_2_2_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                break;
                        }
                        break;
                    case 3:
                        ll_step4_1.setVisibility(View.GONE);
                        ll_step4_2.setVisibility(View.GONE);
                        ll_step4_3.setVisibility(View.VISIBLE);
                        iv_step4_3_1.setImageBitmap(key3Bitmap2);
                        iv_step4_3_2.setImageBitmap(key3Bitmap4);
                        iv_step4_3_3.setImageBitmap(key3Bitmap6);
                        switch (mKey) {
                            case 1:
                                iv_step4_3_1.setImageBitmap(key3Bitmap1);
                                v_step4_3_1_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step4_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 2:
                                iv_step4_3_2.setImageBitmap(key3Bitmap3);
                                v_step4_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                v_step4_3_3_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                break;
                            case 3:
                                iv_step4_3_3.setImageBitmap(key3Bitmap5);
                                v_step4_3_1_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_1_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_top.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_2_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                                v_step4_3_3_top.setBackgroundColor(getResources().getColor(R.color.home));
                                v_step4_3_3_bottom.setBackgroundColor(getResources().getColor(R.color.home_50));
                                break;
                        }
                        break;
                }
                break;
            case 5:
                // The success screen opens only after the blur completes, so the listener derives
                // any missing angle and then starts it.
                BlurBehind.getInstance().execute(this, new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        // mKeyStatus 0 with a measured angle2 of 20 gives angle1 = 70; mKeyStatus
                        // 1 with angle1 = 62 gives angle2 = 28.
                        if (mOriKeyType == 1) {
                            if (mKeyStatus == 0) {
                                angle1 = 90 - angle2;
                            } else {
                                angle2 = 90 - angle1;
                            }
                        }
                        // Cancelling failRunnable keeps the 60-second watchdog from opening the
                        // fail screen on top of the success screen.
                        handler.removeCallbacks(failRunnable);
                        Intent intent_suc = new Intent(HighSwitchSteerNewActivity.this, HighSwitchSteerSucActivity.class);
                        intent_suc.putExtra("from", from);
                        intent_suc.putExtra("deviceCode", mDeviceCode);
                        intent_suc.putExtra("keys", getkes());
                        intent_suc.putExtra("angle1", angle1);
                        intent_suc.putExtra("angle2", angle2);
                        intent_suc.putExtra("orikeytype", mOriKeyType);
                        intent_suc.putExtra("keyStatus", mKeyStatus);
                        intent_suc.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        isStartActivity = true;
                        startActivityForResult(intent_suc, 1001);
                    }
                });
                break;
            case 6:
                finish();
                break;
        }
    }

    private void showSync() {
        rl_check.setVisibility(View.VISIBLE);
        tv_check.setText(R.string.high_steer_top_tip_2_2);
    }

    /**
     * Hiding the box also unchecks it and drops every pending copy, so step 2 never keeps copies
     * the user can no longer see.
     */
    private void hideSync() {
        rl_check.setVisibility(View.GONE);
        cb_power.setChecked(false);
        mKey1Copy = false;
        mKey2Copy = false;
        mKey3Copy = false;
    }

    /**
     * Handles device acknowledgements. For a class upload, success only logs and failure shows the
     * error dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleNewSwitchSteerEvent event) {
        if (event.isClassUpload) {
            if (event.uploadSuc) {
                System.out.println("接到当前档位" + event.mClass);
            } else {
                showErrorDialog(getResources().getString(R.string.steering_failed_tip));
            }

        } else {
            if (event.isSuc) {
                if (event.isHaveExtra) {
                    switch (event.doWhat) {
                        case 0:
                            System.out.println("接到查询");
                            break;
                        // doWhat 1 (start) advances one step, and doWhat 4 moves step 3 to 4 or 4
                        // to 5. doWhat 5 ends a test by enabling both buttons, and doWhat 6 posts
                        // success and returns to the key list. Values 0, 2 and 3 only log.
                        case 1:
                            System.out.println("接到开始");
                            setStep(mStep + 1);
                            break;
                        case 2:
                            System.out.println("接到上传");
                            break;
                        case 3:
                            System.out.println("接到失败");
                            break;
                        case 4:
                            System.out.println("接到确认");
                            if (mStep == 3) {
                                setStep(4);
                            } else if (mStep == 4) {
                                setStep(5);
                            }
                            break;
                        case 5:
                            System.out.println("接到测试");
                            btn_2.setText(R.string.test_again);
                            btn_2.setEnabled(true);
                            btn_1.setEnabled(true);
                            break;
                        case 6:
                            System.out.println("接到完成");
                            EventBus.getDefault().post(new SteerSuccessEvent(true));
                            setStep(2);
                            break;
                    }
                }
            } else {
                // Error code 1 has its own message, and codes 2 to 5 share one message formatted
                // with the three-digit code. Any other code shows nothing.
                switch (event.errorCode) {
                    case 1:
                        showErrorDialog(getResources().getString(R.string.steering_error_1));
                        break;
                    case 2:
                        showErrorDialog(String.format(getResources().getString(R.string.steering_error), "002"));
                        break;
                    case 3:
                        showErrorDialog(String.format(getResources().getString(R.string.steering_error), "003"));
                        break;
                    case 4:
                        showErrorDialog(String.format(getResources().getString(R.string.steering_error), "004"));
                        break;
                    case 5:
                        showErrorDialog(String.format(getResources().getString(R.string.steering_error), "005"));
                        break;
                }
            }
        }



    }

    /**
     * One-button dialog that outside taps cannot dismiss; the button closes it and returns to step
     * 2.
     */
    private void showErrorDialog(String tip) {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.steering_failed));
        tip_dialog.setmTipStr(tip);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmBottomCenterStr(getResources().getString(R.string.steering_again));
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                setStep(2);
            }
        });
        tip_dialog.setCanceledOnTouchOutside(false);
        tip_dialog.show();
    }

    /**
     * Maps mKey to a key bit: 1 gives 1, 2 gives 2 and 3 gives 4, the same values as keyOption in
     * the "55" upload and the btn_1 bitmask. Any other value, 0 included, also gives 4.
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
     * Every finish cancels the watchdog. Types 8 and 11, and type 5 when
     * VersionUtil.getVersionControlFromInt is true for 3, 2, 5, first send calibration(0, 0, 0)
     * and then wait.
     */
    @Override
    public void finish() {
        handler.removeCallbacks(failRunnable);
        if (mType == 8 || mType == 11 || (mType == 5 && VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 2, 5))) {
            // A second finish while isLoading is set is ignored, so the wait does not start twice.
            if (isLoading) {
                return;
            }
            isFinish = true;
            showLoading();
            calibration(0, 0, 0);
            // Fallback: if no "55" HighSwitchSteerEvent has closed the screen, it closes after
            // 3000 ms unless already destroyed. When from is 1 it also opens MainActivity with
            // isFromAdd.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isDestroyed()) {
                        onlyClearLoading();
                        if (from == 1) {
                            Intent intent_main = new Intent(HighSwitchSteerNewActivity.this, MainActivity.class);
                            MainActivity.isFromAdd = true;
                            isStartActivity = true;
                            startActivity(intent_main);
                        }

                        HighSwitchSteerNewActivity.super.finish();
                    }
                }
            }, 3000);
        } else {
            // Other types close at once, returning to MainActivity when from is 1.
            if (from == 1) {
                Intent intent_main = new Intent(HighSwitchSteerNewActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                isStartActivity = true;
                startActivity(intent_main);
            }
            super.finish();
        }
    }

    /**
     * Reply to calibration(0) during finish: uploads the per-key levels carried by the event, then
     * closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HighSwitchSteerEvent event) {
        switch (event.id) {
            case "55":
                // Ignored unless the delayed finish path is running.
                if (!isFinish) return;
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject_0 = new JSONObject();
                JSONObject jsonObject_1 = new JSONObject();
                JSONObject jsonObject_2 = new JSONObject();
                try {
                    jsonObject_0.put("deviceCode", mDeviceCode);
                    jsonObject_0.put("keyOption", 1);
                    jsonObject_0.put("steererAdjustType", 2);
                    jsonObject_0.put("steererLevelOn", event.key1on);
                    jsonObject_0.put("steererLevelOff", event.key1off);
                    jsonObject_1.put("deviceCode", mDeviceCode);
                    jsonObject_1.put("keyOption", 2);
                    jsonObject_1.put("steererAdjustType", 2);
                    jsonObject_1.put("steererLevelOn", event.key2on);
                    jsonObject_1.put("steererLevelOff", event.key2off);
                    jsonObject_2.put("deviceCode", mDeviceCode);
                    jsonObject_2.put("keyOption", 4);
                    jsonObject_2.put("steererAdjustType", 2);
                    jsonObject_2.put("steererLevelOn", event.key3on);
                    jsonObject_2.put("steererLevelOff", event.key3off);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                jsonArray.put(jsonObject_0);
                // Only objects for existing keys are sent: keysize 1 sends key 1, 2 adds key 2,
                // and 3 adds key 3.
                if (keysize >= 2) {
                    jsonArray.put(jsonObject_1);
                }
                if (keysize == 3) {
                    jsonArray.put(jsonObject_2);
                }
                RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonArray.toString());
                // Both callbacks clear the loading indicator and close the screen, so a failed
                // upload does not keep the user here.
                SwitchCommand.adjustSteererForBt(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> entt) {
                        onlyClearLoading();
                        if (from == 1) {
                            Intent intent_main = new Intent(HighSwitchSteerNewActivity.this, MainActivity.class);
                            MainActivity.isFromAdd = true;
                            isStartActivity = true;
                            startActivity(intent_main);
                        }

                        HighSwitchSteerNewActivity.super.finish();
                    }

                    @Override
                    public void onFailure(String message) {
                        super.onFailure(message);
                        onlyClearLoading();
                        if (from == 1) {
                            Intent intent_main = new Intent(HighSwitchSteerNewActivity.this, MainActivity.class);
                            MainActivity.isFromAdd = true;
                            isStartActivity = true;
                            startActivity(intent_main);
                        }

                        HighSwitchSteerNewActivity.super.finish();
                    }
                });
                break;
        }
    }

    /**
     * Command "56" counts as a failure with code 2, but only while this activity is at the top of
     * the task. getRunningTasks(1) gives the top task; a null or empty result leaves name empty
     * and nothing happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "56":
                ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
                ComponentName cn = null;
                List<ActivityManager.RunningTaskInfo> te = am.getRunningTasks(1);
                String name = "";
                if (te != null && !te.isEmpty()) {
                    cn = te.get(0).topActivity;
                    name = cn.getClassName(); //获取当前栈顶Activity
                }
                if (name.equals(getClass().getName())) {
                    calibrationFail(1000, 2);
                }
                break;
        }
    }

    /**
     * The disconnect dialog applies only to BLE sessions, because from 2 and type 6 return first.
     * Its button opens MainActivity and closes through super.finish, skipping the overridden
     * finish's end command and wait.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (from == 2 || mType == 6) {
            return;
        }
        if (!event.isDisconnect) return;
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(HighSwitchSteerNewActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                isStartActivity = true;
                startActivity(intent);
                HighSwitchSteerNewActivity.super.finish();
            }
        });
        tip_dialog.show();
    }

    /**
     * Step-level actions: 1 starts, 3 and 4 only record the current angle, 5 runs a test, and 6
     * saves and ends. keys is not read; the lower-level calls take the key from getkes.
     */
    protected void calibration(int dowhat, int keys) {
        switch (dowhat) {
            case 1:
                // Resetting lastAngle lets the first move after a start go out even if it equals
                // the previous session's last angle. Setting angle to 0 routes refreshAngle into
                // its move-to-45 branch.
                lastAngle = -1;
                angle = 0;
                calibration(1, 0, 0);
                break;
            case 3:

                angle1 = angle;
                break;
            case 4:
                angle2 = angle;

                break;
            case 5:

                // The second move is delayed 200 ms through mRunnable, so a later delayed move or
                // an abort can cancel it.
                calibration(2, angle1, 0, 0);
                calibration(2, angle2, 0, 200);
                break;
            case 6:

                // The save command carries both angles and is sent before the end command. Zeroing
                // the angles afterwards makes the next key start from nothing.
                calibration(3, angle1, angle2);
                calibration(4, 0, 0);
                angle1 = 0;
                angle2 = 0;
                angle = 0;
                break;

        }
    }

    /**
     * BLE acknowledgement "55" drives the sweep; HTTP sessions call refreshAngle from their
     * success callback instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "55":
                refreshAngle();
                break;
        }
    }

    /**
     * Runs after each acknowledged command and picks the next move from mStep and angle. It
     * returns at once during a failure or when no key is selected.
     */
    private void refreshAngle() {
        if (isFailed) {
            return;
        }
        if (mKey == 0) return;
        // First acknowledgement after a start (angle 0, step 2): move to 45. For from 2 no command
        // is sent; angle is set to 45 and the recursive call reaches the next branch. BLE sessions
        // send the move directly, bypassing lastAngle, and wait for the next acknowledgement.
        if (mStep < 3 && angle == 0) {
            if (from == 2) {
                angle = 45;
                refreshAngle();
                return;
            }
            if (mOriKeyType == 1) {
                angle = 45;
            } else {
                angle = 45;
            }
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(2, getkes(), 45, 0));
            return;
        } else if (mStep < 3 && angle == 45) {
            if (mOriKeyType == 1 && mKeyStatus == 0) {
                setStep(4);
            } else {
                setStep(3);
            }
            return;
        } else if (angle == 45) {
            return;
        }
        if (mStep == 3 || mStep == 4) {
            if (mStep == 3) {
                if (mOriKeyType == 1) {
                    calibrationNext(angles1);
                } else {
                    calibrationNext(angles3);
                }
            } else if (mStep == 4) {
                Log.e("djp", "angle1 " + angle1);
                if (mOriKeyType == 1) {
                    calibrationNext(angles2);
                } else {
                    // The step-4 list depends on angle1. Between 30 and 60 the sweep continues
                    // from the entry after angle1: down angles5 if angle1 is above 45, otherwise
                    // up angles4. Outside that range it uses angles2 above 45 and angles1
                    // otherwise.
                    if (angle1 < 60 && angle1 > 30) {
                        if (angle1 > 45) {
                            calibrationNext(angles5.subList(angles5.indexOf(angle1) + 1, angles5.size()));
                        } else {
                            calibrationNext(angles4.subList(angles4.indexOf(angle1) + 1, angles4.size()));
                        }

                    } else {
                        if (angle1 > 45) {
                            calibrationNext(angles2);
                        } else {
                            calibrationNext(angles1);
                        }
                    }
                }

            }

        }
        // In step 5 an acknowledgement ends a test run.
        if (mStep > 4) {
            btn_2.setText(R.string.test_again);
            btn_2.setEnabled(true);
            btn_1.setEnabled(true);
        }

    }

    /**
     * indexOf gives -1 when angle is not in the list, so the first entry is used. When angle is
     * the last entry the list has run out, and calibrationFail(4000, 1) opens the fail screen 4
     * seconds later. With angle 40 in angles3 (index 0), the move to 50 is scheduled after
     * mDelayMillis.
     */
    private void calibrationNext(List<Integer> angles) {
        int index = angles.indexOf(angle);
        if (index == angles.size() - 1) {
            calibrationFail(4000, 1);
        } else {
            Log.e("djp", "list " + angles.toString());
            Log.e("djp", "index " + index);
            calibration(2, angles.get(index + 1), 0, mDelayMillis);
        }
    }

    /**
     * Last angle sent with dowhat 2; -1 means nothing has been sent since the last start.
     */
    int lastAngle = -1;

    /**
     * Sends one command for dowhat with up to two angles: as HTTP when from is 2, otherwise over
     * BLE.
     */
    protected void calibration(int dowhat, int sw0Angle1, int sw0Angle2) {
        Log.e("djp", "dowhat  " + dowhat + "  sw0Angle1  " + sw0Angle1);
        // A repeated move to the same angle is dropped, so 40 followed by 40 is sent once.
        if (dowhat == 2) {
            if (lastAngle == sw0Angle1) {
                return;
            }
            lastAngle = sw0Angle1;
        }
        // For from 2, dowhat 0 is not sent, start goes out with angle 45, and oneLevelOff is added
        // only for the save command 3.
        if (from == 2) {
            if (dowhat == 0) {
                return;
            } else if (dowhat == 1) {
                sw0Angle1 = 45;
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceCode", mDeviceCode);
                jsonObject.put("keyOption", getkes());
                jsonObject.put("oneLevelOn", sw0Angle1);
                if (dowhat == 3) {
                    jsonObject.put("oneLevelOff", sw0Angle2);
                }
                // The start command is sent as adjustSteerType 5 when the version check for 3, 1,
                // 1 is true and 0 otherwise; other dowhat values pass through unchanged.
                if (VersionUtil.getVersionControlFromInt(mMajor, mMinor, mBuild, 3, 1, 1)) {
                    jsonObject.put("adjustSteerType", dowhat == 1 ? 5 : dowhat);
                } else {
                    jsonObject.put("adjustSteerType", dowhat == 1 ? 0 : dowhat);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
            SwitchCommand.adjustSteererKey(body, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> entiy) {
                    // Results of the end command (4) are ignored. Any other success schedules
                    // refreshAngle and restarts the watchdog.
                    if (dowhat == 4) return;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            refreshAngle();
                        }
                    });
                    // Each success pushes failRunnable 60000 ms ahead, so the fail screen opens
                    // only after 60 seconds without an acknowledged command.
                    handler.removeCallbacks(failRunnable);
                    handler.postDelayed(failRunnable, 60000);
                }

                @Override
                public void onFailureCode(int code, String message) {
                    super.onFailureCode(code, message);
                    if (dowhat == 4) return;
                    // HTTP error codes open the fail screen after 1 second with that code; plain
                    // failures open it with no delay and code 0.
                    calibrationFail(1000, code);
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    if (dowhat == 4) return;
                    calibrationFail(0);
                }
            });

        } else {
            // For mOriKeyType 1 a command with angle 45 is not sent over BLE; every other command
            // is.
            if (mOriKeyType != 1 || sw0Angle1 != 45)
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, getkes(), sw0Angle1, sw0Angle2));
            // For mOriKeyType 1 each move is followed 200 ms later by the same dowhat with angles
            // 45, 45.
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

    // moves to the given angle right away, or after delayMillis when it is not zero
    protected void calibration(int dowhat, int sw0Angle1, int sw0Angle2, int delayMillis) {
        // The immediate path always uses dowhat 2 and sets angle before sending. The delayed path
        // keeps the given dowhat and sets angle only when it fires, so angle always matches the
        // last move sent.
        if (delayMillis == 0) {
            angle = sw0Angle1;
            calibration(2, sw0Angle1, 0);
        } else {
            // Only one delayed move is pending at a time.
            if (mRunnable != null) {
                handler.removeCallbacks(mRunnable);
            }
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    angle = sw0Angle1;
                    calibration(dowhat, sw0Angle1, sw0Angle2);
                }
            };
            handler.postDelayed(mRunnable, delayMillis);
        }
    }

    /**
     * 60-second watchdog, restarted by HTTP successes; when it fires it calls
     * calibrationFail(1000, 2).
     */
    Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            calibrationFail(1000, 2);
        }
    };

    /**
     * True from the moment the fail screen is scheduled to open until onActivityResult clears it;
     * it blocks refreshAngle and the release handler.
     */
    boolean isFailed;

    protected void calibrationFail(int sencond) {
        calibrationFail(sencond, 0);
    }

    /**
     * Opens the fail screen after the given number of milliseconds (sencond). The pending move and
     * the watchdog are cancelled now, so the sweep stops at once.
     */
    protected void calibrationFail(int sencond, int code) {
        // Capturing the step means a failure scheduled in one step is dropped if the step changes
        // first, and the isFailed check keeps a second fail screen from opening.
        final int step = mStep;
        if (mRunnable != null) {
            handler.removeCallbacks(mRunnable);
        }
        handler.removeCallbacks(failRunnable);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mStep != step || isFailed) return;
                isFailed = true;
                fl_start.setEnabled(true);
                iv_start.setImageDrawable(getResources().getDrawable(R.mipmap.manual_calibration_starticon));
                calibration(4, 0, 0);
                // After the end command, angle is left at 45, the value refreshAngle treats as the
                // start position.
                angle = 45;
                Intent intent_fail = new Intent(HighSwitchSteerNewActivity.this, HighSwitchSteerFailActivity.class);
                intent_fail.putExtra("errorCode", code);
                isStartActivity = true;
                startActivityForResult(intent_fail, 1002);
            }
        }, sencond);
    }

    /**
     * Writes copied angles for the keys in the keys bitmask. Type 6 sends one HTTP request built
     * from key 1's pair only; other types send one BLE command with all three pairs.
     */
    private void setCalibration(int keys, int key1on1, int key1off1, int key2on1, int key2off1, int key3on1, int key3off1) {
        if (mType == 6) {
            JSONObject jsonObject = new JSONObject();
            int sw0Angle1 = 0;
            int sw0Angle2 = 0;
            // The larger value of key 1's pair becomes every On level and the smaller every Off
            // level: on 28 and off 62 give 62 and 28, and equal values give equal levels.
            if (key1on1 > key1off1) {
                sw0Angle1 = key1on1;
            } else {
                sw0Angle1 = key1off1;
            }
            if (key1on1 < key1off1) {
                sw0Angle2 = key1on1;
            } else {
                sw0Angle2 = key1off1;
            }
            try {
                jsonObject.put("deviceCode", mDeviceCode);
                jsonObject.put("keyOption", keys);
                jsonObject.put("oneLevelOn", sw0Angle1);
                jsonObject.put("oneLevelOff", sw0Angle2);
                jsonObject.put("twoLevelOn", sw0Angle1);
                jsonObject.put("twoLevelOff", sw0Angle2);
                jsonObject.put("threeLevelOn", sw0Angle1);
                jsonObject.put("threeLevelOff", sw0Angle2);
                jsonObject.put("adjustSteerType", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            RequestBody body = RequestBody.create(RoomeConstants.JSON, jsonObject.toString());
            SwitchCommand.adjustSteererKey(body, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> entiy) {

                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            });
        } else {
            // The BLE path passes all three pairs unchanged, in key order.
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, keys, key1on1, key1off1, key2on1, key2off1, key3on1, key3off1));
        }

    }

}

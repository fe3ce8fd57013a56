/*
 * Runs a two-step screen that sets the two steering angles, an "on" and an "off" value, for each
 * key of a switch with one, two or three keys. Step 1 lists the keys with their done and copy
 * marks and can close the screen; picking a key moves to step 2, where initHighType loads that
 * key's angles into two custom sliders. In step 2 the test button sends the slider angles as a
 * trial command, and the save button stores them, marks the key done and returns to step 1.
 * Commands go as HTTP requests through SwitchCommand.adjustSteererKey when isWifi is 2 (set only
 * when mType is 6), and otherwise as strings through BleConnectHelper. Both steps read and write
 * the same shared fields: key1on..key3off, the done and copy flags, and mKey.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.BitmapUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.HighSwithSeekBar;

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

public class HighSwitchSteerNormalActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_high_steer_top)
    TextView tv_high_steer_top;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.tv_right)
    TextView tv_right;

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.btn_2)
    Button btn_2;
    @Bind(R.id.tv_top_tip)
    TextView tv_top_tip;
    @Bind(R.id.tv_bottom_tip)
    TextView tv_bottom_tip;
    @Bind(R.id.pb_top)
    SeekBar pb_top;
    @Bind(R.id.pb_bottom)
    SeekBar pb_bottom;
    @Bind(R.id.tv_manual_high)
    TextView tv_manual_high;
    @Bind(R.id.tv_manual_medium)
    TextView tv_manual_medium;
    @Bind(R.id.tv_manual_low)
    TextView tv_manual_low;
    @Bind(R.id.tv_manual_set)
    TextView tv_manual_set;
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
    /**
     * Tracks which preset label (low, medium, high or custom) is selected. Each preset click
     * unselects the old label, reassigns this field and selects the new one.
     */
    protected TextView currentText = tv_manual_medium;
    // 上下两档对应的角度，两表同一下标的角度之和为90
    protected List<Integer> angles1 = Arrays.asList(50,53,56,59,62,66,70,80,90);
    protected List<Integer> angles2 = Arrays.asList(40,37,34,31,28,24,20,10,0);
    /**
     * The current key's smaller (angle1) and larger (angle2) angle, as set by initHighType. After
     * it runs, angle1 is in angles2, angle2 is in angles1, and they add up to 90.
     */
    private int angle1;
    private int angle2;
    /**
     * Slider progress for the three presets. Progress/100 is a list step, so 100, 300 and 500 give
     * steps 1, 3 and 5, which pick the pairs 10/80, 24/66 and 31/59.
     */
    private int low = 100;
    private int medium = 300;
    private int high = 500;
    /**
     * Slider step, 0 to 8, of the current angles. initHighType fills these in, and setStates
     * passes them to the sliders to mark the starting position.
     */
    private int indexAngles1;
    private int indexAngles2;
    /**
     * 1 while the key list is shown and 2 during manual calibration. btn_1 reads it to decide
     * between finishing the screen and sending a test.
     */
    private int mStep = 1;
    /**
     * Once set by setStep, this stays true for the life of the activity because nothing clears it.
     * It keeps the all-done headline shown.
     */
    private boolean allDone = false;
    /**
     * Key count from the intent, default 3. It selects which key row, picture and circle offsets
     * are used, and how many JSON entries an angle report builds.
     */
    private int keysize;
    /**
     * Key chosen in step 1: 1, 2 or 3. getkes turns it into the bit 1, 2 or 4 that commands and
     * the key fields use.
     */
    private int mKey;
    /**
     * 专门标记某一个按键是否点过完成
     */
    private boolean mKey1done = false;
    private boolean mKey2done = false;
    private boolean mKey3done = false;
    /**
     * Set when the sync checkbox is ticked for a key that is not yet done. When btn_1 is pressed
     * in step 1, that key gets the angles of a done key.
     */
    private boolean mKey1Copy = false;
    private boolean mKey2Copy = false;
    private boolean mKey3Copy = false;
    /**
     * Switch pictures for the low, middle and high presets; the second of each pair is mirrored
     * left to right. setSwitchBitmap picks one by type 1 to 6.
     */
    private Bitmap switch1Bitmap1;
    private Bitmap switch1Bitmap2;
    private Bitmap switch2Bitmap1;
    private Bitmap switch2Bitmap2;
    private Bitmap switch3Bitmap1;
    private Bitmap switch3Bitmap2;
    /**
     * Key pictures loaded with the switch pictures in initDrawable. The order of vertical and
     * horizontal flips depends on the app language.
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
    /**
     * Saved on/off angles for keys 1 to 3. They come from the intent model, from a
     * HighSwitchSteerEvent or from a save. initHighType reads them, and the sync copy in step 1
     * may overwrite them.
     */
    private int key1on;
    private int key1off;
    private int key2on;
    private int key2off;
    private int key3on;
    private int key3off;
    /**
     * Main-thread handler for the delayed second angle (200 ms) and the delayed dowhat 4 command
     * after a save (300 ms).
     */
    private Handler handler = new Handler();
    @Bind(R.id.ll_step2_1)
    LinearLayout ll_step2_1;
    @Bind(R.id.ll_step2_2)
    LinearLayout ll_step2_2;
    @Bind(R.id.cb_power)
    CheckBox cb_power;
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
    @Bind(R.id.ll_step2_3)
    LinearLayout ll_step2_3;
    @Bind(R.id.iv_switch)
    ImageView iv_switch;
    @Bind(R.id.ll_switch_state)
    LinearLayout ll_switch_state;
    @Bind(R.id.rl_step1)
    RelativeLayout rl_step1;
    @Bind(R.id.rl_step2)
    RelativeLayout rl_step2;
    @Bind(R.id.iv_circle)
    ImageView iv_circle;
    @Bind(R.id.tv_check)
    TextView tv_check;
    private int changeNum = 0;
    @Bind(R.id.tv_high_steer_top_tip)
    TextView tv_high_steer_top_tip;
    /**
     * When 1, step 2 uses only one slider, chosen by keyStatus, and sends the fixed angle 45 for
     * the other side.
     */
    private int oriKeyType;
    /**
     * Preset type 1 to 3 for setSwitchBitmap. Adding 3 picks the mirrored picture when the top
     * slider or the top key state is active.
     */
    private int highType;
    /**
     * 2 means requests go over HTTP. Any other value sends Bluetooth strings instead.
     */
    private int isWifi;
    private String mDeviceCode;
    private int mMajor;
    private int mMinor;
    private int mBuild;
    /**
     * Key state that toggles between 0 and 1 in onActivityResult. With oriKeyType 1, 0 shows only
     * the bottom slider and 1 shows only the top one.
     */
    private int keyStatus;
    @Bind(R.id.iv_step3_3)
    ImageView iv_step3_3;
    @Bind(R.id.iv_step3_1)
    ImageView iv_step3_1;
    @Bind(R.id.iv_step3_2)
    ImageView iv_step3_2;
    /**
     * Custom sliders whose progress runs in steps of 100, one step per entry in the angle lists.
     * Each change is copied onto the disabled pb_top or pb_bottom bar for display.
     */
    @Bind(R.id.sb_top)
    HighSwithSeekBar sb_top;
    @Bind(R.id.sb_bottom)
    HighSwithSeekBar sb_bottom;

    /**
     * Reads the device data from the intent and, when mType is 6, the saved angles from the model.
     * It then builds the views and shows the picture for the key count. In Bluetooth mode it ends
     * by sending the opening calibration command.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_high_switch_steer_normal);
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // If the intent lacks these extras, the major, minor and build fields keep their current
        // value as the default, and the key count defaults to 3.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        keysize = getIntent().getIntExtra("keySize", 3);
        mMajor = getIntent().getIntExtra("major", mMajor);
        mMinor = getIntent().getIntExtra("minor", mMinor);
        mBuild = getIntent().getIntExtra("build", mBuild);
        oriKeyType = getIntent().getIntExtra("orikeytype", 0);
        keyStatus = getIntent().getIntExtra("keyStatus", 0);
        mType = getIntent().getIntExtra("type", 0);
        // Only in this mode does the intent carry the switch model. Keys beyond the array length
        // keep 0, which initHighType later turns into the 0/90 pair.
        if (mType == 6){
            SwitchModel model = getIntent().getParcelableExtra("switchModel");
            if (model != null){
                SwitchKeyModel[] keys = model.getSwitchKeys();
                if (keys.length > 0){
                    key1on = keys[0].getSteererLevelOn();
                    key1off = keys[0].getSteererLevelOff();
                }
                if (keys.length > 1){
                    key2on = keys[1].getSteererLevelOn();
                    key2off = keys[1].getSteererLevelOff();
                }
                if (keys.length > 2){
                    key3on = keys[2].getSteererLevelOn();
                    key3off = keys[2].getSteererLevelOff();
                }
            } else {
                // With no model, all three keys start at 31/59, the pair that initHighType shows
                // as the high preset.
                key3on = key2on = key1on = 31;
                key3off = key2off = key1off = 59;
            }
        }
        // initView runs setStep(1), so the key list is showing before the picture for the key
        // count is made visible.
        initView();
        switch (keysize) {
            case 1:
                iv_step3_1.setVisibility(View.VISIBLE);
                break;
            case 2:
                iv_step3_2.setVisibility(View.VISIBLE);
                break;
            case 3:
                iv_step3_3.setVisibility(View.VISIBLE);
                break;
        }

        // This is the only place isWifi is set, so the HTTP path is used exactly when mType is 6.
        // The check below needs it to be set first.
        if (mType == 6){
            isWifi = 2;
        }
        // 蓝牙模式下发送初始标定指令
        if (isWifi != 2)
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0, 0, 0, 0));
    }

    /**
     * Puts the selected key's saved angles onto the sliders and selects the matching preset, or
     * the custom label if none matches.
     */
    private void initHighType() {
        // Key bits 1, 2 and 4 map to key 1, 2 and 3. Any other mask leaves angle1 and angle2 as
        // they were.
        int kes = getkes();
        switch (kes) {
            case 1:
                angle1 = key1on;
                angle2 = key1off;
                break;
            case 2:
                angle1 = key2on;
                angle2 = key2off;
                break;
            case 4:
                angle1 = key3on;
                angle2 = key3off;
                break;
            default:
                break;
        }
        // Orders the pair so angle1 is the smaller value. For example, on 59 and off 31 becomes
        // angle1 31 and angle2 59.
        if (angle1 > angle2) {
            int tmp = angle1;
            angle1 = angle2;
            angle2 = tmp;
        }
        // If the larger angle is not in angles1, it is derived from the smaller one when possible,
        // otherwise both fall back to 24/66. For example 20/75 becomes 20/70; 0/0 becomes 0/90.
        if (angles1.indexOf(angle2) == -1) {
            if (angles2.indexOf(angle1) != -1)
                angle2 = 90 - angle1;
            else {
                angle2 = 66;
                angle1 = 24;
            }
        }
        // Fixes a smaller angle that is not in angles2 from the now valid larger one, so 35/59
        // becomes 31/59.
        if (angles2.indexOf(angle1) == -1)
            angle1 = 90 - angle2;
        // Reverses the list index so a larger angle means a lower step. For 31/59, the index of 59
        // in angles1 is 3, giving step 8-3=5. For 0/90 the step is 0.
        indexAngles1 = angles1.size() - 1 - angles1.indexOf(angle2);
        indexAngles2 = angles1.size() - 1 - angles2.indexOf(angle1);
        // Draws the starting-position marker at the computed step on each slider.
        sb_top.setCurrentAngle(getResources().getDrawable(R.mipmap.keyheight_slider_triangle_on), indexAngles1);
        sb_top.invalidate();
        sb_bottom.setCurrentAngle(getResources().getDrawable(R.mipmap.keyheight_slider_triangle_on), indexAngles2);
        sb_bottom.invalidate();
        // Unselects the previous label before a new one is chosen through onClick below.
        if (currentText != null)
            currentText.setSelected(false);
        // Known pairs go through the preset click, which sets both sliders to 500, 300 or 100 and
        // sets highType.
        if (angle1 == 31 && angle2 == 59) {
            onClick(currentText = tv_manual_high);
        } else if (angle1 == 24 && angle2 == 66) {
            onClick(currentText = tv_manual_medium);
        } else if (angle1 == 10 && angle2 == 80) {
            onClick(currentText = tv_manual_low);
        } else {
            // Any other pair is placed directly as step*100. For example 20/70 gives step 2 and
            // progress 200 on both sliders, and the picture type is set to middle.
            sb_top.setProgress(indexAngles1 * 100);
            sb_bottom.setProgress(indexAngles2 * 100);
            highType = 2;
            onClick(currentText = tv_manual_set);
        }
    }

    /**
     * Loads the pictures, wires every clickable view to onClick, and sets up the slider listeners
     * before showing step 1.
     */
    private void initView() {
        initDrawable();
        tv_center.setText(getText(R.string.high_steer_manual_title));
        tv_right.setText(R.string.logout);
        rl_check.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        ll_switch_state.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        cb_step2_1_1.setOnClickListener(this);
        cb_step2_2_1.setOnClickListener(this);
        cb_step2_2_2.setOnClickListener(this);
        cb_step2_3_1.setOnClickListener(this);
        cb_step2_3_2.setOnClickListener(this);
        cb_step2_3_3.setOnClickListener(this);
        tv_manual_low.setOnClickListener(this);
        tv_manual_medium.setOnClickListener(this);
        tv_manual_high.setOnClickListener(this);
        tv_manual_set.setOnClickListener(this);
        // These bars only mirror the custom sliders, so they are made non-interactive.
        pb_top.setClickable(false);
        pb_top.setEnabled(false);
        pb_top.setSelected(false);
        pb_top.setFocusable(false);
        pb_bottom.setClickable(false);
        pb_bottom.setEnabled(false);
        pb_bottom.setSelected(false);
        pb_bottom.setFocusable(false);

        // The top slider drives its display bar. Pressing it highlights the top tip (state 2), and
        // releasing it returns both sides to the neutral look (state 3).
        sb_top.setOnProgressChangedListener(new HighSwithSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(int progress, float progressFloat, boolean fromUser) {
                pb_top.setProgress(progress);
                // Dragging by hand moves the selection to the custom label; progress set from code
                // leaves the preset selected.
                if (fromUser) {
                    currentText.setSelected(false);
                    currentText = tv_manual_set;
                    currentText.setSelected(true);
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                setStates(3);
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionDown(int progress, float progressFloat) {
                setStates(2);
            }

        });

        // Same wiring for the bottom slider, except that pressing it uses state 1, which
        // highlights the bottom side.
        sb_bottom.setOnProgressChangedListener(new HighSwithSeekBar.OnProgressChangedListener() {

            @Override
            public void onProgressChanged(int progress, float progressFloat, boolean fromUser) {
                pb_bottom.setProgress(progress);
                if (fromUser) {
                    currentText.setSelected(false);
                    currentText = tv_manual_set;
                    currentText.setSelected(true);
                }
            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
                setStates(3);
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionDown(int progress, float progressFloat) {
                setStates(1);
            }

        });
        // Starts on the key list step, so mStep is 1 before any button is pressed.
        setStep(1);
    }

    /**
     * Restyles the tips, bars and sliders. State 1 is the bottom slider pressed, 2 the top slider
     * pressed, 3 released. States 1 and 2 disable the save button until a new test.
     */
    private void setStates(int key) {
        switch (key) {
            // The other slider is dimmed, the plain switch picture is shown, and the circle is
            // placed 60 dp down. Its left offset depends on the key count and the selected key.
            case 1:
                tv_bottom_tip.setTextColor(Color.parseColor("#22b9ec"));
                tv_top_tip.setTextColor(Color.parseColor("#999999"));
                pb_bottom.setThumb(getResources().getDrawable(R.mipmap.keyheight_arrow_on));
                pb_top.setThumb(getResources().getDrawable(R.mipmap.keyheight_arrow_off));
                sb_top.setTrackColor(Color.parseColor("#abe1f5"));
                sb_top.setThumb(getResources().getDrawable(R.mipmap.keyheight_slider_top_off));
                sb_top.setCurrentAngle(getResources().getDrawable(R.mipmap.keyheight_slider_triangle_off), indexAngles1);
                sb_top.invalidate();
                setSwitchBitmap(highType);
                // For example, with three keys and key 2 selected, the circle sits 45 dp from the
                // left; key 1 uses 20 dp and key 3 uses 71 dp.
                switch (keysize) {
                    case 1:
                        setCircleLayoutParams(UIUtil.dip2px(this, 45), UIUtil.dip2px(this, 60), 0, 0);
                        break;
                    case 2:
                        if (getkes() == 1) {
                            setCircleLayoutParams(UIUtil.dip2px(this, 26), UIUtil.dip2px(this, 60), 0, 0);
                        } else {
                            setCircleLayoutParams(UIUtil.dip2px(this, 65), UIUtil.dip2px(this, 60), 0, 0);
                        }
                        break;
                    case 3:
                        if (getkes() == 1) {
                            setCircleLayoutParams(UIUtil.dip2px(this, 20), UIUtil.dip2px(this, 60), 0, 0);
                        } else if (getkes() == 2) {
                            setCircleLayoutParams(UIUtil.dip2px(this, 45), UIUtil.dip2px(this, 60), 0, 0);
                        } else {
                            setCircleLayoutParams(UIUtil.dip2px(this, 71), UIUtil.dip2px(this, 60), 0, 0);
                        }
                        break;
                }
                btn_2.setEnabled(false);
                break;
            // Mirror of state 1. It dims the bottom slider, shows the mirrored picture
            // (highType+3) and places the circle 34 dp down.
            case 2:
                tv_top_tip.setTextColor(Color.parseColor("#22b9ec"));
                tv_bottom_tip.setTextColor(Color.parseColor("#999999"));
                pb_top.setThumb(getResources().getDrawable(R.mipmap.keyheight_arrow_on));
                pb_bottom.setThumb(getResources().getDrawable(R.mipmap.keyheight_arrow_off));
                sb_bottom.setTrackColor(Color.parseColor("#abe1f5"));
                sb_bottom.setThumb(getResources().getDrawable(R.mipmap.keyheight_slider_bottom_off));
                sb_bottom.setCurrentAngle(getResources().getDrawable(R.mipmap.keyheight_slider_triangle_off), indexAngles2);
                sb_bottom.invalidate();
                setSwitchBitmap(highType + 3);
                switch (keysize) {
                    case 1:
                        setCircleLayoutParams(UIUtil.dip2px(this, 45), UIUtil.dip2px(this, 34), 0, 0);
                        break;
                    case 2:
                        if (getkes() == 1) {
                            setCircleLayoutParams(UIUtil.dip2px(this, 26), UIUtil.dip2px(this, 34), 0, 0);
                        } else {
                            setCircleLayoutParams(UIUtil.dip2px(this, 65), UIUtil.dip2px(this, 34), 0, 0);
                        }
                        break;
                    case 3:
                        if (getkes() == 1) {
                            setCircleLayoutParams(UIUtil.dip2px(this, 20), UIUtil.dip2px(this, 34), 0, 0);
                        } else if (getkes() == 2) {
                            setCircleLayoutParams(UIUtil.dip2px(this, 45), UIUtil.dip2px(this, 34), 0, 0);
                        } else {
                            setCircleLayoutParams(UIUtil.dip2px(this, 71), UIUtil.dip2px(this, 34), 0, 0);
                        }
                        break;
                }
                btn_2.setEnabled(false);
                break;
            // Neutral look. Both sliders are shown active with their markers redrawn at the saved
            // steps, and the circle is hidden.
            case 3:
                tv_bottom_tip.setTextColor(Color.parseColor("#999999"));
                tv_top_tip.setTextColor(Color.parseColor("#999999"));
                pb_top.setThumb(getResources().getDrawable(R.mipmap.keyheight_arrow_off));
                pb_bottom.setThumb(getResources().getDrawable(R.mipmap.keyheight_arrow_off));
                sb_bottom.setTrackColor(Color.parseColor("#22b9ec"));
                sb_bottom.setThumb(getResources().getDrawable(R.mipmap.keyheight_slider_bottom_on));
                sb_bottom.setCurrentAngle(getResources().getDrawable(R.mipmap.keyheight_slider_triangle_on), indexAngles2);
                sb_bottom.invalidate();
                sb_top.setTrackColor(Color.parseColor("#22b9ec"));
                sb_top.setThumb(getResources().getDrawable(R.mipmap.keyheight_slider_top_on));
                sb_top.setCurrentAngle(getResources().getDrawable(R.mipmap.keyheight_slider_triangle_on), indexAngles1);
                sb_top.invalidate();
                iv_circle.setVisibility(View.GONE);
                break;
        }

    }

    /**
     * Moves the highlight circle by replacing its margins and makes it visible. The cast needs
     * iv_circle's parent to be a RelativeLayout.
     */
    private void setCircleLayoutParams(int left, int top, int right, int bottm) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_circle.getLayoutParams();
        layoutParams.setMargins(left, top, right, bottm);
        iv_circle.setLayoutParams(layoutParams);
        iv_circle.setVisibility(View.VISIBLE);
    }

    /**
     * Decodes each base picture once and derives the flipped versions. The existing comments give
     * the meaning of the flip argument: 1 flips left to right, 0 flips top to bottom.
     */
    private void initDrawable() {
        switch1Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.keyheight_switch_low);
        switch1Bitmap2 = BitmapUtil.getMirrorBitmap(switch1Bitmap1, 1);// 左右翻转
        switch2Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.keyheight_switch_middle);
        switch2Bitmap2 = BitmapUtil.getMirrorBitmap(switch2Bitmap1, 1);// 左右翻转
        switch3Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.keyheight_switch_high);
        switch3Bitmap2 = BitmapUtil.getMirrorBitmap(switch3Bitmap1, 1);// 左右翻转
        // For "ko", the key pictures are first flipped top to bottom and then left to right. Other
        // languages use the opposite order.
        switch (RoomeConstants.LANGUAGE) {
            case "ko":
                key1Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key1);
                key1Bitmap2 = BitmapUtil.getMirrorBitmap(key1Bitmap1, 0);// 上下翻转
                key2Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key2);
                key2Bitmap2 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 0);// 上下翻转
                key2Bitmap3 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 1);// 左右翻转
                key2Bitmap4 = BitmapUtil.getMirrorBitmap(key2Bitmap2, 1);// 左右翻转
                key3Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_1);
                key3Bitmap2 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 0);// 上下翻转
                key3Bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_2);
                key3Bitmap4 = BitmapUtil.getMirrorBitmap(key3Bitmap3, 0);// 上下翻转
                key3Bitmap5 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 1);// 左右翻转
                key3Bitmap6 = BitmapUtil.getMirrorBitmap(key3Bitmap2, 1);// 左右翻转
                break;
            default:
                key1Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key1);
                key1Bitmap2 = BitmapUtil.getMirrorBitmap(key1Bitmap1, 1);// 左右翻转
                key2Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key2);
                key2Bitmap2 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 1);// 左右翻转
                key2Bitmap3 = BitmapUtil.getMirrorBitmap(key2Bitmap1, 0);// 上下翻转
                key2Bitmap4 = BitmapUtil.getMirrorBitmap(key2Bitmap2, 0);// 上下翻转
                key3Bitmap1 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_1);
                key3Bitmap2 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 1);// 左右翻转
                key3Bitmap3 = BitmapFactory.decodeResource(getResources(), R.mipmap.jz_key3_2);
                key3Bitmap4 = BitmapUtil.getMirrorBitmap(key3Bitmap3, 1);// 左右翻转
                key3Bitmap5 = BitmapUtil.getMirrorBitmap(key3Bitmap1, 0);// 上下翻转
                key3Bitmap6 = BitmapUtil.getMirrorBitmap(key3Bitmap2, 0);// 上下翻转
                break;
        }

    }

    /**
     * Single handler for every click, including calls from code with a preset label. Its result
     * depends on mStep, oriKeyType and keyStatus.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the key state picker for request code 3. The reply is handled in
            // onActivityResult.
            case R.id.ll_switch_state:
                Intent intent = new Intent(HighSwitchSteerNormalActivity.this, SwitchTypeActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("switch_type", keyStatus);
                intent.putExtra("another_type", oriKeyType);
                intent.putExtra("type", mType);
                startActivityForResult(intent, 3);
                break;

            // Toggles sync. Ticking it marks every key that is not yet done for copying, unticking
            // clears all copy marks. setStep(1) then redraws the check marks.
            case R.id.rl_check:
                if (cb_power.isChecked()) {
                    cb_power.setChecked(false);
                    mKey1Copy = false;
                    mKey2Copy = false;
                    mKey3Copy = false;
                } else {
                    cb_power.setChecked(true);
                    switch (keysize) {
                        case 1:
                            break;
                        case 2:
                            if (!mKey2done)
                                mKey2Copy = true;
                            if (!mKey1done)
                                mKey1Copy = true;
                            break;
                        case 3:
                            if (!mKey3done)
                                mKey3Copy = true;
                            if (!mKey2done)
                                mKey2Copy = true;
                            if (!mKey1done)
                                mKey1Copy = true;
                            break;
                    }
                }
                setStep(1);
                break;
            // Picking a key row stores the key number and opens manual calibration for that key.
            case R.id.rl_step2_1_1:
            case R.id.rl_step2_2_1:
            case R.id.rl_step2_3_1:
                mKey = 1;
                setStep(2);
                break;
            case R.id.rl_step2_2_2:
            case R.id.rl_step2_3_2:
                mKey = 2;
                setStep(2);
                break;
            case R.id.rl_step2_3_3:
                mKey = 3;
                setStep(2);
                break;
            // In step 1 this button finishes the screen, first applying any sync copies. In step 2
            // it sends the slider angles as a test.
            case R.id.btn_1:
                if (mStep == 1) {
                    // With sync ticked, each key marked for copy takes the angles of a done key.
                    // When two done keys exist, the one checked later wins.
                    if (cb_power.isChecked()) {
                        switch (keysize) {
                            case 1:
                                break;
                            case 2:
                                if (mKey2Copy) {
                                    if (mKey1done) {
                                        key2on = key1on;
                                        key2off = key1off;
                                    }
                                    if (mKey3done) {
                                        key2on = key3on;
                                        key2off = key3off;
                                    }
                                }
                                if (mKey1Copy) {
                                    if (mKey2done) {
                                        key1on = key2on;
                                        key1off = key2off;
                                    }
                                    if (mKey3done) {
                                        key1on = key3on;
                                        key1off = key3off;
                                    }
                                }
                                break;
                            case 3:
                                // For example, if only key 2 is done at 31/59, keys 1 and 3 are
                                // marked for copy and both get 31/59.
                                if (mKey3Copy) {
                                    if (mKey1done) {
                                        key3on = key1on;
                                        key3off = key1off;
                                    }
                                    if (mKey2done) {
                                        key3on = key2on;
                                        key3off = key2off;
                                    }
                                }
                                if (mKey2Copy) {
                                    if (mKey1done) {
                                        key2on = key1on;
                                        key2off = key1off;
                                    }
                                    if (mKey3done) {
                                        key2on = key3on;
                                        key2off = key3off;
                                    }
                                }
                                if (mKey1Copy) {
                                    if (mKey2done) {
                                        key1on = key2on;
                                        key1off = key2off;
                                    }
                                    if (mKey3done) {
                                        key1on = key3on;
                                        key1off = key3off;
                                    }
                                }
                                break;
                        }
                        // Builds the bit mask of copied keys, so keys 1 and 3 give 1+4=5. Only
                        // those keys are sent, with all three pairs filled in.
                        int key = 0;
                        if (mKey1Copy)
                            key += 1;
                        if (mKey2Copy)
                            key += 2;
                        if (mKey3Copy)
                            key += 4;
                        if (key != 0)
                            setCalibration(key, key1on, key1off, key2on, key2off, key3on, key3off);
                    }
                    // Result code 10004 is returned whether or not anything was copied.
                    setResult(10004);
                    finish();
                } else {
                    // With oriKeyType 1 only the visible slider is read, and 45 is sent as the
                    // second angle; calibrationWifi skips a 45 sent in first position.
                    if (oriKeyType == 1) {
                        if (keyStatus == 0) {
                            // Converts progress back to an angle. For example, progress 500 gives
                            // step 5, so index 8-5=3 picks 31 from angles2.
                            int index2 = angles2.get(angles1.size() - 1 - sb_bottom.getProgress() / 100);
                            calibration(2, index2, 45);
                        } else {
                            int index1 = angles1.get(angles1.size() - 1 - sb_top.getProgress() / 100);
                            calibration(2, index1, 45);
                        }
                    } else {
                        // Two-slider case: the top slider reads angles1 and the bottom slider
                        // reads angles2, so progress 300 on both gives 66 and 24.
                        int index1 = angles1.get(angles1.size() - 1 - sb_top.getProgress() / 100);
                        int index2 = angles2.get(angles1.size() - 1 - sb_bottom.getProgress() / 100);
                        calibration(2, index1, index2);
                    }
                    // The save button is enabled only after a test, and any slider press or preset
                    // change disables it again.
                    btn_2.setEnabled(true);
                }
                break;
            case R.id.btn_2:
                // Disabled at once so one test cannot be saved twice.
                btn_2.setEnabled(false);
                // With oriKeyType 1 the hidden side is saved as 45. Otherwise both sliders are
                // read as in the test.
                if (oriKeyType == 1) {
                    int index1;
                    if (keyStatus == 0) {
                        index1 = 45;
                    } else {
                        index1 = angles1.get(angles1.size() - 1 - sb_top.getProgress() / 100);
                    }
                    int index2 = 45;
                    if (keyStatus == 0) {
                        index2 = angles2.get(angles1.size() - 1 - sb_bottom.getProgress() / 100);
                    }
                    setCalibration(index1, index2);
                } else {
                    setCalibration(angles1.get(angles1.size() - 1 - sb_top.getProgress() / 100), angles2.get(angles1.size() - 1 - sb_bottom.getProgress() / 100));
                }

                // The dowhat 4 command is sent 300 ms after the save, the same command used when
                // leaving step 2.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calibration(4, 0, 0);
                    }
                }, 300);
                // Marks the current key done so step 1 shows its check and may offer sync.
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
                setStep(1);
                break;
            // Presets set both sliders to the same progress and the plain switch picture. The save
            // button is disabled so the new angles must be tested first.
            case R.id.tv_manual_low:
                currentText.setSelected(false);
                currentText = tv_manual_low;
                currentText.setSelected(true);
                sb_top.setProgress(low);
                sb_bottom.setProgress(low);
                highType = 1;
                setSwitchBitmap(highType);
                btn_2.setEnabled(false);
                break;
            case R.id.tv_manual_medium:
                currentText.setSelected(false);
                currentText = tv_manual_medium;
                currentText.setSelected(true);
                sb_top.setProgress(medium);
                sb_bottom.setProgress(medium);
                highType = 2;
                setSwitchBitmap(highType);
                btn_2.setEnabled(false);
                break;
            case R.id.tv_manual_high:
                currentText.setSelected(false);
                currentText = tv_manual_high;
                currentText.setSelected(true);
                sb_top.setProgress(high);
                sb_bottom.setProgress(high);
                highType = 3;
                setSwitchBitmap(highType);
                btn_2.setEnabled(false);
                break;
            // Only changes the selection. The sliders keep their current progress.
            case R.id.tv_manual_set:
                currentText.setSelected(false);
                currentText = tv_manual_set;
                currentText.setSelected(true);
                break;
            // Leaving step 2 without saving sends the dowhat 4 command and returns to the key
            // list. The key is not marked done.
            case R.id.rl_right:
                calibration(4, 0, 0);
                setStep(1);
                break;
        }
    }


    /**
     * Types 1 to 3 show the low, middle and high pictures, and 4 to 6 show their mirrored copies.
     * Any other value leaves the image unchanged.
     */
    private void setSwitchBitmap(int type) {
        switch (type) {
            case 1:
                iv_switch.setImageBitmap(switch1Bitmap1);
                break;
            case 2:
                iv_switch.setImageBitmap(switch2Bitmap1);
                break;
            case 3:
                iv_switch.setImageBitmap(switch3Bitmap1);
                break;
            case 4:
                iv_switch.setImageBitmap(switch1Bitmap2);
                break;
            case 5:
                iv_switch.setImageBitmap(switch2Bitmap2);
                break;
            case 6:
                iv_switch.setImageBitmap(switch3Bitmap2);
                break;
        }
    }

    /**
     * 步骤切换
     *
     * @param step 1：按键选择步骤
     *             2：手动标定步骤
     *             6：关闭页面
     */
    private void setStep(int step) {
        // The right header action is hidden first, then step 1 sets it to invisible or step 2
        // makes it visible again.
        rl_right.setVisibility(View.GONE);
        switch (step) {
            case 1:
                mStep = 1;
                rl_check.setVisibility(View.GONE);
                tv_center.setText(R.string.ble_switch_guide);
                tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_2_1);
                tv_high_steer_top.setText(R.string.high_steer_top_2);
                ll_bottom.setVisibility(View.INVISIBLE);
                rl_right.setVisibility(View.INVISIBLE);
                rl_left.setVisibility(View.VISIBLE);
                rl_step1.setVisibility(View.VISIBLE);
                rl_step2.setVisibility(View.INVISIBLE);
                // Each key count shows its own row. A key's check mark is visible only when that
                // key is done or marked for copy.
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
                        if (!mKey1done && !mKey1Copy)
                            cb_step2_2_1.setVisibility(View.INVISIBLE);
                        else
                            cb_step2_2_1.setVisibility(View.VISIBLE);
                        if (!mKey2done && !mKey2Copy)
                            cb_step2_2_2.setVisibility(View.INVISIBLE);
                        else
                            cb_step2_2_2.setVisibility(View.VISIBLE);
                        // With two keys, sync is offered only when exactly one of them is done.
                        // Otherwise hideSync also clears any copy marks.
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
                        ll_step2_1.setVisibility(View.GONE);
                        ll_step2_2.setVisibility(View.GONE);
                        ll_step2_3.setVisibility(View.VISIBLE);
                        boolean sync = false;
                        // With three keys, sync is offered when exactly one key is done, or when
                        // two are done with equal on/off angles; in every other case hideSync
                        // runs.
                        if (mKey1done && !mKey2done && !mKey3done || !mKey1done && mKey2done && !mKey3done || !mKey1done && !mKey2done && mKey3done) {
                            sync = true;
                            showSync();
                        } else if (mKey1done && mKey2done && !mKey3done) {
                            if (key1on == key2on && key1off == key2off) {
                                sync = true;
                                showSync();
                            }
                        } else if (mKey1done && !mKey2done && mKey3done) {
                            if (key1on == key3on && key1off == key3off) {
                                sync = true;
                                showSync();
                            }
                        } else if (!mKey1done && mKey2done && mKey3done) {
                            if (key2on == key3on && key2off == key3off) {
                                sync = true;
                                showSync();
                            }
                        }
                        if (!sync)
                            hideSync();

                        if (!mKey1done && !mKey1Copy)
                            cb_step2_3_1.setVisibility(View.INVISIBLE);
                        else
                            cb_step2_3_1.setVisibility(View.VISIBLE);
                        if (!mKey2done && !mKey2Copy)
                            cb_step2_3_2.setVisibility(View.INVISIBLE);
                        else
                            cb_step2_3_2.setVisibility(View.VISIBLE);
                        if (!mKey3done && !mKey3Copy)
                            cb_step2_3_3.setVisibility(View.INVISIBLE);
                        else
                            cb_step2_3_3.setVisibility(View.VISIBLE);

                        if (mKey1done && mKey2done && mKey3done) {
                            allDone = true;
                        }
                        break;
                }
                // After any key is done, the same button becomes "complete" and the test/save
                // controls are hidden.
                if (mKey1done || mKey2done || mKey3done) {
                    btn_1.setText(R.string.complete);
                    btn_1.setEnabled(true);
                    btn_2.setVisibility(View.INVISIBLE);
                    ll_switch_state.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.VISIBLE);
                }
                if (allDone) {
                    tv_high_steer_top.setText(R.string.high_steer_top_all_suc);
                    tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_5_1);
                }
                break;
            case 2:
                // Switches to manual calibration; the header text depends on whether one or two
                // sliders are used.
                mStep = 2;
                if (oriKeyType == 1) {
                    tv_high_steer_top.setText(getText(R.string.high_steer_manual_tip_1));
                    tv_high_steer_top_tip.setText(getText(R.string.high_steer_manual_tip1_1));
                } else {
                    tv_high_steer_top.setText(getText(R.string.high_steer_manual_tip));
                    tv_high_steer_top_tip.setText(getText(R.string.high_steer_manual_tip1));
                }

                rl_check.setVisibility(View.GONE);
                tv_center.setText(getText(R.string.high_steer_manual_title));
                btn_1.setEnabled(true);
                btn_1.setText(R.string.high_steer_manual_test);
                rl_left.setVisibility(View.INVISIBLE);
                rl_right.setVisibility(View.VISIBLE);
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                btn_2.setVisibility(View.VISIBLE);
                // Loads the selected key's angles and preset before the slider visibility is
                // chosen below.
                initHighType();
                if (oriKeyType == 1) {
                    ll_switch_state.setVisibility(View.VISIBLE);
                    // Key state 0 keeps only the bottom slider and the plain picture; key state 1
                    // keeps only the top slider and the mirrored picture.
                    if (keyStatus == 0) {
                        tv_top_tip.setVisibility(View.INVISIBLE);
                        pb_top.setVisibility(View.INVISIBLE);
                        sb_top.setVisibility(View.GONE);
                        tv_bottom_tip.setVisibility(View.VISIBLE);
                        pb_bottom.setVisibility(View.VISIBLE);
                        sb_bottom.setVisibility(View.VISIBLE);
                        setSwitchBitmap(highType);
                    } else {
                        tv_bottom_tip.setVisibility(View.INVISIBLE);
                        pb_bottom.setVisibility(View.INVISIBLE);
                        sb_bottom.setVisibility(View.GONE);
                        tv_top_tip.setVisibility(View.VISIBLE);
                        pb_top.setVisibility(View.VISIBLE);
                        sb_top.setVisibility(View.VISIBLE);
                        setSwitchBitmap(highType + 3);
                    }
                    // Both branches send the dowhat 1 command for the selected key when manual
                    // calibration starts.
                    calibration(1, 0, 0);
                } else {
                    calibration(1, 0, 0);
                }
                break;
            case 6:
                finish();
                break;
        }
    }

    /**
     * Shows the sync row with its label. The checkbox state is left as it is.
     */
    private void showSync() {
        rl_check.setVisibility(View.VISIBLE);
        tv_check.setText(R.string.high_steer_top_tip_2_2);
    }

    /**
     * Hides the sync row and resets the checkbox and every copy mark, so a later finish copies
     * nothing.
     */
    private void hideSync() {
        rl_check.setVisibility(View.GONE);
        cb_power.setChecked(false);
        mKey1Copy = false;
        mKey2Copy = false;
        mKey3Copy = false;
    }

    /**
     * On a Bluetooth disconnect, shows a one-button dialog that returns to MainActivity with
     * isFromAdd set and closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // In the HTTP mode, Bluetooth status changes are ignored.
        if (mType == 6){
            return;
        }
        if (!event.isDisconnect) {
            return;
        }
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(HighSwitchSteerNormalActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(intent);
                finish();
            }
        });
        tip_dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "55":

                break;
        }
    }

    /**
     * Handles reported angles with id "55". They replace all three key pairs, and JSON entries are
     * built for as many keys as keysize.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HighSwitchSteerEvent event) {
        switch (event.id) {
            case "55":
                // When mType is 11, each stored value is 90 minus the reported one, so a reported
                // 31 is kept as 59. This keeps the stored pair on the other slider side.
                key1on = mType != 11 ? event.key1on : 90 - event.key1on;
                key1off = mType != 11 ? event.key1off : 90 - event.key1off;
                key2on = mType != 11 ? event.key2on : 90 - event.key2on;
                key2off = mType != 11 ? event.key2off : 90 - event.key2off;
                key3on = mType != 11 ? event.key3on : 90 - event.key3on;
                key3off = mType != 11 ? event.key3off : 90 - event.key3off;
                JSONArray array = new JSONArray();
                JSONObject object1 = new JSONObject();
                JSONObject object2 = new JSONObject();
                JSONObject object3 = new JSONObject();
                try {
                    object1.put("deviceCode", mDeviceCode);
                    object1.put("keyOption", 1);
                    object1.put("steererAdjustType", 2);
                    // The JSON entries use the reported values as received, not the 90-minus
                    // values stored above.
                    object1.put("steererLevelOn", event.key1on);
                    object1.put("steererLevelOff", event.key1off);
                    object2.put("deviceCode", mDeviceCode);
                    object2.put("keyOption", 2);
                    object2.put("steererAdjustType", 2);
                    object2.put("steererLevelOn", event.key2on);
                    object2.put("steererLevelOff", event.key2off);
                    object3.put("deviceCode", mDeviceCode);
                    object3.put("keyOption", 4);
                    object3.put("steererAdjustType", 2);
                    object3.put("steererLevelOn", event.key3on);
                    object3.put("steererLevelOff", event.key3off);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Key 1 is always added; key 2 is added from two keys up and key 3 only at three.
                array.put(object1);
                if (keysize >= 2)
                    array.put(object2);
                if (keysize == 3)
                    array.put(object3);
        }
    }

    /**
     * Saves a tested pair to the selected key's fields and sends it. Over HTTP only that key is
     * sent; over Bluetooth the pair fills all three slots under the key's bit.
     */
    private void setCalibration(int index1, int index2) {
        int kes = getkes();
        // Key bits 1, 2 and 4 pick the fields to update. For example, key 2 selected with angles
        // 59 and 31 sets key2on=59 and key2off=31.
        switch (kes) {
            case 1:
                key1on = index1;
                key1off = index2;
                break;
            case 2:
                key2on = index1;
                key2off = index2;
                break;
            case 4:
                key3on = index1;
                key3off = index2;
                break;
            default:
                break;
        }
        if (isWifi == 2) {
            setCalibrationWiFi(index1, index2);
        } else
            setCalibration(kes, index1, index2, index1, index2, index1, index2);
    }

    /**
     * Sends a save with a key bit mask and all three on/off pairs. When mType is 6 it goes as an
     * HTTP request with adjustSteerType 3, otherwise as Bluetooth command 3.
     */
    private void setCalibration(int key, int on1, int off1, int on2, int off2, int on3, int off3) {
        if (mType == 6){
            JSONObject object = new JSONObject();
            try {
                object.put("deviceCode", mDeviceCode);
                object.put("keyOption", key);
                object.put("oneLevelOn", on1);
                object.put("oneLevelOff", off1);
                object.put("twoLevelOn", on2);
                object.put("twoLevelOff", off2);
                object.put("threeLevelOn", on3);
                object.put("threeLevelOff", off3);
                object.put("adjustSteerType", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is not checked: success does nothing and failure only runs the base
            // callback.
            SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {

                @Override
                public void onSuccess(LBModel<String> lbModel) {

                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                }
            });
        } else
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, key, on1, off1, on2, off2, on3, off3));
    }

    /**
     * HTTP save for the selected key alone. The same pair fills all three level slots, and
     * adjustSteerType is 3.
     */
    private void setCalibrationWiFi(int index1, int index2) {
        int key = getkes();
        JSONObject object = new JSONObject();
        try {
            object.put("deviceCode", mDeviceCode);
            object.put("keyOption", key);
            object.put("oneLevelOn", index1);
            object.put("oneLevelOff", index2);
            object.put("twoLevelOn", index1);
            object.put("twoLevelOff", index2);
            object.put("threeLevelOn", index1);
            object.put("threeLevelOff", index2);
            object.put("adjustSteerType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {

            @Override
            public void onSuccess(LBModel<String> lbModel) {

            }

            @Override
            public void onFailure(String message) {
                super.onFailure(message);
            }
        });
    }

    /**
     * Sends a calibration action for the selected key. For dowhat 2 (test) both angles are sent
     * one after the other; other actions send only the first angle.
     */
    protected void calibration(final int dowhat, final int sw0Angle1, final int sw0Angle2) {
        Log.e("djp", "------calibration----dowhat：" + dowhat + "  sw0Angle1  " + sw0Angle1 + "  sw0Angle2  " + sw0Angle2);
        if (isWifi == 2) {
            calibrationWifi(dowhat, sw0Angle1, sw0Angle2, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> lbModel) {
                    // Over HTTP the second angle is sent, in first position, only after the first
                    // request succeeds. Its result is ignored.
                    if (dowhat == 2)
                        calibrationWifi(dowhat, sw0Angle2, sw0Angle1, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> lbModel) {

                            }
                        });
                }

                @Override
                public void onFailure(String message) {
                    super.onFailure(message);
                    // A failed dowhat 4 request is ignored; other failures call calibrationFail
                    // with 1000.
                    if (dowhat == 4) {
                        return;
                    }
                    calibrationFail(1000);
                }
            });
        } else {
            Log.e("djp", "sw0Angle1:  " + sw0Angle1);
            // Over Bluetooth each message carries a single angle plus the key bit from getkes.
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, getkes(), sw0Angle1, 0));
            switch (dowhat) {
                // For a test, the second angle follows 200 ms later in its own message. A new mKey
                // chosen in between would change the key bit.
                case 2:
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, getkes(), sw0Angle2, 0));
                        }
                    }, 200);
                    break;
            }
        }
    }

    /**
     * Called with 1000 after a failed HTTP calibration request other than dowhat 4. The body here
     * is empty.
     */
    protected void calibrationFail(int delay) {
    }

    /**
     * Builds and sends one HTTP calibration request with only the first angle. The caller's
     * callback receives the result.
     */
    private void calibrationWifi(int dowhat, int sw0Angle1, int sw0Angle2, LBCallBack<LBModel<String>> callBack) {
        // No request is sent for dowhat 0.
        if (dowhat == 0)
            return;
        // For single-slider switches, a test angle of 45 in first position is not sent. This drops
        // the fixed second half of a test pair but not a save.
        if (oriKeyType == 1 && dowhat == 2 && sw0Angle1 == 45) {
            return;
        }
        JSONObject object = new JSONObject();
        try {
            object.put("deviceCode", mDeviceCode);
            object.put("keyOption", getkes());
            object.put("oneLevelOn", sw0Angle1);
            object.put("adjustSteerType", dowhat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.e("djp", "------oneLevelOn: " + sw0Angle1);
        SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, object.toString()), callBack);
    }

    /**
     * Mode from the intent. 6 selects HTTP and the model angles, 11 stores reported angles as 90
     * minus the value, and other values use Bluetooth.
     */
    private int mType = 0;

    /**
     * Maps the chosen key to its bit: 1→1, 2→2, 3→4.
     */
    private int getkes() {
        switch (mKey) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 4;
            // With no key chosen yet (mKey 0), key 3's bit is used.
            default:
                return 4;
        }
    }

    /**
     * Applies the key state chosen in SwitchTypeActivity, saves it over HTTP when mType is 6, and
     * re-enters step 2.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        // Only result codes 1 and 3 are handled; the request code is not checked.
        if (resultCode == 1 || resultCode == 3) {
            int type = data.getIntExtra("switch_type", 0);
            // Any real change of key state disables saving, since the earlier test used the other
            // slider.
            if (type == 0) {
                if (keyStatus == 1)
                    btn_2.setEnabled(false);
                keyStatus = 0;
            } else {
                if (keyStatus == 0)
                    btn_2.setEnabled(false);
                keyStatus = 1;
            }
            // The HTTP update runs alongside the screen refresh below; a failure only shows the
            // server message.
            if (mType == 6){
                showLoading();
                SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                        .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                        .add("deviceCode", mDeviceCode + "")
                        .add("keyStatus", keyStatus + "")
                        .build(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> model) {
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
            // setStep(2) rebuilds the slider layout for the new state and sends dowhat 1 again.
            // The picker's data is passed back with result 10005.
            setStep(2);
            setResult(10005, data);
        }
    }

    /**
     * Sends the dowhat 4 command on every destroy, even when step 2 is not active, and then stops
     * receiving events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        calibration(4, 0, 0);
        EventBus.getDefault().unregister(this);
    }

}

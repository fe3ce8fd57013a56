/*
 * Runs a screen that calibrates the on and off steering angles of each key on a one-, two- or
 * three-key switch. Step 1 lists which keys are finished and can offer to copy finished angles to
 * the others. Step 2 shows two seek bars, a test button (btn_1) and a save button (btn_2). The
 * selected key in mKey becomes a bit mask (1, 2 or 4) through getkes, and that mask is the
 * keyOption in both the Bluetooth commands and the JSON bodies. Type 6 sends calibration over HTTP
 * and every other type over Bluetooth. EventBus events bring in link status, command replies and
 * reported angles, and onDestroy ends calibration and unregisters.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.airbnb.lottie.LottieAnimationView;
import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchTypeActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchKeyModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.SwitchPianoTypeDialog;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.BitmapUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.SwithCalibrationSeekBar;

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
 * Handles clicks for the buttons and rows that initView registers. It is subscribed on EventBus
 * from onCreate until onDestroy.
 */
public class SwitchCalibrationNormalActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.sb_top)
    SwithCalibrationSeekBar sb_top;
    @Bind(R.id.sb_bottom)
    SwithCalibrationSeekBar sb_bottom;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_step1)
    RelativeLayout rl_step1;
    @Bind(R.id.rl_step2)
    RelativeLayout rl_step2;
    @Bind(R.id.la_top)
    LottieAnimationView la_top;
    @Bind(R.id.la_bottom)
    LottieAnimationView la_bottom;
    @Bind(R.id.tv_high_steer_top)
    TextView tv_high_steer_top;
    @Bind(R.id.tv_high_steer_top_tip)
    TextView tv_high_steer_top_tip;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.btn_2)
    Button btn_2;
    @Bind(R.id.tv_bottom)
    TextView tv_bottom;
    @Bind(R.id.tv_check)
    TextView tv_check;
    @Bind(R.id.cb_power)
    CheckBox cb_power;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.ll_step1_1)
    LinearLayout ll_step1_1;
    @Bind(R.id.tv_step1_1_1)
    TextView tv_step1_1_1;
    @Bind(R.id.cb_step1_1_1)
    CheckBox cb_step1_1_1;
    @Bind(R.id.ll_step1_2)
    LinearLayout ll_step1_2;
    @Bind(R.id.tv_step1_2_1)
    TextView tv_step1_2_1;
    @Bind(R.id.cb_step1_2_1)
    CheckBox cb_step1_2_1;
    @Bind(R.id.tv_step1_2_2)
    TextView tv_step1_2_2;
    @Bind(R.id.cb_step1_2_2)
    CheckBox cb_step1_2_2;
    @Bind(R.id.ll_step1_3)
    LinearLayout ll_step1_3;
    @Bind(R.id.tv_step1_3_1)
    TextView tv_step1_3_1;
    @Bind(R.id.cb_step1_3_1)
    CheckBox cb_step1_3_1;
    @Bind(R.id.tv_step1_3_2)
    TextView tv_step1_3_2;
    @Bind(R.id.cb_step1_3_2)
    CheckBox cb_step1_3_2;
    @Bind(R.id.tv_step1_3_3)
    TextView tv_step1_3_3;
    @Bind(R.id.cb_step1_3_3)
    CheckBox cb_step1_3_3;
    @Bind(R.id.iv_step1_bg)
    ImageView iv_step1_bg;
    @Bind(R.id.ll_bottom)
    LinearLayout ll_bottom;

    /**
     * Angles for the top bar, one per seek bar index (progress 0, 100, …, 800). Each entry pairs
     * with the same index in angles2 so that the two sum to 90: 50 with 40, 59 with 31, 90 with 0.
     */
    protected List<Integer> angles1 = Arrays.asList(50, 53, 56, 59, 62, 66, 70, 80, 90);
    /**
     * Angles for the bottom bar, in the same index order as angles1. initHighType relies on
     * angles2[i] == 90 - angles1[i] when it rebuilds one angle from the other.
     */
    protected List<Integer> angles2 = Arrays.asList(40, 37, 34, 31, 28, 24, 20, 10, 0);

    /**
     * Working pair for the selected key. After initHighType, angle1 is the smaller value and
     * appears in angles2, and angle2 is the larger value and appears in angles1.
     */
    private int angle1, angle2;
    /**
     * List positions of angle2 in angles1 and angle1 in angles2. Each index times 100 is the
     * progress given to the matching bar.
     */
    private int indexAngles1;
    private int indexAngles2;

    private String mDeviceCode;
    private Handler handler;

    /**
     * Number of keys on the switch, 3 when the intent gives none. It picks the step-1 layout and
     * limits which keys the copy and next-key logic touch.
     */
    private int keysize;

    /**
     * When 1, the step-1 button moves on to the next unfinished key instead of closing the screen,
     * unless the copy box is checked or every key is done.
     */
    private int from;

    /**
     * When 1, only one seek bar is used, and the angle of the other direction is sent as a fixed
     * 45.
     */
    private int oriKeyType;
    /**
     * Chooses which single bar is used when oriKeyType is 1: 0 keeps the bottom bar and 1 keeps
     * the top bar. It is sent along when the switch type is changed.
     */
    private int keyStatus;

    /**
     * Intent type. 6 makes calibration, type changes and saves go over HTTP. 11 mirrors the angles
     * reported in event "55" around 90.
     */
    private int mType = 0;
    /**
     * Set to 2 only when mType is 6. 2 sends calibration and saves through the HTTP helpers
     * instead of Bluetooth.
     */
    private int isWifi;

    @Bind(R.id.ll_switch_state)
    LinearLayout ll_switch_state;

    /**
     * Decoded from three key images in initDrawable, along with mirrored copies of them. The
     * mirror arguments depend on the language setting.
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

    // 手动演示步骤
    private int mStep = 1; // 1为首页，2为手动演示
    /**
     * Set once every key reported by keysize has been saved. After that, step 1 shows the all-done
     * text and btn_1 closes the screen.
     */
    private boolean allDone = false; // 全部是否完成
    /**
     * Per-key flags set when btn_2 saves that key. They decide the step-1 text, the copy offer and
     * the next key that btn_1 selects.
     */
    private boolean mKey1done = false, mKey2done = false, mKey3done = false;
    /**
     * Keys that will receive copied angles when btn_1 is pressed while the copy box is checked.
     * They are only set for keys that are not done and are cleared whenever the box is cleared or
     * hidden.
     */
    private boolean mKey1Copy = false, mKey2Copy = false, mKey3Copy = false;

    /**
     * Saved on/off angles per key. They come from the intent model for type 6, default to 31/59
     * when that model is missing, and are updated by saves, copies and event "55".
     */
    private int key1on;
    private int key1off;
    private int key2on;
    private int key2off;
    private int key3on;
    private int key3off;

    private int low = 100;
    private int medium = 300;
    private int high = 500;
    private int changeNum = 0;

    /**
     * Key being calibrated: 1, 2 or 3. getkes maps it to the bit 1, 2 or 4, and any other value
     * maps to 4.
     */
    private int mKey;
    /**
     * Dialog for changing the key type. It is kept so that taps cannot open a second copy and so
     * that replies can read the chosen type and dismiss it.
     */
    SwitchPianoTypeDialog pianoDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_calibration_normal);
        // The guard stops a second register call, which EventBus would reject.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
        // Missing extras fall back to three keys, from 0, type 0 and status 0.
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        keysize = getIntent().getIntExtra("keySize", 3);
        from = getIntent().getIntExtra("from", 0);
        oriKeyType = getIntent().getIntExtra("orikeytype", 0);
        keyStatus = getIntent().getIntExtra("keyStatus", 0);
        mType = getIntent().getIntExtra("type", 0);


        // For type 6 the stored angles come from the parcelable model. Each length check keeps a
        // model with fewer keys from indexing past its array, and those keys stay at 0.
        if (mType == 6) {
            SwitchModel switchModel = getIntent().getParcelableExtra("switchModel");
            if(switchModel != null){
                SwitchKeyModel[] models = switchModel.getSwitchKeys();
                if(models.length > 0){
                    key1on = models[0].getSteererLevelOn();
                    key1off = models[0].getSteererLevelOff();
                }
                if(models.length > 1){
                    key2on = models[1].getSteererLevelOn();
                    key2off = models[1].getSteererLevelOff();
                }
                if(models.length > 2){
                    key3on = models[2].getSteererLevelOn();
                    key3off = models[2].getSteererLevelOff();
                }
            }else {
                // Without a model, every key starts at 31 on and 59 off. These are a matched pair
                // at index 3 of angles2 and angles1.
                key1on = key2on = key3on = 31;
                key1off = key2off = key3off = 59;
            }
        }

        // isWifi is only set after initView. This order works because initView ends in setStep(1),
        // and step 1 sends no calibration command.
        initView();
        if (mType == 6) {
            isWifi = 2;
        }
        // On the Bluetooth path, the device gets a calibration command with an action and all
        // values of 0 as soon as the screen opens.
        if (isWifi != 2) {
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0, 0, 0, 0));
        }
    }

    /**
     * Loads the selected key's saved pair, orders it so that angle1 <= angle2, and forces it onto
     * the two lists before setting both bars. Example: a key never saved has 0/0. angle2 = 0 is
     * not in angles1 but angle1 = 0 is in angles2, so angle2 becomes 90 and both bars go to index
     * 8.
     */
    private void initHighType() {
        switch (getkes()) {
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
        }
        // The saved on value may be larger than the off value. Swapping them keeps the larger
        // angle on the top bar.
        if (angle1 > angle2) {
            int temp = angle1;
            angle1 = angle2;
            angle2 = temp;
        }
        // If the larger angle is not a top-bar value, it is rebuilt from the smaller one when that
        // one is valid (28 and 60 give 62). If neither is valid, the pair resets to 24/66, index 5
        // on both lists.
        if (angles1.indexOf(angle2) == -1) {
            if (angles2.indexOf(angle1) != -1) {
                angle2 = 90 - angle1;
            } else {
                angle2 = 66;
                angle1 = 24;
            }
        }
        // If only the smaller angle is invalid, it is rebuilt as the mirror of the larger one: 30
        // with 62 gives 28.
        if (angles2.indexOf(angle1) == -1) {
            angle1 = 90 - angle2;

        }
        indexAngles1 = angles1.indexOf(angle2);
        indexAngles2 = angles2.indexOf(angle1);
        // Both bars get the computed index together with a dot drawable, then are redrawn.
        sb_top.setCurrentAngle(getResources().getDrawable(R.drawable.bg_dot), indexAngles1);
        sb_top.invalidate();
        sb_bottom.setCurrentAngle(getResources().getDrawable(R.drawable.bg_dot), indexAngles2);
        sb_bottom.invalidate();
        // Progress is the index times 100. Every reader divides progress by 100 to get the list
        // index back, so the two must stay in step.
        sb_top.setProgress(indexAngles1 * 100);
        sb_bottom.setProgress(indexAngles2 * 100);
    }

    private void initView() {
        // Created on the main thread, so the delayed tasks in onClick, calibration and
        // calibrationFail run on the UI thread.
        handler = new Handler();

        initDrawable();
        tv_center.setText(getText(R.string.switch_calibration_step1_btn2));
        tv_bottom.setOnClickListener(this);
        rl_check.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        btn_2.setOnClickListener(this);
        ll_switch_state.setOnClickListener(this);

        sb_top.setOnProgressChangedListener(new SwithCalibrationSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float min, boolean fromUser) {
                // Keeps the animation in step with the bar by scaling progress by 900. For
                // example, index 4 (progress 400) plays the animation at about 0.44.
                la_top.setProgress(sb_top.getProgress() / 900f);
            }

            @Override
            public void getProgressOnActionUp(int progress, float min) {

            }

            @Override
            public void getProgressOnFinally(int progress, float min) {

            }

            @Override
            public void getProgressOnActionDown(int progress, float min) {

            }
        });
        sb_bottom.setOnProgressChangedListener(new SwithCalibrationSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float min, boolean fromUser) {
                // Same mapping as the top bar, driving the bottom animation from the bottom bar's
                // progress.
                la_bottom.setProgress(sb_bottom.getProgress() / 900f);
            }

            @Override
            public void getProgressOnActionUp(int progress, float min) {

            }

            @Override
            public void getProgressOnFinally(int progress, float min) {

            }

            @Override
            public void getProgressOnActionDown(int progress, float min) {

            }
        });
        // The screen always opens on the step-1 overview.
        setStep(1);
    }

    private void initDrawable() {
        // The "ko" language swaps the mirror argument used for every derived bitmap compared with
        // the default branch. The source images are the same in both branches.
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
            // Opens the switch-type screen with request code 3. Its result comes back in
            // onActivityResult under result code 1 or 3.
            case R.id.ll_switch_state:
                Intent intent = new Intent(this, SwitchTypeActivity.class);
                intent.putExtra("from", 1);
                intent.putExtra("deviceCode", mDeviceCode);
                intent.putExtra("switch_type", keyStatus);
                intent.putExtra("another_type", oriKeyType);
                intent.putExtra("type", mType);
                startActivityForResult(intent, 3);
                break;
            // Toggles the copy option. Clearing it drops every copy target. Checking it marks each
            // key that is not done as a target.
            case R.id.rl_check:
                if (cb_power.isChecked()) {
                    cb_power.setChecked(false);
                    mKey1Copy = false;
                    mKey2Copy = false;
                    mKey3Copy = false;
                } else {
                    cb_power.setChecked(true);
                    // Case 3 has no break, so a three-key switch also runs the key-2 and key-1
                    // checks. A one-key switch marks nothing.
                    switch (keysize) {
                        case 3:
                            if (!mKey3done)
                                mKey3Copy = true;
                        case 2:
                            if (!mKey2done)
                                mKey2Copy = true;
                            if (!mKey1done)
                                mKey1Copy = true;
                            break;
                    }
                }
                // Redraws step 1 so that copy targets show as complete right away.
                setStep(1);
                break;
            case R.id.tv_bottom:
                // Ignores the tap while the type dialog is already on screen, so only one dialog
                // exists at a time.
                if (pianoDialog != null && pianoDialog.isShowing()) {
                    return;
                }


                pianoDialog = new SwitchPianoTypeDialog(SwitchCalibrationNormalActivity.this);
                pianoDialog.setCurrentTitle(getResources().getString(R.string.switch_piano_type_set));
                pianoDialog.setOriKeyType(oriKeyType);
                pianoDialog.setBottomClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stops repeat submits while a request is in flight.
                        if (pianoDialog.getIsLoading()) {
                            return;
                        }
                        pianoDialog.showLoading();
                        // The chosen type is sent to the server with the home id and device code.
                        FormBody.Builder builder = new FormBody.Builder()
                                .add("homeId", RoomeConstants.getHomeModel().getId() + "")
                                .add("deviceCode", mDeviceCode + "")
                                .add("oriKeyType", pianoDialog.getOriKeyType() + "");
                        // Success and failure take the same path. Type 6 applies the type locally
                        // at once. Other types send it to the device over Bluetooth with the type
                        // index plus one, and the device's "52" reply later calls
                        // updateSwitchInfoSuc.
                        SwitchCommand.updateSwitchInfo(builder.build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mType == 6) {
                                            updateSwitchInfoSuc();
                                        } else {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, pianoDialog.getOriKeyType() + 1, keyStatus));
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String s) {
                                super.onFailure(s);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mType == 6) {
                                            updateSwitchInfoSuc();
                                        } else {
                                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, pianoDialog.getOriKeyType() + 1, keyStatus));
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
                pianoDialog.show();
                break;
            case R.id.btn_1:
                if (mStep == 1) {
                    // With from set to 1, no copy and keys still open, btn_1 picks the next key
                    // and goes to step 2 instead of closing. Example: three keys with key 1 done
                    // and key 2 open gives mKey = 2.
                    if (from == 1 && !cb_power.isChecked() && !allDone) {
                        switch (keysize) {
                            case 3:
                                // Key 3 comes first only when key 2 is done and key 3 is not.
                                // Otherwise the lowest unfinished key is used.
                                if (mKey2done && !mKey3done)
                                    mKey = 3;
                                else if (!mKey1done) {
                                    mKey = 1;
                                } else if (!mKey2done) {
                                    mKey = 2;
                                }
                                setStep(2);
                                return;
                            // For two keys, key 2 is chosen whenever key 1 is already done. A
                            // keysize of 1 matches no case and goes on to finish the screen.
                            case 2:
                                if (!mKey1done)
                                    mKey = 1;
                                else
                                    mKey = 2;
                                setStep(2);
                                return;
                        }
                    }
                    // Copies finished angles into each copy target. When two sources are done, the
                    // later check wins: key 3 takes key 2's pair over key 1's.
                    if (cb_power.isChecked()) {
                        switch (keysize) {
                            case 3:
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
                            // Case 3 falls through, so three-key switches also fill keys 2 and 1
                            // here.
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
                        }
                        // 需要同步的键按位组合
                        int mType = 0;
                        if (mKey1Copy)
                            mType += 1;
                        if (mKey2Copy)
                            mType += 2;
                        if (mKey3Copy)
                            mType += 4;
                        // A mask of 0 means nothing to copy, so no command is sent.
                        if (mType != 0)
                            setCalibration(mType, key1on, key1off, key2on, key2off, key3on, key3off);
                    }
                    // Closes with result 10004 whether or not angles were copied.
                    setResult(10004);
                    finish();

                } else {
                    // Test step: sends the angle under the visible bar paired with the fixed 45.
                    // Example: bottom progress 300 tests 31 against 45.
                    if (oriKeyType == 1) {
                        if (keyStatus == 0)
                            calibration(2, (angles2.get((sb_bottom.getProgress() / 100))), 45);
                        else
                            calibration(2, (angles1.get((sb_top.getProgress() / 100))), 45);
                    } else {
                        // Two-bar switches test the top angle first and the bottom angle second.
                        // At progress 300 on both bars this is 59 then 31.
                        calibration(2, (angles1.get((sb_top.getProgress() / 100))), (angles2.get((sb_bottom.getProgress() / 100))));

                    }
                    // Save becomes available only after a test, and saving disables it again.
                    btn_2.setEnabled(true);

                }
                break;
            case R.id.btn_2:
                // Disabled at once so a second tap cannot save twice.
                btn_2.setEnabled(false);

                // For a single-bar switch, the unused side is stored as 45. With keyStatus 0 that
                // gives on = 45 and off = the bottom angle, and with keyStatus 1 it gives on = the
                // top angle and off = 45.
                if (oriKeyType == 1) {
                    setCalibration(keyStatus == 0 ? 45 : (angles1.get((sb_top.getProgress() / 100))), keyStatus == 0 ? (angles2.get((sb_bottom.getProgress() / 100))) : 45);
                } else {
                    setCalibration((angles1.get((sb_top.getProgress() / 100))), (angles2.get((sb_bottom.getProgress() / 100))));
                }
                // The end command (action 4) waits 300 ms so that it goes out after the save
                // command.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calibration(4, 0, 0);
                    }
                }, 300);

                // Marks the saved key as done. This changes the step-1 checks, the copy offer and
                // the next-key choice.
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
                // Any pending copy is dropped, because the set of done keys has changed.
                cb_power.setChecked(false);
                mKey1Copy = false;
                mKey2Copy = false;
                mKey3Copy = false;
                // Records that a save happened for this user and device, so showGuide skips its
                // overlay from then on.
                CommonPrefs.getInstance(SwitchCalibrationNormalActivity.this).putBoolean(RoomeConstants.getUserModel().userId + mDeviceCode, true);
                setStep(1);
                break;
            // Key rows map to keys by position: the first row is key 1, the second row is key 2
            // and the third row is key 3.
            case R.id.rl_step1_1_1:
            case R.id.rl_step1_2_1:
            case R.id.rl_step1_3_1:
                mKey = 1;
                setStep(2);
                break;
            case R.id.rl_step1_2_2:
            case R.id.rl_step1_3_2:
                mKey = 2;
                setStep(2);
                break;
            case R.id.rl_step1_3_3:
                mKey = 3;
                setStep(2);
                break;
            // Ends calibration on the device and returns to the overview.
            case R.id.rl_right:
                calibration(4, 0, 0);
                setStep(1);
                break;
            default:
                break;
        }
    }

    /**
     * Applies the type chosen in the dialog. pianoDialog must already exist. Cached device entries
     * with the same code are updated, and a refresh is posted only when a home device list is
     * cached. Step 1 is then redrawn because its bottom text depends on oriKeyType.
     */
    public void updateSwitchInfoSuc() {
        oriKeyType = pianoDialog.getOriKeyType();
        if (RoomeConstants.mHomeDeviceModel != null) {
            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (model.getDeviceCode().equals(mDeviceCode)) {
                    model.setOriKeyType(oriKeyType);
                }
            }
            EventBus.getDefault().post(new RefreshEvent(4));
        }

        pianoDialog.dismiss();
        setStep(1);
    }

    /**
     * Switches the screen between the overview (1), the manual test page (2), and closing (6). It
     * also rebuilds all step-1 text, check marks, the copy offer and the button state from the
     * done and copy flags.
     */
    private void setStep(int what) {
        // Hidden first, then both step branches set it to INVISIBLE, so it takes up space but is
        // not shown.
        rl_right.setVisibility(View.GONE);
        switch (what) {
            case 1:
                mStep = 1;
                rl_check.setVisibility(View.GONE);
                tv_high_steer_top.setText(R.string.switch_calibration_step3_tip1);
                rl_right.setVisibility(View.INVISIBLE);
                rl_left.setVisibility(View.VISIBLE);
                rl_step1.setVisibility(View.VISIBLE);
                rl_step2.setVisibility(View.INVISIBLE);
                btn_1.setVisibility(View.GONE);
                btn_2.setVisibility(View.GONE);
                // Builds a two-color bottom line. The first string is dark and the second string
                // is blue. Single-bar switches use a different first string.
                if (oriKeyType == 1) {
                    String ss = getResources().getString(R.string.switch_calibration_step3_tip5);
                    String demo = getResources().getString(R.string.switch_calibration_step3_tip4);
                    SpannableString sp = new SpannableString(ss + demo);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_333333)), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_22b9ec)), ss.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_bottom.setText(sp);
                } else {
                    String ss = getResources().getString(R.string.switch_calibration_step3_tip3);
                    String demo = getResources().getString(R.string.switch_calibration_step3_tip4);
                    SpannableString sp = new SpannableString(ss + demo);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_333333)), 0, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.c_22b9ec)), ss.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_bottom.setText(sp);
                }
                switch (keysize) {
                    case 1:
                        ll_step1_1.setVisibility(View.VISIBLE);
                        ll_step1_2.setVisibility(View.GONE);
                        ll_step1_3.setVisibility(View.GONE);
                        // For one key, btn_1 only shows once that key is saved, and saving it
                        // completes everything.
                        if (mKey1done) {
                            btn_1.setVisibility(View.VISIBLE);
                            btn_1.setText(R.string.complete);
                            btn_1.setEnabled(true);
                            allDone = true;

                            tv_step1_1_1.setText(R.string.switch_calibration_step3_single_complete);
                            tv_step1_1_1.setTextColor(getResources().getColor(R.color.c_00b871));
                            cb_step1_1_1.setChecked(true);
                        } else {
                            tv_step1_1_1.setText(R.string.switch_calibration_step3_single);
                            tv_step1_1_1.setTextColor(getResources().getColor(R.color.home));
                            cb_step1_1_1.setChecked(false);
                            btn_1.setEnabled(false);
                        }
                        break;
                    case 2:
                        ll_step1_1.setVisibility(View.GONE);
                        ll_step1_2.setVisibility(View.VISIBLE);
                        ll_step1_3.setVisibility(View.GONE);
                        // A key that is a copy target already shows as complete, so the user sees
                        // the result before it is applied.
                        if (!mKey1done && !mKey1Copy) {
                            tv_step1_2_1.setText(R.string.switch_calibration_step3_left);
                            tv_step1_2_1.setTextColor(getResources().getColor(R.color.home));
                            cb_step1_2_1.setChecked(false);
                        } else {
                            tv_step1_2_1.setText(R.string.switch_calibration_step3_left_complete);
                            tv_step1_2_1.setTextColor(getResources().getColor(R.color.c_00b871));
                            cb_step1_2_1.setChecked(true);
                        }
                        if (!mKey2done && !mKey2Copy) {
                            tv_step1_2_2.setText(R.string.switch_calibration_step3_right);
                            tv_step1_2_2.setTextColor(getResources().getColor(R.color.home));
                            cb_step1_2_2.setChecked(false);
                        } else {
                            tv_step1_2_2.setText(R.string.switch_calibration_step3_right_complete);
                            tv_step1_2_2.setTextColor(getResources().getColor(R.color.c_00b871));
                            cb_step1_2_2.setChecked(true);
                        }
                        // Two keys offer the copy only when exactly one of them is done. With both
                        // or neither done the offer is hidden, and hideSync clears any targets.
                        if (mKey1done != mKey2done) {
                            showSync();
                        } else {
                            hideSync();
                        }

                        if (mKey1done && mKey2done)
                            allDone = true;
                        break;
                    case 3:
                        ll_step1_1.setVisibility(View.GONE);
                        ll_step1_2.setVisibility(View.GONE);
                        ll_step1_3.setVisibility(View.VISIBLE);

                        // Sync check

                        boolean syncOffered = true;
                        // Three keys offer the copy when exactly one key is done. When two are
                        // done, the offer appears only if their on/off pairs are equal, so the
                        // copy source is unambiguous. Example: keys 1 and 2 both at 31/59 offer to
                        // copy to key 3.
                        if ((mKey1done && !mKey2done && !mKey3done) || (!mKey1done && mKey2done && !mKey3done) || (!mKey1done && !mKey2done && mKey3done)) {
                            showSync();
                        } else {
                            if (mKey1done && mKey2done && !mKey3done) {
                                if (key1on == key2on && key1off == key2off) {
                                    showSync();
                                } else {
                                    syncOffered = false;
                                }
                            } else if (mKey1done && !mKey2done && mKey3done) {
                                if (key1on == key3on && key1off == key3off) {
                                    showSync();
                                } else {
                                    syncOffered = false;
                                }
                            } else if (!mKey1done && mKey2done && mKey3done) {
                                if (key2on == key3on && key2off == key3off) {
                                    showSync();
                                } else {
                                    syncOffered = false;
                                }
                            } else {
                                syncOffered = false;
                            }
                        }
                        // Hiding also clears the checkbox and every copy target.
                        if (!syncOffered) {
                            hideSync();
                        }


                        if (!mKey1done && !mKey1Copy) {
                            tv_step1_3_1.setText(R.string.switch_calibration_step3_left);
                            tv_step1_3_1.setTextColor(getResources().getColor(R.color.home));
                            cb_step1_3_1.setChecked(false);
                        } else {
                            tv_step1_3_1.setText(R.string.switch_calibration_step3_left_complete);
                            tv_step1_3_1.setTextColor(getResources().getColor(R.color.c_00b871));
                            cb_step1_3_1.setChecked(true);
                        }
                        if (!mKey2done && !mKey2Copy) {
                            tv_step1_3_2.setText(R.string.switch_calibration_step3_center);
                            tv_step1_3_2.setTextColor(getResources().getColor(R.color.home));
                            cb_step1_3_2.setChecked(false);
                        } else {
                            tv_step1_3_2.setText(R.string.switch_calibration_step3_center_complete);
                            tv_step1_3_2.setTextColor(getResources().getColor(R.color.c_00b871));
                            cb_step1_3_2.setChecked(true);
                        }
                        if (!mKey3done && !mKey3Copy) {
                            tv_step1_3_3.setText(R.string.switch_calibration_step3_right);
                            tv_step1_3_3.setTextColor(getResources().getColor(R.color.home));
                            cb_step1_3_3.setChecked(false);
                        } else {
                            tv_step1_3_3.setText(R.string.switch_calibration_step3_right_complete);
                            tv_step1_3_3.setTextColor(getResources().getColor(R.color.c_00b871));
                            cb_step1_3_3.setChecked(true);
                        }
                        if (mKey1done && mKey2done && mKey3done)
                            allDone = true;
                        break;
                }

                // Once any key is saved, the overview switches to its completed look. btn_1 reads
                // as the next-key label only when from is 1 and no copy is pending, matching the
                // btn_1 branch in onClick.
                if (mKey1done || mKey2done || mKey3done) {
                    tv_bottom.setVisibility(View.GONE);
                    btn_1.setText(R.string.complete);
                    btn_1.setEnabled(true);
                    btn_1.setVisibility(View.VISIBLE);
                    btn_2.setVisibility(View.GONE);
                    ll_switch_state.setVisibility(View.GONE);
                    iv_step1_bg.setImageResource(R.mipmap.switch_calibration_complete_icon_middle_n);
                    if (from == 1 && !cb_power.isChecked()) {
                        btn_1.setText(R.string.switch_calibration_step3_btn);
                    } else {
                        btn_1.setText(R.string.complete);
                    }
                    tv_high_steer_top.setText(R.string.switch_calibration_step3_tip6);
                } else {
                    iv_step1_bg.setImageResource(R.mipmap.switch_calibration_icon_middle_n);
                    tv_bottom.setVisibility(View.VISIBLE);
                }
                // Runs last so the all-done texts override whatever the branches above set.
                if (allDone) {
                    tv_high_steer_top.setText(R.string.high_steer_top_all_suc);
                    tv_high_steer_top_tip.setText(R.string.high_steer_top_tip_5_1);
                    btn_1.setText(R.string.complete);
                }
                break;
            case 2:
                // 手动演示step2
                mStep = 2;
                if (oriKeyType == 1) {
                    // Single-bar switches get their own heading. Both variants share the same tip
                    // line.
                    tv_high_steer_top.setText(getText(R.string.high_steer_manual_tip_1));
                    tv_high_steer_top_tip.setText(getText(R.string.switch_calibration_tip));
                } else {
                    tv_high_steer_top.setText(getText(R.string.high_steer_manual_tip));
                    tv_high_steer_top_tip.setText(getText(R.string.switch_calibration_tip));
                }
                // Shows the first-time overlay, which returns right away once the save flag exists
                // for this device.
                showGuide(sb_top, btn_1, 1);
                tv_bottom.setVisibility(View.GONE);
                rl_check.setVisibility(View.GONE);
                btn_1.setEnabled(true);
                btn_1.setText(R.string.high_steer_manual_test);
                rl_right.setVisibility(View.INVISIBLE);
                rl_step1.setVisibility(View.GONE);
                rl_step2.setVisibility(View.VISIBLE);
                ll_bottom.setVisibility(View.VISIBLE);
                btn_1.setVisibility(View.VISIBLE);
                btn_2.setVisibility(View.VISIBLE);
                // Places both bars at the selected key's saved angles before the page is used.
                initHighType();
                // Only the bar for the current direction is kept. The other bar is removed from
                // the layout and its animation is hidden.
                if (oriKeyType == 1) {
                    if (keyStatus == 0) {
                        sb_top.setVisibility(View.GONE);
                        la_top.setVisibility(View.INVISIBLE);
                        sb_bottom.setVisibility(View.VISIBLE);
                    } else {
                        sb_bottom.setVisibility(View.GONE);
                        la_bottom.setVisibility(View.INVISIBLE);
                        sb_top.setVisibility(View.VISIBLE);
                    }
                    // Tells the device to start manual calibration (action 1) for the selected
                    // key.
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
     * Shows the copy row with its label. The checkbox keeps its current state.
     */
    private void showSync() {
        rl_check.setVisibility(View.VISIBLE);
        tv_check.setText(R.string.high_steer_top_tip_2_2);
    }

    /**
     * Clears everything tied to the copy option, so a hidden option cannot still apply when btn_1
     * is pressed.
     */
    private void hideSync() {
        rl_check.setVisibility(View.GONE);
        cb_power.setChecked(false);
        mKey1Copy = false;
        mKey2Copy = false;
        mKey3Copy = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // Type 6 works over HTTP, so link drops are ignored.
        if(mType == 6) {
            return;
        }
        if (!event.isDisconnect) {
            return;
        }
        // On a Bluetooth disconnect, a one-button dialog sends the user back to MainActivity and
        // closes this screen.
        TipDialog tip_dialog = new TipDialog(SwitchCalibrationNormalActivity.this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intent = new Intent(SwitchCalibrationNormalActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(intent);
                // Calls the superclass finish directly rather than finish on this activity.
                SwitchCalibrationNormalActivity.super.finish();
            }
        });
        tip_dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "52":
                // Reply "52" follows the Bluetooth type change sent from the dialog. It is only
                // applied while that dialog is still showing.
                SwitchPianoTypeDialog dialog = this.pianoDialog;
                if (dialog != null && dialog.isShowing()) {
                    updateSwitchInfoSuc();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "56":
                // 手动演示相关数据处理
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                String topClassName = "";
                List<ActivityManager.RunningTaskInfo> rti = am.getRunningTasks(1);
                if (rti != null && !rti.isEmpty()) {
                    topClassName = rti.get(0).topActivity.getClassName();
                }
                if(topClassName.equals(this.getClass().getName())){
                    calibrationFail(1000, 2);
                }
                break;

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HighSwitchSteerEvent event) {
        switch (event.id) {
            // Stores the angles reported by the device. Type 11 mirrors each one as 90 minus the
            // value, so 31 becomes 59.
            case "55":
                key1on = mType == 11 ? 90 - event.key1on : event.key1on;
                key1off = mType == 11 ? 90 - event.key1off : event.key1off;
                key2on = mType == 11 ? 90 - event.key2on : event.key2on;
                key2off = mType == 11 ? 90 - event.key2off : event.key2off;
                key3on = mType == 11 ? 90 - event.key3on : event.key3on;
                key3off = mType == 11 ? 90 - event.key3off : event.key3off;

                // Builds one JSON entry per key from the raw event values, not the mirrored ones.
                // Key 2 is included only for two or more keys, and key 3 only for three keys.
                JSONArray jsonArray = new JSONArray();
                JSONObject jsonObject1 = new JSONObject();
                JSONObject jsonObject2 = new JSONObject();
                JSONObject jsonObject3 = new JSONObject();
                try {
                    jsonObject1.put("deviceCode", mDeviceCode);
                    jsonObject1.put("keyOption", 1);
                    jsonObject1.put("steererAdjustType", 2);
                    jsonObject1.put("steererLevelOn", event.key1on);
                    jsonObject1.put("steererLevelOff", event.key1off);

                    jsonObject2.put("deviceCode", mDeviceCode);
                    jsonObject2.put("keyOption", 2);
                    jsonObject2.put("steererAdjustType", 2);
                    jsonObject2.put("steererLevelOn", event.key2on);
                    jsonObject2.put("steererLevelOff", event.key2off);

                    jsonObject3.put("deviceCode", mDeviceCode);
                    jsonObject3.put("keyOption", 4);
                    jsonObject3.put("steererAdjustType", 2);
                    jsonObject3.put("steererLevelOn", event.key3on);
                    jsonObject3.put("steererLevelOff", event.key3off);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                jsonArray.put(jsonObject1);
                if (keysize >= 2)
                    jsonArray.put(jsonObject2);
                if (keysize == 3)
                    jsonArray.put(jsonObject3);
                break;
        }
    }

    /**
     * Saves a pair for the selected key: it stores the pair locally, then sends it over HTTP or
     * over Bluetooth. On Bluetooth, the same pair fills all three slots and keyOption is only the
     * selected key's bit.
     */
    private void setCalibration(int key1, int key2) {
        switch (getkes()) {
            case 1:
                key1on = key1;
                key1off = key2;
                break;
            case 2:
                key2on = key1;
                key2off = key2;
                break;
            case 4:
                key3on = key1;
                key3off = key2;
                break;
        }
        if (isWifi == 2) {
            setCalibrationWiFi(key1, key2);
        } else {
            setCalibration(getkes(), key1, key2, key1, key2, key1, key2);
        }
    }

    // keyOption 按位: 1/3/5/7 含键1, 2/3/6/7 含键2, 4/5/6/7 含键3
    private void setCalibration(int key0, int key1, int key2, int key3, int key4, int key5, int key6) {
        if (mType == 6) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("deviceCode", mDeviceCode);
                jsonObject.put("keyOption", key0);
                jsonObject.put("oneLevelOn", key1);
                jsonObject.put("oneLevelOff", key2);
                jsonObject.put("twoLevelOn", key3);
                jsonObject.put("twoLevelOff", key4);
                jsonObject.put("threeLevelOn", key5);
                jsonObject.put("threeLevelOff", key6);
                jsonObject.put("adjustSteerType", 3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> stringLBModel) {

                }

                @Override
                public void onFailure(String errMsg) {
                    super.onFailure(errMsg);
                }
            });
        } else {
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, key0, key1, key2, key3, key4, key5, key6));
            // The server body is built from key0 and the first pair only.
            adjustSteererForBt(key0, key1, key2);
        }
    }

    /**
     * HTTP save for one key. Every slot gets the same pair, keyOption is the selected key's bit,
     * and adjustSteerType is 3.
     */
    private void setCalibrationWiFi(int keyd, int key2) {
        JSONObject jsonObject = new JSONObject();
        int type = getkes();
        try {
            jsonObject.put("deviceCode", mDeviceCode);
            jsonObject.put("keyOption", type);
            jsonObject.put("oneLevelOn", keyd);
            jsonObject.put("oneLevelOff", key2);
            jsonObject.put("twoLevelOn", keyd);
            jsonObject.put("twoLevelOff", key2);
            jsonObject.put("threeLevelOn", keyd);
            jsonObject.put("threeLevelOff", key2);
            jsonObject.put("adjustSteerType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {

            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
            }
        });
    }

    /**
     * Sends a JSON array containing an entry for each key whose bit is set in key0, all holding
     * the same on/off pair. Example: mask 5 sends the key-1 and key-4 entries. The loading state
     * is cleared on both success and failure.
     */
    private void adjustSteererForBt(int key0, int key1, int key2) {
        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject1 = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        JSONObject jsonObject3 = new JSONObject();
        try {
            jsonObject1.put("deviceCode", mDeviceCode);
            jsonObject1.put("keyOption", 1);
            jsonObject1.put("steererAdjustType", 2);
            jsonObject1.put("steererLevelOn", key1);
            jsonObject1.put("steererLevelOff", key2);

            jsonObject2.put("deviceCode", mDeviceCode);
            jsonObject2.put("keyOption", 2);
            jsonObject2.put("steererAdjustType", 2);
            jsonObject2.put("steererLevelOn", key1);
            jsonObject2.put("steererLevelOff", key2);

            jsonObject3.put("deviceCode", mDeviceCode);
            jsonObject3.put("keyOption", 4);
            jsonObject3.put("steererAdjustType", 2);
            jsonObject3.put("steererLevelOn", key1);
            jsonObject3.put("steererLevelOff", key2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (key0 == 1 || key0 == 3 || key0 == 5 || key0 == 7) {
            jsonArray.put(jsonObject1);
        }
        if (key0 == 2 || key0 == 3 || key0 == 6 || key0 == 7)
            jsonArray.put(jsonObject2);
        if (key0 == 4 || key0 == 5 || key0 == 6 || key0 == 7)
            jsonArray.put(jsonObject3);

        SwitchCommand.adjustSteererForBt(RequestBody.create(RoomeConstants.JSON, jsonArray.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                onlyClearLoading();
            }

            @Override
            public void onFailure(String errMsg) {
                super.onFailure(errMsg);
                onlyClearLoading();
            }
        });

    }

    /**
     * dowhat is the calibration action: 1 starts, 2 tests a pair of angles, 4 ends. For action 2,
     * both angles are sent one after the other. Over HTTP the second request waits for the first
     * to succeed, and over Bluetooth it waits 200 ms.
     */
    protected void calibration(final int dowhat, final int sw0Angle1, final int sw0Angle2) {
        if (isWifi == 2) {
            calibrationWifi(dowhat, sw0Angle1, sw0Angle2, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> stringLBModel) {
                    if (dowhat == 2) {
                        // The second request swaps the angles, because calibrationWifi only sends
                        // its first angle. Example: testing 59 and 31 sends 59 and then 31.
                        calibrationWifi(dowhat, sw0Angle2, sw0Angle1, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> stringLBModel) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    super.onFailure(errMsg);
                    // A failed end command is ignored. Any other failure goes to the one-argument
                    // calibrationFail.
                    if (dowhat == 4) {
                        return;
                    }
                    calibrationFail(1000);
                }
            });
        } else {
            // Bluetooth sends one angle per command with the key bit. The second angle follows in
            // a delayed command only for action 2.
            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, getkes(), sw0Angle1, 0));
            switch (dowhat) {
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
     * Sends one angle as oneLevelOn with the action as adjustSteerType. Action 0 sends nothing.
     * For a single-bar switch, a test whose first angle is 45 is skipped, so the swapped second
     * call from a (angle, 45) test never goes out, and its callback never runs.
     */
    private void calibrationWifi(final int dowhat, final int sw0Angle1, final int sw0Angle2, LBCallBack<LBModel<String>> lbCallBack) {
        if (dowhat == 0) {
            return;
        }
        if (oriKeyType == 1 && dowhat == 2 && sw0Angle1 == 45) {
            return;
        }

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("deviceCode", mDeviceCode);
            jsonObject.put("keyOption", getkes());
            jsonObject.put("oneLevelOn", sw0Angle1);
            jsonObject.put("adjustSteerType", dowhat);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, jsonObject.toString()), lbCallBack);
    }

    protected void calibrationFail(int delayme) {
    }

    /**
     * After the delay, marks the screen as failed, ends calibration and opens the failure screen
     * with request 1003. The result from that screen picks the next step in onActivityResult.
     */
    protected void calibrationFail(int delayme, final int errocode) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isFailed = true;
                calibration(4, 0, 0);
                Intent intent = new Intent(SwitchCalibrationNormalActivity.this, SwitchCalibrationFailActivity.class);
                intent.putExtra("errorCode", errocode);
                intent.putExtra("calibrationType", 2);
                startActivityForResult(intent, 1003);
            }
        }, delayme);
    }

    /**
     * Set when the failure screen is opened.
     */
    boolean isFailed;

    /**
     * Turns the key number into its keyOption bit. Example: key 3 gives 4. Any other value,
     * including the starting 0, also gives 4, so calls made before a key is chosen target key 3.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the failure screen, result 10003 goes back to the test page for another try, and
        // any other result returns to the overview.
        if (requestCode == 1003) {
            if (resultCode == 10003) {
                setStep(2);
            } else {
                setStep(1);
            }
        }
        // Results without data, such as a cancelled failure screen, stop here.
        if (data == null) {
            return;
        }
        switch (resultCode) {
            case 3:
            case 1:
                // New direction from the switch-type screen. If it differs from the current one,
                // save is disabled until the user tests again.
                if (data.getIntExtra("switch_type", 0) == 0) {
                    if (keyStatus == 1) {
                        btn_2.setEnabled(false);
                    }
                    keyStatus = 0;
                } else {
                    if (keyStatus == 0) {
                        btn_2.setEnabled(false);
                    }
                    keyStatus = 1;
                }
                // Type 6 also sends the new direction to the server. Failure shows the server
                // message but keeps the local change.
                if (mType == 6) {

                    showLoading();
                    FormBody.Builder builder = new FormBody.Builder().add("homeId", RoomeConstants.getHomeModel().getId() + "")
                            .add("deviceCode", mDeviceCode + "")
                            .add("keyStatus", keyStatus + "");
                    SwitchCommand.updateSwitchInfo(builder.build(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> stringLBModel) {
                            onlyClearLoading();
                        }

                        @Override
                        public void onFailure(String s) {
                            super.onFailure(s);
                            onlyClearLoading();
                            showToast(s);
                        }
                    });
                }
                // Reopens the test page so only the bar for the new direction is shown. The data
                // is then passed on to the caller with result 10005.
                setStep(2);
                setResult(10005, data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends calibration on the device whenever the screen is destroyed, using the last selected
        // key's bit.
        calibration(4, 0, 0);
        EventBus.getDefault().unregister(this);
    }


    private void showGuide(final View view, final View view1, int what) {
        if (CommonPrefs.getInstance(SwitchCalibrationNormalActivity.this).getBoolean(RoomeConstants.getUserModel().userId + mDeviceCode, false)) {
            return;
        }
        int[] location = new int[2];
        view.getLocationInWindow(location);
        final ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        final RelativeLayout relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(getResources().getColor(R.color.c_000000_80));

        ImageView imageView = new ImageView(SwitchCalibrationNormalActivity.this);
        imageView.setImageResource(R.mipmap.switch_calibration_manual_below_prompt);
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rp.bottomMargin = UIUtil.dip2px(this, 66);
        relativeLayout.addView(imageView, rp);

        final ImageView imageView1 = new ImageView(SwitchCalibrationNormalActivity.this);
        imageView1.setImageResource(R.mipmap.switch_calibration_manual_above_prompt);
        RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rp1.leftMargin = UIUtil.dip2px(this, 8);
        rp1.rightMargin = UIUtil.dip2px(this, 8);
        rp1.topMargin = UIUtil.dip2px(this, 40);
        relativeLayout.addView(imageView1, rp1);

        TextView textView = new TextView(SwitchCalibrationNormalActivity.this);
        textView.setText(R.string.i_know);
        textView.setTextSize(20);
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundColor(getResources().getColor(R.color.home));
        textView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams rp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtil.dip2px(this, 60));
        rp2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        relativeLayout.addView(textView, rp2);


        // Added last so it sits above every view of the screen.
        content.addView(relativeLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        textView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                content.removeView(relativeLayout);
            }
        });
        // The empty click listener makes the overlay take all taps, so the controls beneath it
        // cannot be pressed until the bar is tapped.
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

}

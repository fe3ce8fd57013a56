/*
 * Screen for one key of a Bluetooth switch: it turns the key on or off, runs a delay-off countdown
 * and shows the battery level, with commands sent through BleConnectHelper and replies arriving as
 * EventBus events on the main thread. onCreate reads the device code, key index, switch model and
 * SwitchStatusModel from the intent, registers for events and asks for the firmware version. The
 * "83" version reply then either restores a countdown saved in CommonPrefs or sends a delay query,
 * whose "4b" reply can start the countdown. isOpen, isDelaying, remainSecond and mModel are shared
 * by the click handlers, the event handlers and the one-second runnable on timeHandler, so each
 * path updates them together with the views.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleDisconnectEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.nrf.NrfSwitchSetActivity;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.CountDownCircleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfSwitchActivity extends BaseActivity implements View.OnClickListener{

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.tv_switch)
    TextView tv_switch;
    @Bind(R.id.rl_switch)
    RelativeLayout rl_switch;
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.rl_delay)
    RelativeLayout rl_delay;
    @Bind(R.id.csb_delay)
    CountDownCircleSeekBar csb_delay;
    @Bind(R.id.tv_time_h)
    TextView tv_time_h;
    @Bind(R.id.tv_time_m)
    TextView tv_time_m;
    @Bind(R.id.tv_delay_h)
    TextView tv_delay_h;
    @Bind(R.id.tv_delay_m)
    TextView tv_delay_m;
    @Bind(R.id.btn_delay)
    Button btn_delay;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.tv_key)
    TextView tv_key;
    @Bind(R.id.iv_key)
    RelativeLayout iv_key;
    @Bind(R.id.iv_key1)
    RelativeLayout iv_key1;

    @Bind(R.id.rl_switch_bg)
    RelativeLayout rl_switch_bg;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;
    @Bind(R.id.ll_battery)
    LinearLayout ll_battery;
    @Bind(R.id.v_battery_top)
    View v_battery_top;
    @Bind(R.id.v_battery_bottom)
    View v_battery_bottom;
    @Bind(R.id.tv_battery)
    TextView tv_battery;

    /**
     * Local on/off flag; every path that changes it also writes the same value into
     * mModel.setOnOff.
     */
    private boolean isOpen = true;
    private Handler timeHandler = new Handler();
    /**
     * Seconds left in the delay countdown; the runnable lowers it by one per tick and it is sent
     * to the device split into a high and a low byte.
     */
    private int remainSecond = 0;
    /**
     * True while a countdown runs; it locks the seek bar, makes the delay button act as cancel and
     * stops seek bar changes from redrawing the time.
     */
    private boolean isDelaying = false;
    private String mDeviceCode;
    private int mKeyOption;
    private PowerManager powerManager;
    private String mSwitch_model;
    private SwitchStatusModel mModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_switch);
        // The extras are read before the wake lock is created, because its tag is built from the
        // switch model, device code and key index.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mKeyOption = getIntent().getIntExtra("keyoption", 0);
        mSwitch_model = getIntent().getStringExtra("switch_model");
        timeHandler = new Handler();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setBlur();
        initView();
        // The firmware version request comes first; its "83" reply decides whether a saved delay
        // is restored or the device is queried.
        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0, 0));
        // mModel must be present in the intent: initData, the click handlers and the event
        // handlers all read it without a null check.
        mModel = getIntent().getParcelableExtra("model");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mSwitch_model + mDeviceCode + mKeyOption);
        initData();
    }

    /**
     * Draws the on or off look from mModel and syncs isOpen. A model with OriKeyType 1 then swaps
     * the switch background for the piano layout, hides the text and always shows the on icon
     * whatever the state.
     */
    private void initData() {
        if (mModel.getOnOff() == 1) {
            rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
            tv_key.setText(getResources().getString(R.string.opened));
            iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
            tv_key.setTextColor(getResources().getColor(R.color.white));
            iv_key.setVisibility(View.VISIBLE);
            iv_key1.setVisibility(View.GONE);
            isOpen = true;
        } else {
            rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
            tv_key.setText(getResources().getString(R.string.closed));
            iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
            tv_key.setTextColor(getResources().getColor(R.color.white_50));
            iv_key.setVisibility(View.GONE);
            iv_key1.setVisibility(View.VISIBLE);
            isOpen = false;
        }

        if (mModel.getOriKeyType() == 1) {
            rl_switch_bg.setVisibility(View.GONE);
            rl_piano.setVisibility(View.VISIBLE);
            tv_key.setVisibility(View.INVISIBLE);
            iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
        } else {
            rl_switch_bg.setVisibility(View.VISIBLE);
            rl_piano.setVisibility(View.GONE);
            tv_key.setVisibility(View.VISIBLE);
        }
    }


    public void initView() {
        // Users with home role 2 get no settings button, so they cannot open NrfSwitchSetActivity.
        rl_right.setVisibility(RoomeConstants.getHomeUserRole() == 2 ? View.GONE : View.VISIBLE);
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_switch.setOnClickListener(this);
        rl_switch_bg.setOnClickListener(this);
        rl_piano.setOnClickListener(this);
        rl_delay.setOnClickListener(this);
        rl_key.setOnClickListener(this);
        btn_delay.setOnClickListener(this);
        csb_delay.setOnSeekBarChangeListener(delaytimeListener);
        // Puts the seek bar in the "switch_bt" mode via setmDeviceModel.
        csb_delay.setmDeviceModel("switch_bt");
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delay:
                // While a countdown runs, this button cancels it: it sends the delay command with
                // 0 as its first argument and the remaining seconds as high and low bytes, then
                // clears the saved start time and duration for this device and key.
                if (isDelaying) {
                    isDelaying = false;
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0, mKeyOption, remainSecond / 256, remainSecond % 256, 0));
                    CommonPrefs.getInstance(NrfSwitchActivity.this).removeNrf_Bulb_Delay(mDeviceCode + mKeyOption);
                    CommonPrefs.getInstance(NrfSwitchActivity.this).removeNrf_Bulb_Delay_Time(mDeviceCode + mKeyOption);
                    csb_delay.setCanTouch(true);
                    btn_delay.setText(R.string.start_up);
                    tv_time_m.setVisibility(View.VISIBLE);

                    // The countdown runnable is not removed here; on its next tick it sees
                    // isDelaying false and rounds remainSecond down to whole minutes.
                    setDelayTime(remainSecond,false);
                } else {
                    // A delay can only start while the key is on; otherwise a dialog offers to
                    // switch it on first.
                    if (mModel.getOnOff() != 1) {
                        showLazyDialog();
                        return;
                    }
                    // The chosen time is cut down to whole minutes, e.g. 3725 s gives 3725 - 5 =
                    // 3720 s.
                    if (csb_delay.getSeconds() % 60 != 0) {
                        csb_delay.setSeconds(csb_delay.getSeconds() - csb_delay.getSeconds() % 60);
                    }
                    remainSecond = csb_delay.getSeconds();
                    if (remainSecond <= 0) {
                        UIUtil.showToast(this, getResources().getString(R.string.delay_no_time), Toast.LENGTH_SHORT);
                        return;
                    }
                    isDelaying = true;
                    csb_delay.setCanTouch(false);
                    if (remainSecond > 0) {
                        // The duration goes out as two bytes: 3720 s is 3720 / 256 = 14 and 3720 %
                        // 256 = 136, since 14 * 256 + 136 = 3720.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(1, mKeyOption, remainSecond / 256, remainSecond % 256, 0));
                        // The start time in epoch seconds and the duration are stored under
                        // deviceCode + keyOption, so initDelay can work out the time left when the
                        // screen opens again.
                        CommonPrefs.getInstance(NrfSwitchActivity.this).setNrf_Bulb_Delay(mDeviceCode + mKeyOption, System.currentTimeMillis() / 1000);
                        CommonPrefs.getInstance(NrfSwitchActivity.this).setNrf_Bulb_Delay_Time(mDeviceCode + mKeyOption, remainSecond);

                        tv_time_m.setVisibility(View.GONE);
                        btn_delay.setText(R.string.cancel);

                        setDelayTime(remainSecond,true);
                        // Any runnable posted earlier is removed first; two pending copies would
                        // each decrement remainSecond, so it would count down twice per second.
                        if (isHaveDelay) {
                            timeHandler.removeCallbacks(runnable);
                        }
                        startTimer();
                    }
                }
                break;
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_piano:
                // The piano layout only sends the toggle command and flips the model and isOpen;
                // no views change here.
                if (isOpen) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 0, 1, mKeyOption));
                    mModel.setOnOff(0);
                    isOpen = false;
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 1, 1, mKeyOption));
                    mModel.setOnOff(1);
                    isOpen = true;
                }
                break;
            case R.id.rl_right:
                Intent intent = new Intent(this, NrfSwitchSetActivity.class);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("keyoption", mKeyOption);
                intent.putExtra("type", 5);
                intent.putExtra("from", 0);
                // Opens the settings screen with request code 1; its reply with result code 1 can
                // change the icon in onActivityResult.
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_switch:
                // The text of tv_switch records which panel is showing: when it reads the
                // delay-off label, the delay panel is shown and the label becomes the key label,
                // and the other way round.
                if (tv_switch.getText().toString().equals(getResources().getString(R.string.delay_off))) {
                    tv_switch.setText(getResources().getString(R.string.key));
                    rl_key.setVisibility(View.GONE);
                    rl_delay.setVisibility(View.VISIBLE);
                } else {
                    tv_switch.setText(getResources().getString(R.string.delay_off));
                    rl_key.setVisibility(View.VISIBLE);
                    rl_delay.setVisibility(View.GONE);
                }
                break;
            case R.id.rl_switch_bg:
                // Sends the toggle command and redraws at once instead of waiting for the "81"
                // status event; on gives the on background, opened text, on icon and white text,
                // off gives the muted versions.
                if (isOpen) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 0, 1, mKeyOption));
                    rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
                    tv_key.setText(getResources().getString(R.string.closed));
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
                    tv_key.setTextColor(getResources().getColor(R.color.white_50));
                    iv_key.setVisibility(View.GONE);
                    iv_key1.setVisibility(View.VISIBLE);
                    mModel.setOnOff(0);
                    isOpen = false;
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 1, 1, mKeyOption));
                    rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                    tv_key.setText(getResources().getString(R.string.opened));
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                    tv_key.setTextColor(getResources().getColor(R.color.white));
                    iv_key.setVisibility(View.VISIBLE);
                    iv_key1.setVisibility(View.GONE);
                    mModel.setOnOff(1);
                    isOpen = true;
                }
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Set once a countdown runnable has been posted; onClick checks it to remove the old one
     * before posting again.
     */
    private boolean isHaveDelay;

    /**
     * The first tick comes one second after the call; the runnable posts itself again while it
     * keeps counting.
     */
    private void startTimer() {
        isHaveDelay = true;
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Restores a countdown saved by this screen earlier. With a saved duration of 600 s and a
     * start 100 s ago, 100 < 600, so remainSecond becomes 600 - 100 = 500 and the timer resumes;
     * once the saved time has run out nothing happens.
     */
    private void initDelay() {
        int seconds = CommonPrefs.getInstance(NrfSwitchActivity.this).getNrf_Bulb_Delay_Time(mDeviceCode + mKeyOption);
        long msec = CommonPrefs.getInstance(NrfSwitchActivity.this).getNrf_Bulb_Delay(mDeviceCode + mKeyOption);
        long currentSec = System.currentTimeMillis() / 1000;
        if (seconds > 0) {
            if ((currentSec - msec) < seconds) {
                // This label takes its text from the model timestamps, not from the saved
                // preference values used on the lines below.
                tv_delay_m.setText(IntegerUtil.getDelayTimeStr((int) (mModel.getSettedTimeStamp() - mModel.getNowTimeStamp()) / 1000));
                csb_delay.setSeconds(seconds - (int) (currentSec - msec));
                remainSecond = (int) (seconds - (currentSec - msec));
                csb_delay.setCanTouch(false);
                isDelaying = true;
                tv_time_m.setVisibility(View.GONE);
                btn_delay.setText(R.string.cancel);
                btn_delay.setEnabled(true);
                startTimer();
            }
        }
    }

    /**
     * Shown when a delay is asked for while the key is off; its right button sends the on command
     * and redraws the on state, and the user then has to press start again.
     */
    private void showLazyDialog() {
        final TipDialog tip_dialog = new TipDialog(NrfSwitchActivity.this);
        tip_dialog.setmTitle(getResources().getString(R.string.tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.lazy_tip));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.open_light));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 1, 1, mKeyOption));
                rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                tv_key.setText(getResources().getString(R.string.opened));
                iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                tv_key.setTextColor(getResources().getColor(R.color.white));
                iv_key.setVisibility(View.VISIBLE);
                iv_key1.setVisibility(View.GONE);
                mModel.setOnOff(1);
                isOpen = true;
            }
        });
        tip_dialog.show();
    }

    /**
     * One countdown tick. While counting it drops remainSecond by one, redraws the clock and posts
     * itself again a second later. After a cancel it rounds the remaining time down to whole
     * minutes (125 s gives 120, 45 s gives 0) and stops posting. At zero it resets the controls,
     * marks the model off and redraws through initData.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (remainSecond > 0) {
                if (isDelaying) {
                    remainSecond--;
                    csb_delay.setSeconds(remainSecond);

                    setDelayTime(remainSecond,true);

                    timeHandler.postDelayed(this, 1000);
                } else {
                    tv_time_m.setVisibility(View.VISIBLE);
                    if (remainSecond >= 60) {
                        remainSecond = remainSecond - remainSecond % 60;
                    } else {
                        remainSecond = 0;
                    }
                    csb_delay.setSeconds(remainSecond);

                    setDelayTime(remainSecond,false);
                }
            } else {
                isDelaying = false;
                tv_time_m.setVisibility(View.VISIBLE);
                btn_delay.setText(R.string.start_up);
                // The start button stays disabled until the seek bar is moved to a progress of 60
                // or more again.
                btn_delay.setEnabled(false);
                csb_delay.setCanTouch(true);
                csb_delay.setSeconds(0);
                setDelayTime(0,false);
                // The switch is shown as off when the countdown ends, matching a delay that turns
                // the key off.
                mModel.setOnOff(0);
                initData();
            }
        }
    };

    /**
     * Follows the seek bar only when no countdown is running: it redraws the hour and minute
     * display and enables the start button only for a progress of 60 or more.
     */
    private CountDownCircleSeekBar.OnSeekBarChangeListener delaytimeListener = new CountDownCircleSeekBar.OnSeekBarChangeListener() {

        @Override
        public void onChanged(CountDownCircleSeekBar countDownCircleSeekBar, int progress) {
            if (!isDelaying) {
                setDelayTime(countDownCircleSeekBar.getSeconds(),false);
                if (progress >= 60) {
                    btn_delay.setEnabled(true);
                } else {
                    btn_delay.setEnabled(false);
                }
            }
        }
    };



    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        // Only command id "81" is handled; any other id is ignored.
        switch (event.commandId) {
            case "81":
                String str_status="";
                // 开关状态变化
                str_status= Integer.toBinaryString(event.key);
                // Left-pads the binary string to four characters, one per key. For key 5, "101"
                // becomes "0101".
                for(int i=0;i<4-Integer.toBinaryString(event.key).length();i++){
                    str_status="0"+str_status;
                }
                // Key 0 reads the last character and key 3 the first, so bit n of event.key
                // belongs to key n. With "0101", key 0 is on and key 1 is off.
                switch (mKeyOption){
                    case 0:
                        if(str_status.substring(3).equals("1")){
                            mModel.setOnOff(1);
                        }else{
                            mModel.setOnOff(0);
                        }
                        break;
                    case 1:
                        if(str_status.substring(2,3).equals("1")){
                            mModel.setOnOff(1);
                        }else{
                            mModel.setOnOff(0);
                        }
                        break;
                    case 2:
                        if(str_status.substring(1,2).equals("1")){
                            mModel.setOnOff(1);
                        }else{
                            mModel.setOnOff(0);
                        }
                        break;
                    case 3:
                        if(str_status.substring(0,1).equals("1")){
                            mModel.setOnOff(1);
                        }else{
                            mModel.setOnOff(0);
                        }
                        break;
                }
                if (mModel.getOnOff() == 1) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                // Views are redrawn only for the plain switch layout; with the piano layout
                // (OriKeyType 1) only the model and isOpen change.
                if(mModel.getOriKeyType()==0){
                    if (mModel.getOnOff() == 1) {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                        tv_key.setText(getResources().getString(R.string.opened));
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                        tv_key.setTextColor(getResources().getColor(R.color.white));
                        iv_key.setVisibility(View.VISIBLE);
                        iv_key1.setVisibility(View.GONE);
                        isOpen = true;
                    } else {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
                        tv_key.setText(getResources().getString(R.string.closed));
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
                        tv_key.setTextColor(getResources().getColor(R.color.white_50));
                        iv_key.setVisibility(View.GONE);
                        iv_key1.setVisibility(View.VISIBLE);
                        isOpen = false;
                    }
                }
                break;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleDisconnectEvent event) {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                finish();
            }
        });
        tip_dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "83":
                // The major, minor and build numbers are joined as digits without separators, and
                // the saved countdown is restored only when the result is "100" or "101". Any
                // other version sends the delay query instead, and its "4b" reply can start the
                // countdown.
                if (("" + event.mMajor + event.mMinor + event.mBuild).equals("100") || ("" + event.mMajor + event.mMinor + event.mBuild).equals("101")) {
                    initDelay();
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0, mKeyOption, 20, 20, 1));
                }
                // When VersionUtil.getVersionControlFromString accepts the reported version
                // against "3.2.6", the battery request goes out 500 ms later, after the delay
                // command just sent.
                if(VersionUtil.getVersionControlFromString(event.mMajor+"."+event.mMinor+"."+event.mBuild,"3.2.6")){
                    timeHandler.postDelayed(new Runnable() {
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getBattery());
                        }
                    }, 500);
                }
                break;
            case "4b":
                // A delay reported as enabled sets the same locked state that onClick sets when it
                // starts one, taking the seconds from the device.
                if (event.delayEnable == 1) {
                    csb_delay.setSeconds(event.delaySeconds);
                    remainSecond = event.delaySeconds;
                    csb_delay.setCanTouch(false);
                    tv_time_m.setVisibility(View.GONE);
                    isDelaying = true;
                    btn_delay.setText(R.string.cancel);
                    btn_delay.setEnabled(true);

                    setDelayTime(remainSecond,true);

                    startTimer();
                }
                break;
            case "7e":
                // Battery is capped at 100. A value of 0 or below hides the gauge.
                if(event.battery>100){
                    event.battery=100;
                }
                if(event.battery<=0){
                    ll_battery.setVisibility(View.GONE);
                }else{
                    ll_battery.setVisibility(View.VISIBLE);
                    mModel.setBattery(event.battery);
                    // The two bars share the gauge by layout weight: at 35 % the top gets 65 and
                    // the bottom 35. The bottom bar is white above 30, colour c_ff9900 from 21 to
                    // 30 and c_ff3300 at 20 or below.
                    v_battery_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(100-mModel.getBattery())));
                    v_battery_bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0,(mModel.getBattery())));
                    if(mModel.getBattery()>30){
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                    }else if(mModel.getBattery()>20){
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff9900));
                    }else{
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff3300));
                    }
                    tv_battery.setText(mModel.getBattery()+"");
                }

                break;
        }

    }

    /**
     * Partial wake lock, created in onCreate with no timeout of its own; onStop takes it with a
     * timeout so the CPU can keep running while a countdown goes on.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onDestroy() {
        // Removes the pending countdown tick so it does not run against a destroyed screen.
        timeHandler.removeCallbacks(runnable);
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        super.onDestroy();
        // Unregisters from EventBus after super.onDestroy; the registration was made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        // Any earlier hold is released first; when a countdown is running the lock is taken again
        // for the remaining time, e.g. 120 s gives a 120000 ms timeout.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isDelaying) {
            wakeLock.acquire(remainSecond * 1000);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without an Intent, such as after the back button, changes nothing.
        if (data == null) {
            return;
        }
        // Result code 1 brings a new icon number; the piano layout always shows the on icon, as in
        // initData, while the switch layout follows the current on/off state.
        if(resultCode==1){
            int iconNum = data.getIntExtra("iconNum", 0);
            mModel.setCtrlLampIcon(iconNum);
            if (mModel.getOnOff() == 1 || mModel.getOriKeyType()==1) {
                iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
            } else {
                iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
            }
        }
    }

    /**
     * 设置定时器
     * @param time
     * @param isCountTimer  是倒数定时 还是 绿色定时
     */
    public void setDelayTime(int time,boolean isCountTimer){
        // Countdown mode shows hours, minutes and seconds in one label and hides the others; 3725
        // s gives hour 1, minute 2 and second 5. Setup mode splits the same value into hour and
        // minute labels and drops the seconds.
        if(isCountTimer){
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            int second = (time % 3600) % 60;
            String[] hour_minute_second = {IntegerUtil.getDoubleStr(hour), IntegerUtil.getDoubleStr(minute),IntegerUtil.getDoubleStr(second)};
            tv_time_h.setVisibility(View.GONE);
            tv_delay_m.setVisibility(View.GONE);
            tv_time_m.setVisibility(View.GONE);
            tv_delay_h.setText(hour_minute_second[0] + ":" + hour_minute_second[1] + ":" + hour_minute_second[2]);
        }else{
            int hour = time / 3600;
            int minute = (time % 3600) / 60;
            int second = (time % 3600) % 60;
            tv_delay_h.setText(IntegerUtil.getDoubleStr(hour));
            tv_delay_m.setText(IntegerUtil.getDoubleStr(minute));
            tv_time_h.setVisibility(View.VISIBLE);
            tv_delay_m.setVisibility(View.VISIBLE);
            tv_time_m.setVisibility(View.VISIBLE);
        }
    }
}

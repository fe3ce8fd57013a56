/*
 * Drives the control screen for one key of a Bluetooth switch: it sends on/off and delay-off
 * commands through BleConnectHelper and redraws from device replies that EventBus delivers on the
 * main thread. The device code, key index (mKeyOption) and a SwitchStatusModel arrive as intent
 * extras. onCreate asks for the firmware version, and the "83" reply triggers a delay-status query
 * and sometimes a battery query. Their "4b" and "7e" replies start the countdown or draw the
 * battery gauge. A single Runnable on timeHandler ticks remainSecond down each second while
 * isDelaying is set. The click handlers, the event handlers and that Runnable all read and write
 * isOpen, mModel's on/off value, remainSecond and isDelaying.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.belrovia.android.simpleroome.nrf.NrfBaseSwitchSetActivity;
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

/**
 * 蓝牙智能开关
 *
 */

public class NrfBaseSwitchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_time_h)
    TextView tv_time_h;
    @Bind(R.id.tv_time_m)
    TextView tv_time_m;
    @Bind(R.id.tv_delay_h)
    TextView tv_delay_h;
    @Bind(R.id.tv_delay_m)
    TextView tv_delay_m;
    @Bind(R.id.tv_switch)
    TextView tv_switch;
    @Bind(R.id.tv_key)
    TextView tv_key;
    @Bind(R.id.ll_battery)
    LinearLayout ll_battery;
    @Bind(R.id.tv_battery)
    TextView tv_battery;
    @Bind(R.id.v_battery_top)
    View v_battery_top;
    @Bind(R.id.v_battery_bottom)
    View v_battery_bottom;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_switch)
    RelativeLayout rl_switch;
    @Bind(R.id.rl_switch_bg)
    RelativeLayout rl_switch_bg;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.rl_delay)
    RelativeLayout rl_delay;
    @Bind(R.id.iv_key)
    RelativeLayout iv_key;
    @Bind(R.id.iv_key1)
    RelativeLayout iv_key1;
    @Bind(R.id.btn_delay)
    Button btn_delay;
    @Bind(R.id.csb_delay)
    CountDownCircleSeekBar csb_delay;
    /**
     * Tracks whether the key is shown as on, and is kept equal to mModel's on/off value (1 means
     * true) by every branch that changes it.
     */
    private boolean isOpen = true;
    private String mDeviceCode;
    /**
     * Key index on a multi-key switch, 0 to 3 in the "81" status handler; it is also added to the
     * end of the prefs keys and the wake-lock tag.
     */
    private int mKeyOption;
    private Handler timeHandler = new Handler();
    /**
     * Seconds left on the delay-off countdown. It is also sent to the device split into a high and
     * a low byte.
     */
    private int remainSecond = 0;
    /**
     * True while a countdown is running. It locks the seek bar and turns the delay button into a
     * cancel button.
     */
    private boolean isDelaying = false;
    private SwitchStatusModel mModel;
    /**
     * Set once the countdown runnable has been posted, so a new start can first remove a pending
     * tick and not run two tick chains.
     */
    private boolean isHaveDelay;
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private String mSwitch_model;
    /**
     * Reacts only when no countdown is running, so a running countdown's display is never
     * overwritten by seek-bar feedback. The start button is enabled only from 60 seconds up,
     * because starting rounds down to whole minutes.
     */
    private CountDownCircleSeekBar.OnSeekBarChangeListener delaytimeListener = new CountDownCircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onChanged(CountDownCircleSeekBar countdownSeekbar, int currentTime) {
            if (!isDelaying) {
                setDelayTime(countdownSeekbar.getSeconds(), false);
                if (currentTime >= 60) {
                    btn_delay.setEnabled(true);
                } else {
                    btn_delay.setEnabled(false);
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_switch);
        // Reads the device identity and key index that the command builders and prefs keys use.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mKeyOption = getIntent().getIntExtra("keyoption", 0);
        mSwitch_model = getIntent().getStringExtra("switch_model");
        timeHandler = new Handler();
        // The guard keeps a repeat onCreate path from registering this subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setBlur();
        initView();
        // Asks for the firmware version. The reply arrives as BleGetEvent "83" and starts the
        // delay and battery queries.
        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0, 0));
        // mModel must be present because initData and every click and event handler dereference
        // it.
        mModel = getIntent().getParcelableExtra("model");
        powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Creates the lock here but does not acquire it. onStop acquires it only while a countdown
        // runs, and the tag joins model, device code and key index.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mSwitch_model + mDeviceCode + mKeyOption);
        initData();
    }

    /**
     * Draws the on or off look from mModel. A model whose original key type is 1 gets the piano
     * layout, which always shows the "on" device icon and hides the on/off label.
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
        // Hides the settings entry for home-user role 2, so that role cannot open
        // NrfBaseSwitchSetActivity.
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
        // Tells the seek bar which device model it serves.
        csb_delay.setmDeviceModel("switch_bte");
    }

    @Override
    public void onClick(View v) {
        // Any registered view without its own case, such as rl_delay and rl_key, falls through to
        // default and closes the screen.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                // Opens settings with request code 1. A result code of 1 that carries "iconNum" is
                // handled in onActivityResult.
                Intent i = new Intent(this, NrfBaseSwitchSetActivity.class);
                i.putExtra("devicecode", mDeviceCode);
                i.putExtra("keyoption", mKeyOption);
                i.putExtra("type", 8);
                i.putExtra("from", 0);
                startActivityForResult(i, 1);
                break;
            case R.id.btn_delay:
                // A running countdown makes the button cancel it. The command's first argument is
                // 0 and the stored start time and duration are cleared, so neither outlives the
                // cancel. The tick runnable sees isDelaying false and stops.
                if (isDelaying) {
                    isDelaying = false;
                    // remainSecond is split into high and low bytes. For example, 3600 becomes 14
                    // and 16, because 14*256+16 = 3600.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0, mKeyOption, remainSecond / 256, remainSecond % 256, 0));
                    CommonPrefs.getInstance(this).removeNrf_Bulb_Delay(mDeviceCode + mKeyOption);
                    CommonPrefs.getInstance(this).removeNrf_Bulb_Delay_Time(mDeviceCode + mKeyOption);
                    csb_delay.setCanTouch(true);
                    btn_delay.setText(R.string.start_up);
                    tv_time_m.setVisibility(View.VISIBLE);
                    setDelayTime(remainSecond, false);
                } else {
                    // A delay can only start while the key is on. Otherwise a dialog offers to
                    // switch it on first.
                    if (mModel.getOnOff() == 1) {
                        // Rounds the chosen time down to whole minutes; 150 seconds becomes 120.
                        if (csb_delay.getSeconds() % 60 != 0) {
                            csb_delay.setSeconds(csb_delay.getSeconds() - csb_delay.getSeconds() % 60);
                        }
                        remainSecond = csb_delay.getSeconds();

                        // Chosen times under a minute round to 0, which produces a toast and not a
                        // command.
                        if (remainSecond <= 0) {
                            UIUtil.showToast(this, getResources().getString(R.string.delay_no_time), Toast.LENGTH_SHORT);
                        } else {
                            isDelaying = true;
                            csb_delay.setCanTouch(false);
                            if (remainSecond > 0) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(1, mKeyOption, remainSecond / 256, remainSecond % 256, 0));
                                // Saves the start time in epoch seconds and the duration under
                                // device code plus key index. A cancel removes both.
                                CommonPrefs.getInstance(this).setNrf_Bulb_Delay(mDeviceCode + mKeyOption, System.currentTimeMillis() / 1000);
                                CommonPrefs.getInstance(this).setNrf_Bulb_Delay_Time(mDeviceCode + mKeyOption, remainSecond);
                                tv_time_m.setVisibility(View.GONE);
                                btn_delay.setText(R.string.cancel);
                                setDelayTime(remainSecond, true);
                                // Removes any pending tick before startTimer posts a new one, so
                                // only one chain counts down.
                                if (isHaveDelay) {
                                    timeHandler.removeCallbacks(runnable);
                                }
                                startTimer();
                            }
                        }
                    } else {
                        showLazyDialog();
                    }
                }
                break;
            case R.id.rl_switch:
                // Switches between the key panel and the delay panel by comparing the label's
                // current text. Changing those strings changes which branch runs.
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
                // Sends the new state and redraws at once, without waiting for the device. A later
                // "81" status event overwrites the display with the state the device reports.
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
            // The piano layout has no on/off visuals, so only the command, mModel and isOpen
            // change.
            case R.id.rl_piano:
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
            default:
                finish();
                break;
        }
    }

    /**
     * Posted once a second by startTimer and re-posted by itself only while isDelaying and time
     * remains.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (remainSecond > 0) {
                if (isDelaying) {
                    remainSecond--;
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, true);
                    timeHandler.postDelayed(this, 1000);
                } else {
                    tv_time_m.setVisibility(View.VISIBLE);
                    if (remainSecond >= 60) {
                        remainSecond = remainSecond - remainSecond % 60;
                    } else {
                        remainSecond = 0;
                    }
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, false);
                }
            } else {
                isDelaying = false;
                tv_time_m.setVisibility(View.VISIBLE);
                btn_delay.setText(R.string.start_up);
                btn_delay.setEnabled(false);
                csb_delay.setCanTouch(true);
                csb_delay.setSeconds(0);
                setDelayTime(0, false);
                mModel.setOnOff(0);
                initData();
            }
        }

    };

    /**
     * The first tick runs one second after the call.
     */
    private void startTimer() {
        isHaveDelay = true;
        timeHandler.postDelayed(runnable, 1000);
    }

    private void initDelay() {
        // Restores a countdown from prefs by subtracting the seconds elapsed since the saved
        // start. For example, a 600-second delay saved 100 seconds ago resumes at 500.
        int mTimerSecond = CommonPrefs.getInstance(this).getNrf_Bulb_Delay_Time(mDeviceCode + mKeyOption);
        long mTimerStartSecond = CommonPrefs.getInstance(this).getNrf_Bulb_Delay(mDeviceCode + mKeyOption);
        long mCurrSecond = System.currentTimeMillis() / 1000;
        if (mTimerSecond > 0) {
            if (mCurrSecond - mTimerStartSecond < mTimerSecond) {
                tv_delay_m.setText(IntegerUtil.getDelayTimeStr((int) (mModel.getSettedTimeStamp() - mModel.getNowTimeStamp()) / 1000));
                csb_delay.setSeconds(mTimerSecond - (int) (mCurrSecond - mTimerStartSecond));
                remainSecond = (int) (mTimerSecond - (mCurrSecond - mTimerStartSecond));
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
     * Offers to switch the key on when a delay is requested while it is off. Accepting sends the
     * "on" command and redraws the on look but does not start the delay.
     */
    private void showLazyDialog() {
        TipDialog tip_dialog_1 = new TipDialog(this);
        tip_dialog_1.setmTitle(getResources().getString(R.string.tip));
        tip_dialog_1.setmTipStr(getResources().getString(R.string.lazy_tip));
        tip_dialog_1.setmBottomRightStr(getResources().getString(R.string.open_light));
        tip_dialog_1.setmRightListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tip_dialog_1.dismiss();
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
        tip_dialog_1.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent status) {
        // Only command id "81" is handled, and every other status id is ignored.
        switch (status.commandId) {
            case "81":
                // Pads the key bitmap to four binary digits, with the last digit for key 0. For
                // example, key 5 gives "0101", which means key 0 on, key 1 off, key 2 on and key 3
                // off.
                String key = Integer.toBinaryString(status.key);
                for (int idx = 0; idx < 4 - Integer.toBinaryString(status.key).length(); idx++) {
                    key = "0" + key;
                }
                switch (mKeyOption) {
                    case 0:
                        mModel.setOnOff(key.substring(3).equals("1") ? 1 : 0);
                        break;
                    case 1:
                        mModel.setOnOff(key.substring(2, 3).equals("1") ? 1 : 0);
                        break;
                    case 2:
                        mModel.setOnOff(key.substring(1, 2).equals("1") ? 1 : 0);
                        break;
                    case 3:
                        mModel.setOnOff(key.substring(0, 1).equals("1") ? 1 : 0);
                        break;
                    default:
                        break;
                }
                if (mModel.getOnOff() == 1) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                // Only key type 0 redraws here, because the piano layout shows no on/off state.
                if (mModel.getOriKeyType() == 0) {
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
    public void onEvent(BleDisconnectEvent disconnect) {
        // Builds a one-button dialog whose button closes the screen, since commands cannot reach
        // the device after a disconnect.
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
    public void onEvent(BleGetEvent get) {
        switch (get.mId) {
            case "83":
                // Asks the device for this key's delay status. The reply comes back as "4b".
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0, mKeyOption, 20, 20, 1));
                // The battery query is sent 500 ms later, and only when VersionUtil accepts the
                // reported firmware version against "3.5.0".
                if (VersionUtil.getVersionControlFromString(get.mMajor + "." + get.mMinor + "." + get.mBuild, "3.5.0")) {
                    timeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getBattery());
                        }
                    }, 500);
                }
                break;
            case "4b":
                // Adopts a countdown already running on the device, for example one started before
                // this screen opened, and ticks it locally from the reported seconds.
                if (get.delayEnable == 1) {
                    csb_delay.setSeconds(get.delaySeconds);
                    remainSecond = get.delaySeconds;
                    csb_delay.setCanTouch(false);
                    tv_time_m.setVisibility(View.GONE);
                    isDelaying = true;
                    btn_delay.setText(R.string.cancel);
                    btn_delay.setEnabled(true);
                    setDelayTime(remainSecond, true);
                    startTimer();
                }
                break;
            case "7e":
                // Caps readings above 100 and hides the gauge for 0 or less.
                if (get.battery > 100) {
                    get.battery = 100;
                }
                if (get.battery <= 0) {
                    ll_battery.setVisibility(View.GONE);
                } else {
                    ll_battery.setVisibility(View.VISIBLE);
                    mModel.setBattery(get.battery);
                    // Both views have zero height and split the space by weight. At 40 percent the
                    // empty top gets weight 60 and the filled bottom gets 40.
                    v_battery_top.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 100 - mModel.getBattery()));
                    v_battery_bottom.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, mModel.getBattery()));
                    // The fill colour steps down: white above 30, c_ff9900 from 21 to 30, and
                    // c_ff3300 at 20 or less.
                    if (mModel.getBattery() > 30) {
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                    } else if (mModel.getBattery() > 20) {
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff9900));
                    } else {
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff3300));
                    }
                    tv_battery.setText("" + mModel.getBattery());

                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases a lock left held by onStop so it does not outlive the screen.
        if (wakeLock != null) {
            if (wakeLock.isHeld()) {
                wakeLock.release();
                wakeLock = null;
            }
        }
        // Drops the countdown runnable and the delayed battery query, so neither runs against
        // views after destruction.
        timeHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onStop() {
        // Releases any earlier lock before taking a new one, so only one is held at a time.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isDelaying) {
            // Keeps the CPU awake only for the rest of the countdown. The timeout is in
            // milliseconds, so 90 seconds left gives 90000.
            wakeLock.acquire(remainSecond * 1000);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data are ignored.
        if (data == null) {

        } else {
            switch (resultCode) {
                case 1:
                    mModel.setCtrlLampIcon(data.getIntExtra("iconNum", 0));
                    // Redraws the icon chosen in settings. The on icon is used when the key is on
                    // or for the piano layout, which matches initData.
                    if (mModel.getOnOff() == 1 || mModel.getOriKeyType() == 1) {
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                    } else {
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /*开关灯延时时间*/
    public void setDelayTime(int mtime, boolean isDelay) {
        // During a countdown, shows hours, minutes and seconds in tv_delay_h, each formatted by
        // IntegerUtil.getDoubleStr, and hides the other fields. For example, 3725 seconds gives 1
        // hour, 2 minutes and 5 seconds.
        if (isDelay) {
            int hour = mtime / 3600;
            int minute = (mtime % 3600) / 60;
            int sec = (mtime % 3600) % 60;
            String[] mKey = {IntegerUtil.getDoubleStr(hour), IntegerUtil.getDoubleStr(minute), IntegerUtil.getDoubleStr(sec)};
            tv_time_h.setVisibility(View.GONE);
            tv_delay_m.setVisibility(View.GONE);
            tv_time_m.setVisibility(View.GONE);
            tv_delay_h.setText(mKey[0] + ":" + mKey[1] + ":" + mKey[2]);
        } else {
            // When idle, shows only hours and minutes in separate fields and drops the seconds, so
            // 3725 seconds shows 1 and 2.
            int hour = mtime / 3600;
            int minute = (mtime % 3600) / 60;
            int sec = (mtime % 3600) % 60;
            tv_delay_h.setText(IntegerUtil.getDoubleStr(hour));
            tv_delay_m.setText(IntegerUtil.getDoubleStr(minute));
            tv_time_h.setVisibility(View.VISIBLE);
            tv_delay_m.setVisibility(View.VISIBLE);
            tv_time_m.setVisibility(View.VISIBLE);
        }
    }
}

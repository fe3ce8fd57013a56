/*
 * Shows and controls one key of a Bluetooth wall switch: turning it on or off, a delay-off
 * countdown and a battery gauge, all sent through the BleConnectHelper singleton. onCreate reads
 * the intent extras, registers on EventBus and sends a version request. Replies come back as
 * EventBus events on the main thread. The "83" reply sends a delay command and may request the
 * battery, "4b" resumes a running countdown, "81" updates the on/off state and "7e" updates the
 * battery. mModel, isOpen, isDelaying and remainSecond are shared by the click handlers, the event
 * handlers and a one-second Handler runnable that does the countdown.
 */
package com.belrovia.android.simpleroome.nrf.devices;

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
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.nrf.NrfTMSwitchSetActivity;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;
import com.belrovia.android.simpleroome.view.CountDownCircleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfTMSwitchActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.ll_battery)
    LinearLayout ll_battery;
    @Bind(R.id.tv_battery)
    TextView tv_battery;
    @Bind(R.id.v_battery_bottom)
    View v_battery_bottom;
    @Bind(R.id.v_battery_top)
    View v_battery_top;
    @Bind(R.id.rl_switch)
    RelativeLayout rl_switch;
    @Bind(R.id.tv_switch)
    TextView tv_switch;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.iv_key)
    RelativeLayout iv_key;
    @Bind(R.id.iv_key1)
    RelativeLayout iv_key1;
    @Bind(R.id.tv_key)
    TextView tv_key;
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_switch_bg)
    RelativeLayout rl_switch_bg;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;
    @Bind(R.id.rl_delay)
    RelativeLayout rl_delay;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    //延时关闭相关控件
    @Bind(R.id.btn_delay)
    Button btn_delay;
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
    /**
     * Mirrors mModel's on/off value so the toggle handlers know which command to send. initData
     * overwrites the starting true value.
     */
    private boolean isOpen = true;
    private String mDeviceCode;
    /**
     * Index of the key on the switch, expected to be 0 to 3. It is passed in every key and delay
     * command and picks the bit read from the "81" status.
     */
    private int mKeyOption;
    private String mSwitch_model;
    private SwitchStatusModel mModel;
    /**
     * Replaced in onCreate. The same instance must be used to post and to remove the runnable, or
     * removeCallbacks cannot cancel a pending tick.
     */
    private Handler timeHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_switch);
        // The code, key option and model extras also build the wake-lock tag below.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mKeyOption = getIntent().getIntExtra("keyoption", 0);
        mSwitch_model = getIntent().getStringExtra("switch_model");
        timeHandler = new Handler();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);//订阅事件
        }
        setBlur();
        initView();
        // The reply to this request arrives as a BleGetEvent with id "83", which then sends the
        // delay and battery commands.
        BleConnectHelper.getInstance().SendStr(BleCommand.getFirmwareVersionCom(false, 0, 0, 0));
        // Must be non-null: initData and every handler below read it without a check.
        mModel = getIntent().getParcelableExtra("model");
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // A partial wake lock keeps the CPU running with the screen off. It is only acquired in
        // onStop, and only while a countdown is running.
        wakeLock = powerManager.newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK,
                mSwitch_model + mDeviceCode + mKeyOption);
        // Runs after initView because it reads and changes the views that initView has wired.
        initData();
    }

    /**
     * Draws the on or off look from mModel and syncs isOpen. It then chooses the layout by
     * OriKeyType: 1 hides the toggle background and shows the piano key with the on icon whatever
     * the state, and any other value shows the toggle.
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
        // Users with home role 2 get no settings entry.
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
        csb_delay.setmDeviceModel("switch_tmall");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_delay:
                // Cancel path: sends the delay command with first argument 0 and the remaining
                // seconds split into a high and a low byte (3725 s gives 14 and 141). The runnable
                // is still posted; on its next tick isDelaying is false, so it rounds remainSecond
                // down to whole minutes and does not post itself again.
                if (isDelaying) {
                    isDelaying = false;
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0, mKeyOption, remainSecond / 256, remainSecond % 256, 0));
                    csb_delay.setCanTouch(true);
                    btn_delay.setText(R.string.start_up);
                    tv_time_m.setVisibility(View.VISIBLE);
                    setDelayTime(remainSecond, false);
                } else {
                    // A delay-off only starts while the key is on; otherwise a dialog offers to
                    // turn it on first.
                    if (mModel.getOnOff() != 1) {
                        showLazyDialog();
                        return;
                    }
                    // Cuts the dial down to whole minutes, for example 125 s becomes 120 s, so a
                    // 1–59 s value reaches the zero check below.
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
                    // Always true here, because zero and negative values returned above.
                    if (remainSecond > 0) {
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(1, mKeyOption, remainSecond / 256, remainSecond % 256, 0));
                        tv_time_m.setVisibility(View.GONE);
                        btn_delay.setText(R.string.cancel);
                        setDelayTime(remainSecond, true);
                        // Drops any tick still pending from an earlier countdown so that two
                        // runnables never count down together at double speed.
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
                // The piano key only sends the command and updates the model. Its icon is not
                // redrawn because the piano layout always shows the on icon.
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
                Intent intent = new Intent(this, NrfTMSwitchSetActivity.class);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("keyoption", mKeyOption);
                // The settings screen is started with request code 1. Its result, a new icon
                // number, is handled in onActivityResult.
                intent.putExtra("type", 11);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 1);
                break;
            case R.id.rl_switch:
                // Uses tv_switch's current label as the panel state: while it reads delay_off, the
                // key panel is showing, and a click shows the delay panel and relabels the control
                // as key.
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
                // Sends the opposite command, then redraws at once from the local state without
                // waiting for the "81" status reply.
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
                // Copies the new state into the home device list entry with the same device code
                // and key option. A RefreshEvent(4) is posted for each match so other screens
                // redraw.
                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (model.getDeviceCode().equals(mModel.getDeviceCode()) && model.getKeyOption() == mModel.getKeyOption()) {
                        model.setLampOnOff(mModel.getOnOff());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
                break;
            default:
                finish();
                break;
        }
    }
    //**********************延时关闭相关参数**************************

    private boolean isHaveDelay;

    /**
     * Each tick posts itself again while counting, so one call starts a chain that runs until the
     * runnable stops posting.
     */
    private void startTimer() {
        isHaveDelay = true;
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Only follows the dial while no countdown is running. Start is enabled from 60 s up, since
     * start cuts the value to whole minutes.
     */
    private CountDownCircleSeekBar.OnSeekBarChangeListener delaytimeListener = new CountDownCircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onChanged(CountDownCircleSeekBar countdownSeekBar, int seconds) {
            if (!isDelaying) {
                setDelayTime(countdownSeekBar.getSeconds(), false);
                if (seconds >= 60) {
                    btn_delay.setEnabled(true);
                } else {
                    btn_delay.setEnabled(false);
                }
            }
        }
    };
    private int remainSecond = 0;
    private boolean isDelaying = false;
    /**
     * Each tick takes one of three paths: count down a second and post again; after a cancel,
     * round to minutes and stop; or, at zero, end the countdown and show the key as off.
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
                        // Example: 3725 s becomes 3720 s; anything under a minute becomes 0.
                        remainSecond = remainSecond - remainSecond % 60;
                    } else {
                        remainSecond = 0;
                    }
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, false);
                }
            } else {
                // The countdown is finished. The model is set off and initData redraws the screen;
                // no command is sent from here.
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
     * 懒人选项
     */
    private void showLazyDialog() {
        final TipDialog tip_dialog_1 = new TipDialog(this);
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
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "81":
                // Pads the status to four binary digits so each key maps to a fixed place: key 5
                // gives "101", padded to "0101". Option 0 reads the last digit (1), option 1 the
                // third (0), option 3 the first. An option outside 0–3 leaves the model unchanged.
                String binaryKey = Integer.toBinaryString(event.key);
                for (int i = 0; i < 4 - Integer.toBinaryString(event.key).length(); i++) {
                    binaryKey = "0" + binaryKey;
                }
                switch (mKeyOption) {
                    case 0:
                        mModel.setOnOff(binaryKey.substring(3).equals("1") ? 1 : 0);
                        break;
                    case 1:
                        mModel.setOnOff(binaryKey.substring(2, 3).equals("1") ? 1 : 0);
                        break;
                    case 2:
                        mModel.setOnOff(binaryKey.substring(1, 2).equals("1") ? 1 : 0);
                        break;
                    case 3:
                        mModel.setOnOff(binaryKey.substring(0, 1).equals("1") ? 1 : 0);
                        break;
                }
                if (mModel.getOnOff() == 1) {
                    isOpen = true;
                } else {
                    isOpen = false;
                }
                // Only the toggle layout (type 0) is redrawn. The piano layout keeps its fixed on
                // icon.
                if (mModel.getOriKeyType() == 0) {
                    if (mModel.getOnOff() == 1) {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                        tv_key.setText(getResources().getString(R.string.opened));
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                        tv_key.setTextColor(getResources().getColor(R.color.white));
                        iv_key.setVisibility(View.VISIBLE);
                        iv_key1.setVisibility(View.GONE);
                    } else {
                        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
                        tv_key.setText(getResources().getString(R.string.closed));
                        iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
                        tv_key.setTextColor(getResources().getColor(R.color.white_50));
                        iv_key.setVisibility(View.GONE);
                        iv_key1.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleDisconnectEvent event) {
        // The single button closes the dialog and leaves the screen, because no command can reach
        // the switch once disconnected.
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

    //收到事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "7e":
                // The reported level is capped at 100. A level of 0 or below hides the gauge
                // instead of showing an empty battery.
                if (event.battery > 100) {
                    event.battery = 100;
                }
                if (event.battery <= 0) {
                    ll_battery.setVisibility(View.GONE);
                } else {
                    ll_battery.setVisibility(View.VISIBLE);
                    mModel.setBattery(event.battery);
                    // Splits the gauge by weight inside a MATCH_PARENT-wide, zero-height layout.
                    // For example, 75% gives the top view weight 25 and the bottom view weight 75.
                    v_battery_top.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 100 - mModel.getBattery()));
                    v_battery_bottom.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, mModel.getBattery()));
                    // Above 30 the fill is white, from 21 to 30 one warning colour, and 20 or
                    // below another.
                    if (mModel.getBattery() > 30) {
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.white));
                    } else if (mModel.getBattery() > 20) {
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff9900));
                    } else {
                        v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff3300));
                    }
                    tv_battery.setText(mModel.getBattery() + "");
                }
                break;
            case "83":
                // Sends a delay command with first argument 0 and last argument 1 once the version
                // reply arrives, whatever the version.
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0, mKeyOption, 20, 20, 1));
                // Joins the three numbers with no separator (1, 0, 5 gives "105") and checks them
                // against "1.0.5" with VersionUtil. Only if that check passes is the battery
                // requested, 500 ms later.
                String version = event.mMajor + "" + event.mMinor + "" + event.mBuild;
                if (VersionUtil.getVersionControlFromString(version, "1.0.5")) {
                    timeHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getBattery());
                        }
                    }, 500);
                }
                break;
            case "4b":
                // Takes over a countdown already running on the device: it locks the dial, shows
                // Cancel and starts ticking from the device's seconds. startTimer does not clear a
                // tick that is already pending.
                if (event.delayEnable == 1) {
                    csb_delay.setSeconds(event.delaySeconds);
                    remainSecond = event.delaySeconds;
                    csb_delay.setCanTouch(false);
                    tv_time_m.setVisibility(View.GONE);
                    isDelaying = true;
                    btn_delay.setText(R.string.cancel);
                    btn_delay.setEnabled(true);
                    setDelayTime(remainSecond, true);
                    startTimer();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending tick so the runnable cannot touch views after destruction. It then
        // releases the wake lock if held and unregisters from EventBus after the base class
        // teardown.
        timeHandler.removeCallbacks(runnable);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    /**
     * 设置计时显示
     *
     * @param seconds     秒数
     * @param isCountDown 是否是倒计时
     */
    public void setDelayTime(int seconds, boolean isCountDown) {
        // In countdown mode, hh:mm:ss goes as one string into tv_delay_h and the minute views are
        // hidden. Otherwise hours and minutes fill separate views and seconds are dropped. For
        // example, 3725 s gives "01:02:05", or "01" and "02", through IntegerUtil.getDoubleStr.
        if (isCountDown) {
            int hour = seconds / 3600;
            int minute = seconds % 3600 / 60;
            int second = seconds % 60;
            String[] times = new String[]{IntegerUtil.getDoubleStr(hour), IntegerUtil.getDoubleStr(minute), IntegerUtil.getDoubleStr(second)};
            tv_time_h.setVisibility(View.GONE);
            tv_delay_m.setVisibility(View.GONE);
            tv_time_m.setVisibility(View.GONE);
            tv_delay_h.setText(times[0] + ":" + times[1] + ":" + times[2]);
        } else {
            int hour = seconds / 3600;
            int minute = seconds % 3600 / 60;
            int second = seconds % 60;
            tv_delay_h.setText(IntegerUtil.getDoubleStr(hour));
            tv_delay_m.setText(IntegerUtil.getDoubleStr(minute));
            tv_time_h.setVisibility(View.VISIBLE);
            tv_delay_m.setVisibility(View.VISIBLE);
            tv_time_m.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onStop() {
        // Releases any lock still held first, so the lock is never acquired twice.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isDelaying) {
            // Keeps the CPU awake for exactly the remaining countdown, for example 300 s gives a
            // 300000 ms timeout, after which Android releases the lock on its own.
            wakeLock.acquire(remainSecond * 1000);
        }
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Returns with no data are ignored. Result code 1 carries the chosen icon in "iconNum",
        // which defaults to 0.
        if (intent == null) return;
        if (resultCode == 1) {
            int lampIcon = intent.getIntExtra("iconNum", 0);
            mModel.setCtrlLampIcon(lampIcon);
            // Uses the on icon when the key is on or in the piano layout, matching initData's
            // rule.
            if (mModel.getOnOff() == 1 || mModel.getOriKeyType() == 1) {
                iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
            } else {
                iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
            }
        }
    }
}

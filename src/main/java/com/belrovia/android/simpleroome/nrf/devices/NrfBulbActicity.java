/*
 * Drives the control screen for one BLE bulb: a brightness slider, a colour ring picker, wake-up
 * alarm rows and a delayed-off countdown, shown one panel at a time. Slider and delay actions
 * become BleCommand strings sent through the BleConnectHelper singleton, while status events
 * arriving over EventBus update the shared BulbStatusModel and redraw the brightness panel. The
 * countdown lives in remainSecond and is ticked once a second by a Handler runnable. Its start
 * time and length are saved in CommonPrefs per device, so a reopened screen can resume it. When
 * the screen stops during a countdown, a partial wake lock is held for the seconds still left.
 */
package com.belrovia.android.simpleroome.nrf.devices;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.github.pavlospt.CircleView;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WakeUpSetActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleDisconnectEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.nrf.NrfBulbSetActivity;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.LBCircleSeekBar;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NrfBulbActicity extends BaseActivity implements View.OnClickListener {

    /**
     * Bulb state passed in under "model". Its on/off flag and brightness are updated by what this
     * screen sends and by incoming status events, and both are forwarded to the settings screen.
     */
    private BulbStatusModel mModel;
    /**
     * Device identifier from the "devicecode" extra. It keys the saved delay in CommonPrefs and is
     * the wake lock tag.
     */
    private String mDeviceCode;
    @Bind(R.id.rl_switch1)
    RelativeLayout rl_switch1;
    @Bind(R.id.tv_switch1)
    TextView tv_switch1;
    @Bind(R.id.rl_switch2)
    RelativeLayout rl_switch2;
    @Bind(R.id.tv_switch2)
    TextView tv_switch2;
    @Bind(R.id.rl_switch3)
    RelativeLayout rl_switch3;
    @Bind(R.id.tv_switch3)
    TextView tv_switch3;
    /**
     * Label of the panel now on screen. setTab writes it onto the tapped switch before replacing
     * it, so the switches name panels that are not shown.
     */
    private String mCurrentStr = "";
    private String ColorStr = "";
    private String WakeUpStr = "";
    private String BrightnessStr = "";
    private String DelayOffStr = "";
    //亮度
    @Bind(R.id.rl_brightness)
    RelativeLayout rl_brightness;
    @Bind(R.id.vsb_brightness)
    VerticalSeekBar vsb_brightness;
    @Bind(R.id.tv_brightness)
    TextView tv_brightness;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    //颜色
    @Bind(R.id.rl_color)
    RelativeLayout rl_color;
    @Bind(R.id.iv_color_more)
    ImageView iv_color_more;
    @Bind(R.id.rl_color_more)
    RelativeLayout rl_color_more;
    @Bind(R.id.re_color)
    RelativeLayout re_color;

    @Bind(R.id.cv_move)
    CircleView cv_move;
    @Bind(R.id.cv_sure)
    CircleView cv_sure;

    @Bind(R.id.cv_0)
    CircleView cv_0;
    @Bind(R.id.cv_1)
    CircleView cv_1;
    @Bind(R.id.cv_2)
    CircleView cv_2;
    @Bind(R.id.cv_3)
    CircleView cv_3;
    @Bind(R.id.cv_4)
    CircleView cv_4;
    @Bind(R.id.cv_5)
    CircleView cv_5;
    @Bind(R.id.cv_6)
    CircleView cv_6;
    //唤醒灯
    @Bind(R.id.rl_wakeup)
    RelativeLayout rl_wakeup;
    @Bind(R.id.rl_wakeup_1)
    RelativeLayout rl_wakeup_1;
    @Bind(R.id.rl_wakeup_2)
    RelativeLayout rl_wakeup_2;
    @Bind(R.id.sv_wakeup1)
    SwitchView sv_wakeup1;
    @Bind(R.id.sv_wakeup2)
    SwitchView sv_wakeup2;
    @Bind(R.id.tv_months1)
    TextView tv_months1;
    @Bind(R.id.tv_time1)
    TextView tv_time1;
    @Bind(R.id.tv_months2)
    TextView tv_months2;
    @Bind(R.id.tv_time2)
    TextView tv_time2;
    @Bind(R.id.ll_wakeup)
    LinearLayout ll_wakeup;
    //延时关灯
    @Bind(R.id.rl_delay)
    RelativeLayout rl_delay;

    @Bind(R.id.csb_delay)
    LBCircleSeekBar csb_delay;
    @Bind(R.id.btn_delay)
    Button btn_delay;

    @Bind(R.id.tv_delay_time)
    TextView tv_delay_time;
    @Bind(R.id.tv_0)
    TextView tv_0;
    @Bind(R.id.tv_15)
    TextView tv_15;
    @Bind(R.id.tv_30)
    TextView tv_30;
    @Bind(R.id.tv_45)
    TextView tv_45;
    @Bind(R.id.tv_time_m)
    TextView tv_time_m;

    /**
     * Posts the countdown runnable on the main thread, one tick per second.
     */
    private Handler timeHandler = new Handler();
    /**
     * Seconds left in the running countdown, or the chosen length just before it starts.
     */
    private int remainSecond = 0;
    /**
     * Set once startTimer has posted the runnable. It is checked before a new countdown starts, so
     * a tick still pending from an earlier one is removed first.
     */
    private boolean isHaveDelay;

    /**
     * Cleared by the status event handler while it redraws the slider, so the slider listener does
     * not turn that redraw into an off command.
     */
    private boolean isUser = true;
    /**
     * True while a delayed-off countdown runs. It flips the delay button between start and cancel,
     * and when false it stops the runnable from counting down.
     */
    private boolean isDelaying = false;

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    private PowerManager powerManager;
    /**
     * Partial wake lock, acquired in onStop only for the rest of a running countdown.
     */
    private PowerManager.WakeLock wakeLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_nrf_bulb);
        // Both extras must be present: mModel is read in initView without a null check.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mModel = getIntent().getParcelableExtra("model");
        // Guarded so the same subscriber is not registered twice.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        setBlur();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Created here but not acquired; onStop acquires it only while a countdown runs.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mDeviceCode);
        // initView reads mModel and mDeviceCode, so both are set before it runs.
        initView();
    }

    private void initView() {
        // Users with home role 2 do not get the settings button.
        rl_right.setVisibility(RoomeConstants.getHomeUserRole() == 2 ? View.GONE : View.VISIBLE);
        BrightnessStr = getResources().getString(R.string.brightness);
        ColorStr = getResources().getString(R.string.color);
        WakeUpStr = getResources().getString(R.string.wake_up_light);
        DelayOffStr = getResources().getString(R.string.delay_off);

        // Brightness is the first panel shown, so its label is the first one swapped onto a
        // switch.
        mCurrentStr = BrightnessStr;

        // If a saved countdown is still running, initDelay restores the delay panel and starts
        // ticking from here.
        initDelay();
        initBrightness();

        rl_switch1.setOnClickListener(switchlistener);
        // Only the middle switch starts visible.
        rl_switch1.setVisibility(View.INVISIBLE);
        rl_switch2.setOnClickListener(switchlistener);
        rl_switch3.setOnClickListener(switchlistener);
        rl_switch3.setVisibility(View.INVISIBLE);

        csb_delay.setOnClickListener(this);

        // The four panels and the colour swatches share this activity's onClick. Panels without a
        // case of their own there reach its default branch.
        rl_brightness.setOnClickListener(this);
        rl_color.setOnClickListener(this);
        rl_delay.setOnClickListener(this);
        rl_wakeup.setOnClickListener(this);

        rl_right.setOnClickListener(this);
        rl_left.setOnClickListener(this);

        vsb_brightness.setOnSeekBarChangeListener(brightnessListener);
        iv_color_more.setOnTouchListener(colorTouchListener);
        cv_0.setOnClickListener(this);
        cv_1.setOnClickListener(this);
        cv_2.setOnClickListener(this);
        cv_3.setOnClickListener(this);
        cv_4.setOnClickListener(this);
        cv_5.setOnClickListener(this);
        cv_6.setOnClickListener(this);

        cv_sure.setOnClickListener(this);

        btn_delay.setOnClickListener(this);

        // The ring reports its value in seconds; the listener groups it into quarter-hour steps of
        // 900.
        csb_delay.setOnSeekBarChangeListener(delaytimeListener);

        sv_wakeup1.setOnClickListener(this);
        sv_wakeup2.setOnClickListener(this);
        tv_time1.setOnClickListener(this);
        tv_time2.setOnClickListener(this);
        ll_wakeup.setOnClickListener(this);
        rl_wakeup_1.setOnClickListener(this);
        rl_wakeup_2.setOnClickListener(this);

    }

    /**
     * Redraws the brightness panel from mModel. The slider is offset by 5, so progress equals
     * brightness + 5, and the secondary track sits 3 above it. An off lamp parks the slider at 5
     * with the closed label.
     */
    private void initBrightness() {
        if (mModel.getOnOff() == 0) {
            iv_device.setAlpha(1.0f);
            iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini_off));
            tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
            vsb_brightness.setProgress(5);
            vsb_brightness.setSecondaryProgress(8);
            tv_brightness.setText(getResources().getString(R.string.closed));
        } else {
            vsb_brightness.setProgress(mModel.getLampBright() + 5);
            vsb_brightness.setSecondaryProgress(mModel.getLampBright() + 8);
            iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini));
            // Opacity follows brightness as a fraction with a floor of 0.1. Brightness 60 gives
            // alpha 0.6, while brightness 10 or below gives 0.1.
            if (vsb_brightness.getProgress() - 5 > 10) {
                iv_device.setAlpha((float) (0.01 * (vsb_brightness.getProgress() - 5)));
            } else {
                iv_device.setAlpha(0.1f);
            }
            tv_brightness.setText(getResources().getString(R.string.brightness) + " " + mModel.getLampBright());
            tv_brightness.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Resumes a countdown saved by the delay button; all times are in seconds. A saved length of
     * 900 set at second 1000, read at second 1300, leaves 600, and the label, ring and timer pick
     * up from there. A length of 0 or an elapsed save leaves the panel as laid out.
     */
    private void initDelay() {
        int time = CommonPrefs.getInstance(this).getNrf_Bulb_Delay_Time(mDeviceCode);//获取总时间
        long timestamp = CommonPrefs.getInstance(this).getNrf_Bulb_Delay(mDeviceCode);//获取在什么时间点设置的延时
        long currentTimeStamp = System.currentTimeMillis() / 1000;//获取当前时间戳
        if (time > 0 && currentTimeStamp - timestamp < time) {//当前时间还在延时里
            tv_delay_time.setText(IntegerUtil.getDelayTimeStr(time - (int) (currentTimeStamp - timestamp)));
            csb_delay.setCurProcess((int) (time - (currentTimeStamp - timestamp)));
            remainSecond = (int) (time - (currentTimeStamp - timestamp));
            // The ring is locked while counting down, and the button turns into Cancel.
            csb_delay.setCanTouch(false);
            isDelaying = true;
            tv_time_m.setVisibility(View.GONE);
            btn_delay.setText(R.string.cancel);
            btn_delay.setEnabled(true);
            startTimer();
        }
    }

    /**
     * Finds which panel the tapped switch names by comparing its text with the four labels, then
     * passes that panel and the switch index (0 to 2) to setTab. Text that matches none of the
     * labels is ignored.
     */
    private View.OnClickListener switchlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_switch1:
                    if (tv_switch1.getText().toString().equals(BrightnessStr)) {//亮度
                        setTab(0, 0);
                    } else if (tv_switch1.getText().toString().equals(ColorStr)) {//颜色
                        setTab(1, 0);
                    } else if (tv_switch1.getText().toString().equals(WakeUpStr)) {//唤醒灯
                        setTab(2, 0);
                    } else if (tv_switch1.getText().toString().equals(DelayOffStr)) {//延迟关灯
                        setTab(3, 0);
                    }
                    break;
                case R.id.rl_switch2:
                    if (tv_switch2.getText().toString().equals(BrightnessStr)) {//亮度
                        setTab(0, 1);
                    } else if (tv_switch2.getText().toString().equals(ColorStr)) {//颜色
                        setTab(1, 1);
                    } else if (tv_switch2.getText().toString().equals(WakeUpStr)) {//唤醒灯
                        setTab(2, 1);
                    } else if (tv_switch2.getText().toString().equals(DelayOffStr)) {//延迟关灯
                        setTab(3, 1);
                    }
                    break;
                case R.id.rl_switch3:
                    if (tv_switch3.getText().toString().equals(BrightnessStr)) {//亮度
                        setTab(0, 2);
                    } else if (tv_switch3.getText().toString().equals(ColorStr)) {//颜色
                        setTab(1, 2);
                    } else if (tv_switch3.getText().toString().equals(WakeUpStr)) {//唤醒灯
                        setTab(2, 2);
                    } else if (tv_switch3.getText().toString().equals(DelayOffStr)) {//延迟关灯
                        setTab(3, 2);
                    }
                    break;
            }
        }
    };

    /**
     * Hides all four panels, writes the label of the panel being left onto the tapped switch, then
     * records and shows the chosen panel. The tapped switch and the current panel trade places.
     * With Brightness shown and switch 2 reading Colour, a tap shows the colour panel and switch 2
     * then reads Brightness.
     */
    private void setTab(int tab, int column) {
        rl_brightness.setVisibility(View.GONE);
        rl_color.setVisibility(View.GONE);
        rl_wakeup.setVisibility(View.GONE);
        rl_delay.setVisibility(View.GONE);
        switch (tab) {
            case 0:
                switch (column) {
                    case 0:
                        tv_switch1.setText(mCurrentStr);
                        break;
                    case 1:
                        tv_switch2.setText(mCurrentStr);
                        break;
                    case 2:
                        tv_switch3.setText(mCurrentStr);
                        break;
                }
                mCurrentStr = BrightnessStr;
                rl_brightness.setVisibility(View.VISIBLE);
                break;
            case 1:
                switch (column) {
                    case 0:
                        tv_switch1.setText(mCurrentStr);
                        break;
                    case 1:
                        tv_switch2.setText(mCurrentStr);
                        break;
                    case 2:
                        tv_switch3.setText(mCurrentStr);
                        break;
                }
                mCurrentStr = ColorStr;
                rl_color.setVisibility(View.VISIBLE);
                break;
            case 2:
                switch (column) {
                    case 0:
                        tv_switch1.setText(mCurrentStr);
                        break;
                    case 1:
                        tv_switch2.setText(mCurrentStr);
                        break;
                    case 2:
                        tv_switch3.setText(mCurrentStr);
                        break;
                }
                mCurrentStr = WakeUpStr;
                rl_wakeup.setVisibility(View.VISIBLE);
                break;
            case 3:
                switch (column) {
                    case 0:
                        tv_switch1.setText(mCurrentStr);
                        break;
                    case 1:
                        tv_switch2.setText(mCurrentStr);
                        break;
                    case 2:
                        tv_switch3.setText(mCurrentStr);
                        break;
                }
                mCurrentStr = DelayOffStr;
                rl_delay.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Acts only on user drags. Progress 8 and up means on, at brightness progress - 5 capped at
     * 100 in the command. Progress 7 or below is treated as a request to switch off.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                tv_brightness.setText(getResources().getString(R.string.brightness) + " " + (progress - 5));
                // Keeps the secondary track 3 above the thumb, the same offset initBrightness
                // uses.
                vsb_brightness.setSecondaryProgress(progress + 3);
                if (progress > 7) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, (progress - 5) <= 100 ? (progress - 5) : 100));
                    mModel.setLampBright(progress - 5);
                    mModel.setOnOff(1);
                    // Opacity here is 0.01 times the raw progress, e.g. 0.6 at progress 60, with
                    // 0.1 at progress 10 or below.
                    if (progress > 10)
                        iv_device.setAlpha((float) (0.01 * progress));
                    else
                        iv_device.setAlpha(0.1f);
                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini));
                    tv_brightness.setTextColor(getResources().getColor(R.color.white));
                    // Progress above 105 is pulled back to 105, the slider value for brightness
                    // 100.
                    if (progress > 105)
                        vsb_brightness.setProgress(105);
                } else {
                    // isUser is cleared only while a status event redraws the bar. A low change in
                    // that window is absorbed without sending an off command, and the flag is
                    // restored for the next change.
                    if (isUser) {
                        // This key command is what the slider sends to switch the lamp off; the
                        // model is marked off to match.
                        BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 0, 0, 50, 255, 255, 255));
                        mModel.setOnOff(0);
                        iv_device.setAlpha(1.0f);
                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_mini_off));
                        tv_brightness.setText(getResources().getString(R.string.closed));
                        tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
                        // Snaps the thumb back to 5, the off position.
                        if (progress != 5)
                            vsb_brightness.setProgress(5);
                    } else {
                        isUser = true;
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    /**
     * Moves the picker dot over the colour ring and fills it with the pixel under the finger. A
     * touch counts only inside the ring: its squared distance from the centre (w, w) must be below
     * (w - 5)² and above the squared radius of the centre button. With w = 150 and a centre radius
     * of 40, touch (150, 50) gives 10000, which lies between 1600 and 21025, so it is accepted.
     */
    private View.OnTouchListener colorTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int w = iv_color_more.getWidth() / 2;
            int W = cv_sure.getWidth() / 2;
            // Touches at or left of, or at or above, the image origin are ignored, which also
            // keeps negative coordinates away from getPixel.
            if (x > 0 && y > 0) {
                int distance = (w - x) * (w - x) + (w - y) * (w - y);
                int radious = (w - 5) * (w - 5);
                if (distance < radious && distance > W * W) {
                    // Centres the dot on the finger, shifted by the ring image's own position in
                    // its parent.
                    cv_move.setX(x - cv_move.getWidth() / 2 + iv_color_more.getX());
                    cv_move.setY(y - cv_move.getHeight() / 2 + iv_color_more.getY());
                    // Touch x and y are used directly as bitmap coordinates, and the drawable is
                    // cast to BitmapDrawable.
                    int pixel = ((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y);
                    int r = Color.red(((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y));
                    int b = Color.blue(((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y));
                    int g = Color.green(((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y));
                    cv_move.setFillColor(pixel);//获取当前点颜色值
                }
            }
            // Consumes every event so move events keep arriving while the finger drags.
            return true;
        }
    };

    private void setColor(int color) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.csb_delay:
            case R.id.ll_wakeup:
                break;
            case R.id.btn_delay:
                // A countdown needs the lamp on; otherwise a dialog offers to switch it on first.
                if (!isDelaying) {
                    if (mModel.getOnOff() != 1) {//开关为0状态
                        showLazyDialog();
                        return;
                    }
                    // Rounds the chosen time down to whole minutes: 935 seconds becomes 900.
                    if (csb_delay.getCurProcess() % 60 != 0) {
                        csb_delay.setCurProcess(csb_delay.getCurProcess() - csb_delay.getCurProcess() % 60);
                    }
                    remainSecond = csb_delay.getCurProcess();
                    if (remainSecond > 0) {
                        isDelaying = true;
                        csb_delay.setCanTouch(false);
                        if (remainSecond > 0) {
                            // The delay is sent as two bytes, high then low: 900 seconds becomes 3
                            // and 132.
                            BleConnectHelper.getInstance().SendStr(BleCommand.getDelayCom(1, remainSecond / 256, remainSecond % 256));

                            // Start time and length, both in seconds, are saved per device so
                            // initDelay can resume the countdown after the screen reopens.
                            CommonPrefs.getInstance(this).setNrf_Bulb_Delay(mDeviceCode, System.currentTimeMillis() / 1000);
                            CommonPrefs.getInstance(this).setNrf_Bulb_Delay_Time(mDeviceCode, remainSecond);

                            tv_time_m.setVisibility(View.GONE);
                            btn_delay.setText(R.string.cancel);
                            // Removes any tick still pending from an earlier countdown, so two
                            // tick chains do not run side by side.
                            if (isHaveDelay)
                                timeHandler.removeCallbacks(runnable);
                            startTimer();
                        }
                    } else
                        UIUtil.showToast(this, getResources().getString(R.string.delay_no_time), Toast.LENGTH_SHORT);
                } else {
                    // Cancelling sends the delay command with flag 0, clears the saved delay and
                    // unlocks the ring. The pending tick is not removed: on its next run it finds
                    // isDelaying false, rounds remainSecond down to whole minutes and does not
                    // repost.
                    isDelaying = false;
                    BleConnectHelper.getInstance().SendStr(BleCommand.getDelayCom(0, remainSecond / 256, remainSecond % 256));
                    CommonPrefs.getInstance(this).removeNrf_Bulb_Delay(mDeviceCode);
                    CommonPrefs.getInstance(this).removeNrf_Bulb_Delay_Time(mDeviceCode);
                    csb_delay.setCanTouch(true);
                    btn_delay.setText(R.string.start_up);
                    tv_time_m.setVisibility(View.VISIBLE);
                    tv_delay_time.setText(IntegerUtil.getDelayTimeStr(csb_delay.getCurProcess()));
                }
                break;
            // The centre button closes the ring picker and brings back the swatch row; cv_0 opens
            // the picker.
            case R.id.cv_sure:
                re_color.setVisibility(View.VISIBLE);
                rl_color_more.setVisibility(View.GONE);
                break;
            case R.id.cv_1:
            case R.id.cv_2:
            case R.id.cv_3:
            case R.id.cv_4:
            case R.id.cv_5:
            case R.id.cv_6:
                break;
            case R.id.cv_0:
                re_color.setVisibility(View.GONE);
                rl_color_more.setVisibility(View.VISIBLE);
                break;
            // Opens device settings with the current on/off state and brightness.
            case R.id.rl_right:
                Intent intent = new Intent(NrfBulbActicity.this, NrfBulbSetActivity.class);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("onoff", mModel.getOnOff());
                intent.putExtra("bright", mModel.getLampBright());
                startActivity(intent);
                break;
            case R.id.rl_left:
                finish();
                break;
            // Darkens or greys the row's texts to match its switch state.
            case R.id.sv_wakeup1:
                if (sv_wakeup1.isOpened()) {
                    tv_months1.setTextColor(getResources().getColor(R.color.black1));
                    tv_time1.setTextColor(getResources().getColor(R.color.black1));
                } else {
                    tv_months1.setTextColor(getResources().getColor(R.color.black2));
                    tv_time1.setTextColor(getResources().getColor(R.color.black2));
                }
                break;
            case R.id.sv_wakeup2:
                if (sv_wakeup2.isOpened()) {
                    tv_months2.setTextColor(getResources().getColor(R.color.black1));
                    tv_time2.setTextColor(getResources().getColor(R.color.black1));
                } else {
                    tv_months2.setTextColor(getResources().getColor(R.color.black2));
                    tv_time2.setTextColor(getResources().getColor(R.color.black2));
                }
                break;
            // Both wake-up rows and their time labels open the same setup screen with no extras.
            case R.id.tv_time1:
            case R.id.rl_wakeup_1:
                startActivity(new Intent(this, WakeUpSetActivity.class));
                break;
            case R.id.tv_time2:
            case R.id.rl_wakeup_2:
                startActivity(new Intent(this, WakeUpSetActivity.class));
                break;
            // Any registered view without a case of its own ends the screen, including the four
            // panel containers.
            default:
                finish();
                break;
        }
    }

    /**
     * Redraws the delay label as the ring moves. A running countdown shows the remaining time;
     * otherwise whole minutes are shown, and the start button is enabled from 60 seconds up. The
     * quarter-hour marks light in steps of 900 seconds: 1000 gives step 1, which lights 0 and 15.
     */
    private LBCircleSeekBar.OnSeekBarChangeListener delaytimeListener = new LBCircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onChanged(LBCircleSeekBar seekbar, int curValue) {
            if (isDelaying)
                tv_delay_time.setText(IntegerUtil.getDelayTimeStr(curValue));
            else {
                tv_delay_time.setText(IntegerUtil.getDoubleStr(curValue / 60));
                if (curValue >= 60)
                    btn_delay.setEnabled(true);
                else
                    btn_delay.setEnabled(false);
            }

            // Step 4, reached at 3600 seconds, lights all marks the same as step 3.
            switch (curValue / 900) {
                case 0:
                    tv_0.setTextColor(getResources().getColor(R.color.home));
                    tv_15.setTextColor(getResources().getColor(R.color.white));
                    tv_30.setTextColor(getResources().getColor(R.color.white));
                    tv_45.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 1:
                    tv_0.setTextColor(getResources().getColor(R.color.home));
                    tv_15.setTextColor(getResources().getColor(R.color.home));
                    tv_30.setTextColor(getResources().getColor(R.color.white));
                    tv_45.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 2:
                    tv_0.setTextColor(getResources().getColor(R.color.home));
                    tv_15.setTextColor(getResources().getColor(R.color.home));
                    tv_30.setTextColor(getResources().getColor(R.color.home));
                    tv_45.setTextColor(getResources().getColor(R.color.white));
                    break;
                case 4:
                case 3:
                    tv_0.setTextColor(getResources().getColor(R.color.home));
                    tv_15.setTextColor(getResources().getColor(R.color.home));
                    tv_30.setTextColor(getResources().getColor(R.color.home));
                    tv_45.setTextColor(getResources().getColor(R.color.home));
                    break;
            }
        }
    };

    /**
     * One countdown tick. While counting, it takes a second off, moves the ring and reposts
     * itself. After a cancel, it rounds the time left down to whole minutes, with 59 or less
     * becoming 0, and stops. At zero, it resets the delay panel, marks the model off and redraws
     * the brightness panel as off.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (remainSecond > 0) {
                if (isDelaying) {
                    remainSecond--;
                    csb_delay.setCurProcess(remainSecond);
                    timeHandler.postDelayed(this, 1000);
                } else {
                    tv_time_m.setVisibility(View.VISIBLE);
                    if (remainSecond >= 60)
                        remainSecond = remainSecond - remainSecond % 60;
                    else
                        remainSecond = 0;
                    csb_delay.setCurProcess(remainSecond);
                    tv_delay_time.setText(IntegerUtil.getDoubleStr(remainSecond / 60));
                }
            } else {
                isDelaying = false;
                tv_time_m.setVisibility(View.VISIBLE);
                btn_delay.setText(R.string.start_up);
                btn_delay.setEnabled(false);
                csb_delay.setCanTouch(true);
                csb_delay.setCurProcess(0);
                tv_delay_time.setText(IntegerUtil.getDoubleStr(0));
                mModel.setOnOff(0);
                initBrightness();
            }
        }
    };

    /**
     * Posts the first tick one second ahead; each tick reposts the next while counting.
     */
    private void startTimer() {
        isHaveDelay = true;
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Shown when a delay is started with the lamp off. The right button switches the lamp on at
     * brightness 80, which puts the slider at 85 and the secondary track at 88 by the +5 and +3
     * offsets. initBrightness then redraws from the model.
     */
    private void showLazyDialog() {
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setmTitle(getResources().getString(R.string.tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.lazy_tip));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.open_light));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, 80));
                mModel.setLampBright(80);
                mModel.setOnOff(1);
                tv_brightness.setText(getResources().getString(R.string.brightness) + " " + 80);
                vsb_brightness.setSecondaryProgress(88);
                vsb_brightness.setProgress(85);
                initBrightness();
            }
        });
        tip_dialog.show();
    }

    /**
     * Status reports with command id "81" carry the lamp's on/off key and brightness. They
     * overwrite the model and redraw the panel; other ids are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "81":
                mModel.setOnOff(event.key);
                mModel.setLampBright(event.bright);
                // Set back to true right after the redraw, so it stays false only during this
                // call.
                isUser = false;
                initBrightness();
                isUser = true;
                break;
        }
    }

    /**
     * On a BLE disconnect, shows a one-button dialog whose button closes both the dialog and the
     * screen.
     */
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

    /**
     * Stops the countdown ticks, releases a held wake lock and unregisters from EventBus. The
     * saved delay in CommonPrefs is kept, so a later visit can resume the countdown.
     */
    @Override
    protected void onDestroy() {
        timeHandler.removeCallbacks(runnable);
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Releases any lock left from an earlier stop. If a countdown is running, the lock is acquired
     * again with a timeout of the remaining seconds in milliseconds (600 seconds gives 600000),
     * keeping the CPU awake for the rest of the countdown.
     */
    @Override
    protected void onStop() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }

        if (isDelaying) {
            wakeLock.acquire(remainSecond * 1000);
        }
        super.onStop();
    }
}

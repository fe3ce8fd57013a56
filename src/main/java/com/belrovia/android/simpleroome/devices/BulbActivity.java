/*
 * Controls one bulb, named by the "devicecode" intent extra, through brightness, colour, wake-up
 * clock and delayed-off panels. onCreate requests the lamp status and the two wake-up clocks;
 * their callbacks store results in mModel and clockModels and post messages 0 and 1 to MyHandler,
 * which calls initData and setClocksView. The delayed-off countdown is shared state: remainSecond
 * and isDelaying are written by the button handler, the tick runnable on timeHandler, initDelay
 * and onStop. EventBus events from the device either patch mModel or trigger another status query.
 */
package com.belrovia.android.simpleroome.devices;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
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
import com.belrovia.android.simpleroome.BulbSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WakeUpSetActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.DeviceDelayEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.UdpControlResultEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.CountDownCircleSeekBar;
import com.belrovia.android.simpleroome.view.VerticalSeekBar;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BulbActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_switch1)
    TextView tv_switch1;
    @Bind(R.id.tv_switch2)
    TextView tv_switch2;
    @Bind(R.id.tv_switch3)
    TextView tv_switch3;
    @Bind(R.id.rl_switch1)
    RelativeLayout rl_switch1;
    @Bind(R.id.rl_switch2)
    RelativeLayout rl_switch2;
    @Bind(R.id.rl_switch3)
    RelativeLayout rl_switch3;
    @Bind(R.id.rl_brightness)
    RelativeLayout rl_brightness;
    @Bind(R.id.rl_color)
    RelativeLayout rl_color;
    @Bind(R.id.rl_delay)
    RelativeLayout rl_delay;
    @Bind(R.id.rl_wakeup)
    RelativeLayout rl_wakeup;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    /**
     * Progress is the lamp brightness plus 5, so progress 5 means off and 105 means brightness
     * 100; brightnessListener, initData, showLazyDialog and the tick runnable all use this offset.
     */
    @Bind(R.id.vsb_brightness)
    VerticalSeekBar vsb_brightness;
    //显示亮度数值
    @Bind(R.id.tv_brightness)
    TextView tv_brightness;
    @Bind(R.id.rl_color_more)
    RelativeLayout rl_color_more;
    @Bind(R.id.iv_color_more)
    ImageView iv_color_more;
    @Bind(R.id.cv_6)
    CircleView cv_6;
    @Bind(R.id.cv_5)
    CircleView cv_5;
    @Bind(R.id.cv_4)
    CircleView cv_4;
    @Bind(R.id.cv_3)
    CircleView cv_3;
    @Bind(R.id.cv_2)
    CircleView cv_2;
    @Bind(R.id.cv_1)
    CircleView cv_1;
    @Bind(R.id.cv_0)
    CircleView cv_0;
    @Bind(R.id.re_color)
    RelativeLayout re_color;
    @Bind(R.id.cv_sure)
    CircleView cv_sure;
    @Bind(R.id.cv_move)
    CircleView cv_move;
    /**
     * Countdown dial for the delayed-off time in seconds; touch is disabled while a countdown runs
     * and enabled again when it is cancelled or reaches zero.
     */
    @Bind(R.id.csb_delay)
    CountDownCircleSeekBar csb_delay;
    @Bind(R.id.btn_delay)
    Button btn_delay;
    @Bind(R.id.tv_delay_h)
    TextView tv_delay_h;
    @Bind(R.id.tv_delay_m)
    TextView tv_delay_m;
    @Bind(R.id.ll_wakeup)
    LinearLayout ll_wakeup;
    //wake rl
    @Bind(R.id.rl_wakeup_1)
    RelativeLayout rl_wakeup_1;
    @Bind(R.id.rl_wakeup_2)
    RelativeLayout rl_wakeup_2;
    @Bind(R.id.sv_wakeup1)
    SwitchView sv_wakeup1;
    @Bind(R.id.sv_wakeup2)
    SwitchView sv_wakeup2;
    @Bind(R.id.tv_wakeup1)
    TextView tv_wakeup1;
    @Bind(R.id.tv_wakeup2)
    TextView tv_wakeup2;
    @Bind(R.id.tv_months1)
    TextView tv_months1;
    @Bind(R.id.tv_months2)
    TextView tv_months2;
    @Bind(R.id.tv_time1)
    TextView tv_time1;
    @Bind(R.id.tv_time2)
    TextView tv_time2;
    @Bind(R.id.v_line1)
    View v_line1;
    @Bind(R.id.v_line2)
    View v_line2;
    @Bind(R.id.tv_time_h)
    TextView tv_time_h;
    @Bind(R.id.tv_time_m)
    TextView tv_time_m;


    /**
     * Holds the two wake-up clocks, sorted by number after loading so index 0 holds the lower
     * number; onActivityResult relies on that number to decide which slot to replace.
     */
    private ClockModel[] clockModels;//闹钟
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    /**
     * Label of the panel currently shown. setTab writes it into whichever switch label was tapped,
     * so the three switch labels plus this value always cover the four panel names.
     */
    private String mCurrentStr = "";
    /**
     * These four labels are loaded from resources in initView, and switchlistener compares each
     * switch's text against them to find which panel was tapped.
     */
    private String ColorStr = "";
    private String WakeUpStr = "";
    private String BrightnessStr = "";
    private String DelayOffStr = "";
    /**
     * Seconds left before the lamp switches off. The tick runnable counts it down, the cancel path
     * shows it, and onStop uses it as the wake-lock timeout.
     */
    private int remainSecond = 0;//延时关灯剩余时间
    /**
     * Created as a field while the activity is constructed on the main thread, so the runnables
     * posted to it run on the main thread.
     */
    private Handler timeHandler = new Handler();
    private String mDeviceCode;//网络共用变量

    /**
     * Null until the first status query succeeds; the delay button and NotifyDeviceEvent paths
     * check for null before using it.
     */
    private BulbStatusModel mModel;
    /**
     * Brightness 1 to 100 (seek-bar progress minus 5) that doServerProgress sends.
     */
    private int doProgress;//网络判断使用
    /**
     * Set true when a brightness or on/off request is sent on seek-bar release. It is cleared by a
     * successful adjustBright, by a UDP result, or by the 4-second delayed reset, and while it is
     * true a release sends nothing.
     */
    private boolean isNeting = false;//网络判断是否可默认拖动,true 不可拖动
    /**
     * Set by startTimer so later starts remove any tick already queued.
     */
    private boolean isHaveDelay = false;

    /**
     * True while a delayed-off countdown runs on the device. The tick runnable decrements only
     * while it is set, and the delay dial listener ignores changes while it is set.
     */
    private boolean isDelaying = false;//判断是否已经延时关灯


    /**
     * Maps the tapped switch to a panel index 0 to 3 by matching its text, and passes the slot
     * index 0 to 2 to setTab. Example: Brightness is current and switch1 reads Color; tapping
     * switch1 calls setTab(1, 0), which writes Brightness into switch1 and shows the colour panel.
     * Text that matches none of the four labels does nothing.
     */
    private View.OnClickListener switchlistener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rl_switch1:
                    if (tv_switch1.getText().toString().equals(BrightnessStr)) {
                        setTab(0, 0);
                    } else if (tv_switch1.getText().toString().equals(ColorStr)) {
                        setTab(1, 0);
                    } else if (tv_switch1.getText().toString().equals(WakeUpStr)) {
                        setTab(2, 0);
                    } else if (tv_switch1.getText().toString().equals(DelayOffStr)) {
                        setTab(3, 0);
                    }
                    break;
                case R.id.rl_switch2:
                    if (tv_switch2.getText().toString().equals(BrightnessStr)) {
                        setTab(0, 1);
                    } else if (tv_switch2.getText().toString().equals(ColorStr)) {
                        setTab(1, 1);
                    } else if (tv_switch2.getText().toString().equals(WakeUpStr)) {
                        setTab(2, 1);
                    } else if (tv_switch2.getText().toString().equals(DelayOffStr)) {
                        setTab(3, 1);
                    }
                    break;
                case R.id.rl_switch3:
                    if (tv_switch3.getText().toString().equals(BrightnessStr)) {
                        setTab(0, 2);
                    } else if (tv_switch3.getText().toString().equals(ColorStr)) {
                        setTab(1, 2);
                    } else if (tv_switch3.getText().toString().equals(WakeUpStr)) {
                        setTab(2, 2);
                    } else if (tv_switch3.getText().toString().equals(DelayOffStr)) {
                        setTab(3, 2);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initView because initView reads and configures the bound views.
        setContentView(R.layout.act_device_bulb);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        // The handler must exist before findLampStatus and findClocks, because their success
        // callbacks post to it. It is built on the main thread, so initData and setClocksView run
        // there.
        myhandler = new MyHandler();
        setBlur();
        initView();
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // The partial wake lock, tagged with the device code, is only acquired in onStop while a
        // countdown runs.
        wakeLock = this.powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mDeviceCode);
        // The registration check prevents a second register call for the same subscriber, which
        // EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        findLampStatus();
        DeviceCommand.findClocks(mDeviceCode, new LBCallBack<LBModel<ClockModel[]>>() {
            @Override
            public void onSuccess(LBModel<ClockModel[]> data) {
                BulbActivity.this.clockModels = data.data;
                // Swaps the pair so that the clock with the smaller number sits at index 0. For
                // example, numbers 2 and 1 become 1 and 2.
                if (clockModels[0].getNumber() > clockModels[1].getNumber()) {
                    ClockModel clockModel = clockModels[0];
                    clockModels[0] = clockModels[1];
                    clockModels[1] = clockModel;
                }
                // Message 1 makes MyHandler call setClocksView with the loaded clocks.
                Message msg = new Message();
                msg.what = 1;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                showToast(strMsg);
            }
        });

    }


    /**
     * 查询台灯
     */
    private void findLampStatus() {
        // Re-queries the full lamp state; this is called from onCreate and again from the device
        // events. Message 0 makes MyHandler rebuild the brightness and delay views through
        // initData.
        BulbCommand.findLampStatus(mDeviceCode, new LBCallBack<LBModel<BulbStatusModel>>() {
            @Override
            public void onSuccess(LBModel<BulbStatusModel> data) {
                mModel = data.data;
                Message msg = new Message();
                msg.what = 0;
                myhandler.sendMessage(msg);
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                showToast(strMsg);
            }
        });
    }


    /**
     * Draws the lamp from mModel. When the lamp is on, the image alpha is brightness times 0.01,
     * with 0.1 as the floor for brightness 10 or less, and the seek bar is set to brightness + 5.
     * For example, brightness 60 gives alpha 0.6 and progress 65. When off, the bar sits at 5 with
     * the off image at full alpha.
     */
    private void initData() {
        if (mModel.getOnOff() == 1) {
            if (mModel.getLampBright() > 10) {
                iv_device.setAlpha((float) (0.01 * mModel.getLampBright()));
            } else {
                iv_device.setAlpha(0.1f);
            }
            iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light));
            tv_brightness.setText(getResources().getString(R.string.brightness) + " " + mModel.getLampBright());
            tv_brightness.setTextColor(getResources().getColor(R.color.white));
            vsb_brightness.setProgress(mModel.getLampBright() + 5);
        } else {
            iv_device.setAlpha(1f);
            iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light_off));
            tv_brightness.setText(getResources().getString(R.string.closed));
            tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
            vsb_brightness.setProgress(5);
        }

        // Status 1 means a delayed-off is pending on the device, so initDelay resumes the
        // countdown. Otherwise the delay controls are reset to their idle state.
        if (mModel.getLazyCloseStatus() == 1) {
            initDelay();
        } else {
            isDelaying = false;
            btn_delay.setText(R.string.start_up);
            csb_delay.setCanTouch(true);
            mModel.setLazyCloseStatus(0);
        }
    }

    /**
     * Hides the settings entry for home user role 2, loads the four panel labels, starts with the
     * brightness panel as current, and wires every listener. Each listener's handler is defined
     * elsewhere in this class.
     */
    private void initView() {
        rl_right.setVisibility((RoomeConstants.getHomeUserRole() == 2) ? View.GONE : View.VISIBLE);
        BrightnessStr = getResources().getString(R.string.brightness);
        ColorStr = getResources().getString(R.string.color);
        WakeUpStr = getResources().getString(R.string.wake_up_light);
        DelayOffStr = getResources().getString(R.string.delay_off);
        mCurrentStr = BrightnessStr;

        rl_switch1.setOnClickListener(switchlistener);
        rl_switch2.setOnClickListener(switchlistener);
        rl_switch3.setOnClickListener(switchlistener);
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
        csb_delay.setOnSeekBarChangeListener(delaytimeListener);
        // Same "lamp_le" model string that the NotifyDeviceEvent handler filters on.
        csb_delay.setmDeviceModel("lamp_le");

    }


    /**
     * Hides all four panels, writes the outgoing label into the tapped slot (0 to 2), then makes
     * the chosen panel current and visible. A slot index outside 0 to 2 still switches the panel
     * but leaves the labels unchanged.
     */
    private void setTab(int index, int childindex) {
        rl_brightness.setVisibility(View.GONE);
        rl_color.setVisibility(View.GONE);
        rl_wakeup.setVisibility(View.GONE);
        rl_delay.setVisibility(View.GONE);
        switch (index) {
            case 0:
                switch (childindex) {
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
                switch (childindex) {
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
                switch (childindex) {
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
                switch (childindex) {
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

    @Override
    public void onClick(View v) {
        // Views that are registered with this listener but have no case of their own, such as the
        // four panel layouts, fall to the default branch and close the screen.
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right://跳转到设置界面
                Intent intent = new Intent(BulbActivity.this, BulbSetActivity.class);
                intent.putExtra("devicecode", mDeviceCode);
                startActivity(intent);
                break;
            // cv_0 swaps the preset colour row for the colour wheel; cv_sure swaps them back.
            case R.id.cv_0://颜色更多
                re_color.setVisibility(View.GONE);
                rl_color_more.setVisibility(View.VISIBLE);
                break;
            case R.id.cv_1:
                break;
            case R.id.cv_2:
                break;
            case R.id.cv_3:
                break;
            case R.id.cv_4:
                break;
            case R.id.cv_5:
                break;
            case R.id.cv_6:
                break;
            case R.id.cv_sure://颜色确定
                re_color.setVisibility(View.VISIBLE);
                rl_color_more.setVisibility(View.GONE);
                break;
            case R.id.btn_delay://延时关灯
                //停止延时
                if (isDelaying) {
                    BulbCommand.onOff(mDeviceCode, 1, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            isDelaying = false;
                            mModel.setOnOff(1);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    setDelayTime(remainSecond, false);//设置延时结束时间
                                    btn_delay.setText(R.string.start_up);
                                    csb_delay.setCanTouch(true);
                                    mModel.setLazyCloseStatus(0);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            showToast(strMsg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    csb_delay.setCanTouch(false);
                                    isDelaying = true;
                                    btn_delay.setText(R.string.cancel);
                                    setDelayTime(remainSecond, true);//设置延时结束时间
                                }
                            });
                        }
                    });
                    break;
                }

                // Without a loaded status, it cannot tell whether the lamp is on, so the tap is
                // ignored.
                if (mModel == null) {
                    return;
                }
                // A lamp that is off cannot be given a delayed-off. The dialog offers to turn it
                // on at brightness 80, after which the user taps the button again.
                if (mModel.getOnOff() != 1) {
                    showLazyDialog();
                } else {
                    // Drops leftover seconds so the device gets whole minutes. For example, 150 s
                    // becomes 120 s, and 45 s becomes 0, which then triggers the no-time toast.
                    if (csb_delay.getSeconds() % 60 != 0) {//秒转化为分钟
                        csb_delay.setSeconds(csb_delay.getSeconds() - csb_delay.getSeconds() % 60);//秒转化为分钟
                    }
                    this.remainSecond = csb_delay.getSeconds();//传递的秒数
                    if (remainSecond <= 0) {//说明没有设置时间
                        UIUtil.showToast(BulbActivity.this, getResources().getString(R.string.delay_no_time), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (remainSecond > 0) {//表示开启了定时
                        // When the device accepts the delay, the UI switches to countdown mode on
                        // the main thread. The timer is started from a new thread, but startTimer
                        // posts to timeHandler, so the ticks still run on the main thread.
                        BulbCommand.lazyClose(mDeviceCode, remainSecond, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> data) {
                                //开启了定时 并且不能移动了

                                isDelaying = true;

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        btn_delay.setText(R.string.cancel);
                                        csb_delay.setCanTouch(false);
                                        setDelayTime(remainSecond, true);
                                    }
                                });
                                // Removes any tick chain already queued by an earlier start before
                                // startTimer posts a new one.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isHaveDelay) {
                                            timeHandler.removeCallbacks(runnable);
                                        }
                                        startTimer();
                                    }
                                }).start();
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                showToast(strMsg);
                            }
                        });
                    }

                }

                break;
            case R.id.sv_wakeup1:
                // The switch's new state restyles the first clock row, is stored as enable 1 or 0,
                // and then the whole clock is sent back to the server as form fields. On failure,
                // only a toast is shown; the local enable value and styling stay as switched.
                if (sv_wakeup1.isOpened()) {
                    tv_months1.setTextColor(getResources().getColor(R.color.home));
                    tv_time1.setTextColor(getResources().getColor(R.color.home));
                    tv_wakeup1.setBackground(getResources().getDrawable(R.drawable.bg_border_home));
                    v_line1.setBackgroundColor(getResources().getColor(R.color.c_cccccc));
                    rl_wakeup_1.setBackground(getResources().getDrawable(R.drawable.wakeup_bg));
                    clockModels[0].setEnable(1);
                } else {

                    tv_months1.setTextColor(getResources().getColor(R.color.white));
                    tv_time1.setTextColor(getResources().getColor(R.color.white));
                    tv_wakeup1.setBackground(getResources().getDrawable(R.drawable.bg_radio50_white));
                    v_line1.setBackgroundColor(getResources().getColor(R.color.c_999999));
                    rl_wakeup_1.setBackground(getResources().getDrawable(R.drawable.wakeup_close_bg));
                    clockModels[0].setEnable(0);
                }

                DeviceCommand.updateClock(new FormBody.Builder().add("clockId", clockModels[0].getClockId() + "")
                        .add("clockHour", clockModels[0].getClockHour() + "")
                        .add("clockMinute", clockModels[0].getClockMinute() + "")
                        .add("enable", clockModels[0].getEnable() + "")
                        .add("repeatOptions", clockModels[0].getRepeatOptions() + "")
                        .add("number", clockModels[0].getNumber() + "")
                        .add("deviceCode", clockModels[0].getDeviceCode() + "")
                        .add("terminalType", clockModels[0].getTerminalType() + "").build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                showToast(strMsg);
                            }

                            @Override
                            public void onSuccess(LBModel<String> data) {
                            }
                        });

                break;
            // Same as the first clock, but applied to clock index 1 and its row views.
            case R.id.sv_wakeup2:
                if (sv_wakeup2.isOpened()) {
                    tv_months2.setTextColor(getResources().getColor(R.color.home));
                    tv_time2.setTextColor(getResources().getColor(R.color.home));
                    tv_wakeup2.setBackground(getResources().getDrawable(R.drawable.bg_border_home));
                    v_line2.setBackgroundColor(getResources().getColor(R.color.c_cccccc));
                    rl_wakeup_2.setBackground(getResources().getDrawable(R.drawable.wakeup_bg));
                    clockModels[1].setEnable(1);
                } else {
                    tv_months2.setTextColor(getResources().getColor(R.color.white));
                    tv_time2.setTextColor(getResources().getColor(R.color.white));
                    tv_wakeup2.setBackground(getResources().getDrawable(R.drawable.bg_radio50_white));
                    v_line2.setBackgroundColor(getResources().getColor(R.color.c_999999));
                    rl_wakeup_2.setBackground(getResources().getDrawable(R.drawable.wakeup_close_bg));
                    clockModels[1].setEnable(0);
                }
                DeviceCommand.updateClock(new FormBody.Builder().add("clockId", clockModels[1].getClockId() + "")
                        .add("clockHour", clockModels[1].getClockHour() + "")
                        .add("clockMinute", clockModels[1].getClockMinute() + "")
                        .add("enable", clockModels[1].getEnable() + "")
                        .add("repeatOptions", clockModels[1].getRepeatOptions() + "")
                        .add("number", clockModels[1].getNumber() + "")
                        .add("deviceCode", clockModels[1].getDeviceCode() + "")
                        .add("terminalType", clockModels[1].getTerminalType() + "").build(), new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                showToast(strMsg);
                            }

                            @Override
                            public void onSuccess(LBModel<String> data) {
                            }
                        });
                break;
            // Opens the clock editor with this clock, using request code 0; onActivityResult puts
            // the edited clock back by its number.
            case R.id.tv_wakeup1:
                Intent intent1 = new Intent(this, WakeUpSetActivity.class);
                intent1.putExtra("model", clockModels[0]);
                startActivityForResult(intent1, 0);
                break;
            case R.id.tv_wakeup2:
                Intent intent2 = new Intent(this, WakeUpSetActivity.class);
                intent2.putExtra("model", clockModels[1]);
                startActivityForResult(intent2, 0);
                break;
            // These three views are registered in setClocksView but deliberately do nothing, so
            // they do not reach the default finish().
            case R.id.ll_wakeup://不开放功能
                break;
            case R.id.rl_wakeup_1:
                break;
            case R.id.rl_wakeup_2:
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * Resumes a pending delay from server timestamps, which are in milliseconds. For example,
     * lazyCloseTime 1,000,090,000 and nowTimeStamp 1,000,000,000 give 90 seconds left. This only
     * happens when the difference is positive and nowTimeStamp is non-zero; otherwise the controls
     * keep their current state.
     */
    private void initDelay() {
        if (mModel.getLazyCloseTime() - mModel.getNowTimeStamp() > 0 && mModel.getNowTimeStamp() != 0) {
            tv_delay_m.setText(IntegerUtil.getDelayTimeStr((int) (mModel.getLazyCloseTime() - mModel.getNowTimeStamp()) / 1000));
            this.remainSecond = (int) (mModel.getLazyCloseTime() - mModel.getNowTimeStamp()) / 1000;
            csb_delay.setSeconds(this.remainSecond);
            isDelaying = true;
            tv_time_m.setVisibility(View.GONE);
            csb_delay.setCanTouch(false);
            csb_delay.setSeconds((int) (mModel.getLazyCloseTime() - mModel.getNowTimeStamp()) / 1000);
            btn_delay.setText(R.string.cancel);
            btn_delay.setEnabled(true);
            startTimer();//开始倒计时
        }
    }

    /**
     * Builds a tip dialog whose right button turns the lamp on at brightness 80. On success, the
     * model and views are updated: progress 85, secondary 88, alpha 0.85.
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
                //发送网络请求,打开灯光
                        BulbCommand.adjustBright(mDeviceCode, 80, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> data) {
                                mModel.setOnOff(1);
                                mModel.setLampBright(80);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        vsb_brightness.setProgress(80 + 5);//这个值用于显示亮度条
                                        tv_brightness.setText(getResources().getString(R.string.brightness) + " " + 80 + " ");//上面的文字显示
                                        vsb_brightness.setSecondaryProgress(80 + 8);
                                        vsb_brightness.setProgress(80 + 5);
                                        iv_device.setAlpha(0.85f);
                                        iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light));
                                        tv_brightness.setTextColor(getResources().getColor(R.color.white));
                                    }
                                });
                            }

                            @Override
                            public void onFailure(String strMsg) {
                                super.onFailure(strMsg);
                                showToast(strMsg);
                            }
                        });

            }
        });
        tip_dialog.show();
    }

    /**
     * Clears any queued tick before posting, so only one once-per-second chain runs on timeHandler
     * at a time.
     */
    private void startTimer() {
        isHaveDelay = true;
        timeHandler.removeCallbacks(runnable);
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Listeners are attached before the check, so the clock views respond even when the clocks are
     * not loaded. The rows are filled only when exactly two clocks are present. Each row shows the
     * repeat text and hour:minute, and is styled as enabled or disabled from getEnable.
     */
    private void setClocksView() {
        ll_wakeup.setOnClickListener(this);
        rl_wakeup_1.setOnClickListener(this);
        rl_wakeup_2.setOnClickListener(this);
        sv_wakeup1.setOnClickListener(this);
        sv_wakeup2.setOnClickListener(this);
        tv_wakeup1.setOnClickListener(this);
        tv_wakeup2.setOnClickListener(this);
        if (clockModels == null || clockModels.length != 2) {
            return;
        }
        tv_months1.setText(IntegerUtil.getRepeatStr(this, clockModels[0].getRepeatOptions(), 0));
        tv_time1.setText(IntegerUtil.getDoubleStr(clockModels[0].getClockHour()) + ":" + IntegerUtil.getDoubleStr(clockModels[0].getClockMinute()));
        if (clockModels[0].getEnable() == 1) {
            sv_wakeup1.setOpened(true);
            tv_months1.setTextColor(getResources().getColor(R.color.home));
            tv_time1.setTextColor(getResources().getColor(R.color.home));
            tv_wakeup1.setBackground(getResources().getDrawable(R.drawable.bg_border_home));
            v_line1.setBackgroundColor(getResources().getColor(R.color.c_cccccc));
            rl_wakeup_1.setBackground(getResources().getDrawable(R.drawable.wakeup_bg));
        } else {
            sv_wakeup1.setOpened(false);
            tv_months1.setTextColor(getResources().getColor(R.color.white));
            tv_time1.setTextColor(getResources().getColor(R.color.white));
            tv_wakeup1.setBackground(getResources().getDrawable(R.drawable.bg_radio50_white));
            v_line1.setBackgroundColor(getResources().getColor(R.color.c_999999));
            rl_wakeup_1.setBackground(getResources().getDrawable(R.drawable.wakeup_close_bg));

        }
        tv_months2.setText(IntegerUtil.getRepeatStr(this, clockModels[1].getRepeatOptions(), 0));
        tv_time2.setText(IntegerUtil.getDoubleStr(clockModels[1].getClockHour()) + ":" + IntegerUtil.getDoubleStr(clockModels[1].getClockMinute()));
        if (clockModels[1].getEnable() == 1) {
            sv_wakeup2.setOpened(true);
            tv_months2.setTextColor(getResources().getColor(R.color.home));
            tv_time2.setTextColor(getResources().getColor(R.color.home));
            tv_wakeup2.setBackground(getResources().getDrawable(R.drawable.bg_border_home));
            v_line2.setBackgroundColor(getResources().getColor(R.color.c_cccccc));
            rl_wakeup_2.setBackground(getResources().getDrawable(R.drawable.wakeup_bg));
        } else {
            sv_wakeup2.setOpened(false);
            tv_months2.setTextColor(getResources().getColor(R.color.white));
            tv_time2.setTextColor(getResources().getColor(R.color.white));
            tv_wakeup2.setBackground(getResources().getDrawable(R.drawable.bg_radio50_white));
            v_line2.setBackgroundColor(getResources().getColor(R.color.c_999999));
            rl_wakeup_2.setBackground(getResources().getDrawable(R.drawable.wakeup_close_bg));

        }
    }


    /**
     * Picks a colour from the wheel image. Touch coordinates relative to iv_color_more are
     * accepted only inside the ring, with centre (r, r) where r is half the image width. The
     * squared distance must be below (r - 5)² and above the centre button's radius squared.
     * Example: r = 100 and a 60-wide centre button give radius 30; the point (100, 20) has squared
     * distance 6400, which lies between 900 and 9025, so it is taken. The marker is centred on the
     * touch, and its fill is the bitmap pixel at the same coordinates.
     */
    private View.OnTouchListener colorTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            int moreradius = iv_color_more.getWidth() / 2;
            int sureradius = cv_sure.getWidth() / 2;
            if (x > 0 && y > 0) {
                int cx = moreradius - x;
                int cy = moreradius - y;
                // 只在色环内、中心按钮外取色
                if (cx * cx + cy * cy < (moreradius - 5) * (moreradius - 5) && cx * cx + cy * cy > sureradius * sureradius) {
                    cv_move.setX(x - cv_move.getWidth() / 2 + iv_color_more.getX());
                    cv_move.setY(y - cv_move.getHeight() / 2 + iv_color_more.getY());
                    int pix = ((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y);
                    Color.red(((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y));
                    Color.blue(((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y));
                    Color.green(((BitmapDrawable) iv_color_more.getDrawable()).getBitmap().getPixel(x, y));
                    cv_move.setFillColor(pix);
                }
            }
            // Returning true consumes every touch on the wheel, so move events keep arriving
            // during a drag.
            return true;
        }
    };


    /**
     * Updates the preview live during a drag; the network request waits for release. The text
     * shows progress minus 5, and any progress of 5 or less snaps to 5 and shows off. Progress
     * above 105 is clamped to 105. Alpha uses the raw progress; for example, progress 47 shows
     * brightness 42 at alpha 0.47.
     */
    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            //拖拽时,会循环调用此方法
            //fromUser表示是否是用户主动触发的改变
            if (fromUser) {
                tv_brightness.setText(getResources().getString(R.string.brightness) + " " + (progress - 5));
                vsb_brightness.setSecondaryProgress(progress + 3);
                if (progress > 5) {//开着的状态
                    if (progress > 10) {
                        iv_device.setAlpha((float) (0.01 * progress));
                    } else {
                        iv_device.setAlpha(0.1f);
                    }
                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light));
                    tv_brightness.setTextColor(getResources().getColor(R.color.white));
                    if (progress > 105){
                        vsb_brightness.setProgress(105);
                    }
                } else {
                    iv_device.setAlpha(1f);
                    iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light_off));
                    tv_brightness.setText(getResources().getString(R.string.closed));
                    tv_brightness.setTextColor(getResources().getColor(R.color.white_50));
                    if (progress != 5) {
                        vsb_brightness.setProgress(5);
                    }
                }
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            //表示用户触发了拖动操作
        }

        // Every release schedules a reset of the busy flag 4 seconds later. If a request is
        // already in flight, this release sends nothing. Otherwise, brightness above 0 goes to
        // doServerProgress, and 0 turns the lamp off.
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            //表示用户松开了手指
            //在这个方法里进行网络操作
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isNeting = false;
                }
            }, 4000);
            if (!isNeting) {
                isNeting = true;
                if (seekBar.getProgress() - 5 > 0) {
                    doProgress = seekBar.getProgress() - 5;
                    doServerProgress();
                } else {
                    //开关闭
                    BulbCommand.onOff(mDeviceCode, 0, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            mModel.setOnOff(0);
                        }

                        @Override
                        public void onFailure(String strMsg) {
                            super.onFailure(strMsg);
                            showToast(strMsg);
                        }
                    });
                }
            }


        }
    };


    /**
     * While no countdown runs, mirrors the dial into the hour and minute views. The start button
     * is enabled only from 60 upward, matching the whole-minute rounding done on start.
     */
    private CountDownCircleSeekBar.OnSeekBarChangeListener delaytimeListener = new CountDownCircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onChanged(CountDownCircleSeekBar countdownSeekbar, int value) {
            if (!isDelaying) {
                setDelayTime(countdownSeekbar.getSeconds(), false);
                if (value >= 60) {
                    btn_delay.setEnabled(true);
                } else {
                    btn_delay.setEnabled(false);
                }
            }
        }
    };


    /**
     * Runs once per second on timeHandler. While a delay is active it decrements remainSecond,
     * shows it as h:m:s and reposts itself. If the delay was cancelled, it rounds down to whole
     * minutes once and stops. At zero it resets the delay controls, marks the lamp off in the
     * model and redraws the off state.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (remainSecond > 0) {
                if (isDelaying) {
                    remainSecond--;
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, true);//设置延时结束时间
                    timeHandler.postDelayed(this, 1000);
                } else {
                    tv_time_m.setVisibility(View.VISIBLE);
                    if (remainSecond >= 60) {
                        remainSecond = (remainSecond - remainSecond % 60);
                    } else {
                        remainSecond = 0;
                    }
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, false);
                }
            } else {
                isDelaying = false;
                tv_time_m.setVisibility(View.VISIBLE);
                btn_delay.setEnabled(false);
                csb_delay.setCanTouch(true);
                setDelayTime(0, false);//设置延时结束时间
                csb_delay.setSeconds(0);
                btn_delay.setText(R.string.start_up);
                mModel.setOnOff(0);
                mModel.setLazyCloseStatus(0);
                iv_device.setAlpha(1f);
                iv_device.setImageDrawable(getResources().getDrawable(R.mipmap.index_dev_light_off));
                tv_brightness.setText(getResources().getString(R.string.closed));
                tv_brightness.setTextColor(getResources().getColor(R.color.gray));
                vsb_brightness.setProgress(5);
                vsb_brightness.setSecondaryProgress(8);
            }
        }
    };

    /**
     * Handles a delay tip addressed to this device; its model field is compared against the device
     * code. It re-queries the status and shows a one-button dialog. Concatenating with "" turns a
     * null title or message into the text "null" rather than failing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceDelayEvent event) {
        if (event.mDeviceDelayTipModel != null && mDeviceCode != null && mDeviceCode.equals(event.mDeviceDelayTipModel.getModel())) {
            findLampStatus();
            TipDialog deviceDelayTip = new TipDialog(this);
            deviceDelayTip.setmTitle(event.mDeviceDelayTipModel.getTitle() + "");
            deviceDelayTip.setmTipStr(event.mDeviceDelayTipModel.getMsg() + "");
            deviceDelayTip.setOneBottom(true);
            deviceDelayTip.setmBottomCenterStr(getResources().getString(R.string.i_know));
            deviceDelayTip.setCanceledOnTouchOutside(false);
            deviceDelayTip.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode 0 equals Activity.RESULT_CANCELED, so any returned clock is applied whenever
        // the editor attaches data. A number matching slot 0 replaces it; any other number
        // replaces slot 1.
        if (data == null) return;
        if (resultCode == 0) {
            ClockModel clockModel = data.getParcelableExtra("model");
            if (clockModel.getNumber() == clockModels[0].getNumber()) {
                clockModels[0] = clockModel;
            } else {
                clockModels[1] = clockModel;
            }
            setClocksView();
        }

    }

    @Override
    protected void onDestroy() {
        // Releases the wake lock only if it is held, then drops the reference before unregistering
        // from EventBus.
        if (this.wakeLock!=null&&this.wakeLock.isHeld()) {
            this.wakeLock.release();
            this.wakeLock = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Releases any lock from an earlier stop, then re-acquires it with a timeout equal to the
        // remaining countdown in milliseconds, keeping the CPU awake for the ticks. For example,
        // 300 seconds left gives 300000 ms.
        if (wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        if (isDelaying) {
            wakeLock.acquire(remainSecond * 1000);
        }
        super.onStop();
    }

    /**
     * Applies pushes for this device code with model "lamp_le" only. Change type 1 copies on/off
     * and brightness, clamping values above 100 to 100 and ignoring values of 0 or less, then
     * re-queries. Type 3 just re-queries; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel notifyDeviceModel : event.notifyDeviceModels) {
            if (!notifyDeviceModel.getDeviceCode().equals(mDeviceCode) || !notifyDeviceModel.getDeviceModel().equals("lamp_le"))
                continue;
            switch (notifyDeviceModel.getChangeType()) {
                case 1: {
                    mModel.setOnOff(notifyDeviceModel.getOnOff());
                    if (notifyDeviceModel.getLampBright() > 100) {
                        mModel.setLampBright(100);
                    } else if (notifyDeviceModel.getLampBright() > 0) {
                        mModel.setLampBright(notifyDeviceModel.getLampBright());
                    }
                    findLampStatus();
                }
                break;
                case 3:
                    findLampStatus();
                    break;
            }
        }

    }

    /**
     * @param seconds        秒数
     * @param isShowRuntime: 是否显示开始以后时间 true就显示
     */
    public void setDelayTime(int seconds, boolean isShowRuntime) {
        int[] hms = null;
        if (isShowRuntime) {//表示是开始延时
            int h = seconds / 3600;
            int secondsInHour = seconds % 3600;
            int m = secondsInHour / 60;
            int s = secondsInHour % 60;
            hms = new int[]{h, m, s};
            tv_time_h.setVisibility(View.GONE);
            tv_delay_m.setVisibility(View.GONE);
            tv_time_m.setVisibility(View.GONE);
            tv_delay_h.setText(IntegerUtil.getDoubleStr(hms[0]) + ":" + IntegerUtil.getDoubleStr(hms[1]) + ":" + IntegerUtil.getDoubleStr(hms[2]));

        } else {//表示是未开始延时
            int h = seconds / 3600;
            int secondsInHour = seconds % 3600;
            int m = secondsInHour / 60;
            int s = secondsInHour % 60;
            tv_delay_h.setText(IntegerUtil.getDoubleStr(h));
            tv_delay_m.setText(IntegerUtil.getDoubleStr(m));
            tv_time_h.setVisibility(View.VISIBLE);
            tv_delay_m.setVisibility(View.VISIBLE);
            tv_time_m.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Repeats the last brightness request through doServerProgress; any pending post on myhandler
     * is removed when a UDP control result arrives.
     */
    private Runnable progressRunable = new Runnable() {
        @Override
        public void run() {
            System.out.println("服务器数据");
            doServerProgress();
        }
    };

    /**
     * Sends doProgress as the new brightness. On success, mModel is marked on with that brightness
     * and the busy flag is cleared. On failure, only a toast appears, and the flag stays set until
     * the 4-second reset from onStopTrackingTouch.
     */
    private void doServerProgress() {
        BulbCommand.adjustBright(mDeviceCode, doProgress, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                if (mModel != null) {
                    mModel.setOnOff(1);
                    mModel.setLampBright(doProgress);
                }
                isNeting = false;
            }

            @Override
            public void onFailure(String strMsg) {
                super.onFailure(strMsg);
                showToast(strMsg);
            }
        });
    }

    /**
     * Handles the device's direct control reply for this device code. Result 0 applies the "onoff"
     * or "brightness" action to mModel and clears the busy flag. Any other result resends the
     * current brightness through the server request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UdpControlResultEvent event) {
        System.out.println("接受设备数据");
        if (!event.model.getDeviceCode().equals(mDeviceCode)) return;
        myhandler.removeCallbacks(progressRunable);
        if (event.result == 0) {
            switch (event.model.getAction()) {
                case "onoff":
                    mModel.setOnOff(event.model.getOnOff());
                    isNeting = false;
                    break;
                case "brightness":
                    mModel.setOnOff(1);
                    mModel.setLampBright(event.model.getBrightness());
                    isNeting = false;
                    break;
            }
        } else {
            doServerProgress();
        }
    }


    private void setColor(int pix) {

    }

    /**
     * Created in onCreate; the status and clock callbacks rely on it being set before they run.
     */
    private MyHandler myhandler;

    /**
     * Dispatches the loading messages on the main thread: 0 redraws from mModel through initData,
     * and 1 redraws the wake-up clocks through setClocksView. Other message codes are ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initData();
                    break;
                case 1:
                    setClocksView();
                    break;
            }


        }
    }


}

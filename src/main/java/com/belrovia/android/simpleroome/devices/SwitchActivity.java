/*
 * Shows and controls one key of a switch device, chosen by the "devicecode" and "keyoption" intent
 * extras, including a delayed-off countdown. onCreate starts an async status fetch. Its callback
 * stores the SwitchStatusModel and posts a message to MyHandler, which fills the views (initData)
 * and then attaches their listeners (initView). Taps either toggle the key at once through
 * SwitchCommand, showing a progress bar until a server or LAN result comes back, or start and
 * cancel a countdown that the runnable advances once per second on timeHandler. EventBus events
 * re-fetch the status or apply LAN control results, and a partial wake lock keeps a running
 * countdown alive after onStop.
 */
package com.belrovia.android.simpleroome.devices;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.SwitchSetActivity;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.DeviceDelayEvent;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.event.UdpControlResultEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;
import com.belrovia.android.simpleroome.util.IntegerUtil;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.CountDownCircleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_switch)
    RelativeLayout rl_switch;
    @Bind(R.id.tv_switch)
    TextView tv_switch;
    @Bind(R.id.rl_switch_bg)
    RelativeLayout rl_switch_bg;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.tv_key)
    TextView tv_key;
    @Bind(R.id.rl_delay)
    RelativeLayout rl_delay;
    @Bind(R.id.csb_delay)
    CountDownCircleSeekBar csb_delay;
    @Bind(R.id.tv_delay_h)
    TextView tv_delay_h;
    @Bind(R.id.tv_time_h)
    TextView tv_time_h;
    @Bind(R.id.tv_delay_m)
    TextView tv_delay_m;
    @Bind(R.id.tv_time_m)
    TextView tv_time_m;
    @Bind(R.id.btn_delay)
    Button btn_delay;
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.pb_ing)
    ProgressBar pb_ing;
    @Bind(R.id.iv_key)
    RelativeLayout iv_key;
    @Bind(R.id.iv_key1)
    RelativeLayout iv_key1;
    @Bind(R.id.ll_battery)
    LinearLayout ll_battery;
    @Bind(R.id.v_battery_top)
    View v_battery_top;
    @Bind(R.id.v_battery_bottom)
    View v_battery_bottom;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;

    @Bind(R.id.tv_battery)
    TextView tv_battery;

    private String mDeviceCode;//设备码
    /**
     * Index of the key on the device, from the "keyoption" extra (default 0). It is sent with
     * every command and is also part of the wake-lock tag.
     */
    private int mKeyOption;
    /**
     * Local copy of the key's on/off state. The click handlers flip it before sending a command,
     * so doServerOnOff always sends the state the UI already shows.
     */
    private boolean isOpen = true;
    /**
     * Null until the first findKeyStatus succeeds. The event handlers check for null, and most
     * click listeners are attached only after it is set.
     */
    private SwitchStatusModel mModel;
    /**
     * Seconds left in the delayed-off countdown. It is set when a countdown starts or resumes, and
     * the runnable lowers it by one per tick.
     */
    private int remainSecond = 0;
    /**
     * Created while the activity is constructed on the main thread, so the countdown runnable
     * posted here runs on the main looper even when posted from another thread.
     */
    private Handler timeHandler = new Handler();

    /**
     * True while a countdown is running. While set, the seek-bar listener ignores drags and the
     * start/cancel button acts as cancel.
     */
    private boolean isDelaying = false;
    /**
     * Keeps the offline warning in the rl_switch branch of onClick to at most one showing per
     * activity instance.
     */
    private boolean isShowedOffline = false;//离线
    private String deviceModel;

    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;

    /**
     * Set by startTimer. It lets the thread started after a successful start drop any pending tick
     * first.
     */
    private boolean isHaveDelay;

    private MyHandler myHandler;

    /**
     * Reacts to seek-bar drags only while no countdown runs. The start button is enabled only for
     * at least a whole minute: 59 s leaves it disabled and 60 s enables it.
     */
    private CountDownCircleSeekBar.OnSeekBarChangeListener delaytimeListener = new CountDownCircleSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onChanged(CountDownCircleSeekBar countdownSeekBar, int seconds) {
            if (isDelaying)
                return;

            // false selects the hours/minutes display, so the seconds part of a drag is not shown.
            setDelayTime(countdownSeekBar.getSeconds(), false);
            if (seconds >= 60) {
                btn_delay.setEnabled(true);
            } else {
                btn_delay.setEnabled(false);
            }
        }
    };

    /**
     * One countdown tick. It has three outcomes: count down and reschedule, round down and stop
     * when a countdown was cancelled with time left, or reset everything when the time has run
     * out.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Rescheduling happens only in this branch, so any other outcome ends the one-second
            // chain.
            if (remainSecond > 0) {
                if (isDelaying) {
                    remainSecond--;
                    //刷新csb_delay
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, true);
                    timeHandler.postDelayed(this, 1000);
                } else {
                    tv_time_m.setVisibility(View.VISIBLE);
                    // The countdown was cancelled, so the remainder is cut to whole minutes and
                    // the tick is not reposted. For example, 150 s becomes 150 - 30 = 120, and 45
                    // s becomes 0.
                    if (remainSecond >= 60) remainSecond = remainSecond - remainSecond % 60;
                    else remainSecond = 0;
                    csb_delay.setSeconds(remainSecond);
                    setDelayTime(remainSecond, false);
                }
            } else {
                // Time is up: the controls return to the idle state and the model records the key
                // as off. The on/off views are left as they are until the next status load.
                isDelaying = false;
                btn_delay.setText(R.string.start_up);
                tv_time_m.setVisibility(View.VISIBLE);
                btn_delay.setEnabled(false);
                csb_delay.setCanTouch(true);
                csb_delay.setSeconds(0);
                setDelayTime(0, false);
                mModel.setOnOff(0);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_device_switch);
        setBlur();
        myHandler = new MyHandler();
        // The extras read here identify the key for every later command and status fetch.
        mDeviceCode = getIntent().getStringExtra("devicecode");
        mKeyOption = getIntent().getIntExtra("keyoption", 0);
        deviceModel = getIntent().getStringExtra("devicemodel");

        //电池锁
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        // Partial wake lock tagged with device code plus key option. It is only acquired in
        // onStop, while a countdown runs.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, mDeviceCode + mKeyOption);


        // The guard prevents a second registration if the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Views stay unfilled until this async load reaches MyHandler. Until then only the back
        // and settings areas respond to taps.
        getStatues();
        rl_left.setOnClickListener(this);
        rl_right.setOnClickListener(this);
    }

    private void initView() {
        // Home user role 2 loses the settings entry. Its click listener from onCreate stays, but a
        // GONE view receives no taps.
        if (RoomeConstants.getHomeUserRole() == 2) {
            rl_right.setVisibility(View.GONE);
        } else {
            rl_right.setVisibility(View.VISIBLE);
        }
        // These listeners are attached only after the status has loaded, because every one of
        // these handlers reads mModel.
        rl_switch.setOnClickListener(this);
        rl_switch_bg.setOnClickListener(this);
        rl_delay.setOnClickListener(this);
        rl_key.setOnClickListener(this);
        rl_piano.setOnClickListener(this);
        btn_delay.setOnClickListener(this);
        csb_delay.setOnSeekBarChangeListener(delaytimeListener);
        csb_delay.setmDeviceModel("switch_zb");

    }


    private void initData() {
        // An on/off value of 1 selects the bright background, the "opened" label, the on icon and
        // the first key indicator. Any other value selects the dimmed off variants, and isOpen is
        // synced either way.
        if (mModel.getOnOff() == 1) {//开灯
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
        // A lazy-close status of 1 means the device reports a running delayed-off, which is
        // resumed from the model's timestamps. Otherwise the delay controls are reset and the
        // status is normalised to 0.
        if (mModel.getLazyCloseStatus() == 1) {
            initDelay();
        } else {
            isDelaying = false;
            btn_delay.setText(R.string.start_up);
            csb_delay.setCanTouch(true);
            mModel.setLazyCloseStatus(0);
        }
        // Key type 1 swaps the round button and its label for the piano-key layout, and always
        // shows the on icon.
        if (mModel.getOriKeyType() == 1) {//开关有钢琴按键
            rl_switch_bg.setVisibility(View.INVISIBLE);
            rl_piano.setVisibility(View.VISIBLE);
            tv_key.setVisibility(View.INVISIBLE);
            iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
        } else {//单功能键
            rl_switch_bg.setVisibility(View.VISIBLE);
            rl_piano.setVisibility(View.GONE);
            tv_key.setVisibility(View.VISIBLE);
        }

        // Only levels 1 to 100 show the battery; 0 and out-of-range values hide it. The two views
        // split the height by weight: at 25, the top gets weight 75 and the bottom 25, coloured
        // with the c_ff9900 colour because 25 is above 20 but not above 30.
        if (mModel.getBattery() >= 1 && mModel.getBattery() <= 100) {
            ll_battery.setVisibility(View.VISIBLE);
            v_battery_top.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 100 - mModel.getBattery()));
            v_battery_bottom.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, mModel.getBattery()));

            if (mModel.getBattery() > 30) {
                v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.white));
            } else if (mModel.getBattery() > 20) {
                v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff9900));
            } else {
                v_battery_bottom.setBackgroundColor(getResources().getColor(R.color.c_ff3300));
            }
            tv_battery.setText(mModel.getBattery() + "");
        } else {
            ll_battery.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Back, and any unmatched id under default, close the screen.
            case R.id.rl_left:
                finish();
                break;
            // Opens settings with request code 1. onActivityResult acts on result code 1, which
            // carries a new icon number.
            case R.id.rl_right://具体功能设置页面

                intent = new Intent(SwitchActivity.this, SwitchSetActivity.class);
                intent.putExtra("devicecode", mDeviceCode);
                intent.putExtra("keyoption", mKeyOption);
                intent.putExtra("type", 6);
                intent.putExtra("from", 0);
                startActivityForResult(intent, 1);

                break;

            // The label text itself holds the mode. If it reads the delay-off string, the delay
            // panel is shown and the label switches to the key string; otherwise the key panel
            // returns.
            case R.id.rl_switch://点击切换延迟关灯
                if (tv_switch.getText().toString().equals(getResources().getString(R.string.delay_off))) {//当前为普通按键
                    tv_switch.setText(getResources().getString(R.string.key));
                    rl_key.setVisibility(View.GONE);
                    rl_delay.setVisibility(View.VISIBLE);
                    // The offline dialog appears only when the device is not online, a countdown
                    // is running and the dialog has not been shown yet.
                    if (mModel.getOnline() != 1 && isDelaying && !isShowedOffline) {//离线弹窗
                        isShowedOffline = true;
                        TipDialog dialog = new TipDialog(SwitchActivity.this);
                        dialog.setmTitle(getResources().getString(R.string.dev_off_line));
                        dialog.setOneBottom(true);
                        dialog.setmTipStr(getResources().getString(R.string.dev_delay_offline));
                        dialog.show();
                    }
                } else {//当前为延迟关灯
                    tv_switch.setText(getResources().getString(R.string.delay_off));
                    rl_key.setVisibility(View.VISIBLE);
                    rl_delay.setVisibility(View.GONE);
                }
                break;
            case R.id.btn_delay://开始/取消 延时关灯

                // Cancel sends lazyOff with flag 0 and the current remainder. On success the next
                // tick sees isDelaying false, rounds the remainder down to whole minutes and
                // stops; for example, 125 s left becomes 120.
                if (isDelaying) {//正在延时关灯,取消
                    SwitchCommand.lazyOff(mDeviceCode, mKeyOption, remainSecond, 0, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    isDelaying = false;
                                    btn_delay.setText(R.string.start_up);
                                    csb_delay.setCanTouch(true);
                                    mModel.setLazyCloseStatus(0);
                                    setDelayTime(remainSecond, false);
                                }
                            });
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On failure the running state is restored, so the countdown
                                    // keeps ticking and the button still reads cancel.
                                    csb_delay.setCanTouch(false);
                                    isDelaying = true;
                                    setDelayTime(remainSecond, true);
                                    btn_delay.setText(R.string.cancel);
                                }
                            });


                            showToast(msg);

                        }
                    });
                } else {//延时关灯,开始
                    // A delayed off needs the key to be on. Otherwise a dialog offers to switch
                    // the light on first.
                    if (mModel.getOnOff() != 1) {//开关未开状态
                        showLazyDialog();
                        return;
                    }
                    // The device receives whole minutes only. For example, a seek-bar value of 3
                    // 725 s is cut to 3 720 s before it is sent.
                    if (csb_delay.getSeconds() % 60 != 0) {//不为分钟的倍数
                        csb_delay.setSeconds(csb_delay.getSeconds() - csb_delay.getSeconds() % 60);
                    }
                    remainSecond = csb_delay.getSeconds();

                    // Less than a minute rounds down to 0 and is rejected with a toast, without
                    // contacting the device.
                    if (remainSecond <= 0) {
                        UIUtil.showToast(SwitchActivity.this, getResources().getString(R.string.delay_no_time), Toast.LENGTH_SHORT);
                        return;
                    }

                    if (remainSecond > 0) {
                        SwitchCommand.lazyOff(mDeviceCode, mKeyOption, remainSecond, 1, new LBCallBack<LBModel<String>>() {
                            @Override
                            public void onSuccess(LBModel<String> data) {
                                mModel.setLazyCloseStatus(1);
                                // The end time is now plus the countdown in milliseconds. For 1
                                // 800 s, the set timestamp is now + 1 800 000, which is the same
                                // form initDelay reads on a later load.
                                mModel.setSettedTimeStamp(System.currentTimeMillis() + remainSecond * 1000);
                                mModel.setNowTimeStamp(System.currentTimeMillis());
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        isDelaying = true;
                                        btn_delay.setText(R.string.cancel);
                                        csb_delay.setCanTouch(false);
                                        setDelayTime(remainSecond, true);
                                        tv_time_m.setVisibility(View.GONE);
                                    }
                                });

                                // startTimer runs on a new thread. Its post still lands on
                                // timeHandler's main looper, and any pending tick is removed first
                                // so only one chain runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (isHaveDelay)
                                            timeHandler.removeCallbacks(runnable);

                                        startTimer();
                                    }
                                }).start();

                            }

                            @Override
                            public void onFailure(String msg) {
                                super.onFailure(msg);
                                showToast(msg);
                            }
                        });
                    }
                }
                break;
            // The piano key flips the state locally and sends it. No progress bar is used here,
            // and a failure only shows a toast.
            case R.id.rl_piano://功能键
                if (isOpen) {
                    mModel.setOnOff(0);
                    isOpen = false;
                } else {
                    mModel.setOnOff(1);
                    isOpen = true;
                }


                SwitchCommand.onOff(mDeviceCode, mKeyOption, (isOpen ? 1 : 0), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {

                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
                break;
            case R.id.rl_switch_bg:
                // A visible progress bar marks a command still in flight, so repeated taps are
                // ignored until a server or LAN result hides it.
                if(pb_ing.getVisibility() == View.VISIBLE){
                    return;
                }

                pb_ing.setVisibility(View.VISIBLE);

                // The views and model change before the command is sent. The progress bar stays
                // visible until doServerOnOff or a LAN result hides it.
                if (isOpen) {
                    rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
                    tv_key.setText(getResources().getString(R.string.closed));
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
                    tv_key.setTextColor(getResources().getColor(R.color.white_50));
                    iv_key.setVisibility(View.GONE);
                    iv_key1.setVisibility(View.VISIBLE);
                    mModel.setOnOff(0);
                    isOpen = false;
                } else {
                    rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
                    tv_key.setText(getResources().getString(R.string.opened));
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                    tv_key.setTextColor(getResources().getColor(R.color.white));
                    iv_key.setVisibility(View.VISIBLE);
                    iv_key1.setVisibility(View.GONE);
                    mModel.setOnOff(1);
                    isOpen = true;
                }

                doServerOnOff();
                break;
            default:
                finish();
                break;
        }
    }

    /**
     * 初始化延时关时间
     */
    private void initDelay() {
        // The remaining time is the set timestamp minus the model's "now" timestamp, in
        // milliseconds. Zero or less means nothing to resume.
        if (mModel.getSettedTimeStamp() - mModel.getNowTimeStamp() <= 0) {
            return;
        }
        isDelaying = true;
        // The cast applies to the millisecond difference, and the division then truncates: a
        // difference of 90 500 ms gives 90 s.
        tv_delay_m.setText(IntegerUtil.getDelayTimeStr((int) (mModel.getSettedTimeStamp() - mModel.getNowTimeStamp()) / 1000));

        csb_delay.setSeconds(((int) (mModel.getSettedTimeStamp() - mModel.getNowTimeStamp()) / 1000));
        remainSecond = (int) (mModel.getSettedTimeStamp() - mModel.getNowTimeStamp()) / 1000;
        tv_time_m.setVisibility(View.GONE);
        csb_delay.setCanTouch(false);
        btn_delay.setText(R.string.cancel);
        btn_delay.setEnabled(true);
        // Resumes the one-second ticks from the remainder computed above.
        startTimer();
    }


    /**
     * Shown when a countdown is started while the key is off. The right button sends an "on"
     * command and, on success, switches the views and isOpen to on.
     */
    private void showLazyDialog() {
        final TipDialog tip_dialog = new TipDialog(SwitchActivity.this);
        tip_dialog.setmTitle(getResources().getString(R.string.tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.lazy_tip));
        tip_dialog.setmBottomRightStr(getResources().getString(R.string.open_light));
        tip_dialog.setmRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tip_dialog.dismiss();
                SwitchCommand.onOff(mDeviceCode, mKeyOption, 1, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> data) {
                        // The callback thread is not assumed to be the UI thread, so view changes
                        // are posted to it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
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
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
            }
        });
        tip_dialog.show();
    }

    /**
     * Removing before posting keeps at most one tick pending. The first tick fires one second
     * later.
     */
    private void startTimer() {
        isHaveDelay = true;
        timeHandler.removeCallbacks(runnable);
        timeHandler.postDelayed(runnable, 1000);
    }

    /**
     * Fetches the key's status for the current home. The result is handed to MyHandler with what =
     * 0, so the views are filled on the handler's thread; a failure only shows a toast and leaves
     * mModel unchanged.
     */
    public void getStatues() {
        SwitchCommand.findKeyStatus(RoomeConstants.getmHomeModel().getId(), mDeviceCode, mKeyOption, new LBCallBack<LBModel<SwitchStatusModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchStatusModel> data) {
                mModel = data.data;
                Message message=new Message();
                message.what=0;
                myHandler.sendMessage(message);
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
            }
        });
    }

    /**
     * Releases the wake lock if it is still held, then unregisters from EventBus so no events
     * arrive after destruction.
     */
    @Override
    protected void onDestroy() {
        //释放
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            wakeLock = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Any earlier hold is released before re-acquiring, so each stop keeps only the latest
        // timed hold.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
        if (isDelaying) {//进入后台后仍在计时
            // The timeout equals the remaining countdown: 600 s left holds the CPU for 600 000 ms.
            wakeLock.acquire(remainSecond * 1000);
        }
        super.onStop();
    }

    //收到延时关灯信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DeviceDelayEvent event) {
        // The delay tip is shown only when the event's model field equals this device code and has
        // a different key option. A fresh status fetch is also started.
        if (event.mDeviceDelayTipModel == null || mDeviceCode == null) return;
        if (mDeviceCode.equals(event.mDeviceDelayTipModel.getModel()) && mKeyOption != event.mDeviceDelayTipModel.getKey_option()) {
            getStatues();
            // The dialog has a single "i_know" button and cannot be dismissed by touching outside
            // it.
            TipDialog dialog = new TipDialog(SwitchActivity.this);
            dialog.setmTitle(event.mDeviceDelayTipModel.getTitle() + "");
            dialog.setmTipStr(event.mDeviceDelayTipModel.getMsg() + "");
            dialog.setOneBottom(true);
            dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    //收到详细状态同步信息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Updates are ignored until the first status has loaded, and when the event carries no
        // entries.
        if (mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;

        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            // Only entries for this device code, a "switch_zb…" device model and this key option
            // pass.
            if (!model.getDeviceCode().equals(mDeviceCode) || !model.getDeviceModel().startsWith("switch_zb")
                    || model.getKeyOption() != mKeyOption)
                continue;
            // Change types 1 and 3 both re-fetch the full status; other types are ignored. Each
            // matching entry in one event triggers its own fetch.
            switch (model.getChangeType()) {
                case 1://开关灯
                    getStatues();
                    break;
                case 3:
                    getStatues();
                    break;
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result without data, such as a plain back press from settings, is ignored.
        if(data == null){
            return;
        }
        switch (resultCode) {
            // The new icon number replaces the model's icon, and the on or off variant is chosen
            // from the current on/off value.
            case 1://更改图标
                int iconNum = data.getIntExtra("iconNum", 0);
                if(mModel == null){
                    return;
                }
                mModel.setCtrlLampIcon(iconNum);
                if (mModel.getOnOff() == 1) {//开灯
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(mModel.getCtrlLampIcon())));
                } else {
                    iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(mModel.getCtrlLampIcon())));
                }
                break;
        }
    }

    /**
     * true is passed while a countdown runs and gives a single H:M:S text in tv_delay_h. For 3 725
     * s that is hour 1, minute 2 and second 5, each through getDoubleStr. false shows hours and
     * minutes in separate views and drops the seconds.
     */
    public void setDelayTime(int sec, boolean canTouch) {
        String[] ss = new String[3];
        if (canTouch) {
            int hour = sec / 3600;
            int minute = (sec % 3600) / 60;
            int second = ((sec % 3600) % 60);
            ss[0] = IntegerUtil.getDoubleStr(hour);
            ss[1] = IntegerUtil.getDoubleStr(minute);
            ss[2] = IntegerUtil.getDoubleStr(second);
            tv_time_h.setVisibility(View.GONE);
            tv_delay_m.setVisibility(View.GONE);
            tv_time_m.setVisibility(View.GONE);
            tv_delay_h.setText(ss[0] + ":" + ss[1] + ":" + ss[2]);
        } else {
            int hour = sec / 3600;
            int minute = (sec % 3600) / 60;
            tv_delay_h.setText(IntegerUtil.getDoubleStr(hour));
            tv_delay_m.setText(IntegerUtil.getDoubleStr(minute));

            tv_time_h.setVisibility(View.VISIBLE);
            tv_delay_m.setVisibility(View.VISIBLE);
            tv_time_m.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Message 0, sent by getStatues after mModel is set, fills the views before attaching their
     * listeners.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                initData();
                initView();
            }
        }
    }

    /**
     * Runs doServerOnOff when executed. The LAN result handler removes any pending instance from
     * myHandler.
     */
    private Runnable onOffRunnable = new Runnable() {
        @Override
        public void run() {
            System.out.println("服务器数据");
            doServerOnOff();
        }
    };

    /**
     * Sends the current isOpen as 1 or 0 and hides the progress bar on success or failure, which
     * ends the busy state checked by the rl_switch_bg tap.
     */
    private void doServerOnOff() {
        SwitchCommand.onOff(mDeviceCode, mKeyOption, (isOpen ? 1 : 0), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_ing.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pb_ing.setVisibility(View.GONE);
                    }
                });
            }
        });
    }

    //收到udp局域网控制结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UdpControlResultEvent event) {
        System.out.println("接受设备数据");
        // The key is matched against the loaded model's key option rather than mKeyOption. Events
        // arriving before the status has loaded are ignored.
        if (mModel != null && event.model.getDeviceCode().equals(mDeviceCode) && event.model.getKeyOption() == mModel.getKeyOption()) {
            //局域网要取消服务器的请求
            myHandler.removeCallbacks(onOffRunnable);
            // A result of 0 with action "onoff" syncs the model's on/off from the device and ends
            // the busy state; other actions are ignored.
            if (event.result == 0) {
                final String cmd = event.model.getAction();
                switch (cmd) {
                    case "onoff":
                        mModel.setOnOff(event.model.getOnOff());
                        pb_ing.setVisibility(View.GONE);
                        break;

                }
            } else {
                // Any non-zero LAN result falls back to sending the same on/off command through
                // the server.
                doServerOnOff();
            }
        }
    }
}

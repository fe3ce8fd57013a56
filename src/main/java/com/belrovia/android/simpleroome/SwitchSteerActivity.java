/*
 * Screen for calibrating a two-key switch over Bluetooth. The user picks a strength level (low,
 * medium or high) or turns on manual mode, adjusts a seek bar, runs a test and then confirms.
 * onClick keeps the level in mClass and keeps the check boxes in step with it. Both the test
 * button and the confirm button send a calibration command built from mClass and the seek bar. A
 * test starts a ten-second countdown on timeHandler that disables both buttons, and confirm is
 * refused until a test has run since the last level pick. When a BleComEvent with id "51" arrives
 * after confirm, the screen posts SteerSuccessEvent and closes.
 */
package com.belrovia.android.simpleroome;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import ch.ielse.view.SwitchView;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.SteerSuccessEvent;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.view.BubbleSeekBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description:二键开关校准
 */

public class SwitchSteerActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.sv_manual)
    SwitchView sv_manual;
    @Bind(R.id.ll_chose)
    LinearLayout ll_chose;
    @Bind(R.id.rl_l)
    RelativeLayout rl_l;
    @Bind(R.id.rl_m)
    RelativeLayout rl_m;
    @Bind(R.id.rl_h)
    RelativeLayout rl_h;
    @Bind(R.id.cb_low)
    CheckBox cb_low;
    @Bind(R.id.cb_medium)
    CheckBox cb_medium;
    @Bind(R.id.cb_high)
    CheckBox cb_high;
    @Bind(R.id.btn_test)
    Button btn_test;
    @Bind(R.id.seek_bar)
    BubbleSeekBar seek_bar;
    @Bind(R.id.tv_h)
    TextView tv_h;
    @Bind(R.id.tv_l)
    TextView tv_l;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;

    /**
     * Set only by confirm and cleared by test, so a "51" reply closes the screen only when the
     * last command sent was the confirm command.
     */
    private boolean Canfinish = false;
    /**
     * Cleared by each level pick, so changing the level needs a new test before confirm works.
     * Toggling sv_manual leaves it unchanged.
     */
    private boolean isbleTested = false;//是否点击测试按钮
    /**
     * 0 is low, 1 is medium and 2 is high, as set by the level rows. The value is passed straight
     * into both calibration commands.
     */
    private int mClass = 1;//强度的等级

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_steer);
        // The title bar's right area acts as the confirm button, so it is made visible here and
        // wired up in initView.
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.switch_steer));
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView();
    }

    private void initView() {
        rl_l.setOnClickListener(this);
        rl_m.setOnClickListener(this);
        rl_h.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        sv_manual.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        // All three callbacks are empty. The seek bar's value is read with getProgress only when
        // onClick builds a command.
        seek_bar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnActionUp(int progress, float progressFloat) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each level row checks its own box, clears the other two and stores its level. If
            // manual mode was on, it is switched off and its option panel hidden.
            case R.id.rl_l:
                cb_low.setChecked(true);
                cb_medium.setChecked(false);
                cb_high.setChecked(false);
                mClass = 0;
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isbleTested = false;
                break;
            case R.id.rl_m:
                cb_low.setChecked(false);
                cb_medium.setChecked(true);
                cb_high.setChecked(false);
                mClass = 1;
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isbleTested = false;
                break;
            case R.id.rl_h:
                cb_low.setChecked(false);
                cb_medium.setChecked(false);
                cb_high.setChecked(true);
                mClass = 2;
                if (sv_manual.isOpened()) {
                    sv_manual.setOpened(false);
                    ll_chose.setVisibility(View.GONE);
                }
                isbleTested = false;
                break;
            // Confirm needs a prior test. It then sends the calibration with 0xff as the second
            // argument, where the test sends the manual flag, and arms Canfinish so the next "51"
            // reply ends the screen.
            case R.id.rl_right:
                if (!isbleTested) {
                    UIUtil.showToast(SwitchSteerActivity.this, getResources().getString(R.string.switch_manual_tip), Toast.LENGTH_SHORT);
                    return;
                }
                BleConnectHelper.getInstance().
                        SendStr(BleCommand.getSwitchCalibrationCom(true, 0xff, mClass, (seek_bar.getProgress() / 42) + 1));
                Canfinish = true;
                break;

            case R.id.sv_manual:
                // Branches on the switch state read during the click. When it is open, the manual
                // panel shows and no level box stays checked. When it is closed, the panel hides
                // and the box for the saved mClass is checked again, so mClass survives a trip
                // into manual mode.
                if (sv_manual.isOpened()) {
                    ll_chose.setVisibility(View.VISIBLE);
                    cb_low.setChecked(false);
                    cb_medium.setChecked(false);
                    cb_high.setChecked(false);
                } else {
                    ll_chose.setVisibility(View.GONE);
                    switch (mClass) {
                        case 0:
                            cb_low.setChecked(true);
                            break;
                        case 1:
                            cb_medium.setChecked(true);
                            break;
                        case 2:
                            cb_high.setChecked(true);
                            break;
                    }
                }

                break;
            // Both buttons stay disabled until the countdown ends, which also stops a second tap
            // from starting another countdown chain on timeHandler. The command carries 1 or 0 for
            // manual mode. Canfinish is cleared so that a reply to the test does not close the
            // screen.
            case R.id.btn_test:
                btn_test.setEnabled(false);
                rl_right.setEnabled(false);
                UIUtil.showToast(SwitchSteerActivity.this, getResources().getString(R.string.switch_manual_tip1), Toast.LENGTH_SHORT);
                remainSecond = 10;
                timeHandler.postDelayed(runnable, 1000);
                isbleTested = true;
                BleConnectHelper.getInstance()
                        .SendStr(BleCommand.getSwitchCalibrationCom(true, sv_manual.isOpened() ? 1 : 0, mClass, (seek_bar.getProgress() / 42) + 1));
                Canfinish = false;
                break;
        }
    }

    /**
     * 计时handler
     */
    private int remainSecond = 10;
    private Handler timeHandler = new Handler();

    /**
     * Runs once per second. Starting from remainSecond 10, it shows 9s, 8s and so on down to 0s.
     * On the following tick, about 11 seconds after the tap, it restores the label and re-enables
     * both buttons.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (remainSecond > 0) {
                remainSecond -= 1;
                btn_test.setText(remainSecond + "s");
                timeHandler.postDelayed(this, 1000);
            } else {
                btn_test.setText(getResources().getString(R.string.switch_manual_test));
                btn_test.setEnabled(true);
                rl_right.setEnabled(true);
            }
        }
    };

    /**
     * 监听校准结果
     * 成功后通知并关闭页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        // Delivered on the main thread, so finish and the post can run directly.
        // SteerSuccessEvent(true) tells other subscribers about the success before this screen
        // closes.
        if (event.mId.equals("51") && Canfinish) {
            EventBus.getDefault().post(new SteerSuccessEvent(true));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the bus stops delivering events to a
        // destroyed screen.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the last step of steering calibration for a switch key and lets the user test and save the
 * servo angles. Launch extras supply the device code, the key, two angles, the switch style and
 * the key status. When from is 2, every device command goes through the server; otherwise
 * calibration commands go over BLE. Taps on the switch or piano preview drive calibration with
 * dowhat 2, the confirm button saves the angles and then ends calibration with dowhat 4, and
 * pausing always ends it too. On the server path failRunnable is a timeout shared by onCreate,
 * calibration and finish, and a BLE status event can also fire it.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.IconListUtil;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class HighSwitchSteerSucActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_again)
    TextView tv_again;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.rl_key)
    RelativeLayout rl_key;
    @Bind(R.id.tv_key)
    TextView tv_key;
    @Bind(R.id.iv_device)
    ImageView iv_device;
    @Bind(R.id.iv_key)
    RelativeLayout iv_key;
    @Bind(R.id.iv_key1)
    RelativeLayout iv_key1;
    @Bind(R.id.rl_switch_bg)
    RelativeLayout rl_switch_bg;
    @Bind(R.id.rl_piano)
    RelativeLayout rl_piano;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.rl_check)
    RelativeLayout rl_check;
    @Bind(R.id.cb_power)
    CheckBox cb_power;
    /**
     * Result extras for the confirm button. It is built only in setKeyStatus, where switch_type
     * holds the key status at that moment.
     */
    Intent intent_result;
    int count;
    /**
     * Servo angles from the launch extras. For the piano style, onCreate replaces angle2 with 45
     * and keeps in angle1 the lower angle when keyStatus is 0 and the higher one otherwise.
     */
    protected int angle1;
    protected int angle2 = 0;
    /**
     * Flipped on every switch preview tap: true means the next tap moves the servo to the larger
     * angle, false means the smaller. It starts true only when angle1 is greater than angle2, and
     * setOnOff combines it with mKeyStatus to pick the on or off look.
     */
    protected boolean isDown;
    protected int keys;
    protected int mOriKeyType;
    protected int mKeyStatus;
    int from;
    /**
     * Set once the confirm or retry button has chosen a result, so onPause keeps that result
     * instead of reporting 10001.
     */
    private boolean mResultSet;
    /**
     * Milliseconds allowed between server calibration steps before the timeout dialog appears;
     * onCreate uses a shorter 56000 ms for the first wait.
     */
    private static final int TIMEOUT = 60000;
    String mDeviceCode;
    /**
     * Main-thread handler shared by failRunnable and the 200 ms follow-up steps, so finish can
     * cancel a pending timeout with one call.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_high_switch_steer_suc);
        // EventBus rejects a second registration of the same subscriber, so the state is checked
        // first; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        from = getIntent().getIntExtra("from", 0);
        keys = getIntent().getIntExtra("keys", 0);
        angle1 = getIntent().getIntExtra("angle1", 0);
        angle2 = getIntent().getIntExtra("angle2", 0);
        mOriKeyType = getIntent().getIntExtra("orikeytype", 0);
        mKeyStatus = getIntent().getIntExtra("keyStatus", 0);
        setBlur();
        // initView runs before the piano-style adjustment below, so isDown is computed from the
        // original angle1 and angle2.
        initView();
        // Piano style hides the key status toggle and reduces the angles to one press angle plus a
        // rest position of 45. Example: angle1 30 and angle2 120 give angle1 30 for keyStatus 0
        // and 120 for keyStatus 1; angle2 then becomes 45.
        if (mOriKeyType == 1) {
            rl_check.setVisibility(View.GONE);
            if (mKeyStatus == 0) {
                angle1 = angle1 > angle2 ? angle2 : angle1;
            } else {
                angle1 = angle1 < angle2 ? angle2 : angle1;

            }
            angle2 = 45;
        }
        // Server path only: arm the first timeout. Each successful server step later re-arms it
        // for TIMEOUT.
        if (from == 2) {
            handler.postDelayed(failRunnable, 56000);
        }
    }


    private void initView() {
        rl_check.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        rl_switch_bg.setOnClickListener(this);
        rl_piano.setOnClickListener(this);
        rl_key.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        tv_again.setOnClickListener(this);
        // Confirm stays disabled until the user has made at least one preview tap.
        btn_1.setEnabled(false);
        tv_key.setVisibility(View.GONE);
        rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
        iv_key.setVisibility(View.VISIBLE);
        iv_key1.setVisibility(View.GONE);
        if (angle1 > angle2) {
            isDown = true;
        }
        // Piano style shows only the piano preview. The rocker style shows the switch background
        // and on/off label, and applies the current key status without sending anything.
        if (mOriKeyType == 1) {
            rl_switch_bg.setVisibility(View.GONE);
            rl_piano.setVisibility(View.VISIBLE);
            tv_top.setText(getResources().getString(R.string.high_steer_title_2_1));
            iv_key.setVisibility(View.GONE);
            iv_key1.setVisibility(View.GONE);
            iv_device.setVisibility(View.INVISIBLE);
        } else {
            tv_center.setText(R.string.high_steer_title_2_2);
            rl_switch_bg.setVisibility(View.VISIBLE);
            rl_piano.setVisibility(View.GONE);
            tv_top.setVisibility(View.GONE);
            tv_key.setVisibility(View.VISIBLE);
            setOnOff();
            setKeyStatus(false, mKeyStatus);
        }
    }

    /**
     * Stores the new key status and redraws the preview. With isUseCom it also pushes the status
     * to the device over BLE (except on the server path) and to the server, keeping a loading
     * indicator up until the server answers. intent_result is rebuilt on every call, so the
     * confirm result carries the latest status.
     */
    public void setKeyStatus(boolean isUseCom, int keyStatus) {
        mKeyStatus = keyStatus;
        setOnOff();
        if (isUseCom) {
            if (from != 2) {
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTypeCom(true, 1, mKeyStatus));
            }
            showLoading();
            SwitchCommand.updateSwitchInfo(new FormBody.Builder()
                    .add("homeId", "" + RoomeConstants.getHomeModel().getId())
                    .add("deviceCode", "" + mDeviceCode).add("keyStatus", "" + keyStatus).build(), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> data) {
                    onlyClearLoading();
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    onlyClearLoading();
                    showToast(msg);
                }
            });
        }
        intent_result = new Intent();
        intent_result.putExtra("switch_type", mKeyStatus);
    }

    private void setOnOff() {
        // The on look appears when isDown is true with keyStatus 0, or isDown is false with
        // keyStatus 1. For example, isDown true with keyStatus 1 shows the closed label, the off
        // icon and iv_key1.
        if ((isDown ? mKeyStatus == 0 : mKeyStatus == 1)) {
            rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_on));
            tv_key.setText(getResources().getString(R.string.opened));
            iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconId(0)));
            tv_key.setTextColor(getResources().getColor(R.color.white));
            iv_key.setVisibility(View.VISIBLE);
            iv_key1.setVisibility(View.GONE);
        } else {
            rl_switch_bg.setBackground(getResources().getDrawable(R.drawable.switch_bg_off));
            tv_key.setText(getResources().getString(R.string.closed));
            iv_device.setImageDrawable(getResources().getDrawable(IconListUtil.getSwitchIconOffId(0)));
            tv_key.setTextColor(getResources().getColor(R.color.white_50));
            iv_key.setVisibility(View.GONE);
            iv_key1.setVisibility(View.VISIBLE);
        }
    }

    /***
     * 订阅方法
     *
     * @param event for rec ble receiver
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "55":

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (!event.isDisconnect) {//if connected
            return;
        }
        // Only a disconnect reaches this point. A one-button dialog explains it, and its button
        // returns to MainActivity.
        final TipDialog tip_dialog = new TipDialog(this);
        tip_dialog.setOneBottom(true);
        tip_dialog.setmTitle(getResources().getString(R.string.ble_disconnect_tip));
        tip_dialog.setmTipStr(getResources().getString(R.string.ble_disconnect_text));
        tip_dialog.setmTipGravity(Gravity.LEFT);
        tip_dialog.setmCenterListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                tip_dialog.dismiss();
                Intent intentToHome = new Intent(HighSwitchSteerSucActivity.this, MainActivity.class);
                MainActivity.isFromAdd = true;
                startActivity(intentToHome);
                // Calls BaseActivity's finish directly, so this class's finish override, which
                // cancels failRunnable, does not run on this path.
                HighSwitchSteerSucActivity.super.finish();
            }
        });
        tip_dialog.show();
    }

    /**
     * 点击返回上一页面
     *
     * @param v 点击事件
     */
    @Override
    public void goBack(View v) {

        // Result 10001 marks leaving without confirming or retrying. onPause routes here when no
        // other result has been set.
        setResult(10001);
        super.goBack(v);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_piano:
                // Piano preview presses to angle1, then returns to 45 after 200 ms. On the server
                // path calibration skips the move to 45, so only the press is sent.
                count++;
                btn_1.setEnabled(true);
                btn_1.setText(getResources().getText(R.string.high_steer_top_tip_6_1));
                calibration(2, keys, angle1, 0);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calibration(2, keys, 45, 0);
                    }
                }, 200);

                break;
            case R.id.rl_switch_bg:
                count++;
                // Example with angle1 120 and angle2 60: isDown starts true, so the first tap
                // moves to 120 and clears isDown, and the next moves to 60 and sets it again. The
                // on/off look flips with each tap.
                if (isDown) {
                    calibration(2, keys, angle1 > angle2 ? angle1 : angle2, 0);
                    isDown = false;
                    setOnOff();
                } else {
                    calibration(2, keys, angle1 < angle2 ? angle1 : angle2, 0);
                    isDown = true;
                    setOnOff();
                }
                btn_1.setEnabled(true);
                btn_1.setText(getResources().getText(R.string.high_steer_top_tip_6_1));
                break;
            case R.id.btn_1:
                // Saves the angles, then ends calibration 200 ms later. The result is set first so
                // onPause keeps 10002 instead of reporting 10001.
                if (from == 2) {
                    setCalibrationWiFi();
                } else {
                    setCalibration();
                }
                setResult(10002, intent_result);
                mResultSet = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        calibration(4, keys, 0, 0);
                    }
                }, 200);
                break;
            case R.id.tv_right:
                // Ends calibration without setting a result, so onPause later reports 10001.
                calibration(4, keys, 0, 0);
                break;
            case R.id.tv_again:
                // onPause keeps result 10003 because mResultSet is set here.
                setResult(10003);
                mResultSet = true;
                calibration(4, keys, 0, 0);
                break;
            case R.id.rl_check:
                // Toggles the checkbox by hand and sends the opposite key status: 1 becomes 0, and
                // any other value becomes 1.
                if (cb_power.isChecked()) {
                    cb_power.setChecked(false);
                } else {
                    cb_power.setChecked(true);
                }
                setKeyStatus(true, mKeyStatus == 1 ? 0 : 1);
                break;
        }

    }

    /**
     * BLE save with dowhat 3. Keys 1, 2 and 4 put the angle pair into the first, second or third
     * pair of angle arguments, with zeros elsewhere; any other keys value sends nothing.
     */
    private void setCalibration() {
        switch (keys) {
            case 1:
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, keys, angle1, angle2, 0, 0, 0, 0));
                break;
            case 2:
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, keys, 0, 0, angle1, angle2, 0, 0));
                break;
            case 4:
                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3, keys, 0, 0, 0, 0, angle1, angle2));
                break;

        }
    }

    private void setCalibrationWiFi() {
        // The save ends the server steps, so the pending timeout is cancelled. The calibration(4)
        // call that follows does not re-arm it.
        handler.removeCallbacks(failRunnable);
        JSONObject mJSONObject1 = new JSONObject();
        try {
            // The larger angle goes into every LevelOn field and the smaller into every LevelOff
            // field. For example, angle1 30 and angle2 110 send 110 as on and 30 as off for all
            // three levels.
            int oneOff = angle1 > angle2 ? angle1 : angle2;
            int oneOn = angle1 < angle2 ? angle1 : angle2;
            mJSONObject1.put("deviceCode", mDeviceCode);
            mJSONObject1.put("keyOption", keys);
            mJSONObject1.put("oneLevelOn", oneOff);
            mJSONObject1.put("oneLevelOff", oneOn);
            mJSONObject1.put("twoLevelOn", oneOff);
            mJSONObject1.put("twoLevelOff", oneOn);
            mJSONObject1.put("threeLevelOn", oneOff);
            mJSONObject1.put("threeLevelOff", oneOn);
            mJSONObject1.put("adjustSteerType", 3);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Neither callback changes the screen; a failed save shows nothing beyond what
        // LBCallBack's onFailure does.
        SwitchCommand.adjustSteererKey(RequestBody.create(
                RoomeConstants.JSON, mJSONObject1.toString()), new LBCallBack<LBModel<String>>() {

            @Override
            public void onSuccess(LBModel<String> data) {

            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
            }
        });
    }

    /**
     * dowhat 2 moves the servo to an angle and 4 ends calibration. On the server path dowhat 0 and
     * moves to exactly 45 are skipped, and each successful call other than dowhat 4 rearms the timeout. On BLE, dowhat
     * 4 finishes the activity after 300 ms.
     */
    protected void calibration(final int dowhat, int keys, int angle1, int angle2) {
        // On the server path only angle1 is sent, as oneLevelOn, with dowhat as adjustSteerType;
        // the angle2 argument is not used here.
        if (from == 2) {
            if (dowhat == 0) {
                return;
            } else if (dowhat == 2 && angle1 == 45) {
                return;
            }
            if (dowhat == 4) {
                showLoading();
            }
            final JSONObject mJSONObject1 = new JSONObject();
            try {
                mJSONObject1.put("deviceCode", mDeviceCode);
                mJSONObject1.put("keyOption", keys);
                mJSONObject1.put("oneLevelOn", angle1);
                mJSONObject1.put("adjustSteerType", dowhat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SwitchCommand.adjustSteererKey(RequestBody.create(
                    RoomeConstants.JSON, mJSONObject1.toString()), new LBCallBack<LBModel<String>>() {

                @Override
                public void onSuccess(LBModel<String> data) {
                    // A failure leaves any earlier pending timeout in place, so a failed step can
                    // still lead to the timeout dialog.
                    handler.removeCallbacks(failRunnable);
                    if (dowhat != 4) {
                        handler.postDelayed(failRunnable, TIMEOUT);
                    }
                    if (dowhat == 4) {
                        clearLoading();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                    if (dowhat == 4) {
                        clearLoading();
                    }
                }
            });
            return;
        }
        // The BLE path sends both angles and does not touch the timeout.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, keys, angle1, angle2));
        if (dowhat == 4) {
            // A new Handler is used rather than the field, so this delayed finish cannot be
            // removed through the field handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 300);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always ends calibration and reports 10001 through goBack unless a
        // result was already set. On BLE it also finishes the activity 300 ms later.
        calibration(4, keys, 0, 0);
        // super.goBack skips this class's goBack, so a result already set by confirm or retry is
        // not overwritten with 10001.
        if (mResultSet) {
            super.goBack(null);
        } else {
            goBack(null);
        }
    }

    @Override
    protected void onDestroy() {
        // Clears a loading indicator that is still showing before the activity is torn down.
        if (isLoading) {
            onlyClearLoading();
        }
        super.onDestroy();
        // Balances the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void finish() {
        // Cancels any pending timeout so its dialog cannot appear for a closing activity;
        // failRunnable also checks isFinishing as a second guard.
        handler.removeCallbacks(failRunnable);
        super.finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "56":
                // Status 56 triggers the timeout dialog at once, but only when this activity is
                // the top of the current task. With no task info, cls stays empty and nothing is
                // posted.
                ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                List<ActivityManager.RunningTaskInfo> appTask = am.getRunningTasks(1);
                String cls = "";
                if (appTask != null && !appTask.isEmpty()) {
                    cls = appTask.get(0).topActivity.getClassName();
                }
                if (cls.equals(this.getClass().getName())) {
                    handler.post(failRunnable);
                }
                break;
        }
    }

    Runnable failRunnable = new Runnable() {
        @Override
        public void run() {
            // Covers a timeout that runs after finishing has already begun.
            if (isFinishing()) {
                return;
            }
            TipDialog dialog = new TipDialog(HighSwitchSteerSucActivity.this);
            dialog.setmTitle(getResources().getString(R.string.tip));
            dialog.setmTipStr(getResources().getString(R.string.high_steer_time_out));
            dialog.setmBottomCenterStr(getResources().getString(R.string.confirm));
            dialog.setOneBottom(true);
            dialog.setmCenterListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming ends calibration. On BLE this finishes the activity after 300 ms;
                    // on the server path it shows loading until the reply.
                    calibration(4, keys, 0, 0);
                }
            });
            // Outside taps cannot dismiss the dialog, which leaves confirm as the way forward.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    };
}

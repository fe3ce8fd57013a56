/*
 * Last step of steerer calibration: the user tries the measured end angles, picks which end means
 * on, then confirms or starts again. Each tap on the key area sends a drive command through
 * calibration() and flips isDown, and setOnOff shows how that position reads. Commands go to the
 * server through SwitchCommand.adjustSteererKey for type 6, otherwise as Bluetooth hex through
 * BleConnectHelper.SendStr. Every exit goes through end(), which sets the result, sends the end
 * command once and finishes. Confirming first stores the angles with saveCalibration.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.util.IconListUtil;

import net.soulwolf.widget.ratiolayout.widget.RatioRelativeLayout;

import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校准成功：试按并确认
 * Extras: "type" (6 Zigbee: steps go through the server; otherwise Bluetooth), "deviceCode",
 * "keys" (key bit 1, 2 or 4), "angle1"/"angle2" (the measured end angles), "orikeytype" (1: a key
 * that springs back) and "keyStatus" (which end means on). Tapping the key drives the steerer to
 * the other end (a spring key is pressed and released); the on/off rows choose which end is on.
 * Result codes: 10002 confirmed (the angles are stored, "switch_type" holds the key status),
 * 10003 calibrate again, 10001 back. Each way out ends calibration on the switch.
 */
public class SwitchCalibrationSucActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.btn_1)
    Button btn_1;
    @Bind(R.id.tv_top)
    TextView tv_top;
    @Bind(R.id.rl_icon)
    RelativeLayout rl_icon;
    @Bind(R.id.rl_bg)
    RelativeLayout rl_bg;
    @Bind(R.id.iv_icon)
    ImageView iv_icon;
    @Bind(R.id.pb_loading)
    ProgressBar pb_loading;
    @Bind(R.id.tv_status)
    TextView tv_status;
    @Bind(R.id.rrl_on_off)
    RatioRelativeLayout rrl_on_off;
    @Bind(R.id.tv_right)
    TextView tv_right;
    @Bind(R.id.iv_left)
    ImageView iv_left;
    @Bind(R.id.rl_on)
    RelativeLayout rl_on;
    @Bind(R.id.cb_on)
    CheckBox cb_on;
    @Bind(R.id.tv_on)
    TextView tv_on;
    @Bind(R.id.rl_off)
    RelativeLayout rl_off;
    @Bind(R.id.tv_on_off)
    TextView tv_on_off;
    @Bind(R.id.cb_off)
    CheckBox cb_off;
    @Bind(R.id.tv_off)
    TextView tv_off;

    /**
     * 6 sends every step to the server; any other value uses Bluetooth.
     */
    private int mType;
    private String mDeviceCode;
    /**
     * Sent as keyOption on the server path; on Bluetooth it also picks which angle pair
     * saveCalibration fills.
     */
    private int keys;
    private int angle1;
    private int angle2;
    private int mOriKeyType;
    private int mKeyStatus;
    /**
     * Whether the steerer stands at the smaller angle; the larger one is driven next.
     */
    private boolean isDown;
    /**
     * Makes end() run once, so a back press after a button does not send the end command again.
     */
    private boolean ended;
    /**
     * Holds the delayed release of a spring key; cleared in onDestroy.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_calibration_suc);
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        keys = getIntent().getIntExtra("keys", 0);
        angle1 = getIntent().getIntExtra("angle1", 0);
        angle2 = getIntent().getIntExtra("angle2", 0);
        mOriKeyType = getIntent().getIntExtra("orikeytype", 0);
        mKeyStatus = getIntent().getIntExtra("keyStatus", 0);
        // For example, angle1 120 and angle2 60 make isDown true: the first tap drives to 120 and
        // sets isDown false, and the next drives to 60.
        isDown = angle1 > angle2;
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.high_steer_title_2_2);
        tv_top.setText(R.string.scr_calibration_try);
        tv_right.setText(R.string.scr_calibrate_again);
        tv_on.setText(R.string.scr_key_down_on);
        tv_off.setText(R.string.scr_key_up_on);
        tv_on_off.setText(R.string.scr_which_is_on);
        btn_1.setText(R.string.confirm);
        pb_loading.setVisibility(View.GONE);
        // A key that springs back has no on/off end to choose.
        int choose = mOriKeyType == 1 ? View.GONE : View.VISIBLE;
        tv_on_off.setVisibility(choose);
        rl_on.setVisibility(choose);
        rl_off.setVisibility(choose);
        // Sets up the check boxes and the status text from the passed key status.
        setKeyStatus(mKeyStatus);
        rrl_on_off.setOnClickListener(this);
        rl_on.setOnClickListener(this);
        rl_off.setOnClickListener(this);
        btn_1.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        iv_left.setOnClickListener(this);
    }

    private void setKeyStatus(int keyStatus) {
        mKeyStatus = keyStatus;
        // Exactly one row is checked: 0 checks the on row, any other value the off row.
        cb_on.setChecked(mKeyStatus == 0);
        cb_off.setChecked(mKeyStatus != 0);
        setOnOff();
    }

    /**
     * On when the steerer is down with status 0, or up with status 1.
     */
    private void setOnOff() {
        // A spring key always shows on. Otherwise, with status 0, isDown true shows on and the
        // flipped position after a tap shows off.
        boolean on = mOriKeyType == 1 || (isDown ? mKeyStatus == 0 : mKeyStatus == 1);
        tv_status.setText(on ? R.string.opened : R.string.closed);
        iv_icon.setImageDrawable(getResources().getDrawable(on ? IconListUtil.getSwitchIconId(0) : IconListUtil.getSwitchIconOffId(0)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rrl_on_off:
                if (mOriKeyType == 1) {
                    // Press and release.
                    calibration(2, angle1);
                    // The second command goes 200 ms later to angle 45; the pending post is why
                    // onDestroy clears the handler.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            calibration(2, 45);
                        }
                    }, 200);
                } else {
                    // Drives to the end opposite the current one, then flips isDown so the next
                    // tap returns.
                    calibration(2, isDown ? Math.max(angle1, angle2) : Math.min(angle1, angle2));
                    isDown = !isDown;
                    setOnOff();
                }
                break;
            case R.id.rl_on:
                setKeyStatus(0);
                break;
            case R.id.rl_off:
                setKeyStatus(1);
                break;
            case R.id.btn_1:
                // Runs before end, so the store command goes out before the end command.
                saveCalibration();
                Intent data = new Intent();
                // The chosen key status goes back to the caller with the confirm result.
                data.putExtra("switch_type", mKeyStatus);
                end(10002, data);
                break;
            case R.id.tv_right:
                end(10003, null);
                break;
            case R.id.iv_left:
                end(10001, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        end(10001, null);
    }

    private void end(int resultCode, Intent data) {
        if (ended) return;
        ended = true;
        setResult(resultCode, data);
        // Every exit, back included, ends calibration on the switch with command 4.
        calibration(4, 0);
        finish();
    }

    /**
     * Stores the measured pair for the key: on the switch (command 3) or, for Zigbee, on the
     * server with the larger angle as "on" and the smaller as "off".
     */
    private void saveCalibration() {
        if (mType == 6) {
            // The same pair is sent for all three levels; for example, angle1 40 and angle2 130
            // give on 130 and off 40.
            int on = Math.max(angle1, angle2);
            int off = Math.min(angle1, angle2);
            JSONObject object = new JSONObject();
            try {
                object.put("deviceCode", mDeviceCode);
                object.put("keyOption", keys);
                object.put("oneLevelOn", on);
                object.put("oneLevelOff", off);
                object.put("twoLevelOn", on);
                object.put("twoLevelOff", off);
                object.put("threeLevelOn", on);
                object.put("threeLevelOff", off);
                object.put("adjustSteerType", 3);
            } catch (JSONException e) {
                // A JSON error is only printed; the request is still sent.
                e.printStackTrace();
            }
            // The reply is ignored; the activity finishes without waiting for it.
            SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> data) {
                }
            });
            return;
        }
        // keys picks the slot for angle1 and angle2 and zeroes the others; keys 2 gives (3, 2, 0,
        // 0, angle1, angle2, 0, 0). Values other than 1, 2 and 4 send nothing.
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

    /**
     * dowhat 2 drives the steerer to angle, 4 ends calibration.
     */
    private void calibration(int dowhat, int angle) {
        if (mType == 6) {
            JSONObject object = new JSONObject();
            try {
                object.put("deviceCode", mDeviceCode);
                object.put("keyOption", keys);
                // The angle always travels as oneLevelOn, including the 0 sent with the end
                // command.
                object.put("oneLevelOn", angle);
                object.put("adjustSteerType", dowhat);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            SwitchCommand.adjustSteererKey(RequestBody.create(RoomeConstants.JSON, object.toString()), new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> data) {
                }
            });
            return;
        }
        // SendStr drops an identical command repeated within 500 ms, and sends nothing without a
        // ready link.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(dowhat, keys, angle, 0));
    }

    @Override
    protected void onDestroy() {
        // Removes a pending release so it cannot fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}

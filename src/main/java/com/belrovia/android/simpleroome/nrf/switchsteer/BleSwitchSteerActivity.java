/*
 * Lets the user pick a low, medium or high position for a switch's servo over Bluetooth, test it
 * on the device and save it, closing only after the device answers. onCreate reads the device
 * code, type, firmware version numbers and key count from the Intent and sends step 1 of
 * sendCommand; a 0x51 BleGetEvent then loads the stored level into mClass and mOldClass. Clicks
 * change mClass, the test button sends it and starts a ten-second countdown, and the done button
 * sends the save step and sets Canfinish. sendCommand picks one of two command sets by device type
 * and version, and the BleComEvent handlers close the screen once Canfinish is set.
 */
package com.belrovia.android.simpleroome.nrf.switchsteer;

import android.content.Intent;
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

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.HighSwitchSteerEvent;
import com.belrovia.android.simpleroome.event.SteerSuccessEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.UIUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BleSwitchSteerActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set only by the done button and cleared by the test button; tells the BleComEvent handlers
     * whether a device reply should close the screen or just end the test countdown.
     */
    private boolean Canfinish = false;
    /**
     * True only after a test of the currently picked level; any new pick clears it, so the done
     * button always needs a fresh test.
     */
    private boolean isbleTested = false;
    /**
     * Seconds left on the test button; a device reply sets it to 0 so the next tick ends the
     * countdown early.
     */
    private int remainSecond = 10;
    private String mDeviceCode;
    /**
     * Level picked on screen, 0 low, 1 medium, 2 high; finish() compares it with mOldClass to
     * decide whether to ask before leaving.
     */
    private int mClass = 1;
    private Handler timeHandler = new Handler();
    private int mOldClass = 1;//原来设置的开关机舵机 0 关 1 中 2 开
    private int mType;
    /**
     * Number of switch keys, 3 unless the Intent says otherwise; limits how many key entries
     * adjustSteererForBt uploads.
     */
    private int keysize;
    private int mMajor, mMinor, mBuild;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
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
    @Bind(R.id.rl_steer)
    RelativeLayout rl_steer;
    @Bind(R.id.ll_steer)
    LinearLayout ll_steer;


    /**
     * Ticks once a second: from remainSecond 10 the button shows 9s, 8s, … 0s over ten ticks, and
     * the eleventh tick, finding 0, restores the label and re-enables the test and done buttons.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (remainSecond > 0) {
                remainSecond--;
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
     * Angle pair chosen by the latest new-protocol test; step 3 resends these values for all three
     * keys.
     */
    int sw0Angle1;
    int sw0Angle2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ble_switch_steer);
        // The guard keeps a second register call from failing if the activity is already
        // subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mType = getIntent().getIntExtra("type", mType);
        mMajor = getIntent().getIntExtra("major",mMajor);
        mMinor = getIntent().getIntExtra("minor",mMinor);
        mBuild = getIntent().getIntExtra("build",mBuild);
        keysize = getIntent().getIntExtra("keySize", 3);
        // Only the older command set has a step 1; for newer devices this call sends nothing.
        sendCommand(1);
        initView();
    }

    private void initView() {
        rl_right.setVisibility(View.VISIBLE);
        tv_center.setText(getResources().getString(R.string.switch_steer));
        rl_l.setOnClickListener(this);
        rl_m.setOnClickListener(this);
        rl_h.setOnClickListener(this);
        btn_test.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        rl_steer.setOnClickListener(this);
        // Type 8 or a version passing the 3,2,5 check uses the newer commands, so the ll_steer row
        // is hidden and the high-switch title is shown.
        if(mType == 8 ||VersionUtil.getVersionControlFromInt(mMajor,mMinor,mBuild,3,2,5)){
            ll_steer.setVisibility(View.GONE);
            tv_center.setText(getResources().getString(R.string.high_switch_steer_title));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_l:
                cb_low.setChecked(true);
                cb_medium.setChecked(false);
                cb_high.setChecked(false);
                mClass = 0;
                // Changing the level invalidates any earlier test, forcing another test before
                // done is accepted.
                isbleTested = false;
                break;
            case R.id.rl_m:
                cb_low.setChecked(false);
                cb_medium.setChecked(true);
                cb_high.setChecked(false);
                mClass = 1;
                isbleTested = false;
                break;
            case R.id.rl_h:
                cb_low.setChecked(false);
                cb_medium.setChecked(false);
                cb_high.setChecked(true);
                mClass = 2;
                isbleTested = false;
                break;
            case R.id.btn_test:
                // Done is disabled along with the test button until the countdown's last tick
                // re-enables both.
                btn_test.setEnabled(false);
                rl_right.setEnabled(false);
                remainSecond = 10;
                timeHandler.postDelayed(runnable, 1000);
                isbleTested = true;
                sendCommand(2);
                Canfinish = false;
                break;
            case R.id.rl_right:  //完成
                // Without a test since the last pick, done does nothing; the tip toast appears
                // only when the level is still the one read from the device.
                if (!isbleTested) {
                    if (mOldClass == mClass)
                        UIUtil.showToast(this, getResources().getString(R.string.switch_manual_tip), Toast.LENGTH_SHORT);
                    return;
                }
                sendCommand(3);
                Canfinish = true;
                // The result code is set now, but the screen closes later, when the device reply
                // reaches onEvent(BleComEvent) with Canfinish true.
                setResult(10004);
                break;
            case R.id.rl_steer:
                Intent i = new Intent(this, HighSwitchSteerActivity.class);
                i.putExtra("keySize", getIntent().getIntExtra("keySize", 3));
                i.putExtra("deviceCode", mDeviceCode);
                i.putExtra("major",mMajor);
                i.putExtra("minor",mMinor);
                i.putExtra("build",mBuild);
                startActivity(i);
                // Calls the base finish directly so the unsaved-change dialog in this class's
                // finish() is skipped.
                super.finish();
                break;
        }
    }

    //0x51
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "51":
                mClass = event.mBigClass;
                // Copying the device's level into both fields marks the screen as unchanged, so
                // finish() closes without asking.
                mOldClass = mClass;
                cb_low.setChecked(mClass == 0);
                cb_medium.setChecked(mClass == 1);
                cb_high.setChecked(mClass == 2);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent event) {
        switch (event.mId) {
            case "51":
                // A 0x51 reply after done posts success; otherwise it only cuts the test countdown
                // short.
                if (Canfinish) {
                    SteerSuccessEvent successEvent = new SteerSuccessEvent(true);
                    EventBus.getDefault().post(successEvent);
                    if(VersionUtil.getVersionControlFromInt(mMajor,mMinor,mBuild,3,2,2)){
                        // isLoading blocks a second reply from resending the command and queuing
                        // another delayed close.
                        if(isLoading)return;
                        showLoading();
                        BleConnectHelper.getInstance().SendStr(BleCommand.getHighSwitchSteerCom(false,0,0,0,0,0,0));
                        // Waits three seconds after the extra command before closing, and skips
                        // the close if the activity was already destroyed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!isDestroyed()){
                                    onlyClearLoading();
                                    BleSwitchSteerActivity.super.finish();
                                }
                            }
                        },3000);
                    }else{
                        super.finish();
                    }
                } else {
                    remainSecond = 0;
                }
                break;
            case "55"://开关机状态的设置
                // Same flow as the 0x51 reply, but for replies to the newer command set, which
                // sends its own follow-up command on type 8 or the 3,2,5 version.
                if (Canfinish) {
                    SteerSuccessEvent successEvent = new SteerSuccessEvent(true);
                    EventBus.getDefault().post(successEvent);
                    if(mType == 8 ||
                            VersionUtil.getVersionControlFromInt(mMajor,mMinor,mBuild,3,2,5)){
                        if(isLoading)return;
                        showLoading();
                        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(0, 7, 0, 0));
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!isDestroyed()){
                                    onlyClearLoading();
                                    BleSwitchSteerActivity.super.finish();
                                }
                            }
                        },3000);
                    }else{
                        super.finish();
                    }

                }
                else {
                    remainSecond = 0;
                }
                break;
        }
    }

    @Override
    public void finish() {
        // Leaving with a level different from the device's stored one asks for confirmation; the
        // right button closes, the left one only dismisses the dialog.
        if (mOldClass != mClass) {
            final TipDialog tipDialog = new TipDialog(this);
            tipDialog.setmTitle(getResources().getString(R.string.tip));
            tipDialog.setmTipStr(getResources().getString(R.string.close_tip));
            tipDialog.setRightColor(R.color.c_333333);
            tipDialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                    BleSwitchSteerActivity.super.finish();
                }
            });
            tipDialog.setmLeftListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.show();
        } else {
            super.finish();
        }
    }

    //0x54
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HighSwitchSteerEvent event) {
        switch (event.id) {
            case "54":
                adjustSteererForBt(event);
                break;
        }
    }

    /**
     * Uploads the servo on/off levels from a 0x54 reply, one JSON entry per key with keyOption 1,
     * 2 and 4. With keysize 1 only key 1 is sent, with 2 keys 1 and 2, with 3 all three; any other
     * value of 2 or more sends keys 1 and 2. Success and failure both clear the loading view and
     * close without the confirmation dialog.
     */
    private void adjustSteererForBt(HighSwitchSteerEvent event) {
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
        if (keysize >= 2) {
            jsonArray.put(jsonObject2);
        }

        if (keysize == 3) {
            jsonArray.put(jsonObject3);
        }
        SwitchCommand.adjustSteererForBt(RequestBody.create(RoomeConstants.JSON, jsonArray.toString()), new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                onlyClearLoading();
                BleSwitchSteerActivity.super.finish();
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                onlyClearLoading();
                BleSwitchSteerActivity.super.finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the bus from delivering events to this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }


    public void sendCommand(int step) {
        // Older devices (not type 8 and failing the 3,2,5 check) take steps 1 to 3 with mClass
        // passed directly; newer ones take steps 2 and 3 with mClass turned into an angle pair.
        if(mType != 8 && !VersionUtil.getVersionControlFromInt(mMajor,mMinor,mBuild,3,2,5)){
            switch (step){
                case 1://校准
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationCom(false, 0, 0, 6));
                    break;
                case 2://测试
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationCom(true, 0, mClass, 6));
                    break;
                case 3://完成
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationCom(true, 255, mClass, 6));
                    break;
            }
        }else{//新版本的舵机
            switch (step){
                case 2://测试
                    //根据统一设置的关机与开机的角度分别为0度和90度
                    if(mClass == 0){
                        sw0Angle1 = 0;
                        sw0Angle2 = 90;
                    }else if(mClass ==1){//中间开关为20度和70度
                        sw0Angle1 = 20;
                        sw0Angle2 = 70;
                    }
                    else if(mClass == 2){//开机开关为34度和56度
                        sw0Angle1 = 34;
                        sw0Angle2 = 56;
                    }
                    // The test sends three commands in order: step 1, then one step-2 command per
                    // angle, first sw0Angle1, then sw0Angle2.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(1,7,0,0));
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(2,7,sw0Angle1,0));
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(2,7,sw0Angle2,0));
                    break;
                case 3://完成
                    // Saving repeats the tested pair three times, in a step-3 command and then a
                    // step-4 command, so the angles must come from a test; the isbleTested check
                    // on done ensures one was run after the last pick.
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(3,7,sw0Angle1,sw0Angle2,sw0Angle1,sw0Angle2,sw0Angle1,sw0Angle2));
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchCalibrationNewCom(4,7,sw0Angle1,sw0Angle2,sw0Angle1,sw0Angle2,sw0Angle1,sw0Angle2));
                    break;
            }
        }
    }

}

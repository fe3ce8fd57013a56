/*
 * Lets the user pick one of two switch control modes, touch (0) or press (1), for one device and
 * save it. The launching intent supplies the type, device code and starting mode. initData redraws
 * the indicators from mType, controlType and isReset each time the mode changes. Saving from
 * rl_right posts the mode to the server directly for most types. Types 5, 8 and 11 first send a
 * BLE command and post only when onEvent receives reply id "43". A successful post returns the
 * mode with result code 5.
 */
package com.belrovia.android.simpleroome;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import okhttp3.FormBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwitchControlTypeActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_right)
    RelativeLayout rl_right;
    @Bind(R.id.rl_control_press)
    RelativeLayout rl_control_press;
    @Bind(R.id.iv_press)
    ImageView iv_press;
    @Bind(R.id.rl_control_touch)
    RelativeLayout rl_control_touch;
    @Bind(R.id.iv_touch)
    ImageView iv_touch;
    @Bind(R.id.ll_control_bt_press_tip)
    LinearLayout ll_control_bt_press_tip;
    @Bind(R.id.ll_control_bt_touch_tip)
    LinearLayout ll_control_bt_touch_tip;
    @Bind(R.id.ll_control_zb_press_tip)
    LinearLayout ll_control_zb_press_tip;
    @Bind(R.id.ll_control_zb_touch_tip)
    LinearLayout ll_control_zb_touch_tip;
    @Bind(R.id.ll_control_zb_press_tip_reset)
    LinearLayout ll_control_zb_press_tip_reset;
    @Bind(R.id.ll_control_zb_touch_tip_reset)
    LinearLayout ll_control_zb_touch_tip_reset;

    /**
     * Device type from the intent, default 5. Values 5, 8 and 11 save over BLE first, and every
     * other value saves straight to the server.
     */
    private int mType = 5;
    private String mDeviceCode;
    /**
     * Starts at 0, but onCreate replaces it with the intent extra, whose own default is 1. So with
     * no extra the screen opens in press mode.
     */
    private int controlType = 0;//0 : touch 1 : press
    /**
     * Not reassigned in this class, so it stays 1 and the non-BLE branch of initData picks the
     * reset tip panels.
     */
    private int isReset = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_switch_control_type);
        // Registering only when not yet registered avoids the exception EventBus throws on a
        // duplicate registration. onDestroy balances this registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        mType = getIntent().getIntExtra("type", 5);
        mDeviceCode = getIntent().getStringExtra("devicecode");
        controlType = getIntent().getIntExtra("controltype", 1);
        initView();
    }

    private void initView() {
        tv_center.setText(R.string.switch_control);
        rl_right.setVisibility(View.VISIBLE);
        rl_control_press.setOnClickListener(this);
        rl_control_touch.setOnClickListener(this);
        rl_right.setOnClickListener(this);
        initData();
    }

    /**
     * Hides both images and all six tip panels first, so a previous choice never stays visible,
     * then shows exactly one image and one tip. For example, type 5 with controlType 0 shows
     * iv_touch and ll_control_bt_touch_tip. Type 3 with controlType 1 and isReset 1 shows iv_press
     * and ll_control_zb_press_tip_reset.
     */
    private void initData() {
        iv_touch.setVisibility(View.GONE);
        iv_press.setVisibility(View.GONE);
        ll_control_bt_press_tip.setVisibility(View.GONE);
        ll_control_bt_touch_tip.setVisibility(View.GONE);
        ll_control_zb_press_tip.setVisibility(View.GONE);
        ll_control_zb_touch_tip.setVisibility(View.GONE);
        ll_control_zb_press_tip_reset.setVisibility(View.GONE);
        ll_control_zb_touch_tip_reset.setVisibility(View.GONE);
        if (mType == 5 || mType == 11 || mType == 8) {
            if (controlType == 0) {
                iv_touch.setVisibility(View.VISIBLE);
                ll_control_bt_touch_tip.setVisibility(View.VISIBLE);
            } else {
                iv_press.setVisibility(View.VISIBLE);
                ll_control_bt_press_tip.setVisibility(View.VISIBLE);
            }
        } else {
            if (isReset == 0) {
                if (controlType == 0) {
                    iv_touch.setVisibility(View.VISIBLE);
                    ll_control_zb_touch_tip.setVisibility(View.VISIBLE);
                } else {
                    iv_press.setVisibility(View.VISIBLE);
                    ll_control_zb_press_tip.setVisibility(View.VISIBLE);
                }
            } else {
                if (controlType == 0) {
                    iv_touch.setVisibility(View.VISIBLE);
                    ll_control_zb_touch_tip_reset.setVisibility(View.VISIBLE);
                } else {
                    iv_press.setVisibility(View.VISIBLE);
                    ll_control_zb_press_tip_reset.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_right:
                // Returns without sending anything while isLoading is set. Otherwise loading is
                // shown before the command or request goes out.
                if (isLoading)
                    return;
                showLoading();
                if (mType == 5 || mType == 8 || mType == 11) {
                    // For BLE types only the command goes out here. The server is updated later in
                    // onEvent when the device answers with id "43", and loading stays on until
                    // then.
                    String mCom = BleCommand.getSwitchControlCom(true, controlType);
                    BleConnectHelper.getInstance().SendStr(mCom);
                } else {
                    // homeId comes from the current home model and operationType is the mode as
                    // text. If no devicecode extra was given, mDeviceCode + "" sends the text
                    // "null".
                    FormBody body = new FormBody.Builder()
                            .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                            .add("deviceCode", mDeviceCode + "")
                            .add("operationType", controlType + "")
                            .build();
                    SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> lbModel) {
                            Intent mIntent = new Intent();
                            mIntent.putExtra("controltype", controlType);
                            // Result code 5 carries the chosen mode back to the caller. setResult
                            // does not close the screen.
                            SwitchControlTypeActivity.this.setResult(5, mIntent);
                            clearLoading();
                        }

                        @Override
                        public void onFailure(String errStr) {
                            super.onFailure(errStr);
                            // On failure no result is set and the error text is shown.
                            onlyClearLoading();
                            showToast(errStr);
                        }
                    });
                }
                break;
            case R.id.rl_control_press:
                // Picking a mode only changes controlType and redraws the indicators. Nothing is
                // sent until rl_right is tapped.
                controlType = 1;
                initData();
                break;
            case R.id.rl_control_touch:
                controlType = 0;
                initData();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent mEvent) {
        // Type 6 ignores every BLE event, and other types act only on id "43".
        if (mType == 6)
            return;
        switch (mEvent.mId) {
            case "43":
                FormBody body = new FormBody.Builder()
                        .add("homeId", RoomeConstants.getmHomeModel().getId() + "")
                        .add("deviceCode", mDeviceCode + "")
                        .add("operationType", controlType + "")
                        .build();
                SwitchCommand.updateSwitchInfo(body, new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> lbModel) {
                        Intent mIntent = new Intent();
                        mIntent.putExtra("controltype", controlType);
                        SwitchControlTypeActivity.this.setResult(5, mIntent);
                        clearLoading();
                    }

                    @Override
                    public void onFailure(String errStr) {
                        super.onFailure(errStr);
                        // Unlike the direct save path, a failed server call here still returns the
                        // chosen mode with result 5 and clears loading the same way as success.
                        Intent mIntent = new Intent();
                        mIntent.putExtra("controltype", controlType);
                        SwitchControlTypeActivity.this.setResult(5, mIntent);
                        clearLoading();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the bus from delivering BLE events to this activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }
}

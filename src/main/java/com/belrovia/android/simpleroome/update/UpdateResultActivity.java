/*
 * Shows the outcome of a firmware update for a gateway, switch or alarm clock, and lets the user
 * either start using the device or retry. onCreate reads the device code, model, solo flag, total
 * and success counts, description and firmware version from the launching intent, and initView
 * then sets the title and buttons from the counts. On retry, onClick sends
 * DeviceCommand.updateVersion. When that succeeds it picks the progress screen for the model,
 * marks the device as updating in the shared RoomeConstants.mHomeDeviceModel, posts a refresh
 * event and hands over the code, model and version. Every other exit goes to MainActivity and
 * finishes this screen.
 */
package com.belrovia.android.simpleroome.update;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.AlarmCommand;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

public class UpdateResultActivity extends BaseActivity implements View.OnClickListener {
    private int allNum, sucNum, isSolo;
    private String mDeviceCode, mDesc, mDeviceModel, mFireVersion;

    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.rl_bottom_2)
    RelativeLayout rl_bottom_2;
    @Bind(R.id.tv_title)
    TextView tv_title;
    @Bind(R.id.tv_desc)
    TextView tv_desc;
    @Bind(R.id.btn_bottom)
    Button btn_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_result);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mDeviceModel = getIntent().getStringExtra("deviceModel");
        // Defaults when an extra is missing are isSolo 1, allNum 1 and sucNum 0, so a bare intent
        // is read as one failed solo update.
        isSolo = getIntent().getIntExtra("isSolo", 1);
        allNum = getIntent().getIntExtra("allNum", 1);
        sucNum = getIntent().getIntExtra("sucNum", 0);
        mDesc = getIntent().getStringExtra("desc");
        mFireVersion = getIntent().getStringExtra("fireVersion");
        initView();
    }

    private void initView() {
        rl_left.setVisibility(View.VISIBLE);
        // Switching on a String throws NullPointerException when the deviceModel extra is absent.
        // A model not listed here leaves the center title as the layout has it.
        switch (mDeviceModel) {
            case "gateway":
                tv_center.setText(R.string.gateway_update);
                break;
            case "switch_zb_1":
            case "switch_zb_2":
            case "switch_zb_3":
            case "switch_zb_2_1":
            case "switch_zb_2_2":
            case "switch_zb_2_3":
                tv_center.setText(R.string.switch_update);
                break;
            case "clock":
                tv_center.setText(R.string.alarm_update);
                break;
        }
        // A single device that updated gets only the start button; rl_bottom_2 is hidden.
        if (allNum == sucNum && allNum == 1) {
            tv_title.setText(R.string.update_success_1);
            btn_bottom.setText(R.string.start_use);
            rl_bottom_2.setVisibility(View.INVISIBLE);
        } else if (allNum == 1 && sucNum == 0) {
            tv_title.setText(R.string.update_error_1);
            btn_bottom.setText(R.string.tyr_again);
            rl_bottom_2.setVisibility(View.VISIBLE);
            btn_bottom.setText(R.string.tyr_again);
        } else {
            tv_title.setText(R.string.update_result);
            btn_bottom.setText(allNum == sucNum ? R.string.start_use : R.string.tyr_again);
            rl_bottom_2.setVisibility(allNum == sucNum ? View.INVISIBLE : View.VISIBLE);
        }
        tv_desc.setText(mDesc);
        btn_bottom.setOnClickListener(this);
        rl_bottom_2.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_bottom:
                // Equal counts mean the button was labelled start use and leads home; otherwise it
                // was labelled retry and resends the update.
                if (allNum == sucNum) {
                    startActivity(new Intent(this, MainActivity.class));
                    finish();
                } else {
                    // Skips the request while isLoading is set, so repeated taps do not send
                    // further update requests.
                    if (isLoading) return;
                    showLoading();
                    // Retries for the same device code and solo flag, in the current home taken
                    // from RoomeConstants.mHomeModel.
                    DeviceCommand.updateVersion(mDeviceCode, isSolo, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onFailure(String error) {
                            super.onFailure(error);
                            onlyClearLoading();
                            showToast(error);
                        }

                        @Override
                        public void onSuccess(LBModel<String> result) {
                            onlyClearLoading();
                            Intent intent;
                            // The next screen depends on the model, and models not listed fall
                            // through to GateWayUpdateActivity just like the gateway.
                            switch (mDeviceModel) {
                                case "switch_zb_1":
                                case "switch_zb_2":
                                case "switch_zb_3":
                                case "switch_zb_2_1":
                                case "switch_zb_2_2":
                                case "switch_zb_2_3":
                                    intent = new Intent(UpdateResultActivity.this, SwitchUpdateActivity.class);
                                    intent.putExtra("isSolo",isSolo);
                                    // showType is 2 for a solo update or a one-device batch.
                                    // Otherwise it is 0 when nothing succeeded and 1 when some
                                    // did; for example, allNum 3 with sucNum 0 gives 0.
                                    if (isSolo == 1) {
                                        intent.putExtra("showType", 2);
                                    } else {
                                        if (allNum == 1) {
                                            intent.putExtra("showType", 2);
                                        } else {
                                            if (sucNum == 0) {
                                                intent.putExtra("showType", 0);
                                            } else {
                                                intent.putExtra("showType", 1);
                                            }
                                        }
                                    }
                                    break;
                                case "gateway":
                                    intent = new Intent(UpdateResultActivity.this, GateWayUpdateActivity.class);
                                    break;
                                case "clock":
                                    intent = new Intent(UpdateResultActivity.this, AlarmUpdateActivity.class);
                                    // Resets the alarm's progress to 0 for the hex form of the
                                    // device code, unless StringUtil.getContainsDevFromDevCodes
                                    // accepts that id for the given bounds.
                                    if (!StringUtil.getContainsDevFromDevCodes(StringUtil.getHexIdfroIntId(mDeviceCode),"a0190000","a01921b7",16)){
                                        AlarmCommand.setProgress(StringUtil.getHexIdfroIntId(mDeviceCode),0);
                                    }
                                    break;
                                default:
                                    intent = new Intent(UpdateResultActivity.this, GateWayUpdateActivity.class);
                                    break;
                            }
                            // Flags every status entry with this device code as updating, in the
                            // device list held in RoomeConstants, before RefreshEvent(4) is
                            // posted.
                            DeviceModel[] deviceModels = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                            for (DeviceModel deviceModel : deviceModels) {
                                if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                    deviceModel.setUpdating(1);
                                }
                            }
                            EventBus.getDefault().post(new RefreshEvent(4));
                            // Every progress screen receives the model, the code and the firmware
                            // version that arrived as fireVersion.
                            intent.putExtra("deviceModel", mDeviceModel);
                            intent.putExtra("deviceCode", mDeviceCode);
                            intent.putExtra("currentVersion", mFireVersion);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
                break;
            // rl_bottom_2 leaves for MainActivity without retrying.
            case R.id.rl_bottom_2:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    /**
     * Back also goes to MainActivity and closes this screen, instead of returning to whatever
     * launched it.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}

/*
 * Shows the outcome of a firmware upgrade and lets the user retry it or return to the main screen.
 * onCreate reads the type, device code, mode flag, success flag, partial-failure flag and
 * description from the intent. initView then sets up the header, and initData picks the icon,
 * title, button style and failure text from those values. A retry click sends the upgrade command,
 * marks the device as updating in the shared home device list, posts a refresh event and opens the
 * progress screen that matches the type. The main button and the back key both open MainActivity
 * and finish.
 */
package com.belrovia.android.simpleroome.upgrade;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.view.CustomTextView;

import org.greenrobot.eventbus.EventBus;

public class UpgradeResultActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.iv_result)
    ImageView iv_result;
    @Bind(R.id.tv_result)
    TextView tv_result;
    @Bind(R.id.ctv_desc)
    CustomTextView ctv_desc;
    @Bind(R.id.btn_again)
    Button btn_again;
    @Bind(R.id.btn_go_main)
    Button btn_go_main;
    @Bind(R.id.rl_left)
    RelativeLayout rl_left;
    /**
     * Defaults to true when the extra is absent, so a bare launch shows the success layout.
     */
    private boolean mUpgradeSuc;
    private String mDeviceCode;
    private int mType;
    /**
     * Sent to the server as 1 or 0 on retry and forwarded to ZbSwitchUpgradeActivity for type 6.
     */
    private boolean isShowOne;
    private String mDesc;
    /**
     * Only read for type 6, where it hides the icon and title so the combined report stands alone.
     */
    private boolean partialFailure;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_upgrade_result);
        // A missing type defaults to 0, which takes the same branches as the wifi lamp.
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        isShowOne = getIntent().getBooleanExtra("isShowOne", true);
        mUpgradeSuc = getIntent().getBooleanExtra("upgradeSuc", true);
        partialFailure = getIntent().getBooleanExtra("partialFailure", false);
        mDesc = getIntent().getStringExtra("desc");
        initView();
        initData();
    }

    @Override
    public void onBackPressed() {
        // Back reuses the main button's click path, so it opens MainActivity and finishes instead
        // of just closing this screen.
        btn_go_main.callOnClick();
    }

    private void initView() {
        rl_left.setVisibility(View.GONE);
        tv_center.setText(R.string.firmware_update);
    }

    private void initData() {
        btn_go_main.setEnabled(true);
        iv_result.setImageResource(mUpgradeSuc ? R.mipmap.success : R.mipmap.failure);
        tv_result.setText(mUpgradeSuc ? R.string.upgrade_suc : R.string.upgrade_error);
        btn_go_main.setText(mUpgradeSuc ? R.string.sure : R.string.do_not_upgrade);
        btn_go_main.setTextColor(getResources().getColor(mUpgradeSuc ? R.color.c_ffffff : R.color.press_color_3));
        btn_go_main.setBackgroundResource(mUpgradeSuc ? R.drawable.bg_style_2 : R.drawable.bg_style_3);
        // The retry button is shown only on failure, and only for these types. Other types get no
        // listener here and keep the layout's own visibility.
        if (mType == 0 || mType == 1 || mType == 7 || mType == 6 || mType == 9 || mType == 12) {
            btn_again.setVisibility(mUpgradeSuc ? View.GONE : View.VISIBLE);
            btn_again.setOnClickListener(this);
        }
        btn_go_main.setOnClickListener(this);
        // Nothing is written to the description on success, so the layout's default text stays.
        if (!mUpgradeSuc) {
            switch (mType) {
                case 0:
                    // A non-empty description from the progress screen wins over the generic tip.
                    // Both null and "" fall back to the tip.
                    ctv_desc.setCtText((mDesc != null && !mDesc.equals("")) ? mDesc : getResources().getString(R.string.wifi_light_upgrade_fail_tip));
                    break;
                case 1:
                    ctv_desc.setCtText((mDesc != null && !mDesc.equals("")) ? mDesc : getResources().getString(R.string.gateway_upgrade_fail_tip));
                    break;
                // These types always show the fixed tip and ignore any description passed in.
                case 11:
                case 8:
                case 5:
                case 13:
                case 3:
                    ctv_desc.setCtText(R.string.ble_upgrade_fail_tip);
                    break;
                case 9:
                case 12:
                    ctv_desc.setCtText((mDesc != null && !mDesc.equals("")) ? mDesc : getResources().getString(R.string.wifi_light_upgrade_fail_tip));
                    break;
                case 7:
                    ctv_desc.setCtText(R.string.homiplug_upgrade_fail_tip);
                    break;
                case 6:
                    // With no description, type 6 leaves the text unset.
                    if (mDesc != null && !mDesc.equals("")) {
                        ctv_desc.setCtText(mDesc);
                        if (partialFailure) {
                            iv_result.setVisibility(View.GONE);
                            tv_result.setVisibility(View.GONE);
                        }
                        String suc = getResources().getString(R.string.switch_update_suc_tip);
                        String err = getResources().getString(R.string.switch_update_err_tip);
                        // Bolds the success and error headings that checkResult puts into the
                        // report. For example, a heading found at offset 12 with length 5 bolds
                        // characters 12 to 17.
                        ctv_desc.setCTBolds(mDesc.indexOf(suc), mDesc.indexOf(suc) + suc.length());
                        ctv_desc.setCTBolds(mDesc.indexOf(err), mDesc.indexOf(err) + err.length());
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_again:
                // Ignores taps while a request is in flight, so a quick double tap sends only one
                // upgrade command.
                if (isLoading) {
                    return;
                }
                showLoading();
                // Sends the device code, 1 or 0 from isShowOne, a fixed 1, and the current home
                // id.
                DeviceCommand.updateVersion(mDeviceCode, isShowOne ? 1 : 0, 1, RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                    @Override
                    public void onSuccess(LBModel<String> response) {
                        onlyClearLoading();
                        // Marks the matching device in the shared home device list with updating
                        // 1, so screens that refresh on the posted event see it as upgrading.
                        for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (deviceModel.getDeviceCode().equals(mDeviceCode)) {
                                deviceModel.setUpdating(1);
                            }
                        }
                        EventBus.getDefault().post(new RefreshEvent(4));
                        Intent intent = null;
                        // Types without their own case, such as 12, fall through to the wifi lamp
                        // screen.
                        switch (mType) {
                            case 0:
                                intent = new Intent(UpgradeResultActivity.this, WifiLampUpgradeActivity.class);
                                break;
                            case 1:
                                intent = new Intent(UpgradeResultActivity.this, GatewayUpgradeActivity.class);
                                break;
                            case 9:
                                intent = new Intent(UpgradeResultActivity.this, ClockUpgradeActivity.class);
                                break;
                            case 7:
                                intent = new Intent(UpgradeResultActivity.this, HomiPlugUpgradeActivity.class);
                                break;
                            case 6:
                                intent = new Intent(UpgradeResultActivity.this, ZbSwitchUpgradeActivity.class);
                                intent.putExtra("isShowOne", isShowOne);
                                intent.putExtra("isShowSucDev", false);
                                break;
                            default:
                                intent = new Intent(UpgradeResultActivity.this, WifiLampUpgradeActivity.class);
                                break;
                        }
                        // Every progress screen needs the device code and type. finish removes
                        // this result screen from the back stack.
                        intent.putExtra("deviceCode", mDeviceCode);
                        intent.putExtra("type", mType);
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFailure(String str) {
                        // On failure the screen stays open with the retry button, and the server
                        // message is shown as a toast.
                        super.onFailure(str);
                        onlyClearLoading();
                        showToast(str);
                    }
                });
                break;
            case R.id.btn_go_main:
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }
}

/*
 * Shows whether a device's firmware has a newer version and starts the matching upgrade flow.
 * onCreate reads the device from the intent extras and getInfo asks the server about its firmware.
 * Once the answer arrives, initData fills in the text and attaches the click handlers. For type 6,
 * initData also looks up sibling switches of the same model family to offer upgrading them all,
 * and checks the gateway's firmware, which can turn the button into a gateway upgrade. onClick
 * leads to a gateway upgrade, a locally driven upgrade screen for five types, or a server-started
 * upgrade for the rest; mModel, tip and the shared home device list carry state between these
 * steps.
 */
package com.belrovia.android.simpleroome.update;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;

import com.belrovia.android.simpleroome.MainActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.ApplicationContext;
import com.belrovia.android.simpleroome.base.BaseActivity;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;
import com.belrovia.android.simpleroome.model.device.ZigSwitchModel;
import com.belrovia.android.simpleroome.network.DeviceCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.upgrade.BtLampUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtMgbUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.BtTmSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.ClockUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.GatewayUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.HomiPlugUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.WifiLampUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.ZbSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.util.UIUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UpdateCheckActivity extends BaseActivity implements View.OnClickListener {


    @Bind(R.id.tv_center)
    TextView tv_center;
    @Bind(R.id.tv_version_tip)
    TextView tv_version_tip;
    @Bind(R.id.btn_ok)
    Button btn_ok;
    @Bind(R.id.iv_upgrade)
    ImageView iv_upgrade;
    @Bind(R.id.rl_bottom_check)
    RelativeLayout rl_bottom_check;
    @Bind(R.id.tv_check)
    TextView tv_check;
    @Bind(R.id.cb_all)
    CheckBox cb_all;
    @Bind(R.id.rl_zigbee_tip)
    RelativeLayout rl_zigbee_tip;

    /**
     * Current firmware version of the device, sent to the server and shown in the version tip.
     */
    private String mFirmVersion;
    private String mDeviceCode;
    /**
     * Gateway version and code are read in initView only for type 6, and checkGateWayVersion runs
     * only when both are present.
     */
    private String gateWayFirmVersion;
    private String gateWayDeviceCode;
    /**
     * Device type from the intent, 0 when absent. It selects the extras read in initView, the path
     * taken in toUpdate and whether onEvent reacts.
     */
    private int mType;
    /**
     * Read with a default of 3 and passed on only to BtSwitchUpgradeActivity.
     */
    private int keySize;
    /**
     * Server answer for the device. When checkGateWayVersion finds a gateway update, the gateway's
     * answer replaces it, and onClick reads whichever is stored.
     */
    private UpdateVersionModel mModel;
    /**
     * findSwitchList adds one line per offline sibling switch, and the text is shown in a dialog
     * when the check box is ticked.
     */
    private String tip = "";
    /**
     * Model string that selects the switch family in findSwitchList and getSwitchSameGeneration,
     * and is passed on for type 11.
     */
    private String mDeviceModel = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_update_check);
        mType = getIntent().getIntExtra("type", 0);
        mDeviceCode = getIntent().getStringExtra("deviceCode");
        mFirmVersion = getIntent().getStringExtra("firmVersion");
        keySize = getIntent().getIntExtra("keySize", 3);
        mDeviceModel = getIntent().getStringExtra("deviceModel");
        // initView must run before getInfo, because for type 6 it loads the gateway extras that
        // the later checkGateWayVersion call reads.
        initView();
        getInfo();
    }

    private void initView() {
        // Both branches set the same title. Other types hide the all-switches row with INVISIBLE,
        // which keeps its space in the layout, while type 6 keeps the row and reads the gateway
        // extras.
        if (mType != 6) {
            tv_center.setText(R.string.firmware_update);
            rl_bottom_check.setVisibility(View.INVISIBLE);
        } else {
            tv_center.setText(R.string.firmware_update);
            gateWayFirmVersion = getIntent().getStringExtra("gateWayFirmVersion");
            gateWayDeviceCode = getIntent().getStringExtra("gateWayDeviceCode");
        }
    }

    /**
     * Asks the server about the gateway's firmware, and only a positive answer changes anything.
     * It hides the all-switches row, relabels the button, stores the gateway answer in mModel and
     * shows the gateway notice. onClick later recognises the gateway case by the button label. A
     * failure goes no further than the base callback.
     */
    private void checkGateWayVersion() {
        if (gateWayDeviceCode != null && gateWayFirmVersion != null) {
            RequestBody requestBody = new FormBody.Builder()
                    .add("deviceCode", "" + gateWayDeviceCode)
                    .add("curFirmVersion", "" + gateWayFirmVersion)
                    .build();
            DeviceCommand.updateVersion(requestBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
                @Override
                public void onSuccess(final LBModel<UpdateVersionModel> lbModel) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (lbModel.data.getHasNewVersion()) {
                                rl_bottom_check.setVisibility(View.INVISIBLE);
                                btn_ok.setText(R.string.update_gateway);
                                // From here on, onClick's check of mModel refers to the gateway's
                                // answer instead of the device's.
                                mModel = lbModel.data;
                                rl_zigbee_tip.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }

                @Override
                public void onFailure(String msg) {
                    super.onFailure(msg);
                }
            });
        }
    }

    /**
     * 获取固件信息
     */
    private void getInfo() {
        // The loading state stays until the answer comes back, whether it succeeds or fails.
        showLoading();
        RequestBody requestBody = new FormBody.Builder()
                .add("deviceCode", "" + mDeviceCode)
                .add("curFirmVersion", "" + mFirmVersion)
                .build();
        DeviceCommand.updateVersion(requestBody, new LBCallBack<LBModel<UpdateVersionModel>>() {
            @Override
            public void onSuccess(final LBModel<UpdateVersionModel> lbModel) {
                // mModel is stored before the UI work is posted, so initData reads the new answer.
                mModel = lbModel.data;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onlyClearLoading();
                        initData();
                    }
                });
            }

            @Override
            public void onFailure(String msg) {
                super.onFailure(msg);
                // On failure initData never runs, so the button and the check row get no click
                // listener and the screen only shows the message.
                onlyClearLoading();
                showToast(msg);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initData() {
        // With a newer version, the tip shows the latest version and then the current one, and the
        // button offers the update. For type 6, the sibling-switch and gateway lookups start
        // together, and each updates the screen when its own answer arrives.
        if (mModel.getHasNewVersion()) {
            tv_version_tip.setText(String.format(getResources().getString(R.string.version_have_new), mModel.getLatestVersion(), mFirmVersion));
            tv_version_tip.setTextColor(getResources().getColor(R.color.c_333333));
            btn_ok.setText(R.string.version_update_now);
            if (mType == 6) {
                findSwitchList();
                checkGateWayVersion();
            }
        } else {
            // Otherwise the success icon and the current version are shown, and the button only
            // closes the screen, as onClick shows.
            iv_upgrade.setImageResource(R.mipmap.success);
            tv_version_tip.setText(String.format(getResources().getString(R.string.version_is_new), mFirmVersion));
            tv_version_tip.setTextColor(getResources().getColor(R.color.c_333333));
            btn_ok.setText(R.string.sure);
        }
        // Listeners are attached only here, after mModel is set, because onClick reads it.
        btn_ok.setOnClickListener(this);
        rl_bottom_check.setOnClickListener(this);
    }

    /**
     * Lists the home's switches for this device and decides whether to offer upgrading all of
     * them. Nothing happens unless the list has at least two entries, and only switches of the
     * same model family as this device count.
     */
    private void findSwitchList() {
        SwitchCommand.findSwitchList(RoomeConstants.getHomeModel().getId(), mDeviceCode, new LBCallBack<LBModel<List<ZigSwitchModel>>>() {
            @Override
            public void onSuccess(final LBModel<List<ZigSwitchModel>> lbModel) {
                if (lbModel.data != null && lbModel.data.size() > 1) {
                    List<ZigSwitchModel> list = new ArrayList<>();
                    for (ZigSwitchModel model : lbModel.data) {
                        if (getSwitchSameGeneration(model.getDeviceModel())) {
                            list.add(model);
                        }
                    }
                    // isShow becomes true when any same-family switch other than this device is
                    // online, and each offline one adds a line to tip. Example: with this switch
                    // and one sibling online and a third offline, isShow is true and tip holds one
                    // line naming the third switch's room and name.
                    boolean isShow = false;
                    for (ZigSwitchModel model : list) {
                        if (model.getOnline() == 1 && !model.getZigDeviceCode().equals(mDeviceCode)) {
                            isShow = true;
                        }
                        if (model.getOnline() != 1) {
                            tip += String.format(getResources().getString(R.string.switch_update_no_online), model.getRoomName(), model.getDeviceName());
                        }
                    }
                    if (isShow) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The row label depends on the family of this device's model. Any
                                // other model leaves the label unchanged, but the row is still
                                // shown.
                                switch (mDeviceModel) {
                                    case "switch_zb_1":
                                    case "switch_zb_2":
                                    case "switch_zb_3":
                                        tv_check.setText(R.string.update_all_switch_tip_1);
                                        break;
                                    case "switch_zb_2_1":
                                    case "switch_zb_2_2":
                                    case "switch_zb_2_3":
                                        tv_check.setText(R.string.update_all_switch_tip_2);
                                        break;
                                }
                                rl_bottom_check.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // mModel is the device's answer, or the gateway's answer once checkGateWayVersion
                // has found a gateway update.
                if (mModel.getHasNewVersion()) {
                    // The gateway path is taken only for type 6 when the button carries the
                    // gateway label set by checkGateWayVersion.
                    if (mType == 6 && btn_ok.getText().toString()
                            .equals(getResources().getString(R.string.update_gateway))) {
                        // If the shared home device list already marks the gateway as updating, a
                        // second request is refused with a message.
                        for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                            if (model.getDeviceCode().equals(gateWayDeviceCode)) {
                                if (model.getUpdating() != 0) {
                                    UIUtil.showToast(this, R.string.update_ing_tip, Toast.LENGTH_SHORT);
                                    return;
                                }
                            }
                        }
                        // Taps are ignored while a request is pending, so repeated taps send only
                        // one request.
                        if (isLoading)
                            return;
                        showLoading();
                        // The second argument is 0 when the check box is ticked and 1 otherwise.
                        DeviceCommand.updateVersion(gateWayDeviceCode, cb_all.isChecked() ? 0 : 1,
                                RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                                    @Override
                                    public void onSuccess(LBModel<String> lbModel) {
                                        onlyClearLoading();
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {

                                                // Marking the gateway as updating in the shared list
                                                // is what lets the check above refuse a repeat.
                                                // RefreshEvent(4) is then posted on the event bus.
                                                for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                                    if (model.getDeviceCode().equals(gateWayDeviceCode)) {
                                                        model.setUpdating(1);
                                                    }
                                                }
                                                EventBus.getDefault().post(new RefreshEvent(4));
                                                // The gateway progress screen is opened with type 1
                                                // and the model gateway, whatever this screen's own
                                                // type is.
                                                Intent intent = new Intent(UpdateCheckActivity.this, GatewayUpgradeActivity.class);
                                                intent.putExtra("type", 1);
                                                intent.putExtra("deviceModel", "gateway");
                                                intent.putExtra("deviceCode", gateWayDeviceCode);
                                                startActivity(intent);
                                                finish();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onFailure(String msg) {
                                        super.onFailure(msg);
                                        onlyClearLoading();
                                        showToast(msg);
                                    }
                                });
                    } else {
                        // Type 6 first asks for confirmation in a dialog, and toUpdate runs only
                        // from the dialog's right-hand button.
                        if (mType == 6) {
                            final TipDialog tipDialog = new TipDialog(this);
                            tipDialog.setmTitle(getResources().getString(R.string.can_update_tip));
                            tipDialog.setmTipStr(getResources().getString(R.string.zb_switch_update_tip));
                            tipDialog.setmBottomRightStr(getResources().getString(R.string.continue_update));
                            tipDialog.setmRightListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    tipDialog.dismiss();
                                    toUpdate();
                                }
                            });
                            tipDialog.show();
                        } else {
                            toUpdate();
                        }
                    }
                } else {
                    // With no newer version, the button only closes the screen.
                    finish();
                }
                break;
            case R.id.rl_bottom_check:
                // The whole row toggles the check box. The dialog listing offline switches appears
                // only when the box becomes ticked and tip is not empty.
                cb_all.setChecked(!cb_all.isChecked());
                if (!TextUtils.isEmpty(tip) && cb_all.isChecked()) {
                    TipDialog dialog = new TipDialog(this);
                    dialog.setmTitle(getResources().getString(R.string.tip));
                    dialog.setOneBottom(true);
                    dialog.setmTipStr(tip);
                    dialog.setmBottomCenterStr(getResources().getString(R.string.i_know));
                    dialog.show();
                }
                break;
        }
    }

    private void toUpdate() {
        // Types 3, 5, 8, 11 and 13 take the local path: they need permission to write storage and
        // open an upgrade screen that receives the download URL. Every other type asks the server
        // to start the update.
        if (mType == 3
                || mType == 5
                || mType == 11
                || mType == 8
                || mType == 13) {
            // On API 23 and above without the permission, the method shows a message, requests the
            // permission with request code 1 and returns. The user must tap again once it is
            // granted.
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(ApplicationContext.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    UIUtil.showToast(this, R.string.get_file_read_write, Toast.LENGTH_SHORT);
                    ActivityCompat.requestPermissions((Activity) ApplicationContext.getActivity(), new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,}, 1);
                    return;
                }
            }
            Intent intent;
            // Types 3 and 11 pass the latest version, while types 5, 8 and 13 pass the current
            // one, and 5 and 8 also pass keySize. Example: type 8 with keySize 2 opens
            // BtSwitchUpgradeActivity with keySize 2 and the current version.
            switch (mType) {
                case 3:
                    intent = new Intent(UpdateCheckActivity.this, BtLampUpgradeActivity.class);
                    intent.putExtra("subcat", mModel.getSubCat());
                    intent.putExtra("version", mModel.getLatestVersion());
                    break;
                case 5:
                case 8:
                    intent = new Intent(UpdateCheckActivity.this, BtSwitchUpgradeActivity.class);
                    intent.putExtra("keySize", keySize);
                    intent.putExtra("version", mModel.getCurVersion());
                    break;
                case 11:
                    intent = new Intent(UpdateCheckActivity.this, BtTmSwitchUpgradeActivity.class);
                    intent.putExtra("deviceModel", mDeviceModel);
                    intent.putExtra("version", mModel.getLatestVersion());
                    break;
                case 13:
                    intent = new Intent(UpdateCheckActivity.this, BtMgbUpgradeActivity.class);
                    intent.putExtra("version", mModel.getCurVersion());
                    break;
                default:
                    intent = new Intent(UpdateCheckActivity.this, BtSwitchUpgradeActivity.class);
                    intent.putExtra("keySize", keySize);
                    intent.putExtra("version", mModel.getCurVersion());
                    break;
            }
            // These three extras are added for every local upgrade screen.
            intent.putExtra("downLoadUrl", mModel.getDownUrl());
            intent.putExtra("deviceCode", mDeviceCode);
            intent.putExtra("type", mType);
            startActivity(intent);
            finish();
        } else {
            // Uses the same pending-request guard as the gateway path.
            if (isLoading)
                return;
            showLoading();
            // Same argument rule: 0 with the check box ticked, 1 without.
            DeviceCommand.updateVersion(mDeviceCode, cb_all.isChecked() ? 0 : 1,
                    RoomeConstants.mHomeModel.getId(), new LBCallBack<LBModel<String>>() {
                        @Override
                        public void onSuccess(LBModel<String> lbModel) {
                            onlyClearLoading();

                            // Every entry with this device's code in the shared home list is
                            // marked as updating before the refresh event is posted.
                            for (DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                                if (model.getDeviceCode().equals(mDeviceCode)) {
                                    model.setUpdating(1);
                                }
                            }

                            EventBus.getDefault().post(new RefreshEvent(4));
                            Intent intent;
                            // Example: type 12 opens ClockUpgradeActivity, type 6 opens
                            // ZbSwitchUpgradeActivity, and an unlisted type such as 2 falls
                            // through to WifiLampUpgradeActivity.
                            switch (mType) {
                                case 0:
                                    intent = new Intent(UpdateCheckActivity.this, WifiLampUpgradeActivity.class);
                                    break;
                                case 1:
                                    intent = new Intent(UpdateCheckActivity.this, GatewayUpgradeActivity.class);
                                    break;
                                case 6:
                                    intent = new Intent(UpdateCheckActivity.this, ZbSwitchUpgradeActivity.class);
                                    // isShowOne is true only when the check box is not ticked.
                                    intent.putExtra("isShowOne", !cb_all.isChecked());
                                    intent.putExtra("isShowSucDev", true);
                                    break;
                                case 7:
                                    intent = new Intent(UpdateCheckActivity.this, HomiPlugUpgradeActivity.class);
                                    break;
                                case 9:
                                case 12:
                                    intent = new Intent(UpdateCheckActivity.this, ClockUpgradeActivity.class);
                                    break;
                                default:
                                    intent = new Intent(UpdateCheckActivity.this, WifiLampUpgradeActivity.class);
                                    break;
                            }
                            intent.putExtra("deviceCode", mDeviceCode);
                            intent.putExtra("type", mType);
                            startActivity(intent);
                            finish();
                        }

                        @Override
                        public void onFailure(String msg) {
                            super.onFailure(msg);
                            onlyClearLoading();
                            showToast(msg);
                        }
                    });
        }
    }

    //与外面的型号是不是同一个代
    private boolean getSwitchSameGeneration(String model) {
        // A switch with no model always counts as the same family.
        if (model == null) {
            return true;
        }
        // Model strings split the switches into two families. A device in one family matches only
        // models of that family, and a device outside both accepts every switch. Example: this
        // device switch_zb_2 and a sibling switch_zb_2_1 give false.
        switch (mDeviceModel) {
            case "switch_zb_1":
            case "switch_zb_2":
            case "switch_zb_3":
                switch (model) {
                    case "switch_zb_1":
                    case "switch_zb_2":
                    case "switch_zb_3":
                        return true;
                    default:
                        return false;
                }
            case "switch_zb_2_1":
            case "switch_zb_2_2":
            case "switch_zb_2_3":
                switch (model) {
                    case "switch_zb_2_1":
                    case "switch_zb_2_2":
                    case "switch_zb_2_3":
                        return true;
                    default:
                        return false;
                }
            default:
                return true;
        }
    }

    /**
     * For the five locally upgraded types, Bluetooth turning off (bleOnOff 0) shows a message,
     * opens MainActivity and closes this screen. Other types ignore the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        if (mType == 3
                || mType == 5
                || mType == 11
                || mType == 8
                || mType == 13) {
            if (event.bleOnOff == 0) {
                UIUtil.showToast(this, getResources().getString(R.string.ble_close_tip), Toast.LENGTH_SHORT);
                startActivity(new Intent(this, MainActivity.class));
                finish();
            }
        }
    }

    /**
     * Returns true for this screen, which holds the BleStatusChangeEvent subscriber above.
     */
    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}

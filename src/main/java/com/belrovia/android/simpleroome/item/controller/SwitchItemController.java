/*
 * Drives one switch tile in a device list. A tap toggles the switch's key through a server
 * command. A long press opens the switch's detail screen behind a blur. Either gesture may instead
 * go to an upgrade screen or a setup screen, depending on the model's charging, upgrade and setup
 * state. getDeviceItemModel turns the model's fields into the tile's on/off value and description.
 * The toggle target is kept in doOnoff so the server call and the UDP result handler act on the
 * same value. A matching UDP result cancels onOffRunnable, and both a failed UDP result and that
 * runnable fall back to the server call.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.TipActivity;
import com.belrovia.android.simpleroome.add.addrecovery.ZbSwitchAddRecoveryActivity;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.devices.ZbSwitchActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.event.UdpControlResultEvent;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.upgrade.ZbSwitchUpgradeActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * Reads and updates the inherited mModel, the device list entry it mirrors, and the shared home
 * device list.
 */
public class SwitchItemController extends BaseItemController {
    /**
     * Target key state, 0 or 1, chosen on tap as the opposite of the current lamp state and read
     * again by the server callback when it succeeds.
     */
    private int doOnoff;

    @Override
    protected void onclick() {
        // While charging, every other tap action is blocked and only the charging tip is shown.
        if (mModel.getChargingStatus() == 1) {
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        // States 1 and 4 (upgrading and waiting, per the descriptions below) open the upgrade
        // screen only when both version checks against 3.2.0 and 2.2.0 pass and some network is
        // available; otherwise a tip is shown.
        if (mModel.getUpdating() == 1 || mModel.getUpdating() == 4) {
            if (VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "3.2.0") && VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(), "2.2.0")) {
                if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                    upgrade(mModel.getUpdating(), null);
                } else {
                    onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
                }
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.update_ing_tip_1));
            }
        } else {
            // Any other state above 1, such as 2 (success) or 3 (failure), is cleared on tap. It
            // is cleared in this model and in every matching entry of the shared home list, so the
            // tile stops showing the result text, and RefreshEvent(4) tells subscribers to redraw.
            if (mModel.getUpdating() > 1) {
                mModel.setUpdating(0);
                for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (d.getDeviceCode().equals(mModel.getDeviceCode())) {
                        d.setUpdating(0);
                    }
                }
                EventBus.getDefault().post(new RefreshEvent(4));
            }
            // A switch that is online but not yet set up opens the recovery/setup screen instead
            // of toggling.
            if (mModel.getIsSet() == 0 && mModel.getOnline() == 1) {
                Intent intent = new Intent(mContext, ZbSwitchAddRecoveryActivity.class);
                intent.putExtra("deviceCode", mModel.getDeviceCode());
                intent.putExtra("type", 6);
                mContext.startActivity(intent);
            } else {
                // The loading guard drops repeated taps while a previous toggle is still showing
                // its loading state, which is started with 4000.
                if (deviceItem.isLoading()) {
                    return;
                }
                deviceItem.showLoading(true, 4000);
                // For example, lampOnOff 1 gives doOnoff 0, and any other value, such as 0, gives
                // 1.
                doOnoff = mModel.getLampOnOff() == 1 ? 0 : 1;
                doServerOnOff();
            }
        }
    }

    @Override
    protected void onLongClick() {
        // Long press applies the same charging, upgrade, reset and setup gates as a tap, and only
        // the last branch differs.
        if (mModel.getChargingStatus() == 1) {
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        if (mModel.getUpdating() == 1 || mModel.getUpdating() == 4) {
            if (VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "3.2.0") && VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(), "2.2.0")) {
                if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                    upgrade(mModel.getUpdating(), null);
                } else {
                    onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
                }
            } else {
                onFailureMsg(0, mContext.getResources().getString(R.string.update_ing_tip_1));
            }
        } else {
            if (mModel.getUpdating() > 1) {
                mModel.setUpdating(0);
                for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (d.getDeviceCode().equals(mModel.getDeviceCode())) {
                        d.setUpdating(0);
                    }
                }
                EventBus.getDefault().post(new RefreshEvent(4));
            }
            if (mModel.getIsSet() == 0 && mModel.getOnline() == 1) {
                Intent intent = new Intent(mContext, ZbSwitchAddRecoveryActivity.class);
                intent.putExtra("deviceCode", mModel.getDeviceCode());
                intent.putExtra("type", 6);
                mContext.startActivity(intent);
            } else {
                // The cast requires mContext to be an Activity; the detail screen starts only
                // after the blur completes and receives the key option, signal, and firmware
                // version.
                BlurBehind.getInstance().execute(((Activity) mContext), new OnBlurCompleteListener() {
                    @Override
                    public void onBlurComplete() {
                        Intent intent = new Intent(mContext, ZbSwitchActivity.class);
                        intent.putExtra("deviceCode", mModel.getDeviceCode());
                        intent.putExtra("type", 6);
                        intent.putExtra("keyOption", mModel.getKeyOption());
                        intent.putExtra("signalIntensity", mModel.getSignalIntensity());
                        intent.putExtra("version", mModel.getFirmwareVersion());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel deviceItemModel) {
        // Online values 0 and 2 both mark the tile not responding with onOff -1, which also skips
        // the low-power and setup text below.
        if (mModel.getOnline() == 0 || mModel.getOnline() == 2) {
            deviceItemModel.setOnOff(-1);
            deviceItemModel.setDesc(mContext.getResources().getString(R.string.not_responding));
        } else {
            // The tile shows off only when the lamp is off and oriKeyType is 0. For example,
            // lampOnOff 0 with oriKeyType 1 gives onOff 1 and a null description.
            if (mModel.getLampOnOff() == 0 && mModel.getOriKeyType() == 0) {
                deviceItemModel.setOnOff(0);
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.closed));
            } else {
                if (mModel.getOriKeyType() == 1) {
                    deviceItemModel.setOnOff(1);
                    deviceItemModel.setDesc(null);
                } else {
                    deviceItemModel.setOnOff(1);
                    deviceItemModel.setDesc(mContext.getResources().getString(R.string.opened));
                }
            }
        }
        deviceItemModel.setIconNum(mModel.getUserDeviceIcon());
        if (deviceItemModel.getOnOff() != -1) {
            if (mModel.getLowPower() == 1) {
                // Low power is appended after a space to the existing text, or stands alone when
                // the description is null, as with oriKeyType 1.
                String desc = deviceItemModel.getDesc() == null ? "" : deviceItemModel.getDesc() + " ";
                deviceItemModel.setDesc(desc + mContext.getResources().getString(R.string.dev_low_power));
            } else {
                mModel.getSignalIntensity();
            }
            // An unset switch replaces whatever text was built so far with the setup prompt.
            if (mModel.getIsSet() == 0) {
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.click_toset));
            }
        }
        // The steps run in order and each later one overwrites the description. Charging text
        // therefore beats setup text, and any upgrade state from 1 to 4 beats charging.
        if (mModel.getChargingStatus() == 1) {
            deviceItemModel.setDesc(mContext.getResources().getString(R.string.charging_ing));
        }
        switch (mModel.getUpdating()) {
            case 1:
                if (VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "3.2.0") && VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(), "2.2.0")) {
                    deviceItemModel.setDesc(mContext.getResources().getString(R.string.update_ing_click_progress));
                } else {
                    // When the newer upgrade path is unavailable, a second check against 3.1.1
                    // picks "10" or "30" for the formatted text.
                    deviceItemModel.setDesc(String.format(mContext.getResources().getString(R.string.update_n_m), VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "3.1.1") ? "10" : "30"));
                }
                break;
            case 2:
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.update_success));
                break;
            case 3:
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.update_error));
                break;
            case 4:
                deviceItemModel.setDesc(mContext.getResources().getString(R.string.wait_ing));
                break;
        }
        return deviceItemModel;
    }

    /**
     * Event 6 opens the tip screen for this device. Event 7 opens the upgrade or result screen and
     * then clears a finished upgrade state.
     */
    @Override
    protected void onClickEvent(int eventType) {
        super.onClickEvent(eventType);
        switch (eventType) {
            case 6:
                Intent tipIntent = new Intent(mContext, TipActivity.class);
                tipIntent.putExtra("tiptype", 0);
                tipIntent.putExtra("devicemodel", mModel.getDeviceModel());
                tipIntent.putExtra("deviceCode", mModel.getDeviceCode());
                mContext.startActivity(tipIntent);
                break;
            case 7:
                // The current state is passed on, so state 3 opens the failure result page with
                // the stored fail message, and every other state opens the upgrade page.
                if (VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "3.2.0") && VersionUtil.getVersionControlFromString(mModel.getGateWayFirmwareVersion(), "2.2.0")) {
                    upgrade(mModel.getUpdating(), mModel.getUpdateFailMessage());
                }
                // This clears the finished upgrade state the same way as the tap handler, after
                // the screen has been launched.
                if (mModel.getUpdating() > 1) {
                    mModel.setUpdating(0);
                    for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                        if (d.getDeviceCode().equals(mModel.getDeviceCode())) {
                            d.setUpdating(0);
                        }
                    }
                    EventBus.getDefault().post(new RefreshEvent(4));
                }
                SwitchCommand.findSwitchInfo(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<SwitchModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchModel> lbModel) {
                    }
                });
                break;
        }
    }

    @Override
    protected boolean isBleDevice() {
        return false;
    }

    /**
     * Runs on the main thread. Only a result for this device and the same key option is handled.
     * Unregistering and removing onOffRunnable come first, so the server fallback does not also
     * fire for this toggle.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UdpControlResultEvent event) {
        System.out.println("接受设备数据");
        if (event.model.getDeviceCode().equals(mModel.getDeviceCode())) {
            if (event.model.getKeyOption() == mModel.getKeyOption()) {
                EventBus.getDefault().unregister(this);
                myHandler.removeCallbacks(onOffRunnable);
                // A result of 0 copies the reported on/off state for "onoff" actions and marks the
                // switch online; other actions only refresh. Any nonzero result retries through
                // the server.
                if (event.result == 0) {

                    switch (event.model.getAction()) {
                        case "onoff":
                            mModel.setLampOnOff(event.model.getOnOff());
                            mModel.setOnline(1);
                            break;
                    }
                    refreshData();
                } else {
                    doServerOnOff();
                }
            }
        }
    }

    /**
     * Sends doOnoff for this device and key. On success the model takes that value and is marked
     * online, and the refresh is posted through myHandler so refreshData runs on that handler's
     * thread.
     */
    private void doServerOnOff() {
        SwitchCommand.onOff(mModel.getDeviceCode(), mModel.getKeyOption(), doOnoff, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> lbModel) {
                mModel.setLampOnOff(doOnoff);
                mModel.setOnline(1);
                myHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshData();
                    }
                });
            }

            @Override
            public void onFailure(String failure) {
                super.onFailure(failure);
                // With the model offline the user is told to check the connection; otherwise the
                // server's failure text is shown as is.
                if (mModel.getOnline() == 0) {
                    onFailureMsg(0, mContext.getResources().getString(R.string.check_online));
                } else {
                    onFailureMsg(0, failure);
                }
            }
        });
    }

    /**
     * Fallback for when no matching UDP result cancels it first. It stops listening for UDP
     * results and sends the toggle through the server instead.
     */
    private Runnable onOffRunnable = new Runnable() {
        @Override
        public void run() {
            EventBus.getDefault().unregister(SwitchItemController.this);
            System.out.println("服务器数据");
            doServerOnOff();
        }
    };

    /**
     * failMessage is only read for state 3, and callers that pass null never reach that case from
     * the tap paths, which only call this for states 1 and 4.
     */
    private void upgrade(int updating, String failMessage) {
        Intent intent = null;
        // A failed upgrade (3) shows the result page, every other state the upgrade page
        switch (updating) {
            case 3:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc", false);
                intent.putExtra("desc", failMessage);
                break;
            default:
                intent = new Intent(mContext, ZbSwitchUpgradeActivity.class);
                break;
        }

        // Both target screens receive the device code and type 6, as the setup and detail screens
        // do.
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        intent.putExtra("type", 6);
        mContext.startActivity(intent);
    }
}

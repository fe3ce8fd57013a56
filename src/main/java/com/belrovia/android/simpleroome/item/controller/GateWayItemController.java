/*
 * Drives a gateway entry in the device list, and a tap runs the same code as a long press. Opening
 * is blocked while getGateDownFirmware is 1. Updating 1 leads to the upgrade flow only when
 * VersionUtil accepts the firmware against "2.2.0". Otherwise the gateway screen opens unless the
 * home user role is 2. getDeviceItemModel builds the item's status text from online, updating and
 * firmware version, and the download flag takes precedence.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.TipActivity;
import com.belrovia.android.simpleroome.devices.GatewayActivity;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.GatewaySettingModel;
import com.belrovia.android.simpleroome.network.GatewayCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.upgrade.GatewayUpgradeActivity;
import com.belrovia.android.simpleroome.upgrade.UpgradeResultActivity;
import com.belrovia.android.simpleroome.util.ConnectUtil;
import com.belrovia.android.simpleroome.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * GateWay
 */

public class GateWayItemController extends BaseItemController {

    @Override
    protected void onclick() {
        // Taps and long presses behave the same.
        onLongClick();
    }

    @Override
    protected void onLongClick() {
        // Checked first, so a running firmware download blocks both the upgrade flow and the
        // gateway screen.
        if (mModel.getGateDownFirmware() == 1) {
            onFailureMsg(0, mContext.getResources().getString(R.string.down_load_zb_switch));
            return;
        }
        // Updating 1 never opens the gateway screen. If the version check passes, it opens the
        // upgrade flow when there is a network and shows network_none when there is not; if the
        // check fails, it shows update_ing_tip_1.
        if (mModel.getUpdating() == 1) {
            if(VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "2.2.0")){
                if (ConnectUtil.getNetWorkState(mContext) != ConnectUtil.NETWORK_NONE) {
                    upgrade(mModel.getUpdating(),null);
                } else {
                    onFailureMsg(0, mContext.getResources().getString(R.string.network_none));
                }
            }else{
                onFailureMsg(0,mContext.getResources().getString(R.string.update_ing_tip_1));
            }
            return;
        }
        // Updating above 1 is cleared on matching entries of the shared device list, posting
        // RefreshEvent(4) for each one, and the gateway screen still opens afterwards.
        if(mModel.getUpdating()>1){
            if(mModel.getUpdating()>1){
                for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                    if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                        model.setUpdating(0);
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }
        }

        // Role 2 gets nothing opened and no message.
        if(RoomeConstants.getHomeUserRole() != 2){
            Intent intent = new Intent(mContext, GatewayActivity.class);
            intent.putExtra("deviceCode", mModel.getDeviceCode());
            intent.putExtra("version",mModel.getFirmwareVersion());
            mContext.startActivity(intent);
        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel model) {
        if (mModel.getOnline() == 0 || mModel.getOnline() == 2) {
            model.setOnOff(-1);
            model.setDesc(mContext.getResources().getString(R.string.not_responding));
        } else {
            // Here online is neither 0 nor 2, so 1 shows connected; any other value leaves onOff 0
            // with no description.
            if (mModel.getOnline() == 1) {
                model.setOnOff(1);
                model.setDesc(mContext.getResources().getString(R.string.connected));
            } else {
                model.setOnOff(0);
                model.setDesc(null);
            }
        }
        switch (mModel.getUpdating()) {
            case 1:
                // The updating-1 text depends on the firmware. Passing the "2.2.0" check shows the
                // tap-for-progress hint; otherwise passing "2.1.0" formats update_n_m with "5",
                // and anything else formats it with "20".
                if(VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "2.2.0")){
                    model.setDesc(mContext.getResources().getString(R.string.update_ing_click_progress));
                }else if(VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "2.1.0")){
                    model.setDesc(String.format(mContext.getResources().getString(R.string.update_n_m), "5"));
                }else{
                    model.setDesc(String.format(mContext.getResources().getString(R.string.update_n_m), "20"));
                }

                break;
            case 2:
                model.setDesc(mContext.getResources().getString(R.string.update_success));
                break;
            case 3:
                model.setDesc(mContext.getResources().getString(R.string.update_error));
                break;
            default:
                break;
        }
        // Applied last, so the download text overrides any online or updating text.
        if (mModel.getGateDownFirmware() == 1) {
            model.setDesc(mContext.getResources().getString(R.string.down_load_zb_switch));
        }
        return model;
    }

    @Override
    protected void onClickEvent(int type) {
        super.onClickEvent(type);
        switch (type){
            case 6:
                Intent tipIntent = new Intent(mContext, TipActivity.class);
                tipIntent.putExtra("tiptype", 0);
                tipIntent.putExtra("devicemodel", mModel.getDeviceModel());
                tipIntent.putExtra("deviceCode", mModel.getDeviceCode());
                mContext.startActivity(tipIntent);
                break;
            case 7:
                // The upgrade screens open only when the "2.2.0" check passes, but the reset of
                // updating above 1 below runs either way, before the Zigbee info request.
                if(VersionUtil.getVersionControlFromString(mModel.getFirmwareVersion(), "2.2.0")){
                    upgrade(mModel.getUpdating(),mModel.getUpdateFailMessage());
                }
                if(mModel.getUpdating()>1){
                    if(mModel.getUpdating()>1){
                        for(DeviceModel model : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                            if(model.getDeviceCode().equals(mModel.getDeviceCode())){
                                model.setUpdating(0);
                                EventBus.getDefault().post(new RefreshEvent(4));
                            }
                        }
                    }
                }
                GatewayCommand.findZigbeeMainInfo(RoomeConstants.getHomeModel().getId(), mModel.getDeviceCode(), new LBCallBack<LBModel<GatewaySettingModel>>() {
                    @Override
                    public void onSuccess(LBModel<GatewaySettingModel> data) {

                    }
                });
                break;
        }
    }

    /**
     * The tap path only calls this with 1, but case 7 can pass any state. State 2 opens the
     * success result, 3 opens the failure result with failMsg, and 1 or anything else opens
     * GatewayUpgradeActivity. Type 1 equals the code the factory maps to this controller.
     */
    private void upgrade(int updating,String failMsg) {
        Intent intent;
        switch (updating) {
            case 1:
                intent = new Intent(mContext, GatewayUpgradeActivity.class);
                break;
            case 3:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc",false);
                intent.putExtra("desc",failMsg);
                break;
            case 2:
                intent = new Intent(mContext, UpgradeResultActivity.class);
                intent.putExtra("upgradeSuc",true);
                break;
            default:
                intent = new Intent(mContext, GatewayUpgradeActivity.class);
                break;
        }
        intent.putExtra("deviceCode", mModel.getDeviceCode());
        intent.putExtra("type", 1);
        mContext.startActivity(intent);
    }

    @Override
    protected boolean isBleDevice() {
        return false;
    }
}

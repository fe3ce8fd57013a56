/*
 * Drives one list item for a Bluetooth LE switch key. A tap toggles the key when this item's MAC
 * equals the connected address in RoomeConstants.mMac; otherwise it hands the toggle command to
 * setBle and arms a 15-second failure check. A long press opens BtSwitchActivity with type 8 for
 * the connected device, or calls setBle with an empty command for any other device.
 * getDeviceItemModel turns mModel's lamp, key type, battery and charging fields into the on/off
 * state and text shown. mMac and the tap lock are static fields in RoomeConstants, so their state
 * is shared with the sibling switch controllers.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtSwitchActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;

public class SwitchBTEItemController extends BaseItemController {
    @Override
    protected void onclick() {
        // Charging is checked first, so a charging device is neither toggled nor connected and the
        // user sees only the charging message.
        if (mModel.getChargingStatus() == 1) {
            // 判断设备是否在充电中
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        // The null check on mMac comes first. The addresses must match exactly, so a different
        // connected device sends this tap to the connect branch.
        if (RoomeConstants.mMac != null && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            // 判断当前的按钮和已连接蓝牙的BTE是否匹配
            if (!RoomeConstants.ISSWITCHCONTROLING) {
                // 判断是否正在控制中，防止出现重复控制的情况
                RoomeConstants.ISSWITCHCONTROLING = true;
                // The lock is static, so while it is true, taps on every switch item using it are
                // ignored. This runnable clears it 300 ms later; two taps 100 ms apart therefore
                // send one command.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoomeConstants.ISSWITCHCONTROLING = false;
                    }
                }, 300);
                // The second argument to getSwitchKeyCom is the target state: 0 here for off, 1 in
                // the else branch. The local lamp state flips right after the command is handed to
                // SendStr, without waiting for any reply from the device.
                if (mModel.getLampOnOff() == 1) {
                    // 控制关闭
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 0, 1, mModel.getBleKeyOption()));
                    mModel.setLampOnOff(0);
                    // For type 1 keys, getDeviceItemModel shows on with no text whatever the lamp
                    // state, so a refresh would not change them.
                    if (mModel.getOriKeyType() == 0) {
                        //仅灯光按键刷新开关状态显示
                        refreshData();
                    }
                } else {
                    // 控制打开
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 1, 1, mModel.getBleKeyOption()));
                    mModel.setLampOnOff(1);
                    if (mModel.getOriKeyType() == 0) {
                        //仅灯光按键刷新开关状态显示
                        refreshData();
                    }
                }
            }
        } else {
            //如果点击时未连接，则尝试连接对应的蓝牙设备
            if (deviceItem.isLoading()) {
                // An attempt still showing its loading state blocks another, so repeated taps do
                // not stack timeouts or setBle calls.
                return;
            }
            deviceItem.showLoading(true, 0);
            // After 15000 ms, if the item is still loading, the spinner is cleared. The failure
            // dialog then appears unless mMac now equals this device's address. If the loading
            // state was already cleared, the runnable does nothing.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (deviceItem.isLoading()) {
                        deviceItem.showLoading(false, 0);
                        if (RoomeConstants.mMac != null && RoomeConstants.mMac.equals(mModel.getMacAddress())) {
                        } else {
                            TipDialog tipDialog = new TipDialog(mContext);
                            tipDialog.setmTitle(mContext.getResources().getString(R.string.connect_failed));
                            tipDialog.setmTipStr(mContext.getResources().getString(R.string.connect_failed_tip));
                            tipDialog.setOneBottom(true);
                            tipDialog.setmTipGravity(Gravity.LEFT);
                            tipDialog.show();
                        }
                    }
                }
            }, 15000);

            // The command sent with the connection is the opposite of the stored state, as in the
            // connected branch: a stored 1 sends 0, and a stored 0 sends 1.
            if (mModel.getLampOnOff() == 1) {
                System.out.println("命令RoomeConstants.mMac = " +
                        RoomeConstants.mMac + "且mModel.getMac() = " + mModel.getMacAddress() + "");
                setBle(1, mModel.getMacAddress(), BleCommand.getSwitchKeyCom(true, 0, 1, mModel.getBleKeyOption()));

            } else {
                setBle(1, mModel.getMacAddress(), BleCommand.getSwitchKeyCom(true, 1, 1, mModel.getBleKeyOption()));
            }
        }
    }

    @Override
    protected void onClickEvent(int type) {
        super.onClickEvent(type);
    }

    @Override
    protected void onLongClick() {
        if (mModel.getChargingStatus() == 1) {
            // 判断设备是否在充电中
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        // Only the connected device opens the detail screen. The cast needs mContext to be an
        // Activity, and the screen starts only once the blur completes.
        if (RoomeConstants.mMac != null && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            //如果是已配对设备则直接进BtSwitchActivity
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(mContext, BtSwitchActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    // This controller passes type 8, while the sibling controllers pass 5 and 11
                    // to the same screen.
                    intent.putExtra("type", 8);
                    intent.putExtra("keyOption", mModel.getKeyOption());
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);

                }
            });
        } else {
            //如果是非配对设备则尝试配对
            setBle(1, mModel.getMacAddress(), "");
        }
    }

    /**
     * 获取模型回调
     */
    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel model) {
        // BLE status starts at 1 and becomes 0 only in the not-connected branch. The low-power
        // suffix below checks it, so a disconnected item never shows low power.
        model.setBleDtatus(1);
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("") || !RoomeConstants.mMac.equals(mModel.getMacAddress())) {
            //如果为NULL或未连接
            model.setOnOff(0);
            model.setDesc(mContext.getResources().getString(R.string.connected_no));
            model.setBleDtatus(0);
        } else {
            // Connected, lamp 0 and key type 0 give off with the closed text. Lamp 1 and key type
            // 0 give on with the opened text. Key type 1 always gives on with no text.
            if (mModel.getLampOnOff() == 0 && mModel.getOriKeyType() == 0) {
                //非场景按键则关闭
                model.setOnOff(0);
                model.setDesc(mContext.getResources().getString(R.string.closed));
            } else {
                if (mModel.getOriKeyType() == 1) {
                    model.setOnOff(1);
                    model.setDesc(null);
                } else {
                    model.setOnOff(1);
                    model.setDesc(mContext.getResources().getString(R.string.opened));
                }
            }
        }
        if (model.getBleDtatus() == 1 && mModel.getLowPower() == 1) {
            //连接并且电量低
            model.setDesc(model.getDesc() + " " + mContext.getResources().getString(R.string.dev_low_power));
        }
        // This runs last and replaces the whole description, low-power suffix included, so a
        // charging device shows only the charging text.
        if (mModel.getChargingStatus() == 1) {
            //充电中状态
            model.setDesc(mContext.getResources().getString(R.string.charging_ing));
        }
        //设置图标
        model.setIconNum(mModel.getUserDeviceIcon());
        return model;
    }

    @Override
    protected boolean isBleDevice() {
        return true;
    }


}

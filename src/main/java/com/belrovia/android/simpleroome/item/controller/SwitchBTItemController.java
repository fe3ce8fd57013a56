/*
 * Controls one list item for a Bluetooth LE switch key. A tap sends an on or off command when the
 * key's MAC equals RoomeConstants.mMac; otherwise it passes that command to setBle and shows a
 * loading state that a 15-second check may turn into a failure dialog. A long press opens
 * BtSwitchActivity with type 5 for the connected device, or calls setBle with an empty command.
 * getDeviceItemModel derives the displayed on/off state and text from mModel. The static tap lock
 * and mMac are shared with the sibling switch controllers.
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

/**
 * Ble开关item
 */
public class SwitchBTItemController extends BaseItemController {
    /**
     * 点击
     */
    @Override
    protected void onclick() {
        // No command or connection is attempted while the device charges; only the charging
        // message is shown.
        if (mModel.getChargingStatus() == 1) {
            // 判断设备是否在充电中
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        // mMac is null-checked before the comparison, and the addresses must be equal, so any
        // other connected device leads to the connect branch.
        if (RoomeConstants.mMac != null && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            // 判断当前的按钮和已连接蓝牙的BTE是否匹配
            if (!RoomeConstants.ISSWITCHCONTROLING) {
                // 判断是否正在控制中，防止出现重复控制的情况
                RoomeConstants.ISSWITCHCONTROLING = true;
                // The static lock ignores taps on every switch item using it for 300 ms. For
                // example, taps at 0 ms and 200 ms send one command, and a third tap at 350 ms
                // sends another.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoomeConstants.ISSWITCHCONTROLING = false;
                    }
                }, 300);
                // getSwitchKeyCom's second argument is the target state, the opposite of the
                // stored one. The stored state flips as soon as the command is handed to SendStr.
                if (mModel.getLampOnOff() == 1) {
                    // 控制关闭
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 0, 1, mModel.getBleKeyOption()));
                    mModel.setLampOnOff(0);
                    // Type 1 keys display on with no text regardless of lamp state, so refreshing
                    // them would show nothing new.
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
                // While this item is loading, further taps return at once, so only one timeout and
                // one setBle call are pending.
                return;
            }
            deviceItem.showLoading(true, 0);
            // After 15000 ms, if still loading, the spinner is removed, and a dialog reports
            // failure when mMac does not equal this device's address. A loading state cleared
            // earlier makes this a no-op.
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

            // The command queued with the connection targets the opposite of the stored lamp
            // state, the same choice as the connected branch.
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

    /**
     * 长按进入BtSwitchActivity
     */
    @Override
    protected void onLongClick() {
        if (mModel.getChargingStatus() == 1) {
            // 判断设备是否在充电中
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        // A connected device blurs the screen and, after the blur completes, opens
        // BtSwitchActivity with no animation. mContext must be an Activity for the cast. Any other
        // device goes to setBle with an empty command.
        if (RoomeConstants.mMac != null && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(mContext, BtSwitchActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    // Type 5 is what this controller passes; the sibling controllers pass 8 and
                    // 11.
                    intent.putExtra("type", 5);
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
        // Status 1 is the default and is cleared only when not connected, so the low-power check
        // below applies only to the connected device.
        model.setBleDtatus(1);
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("") || !RoomeConstants.mMac.equals(mModel.getMacAddress())) {
            //如果为NULL或未连接
            model.setOnOff(0);
            model.setDesc(mContext.getResources().getString(R.string.connected_no));
            model.setBleDtatus(0);
        } else {
            // Example: with the device connected, lamp 0 and key type 0 give off with the closed
            // text. Lamp 1 with key type 0 gives on with the opened text. Key type 1 gives on with
            // null text.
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
        // The low-power text is appended after a space to whatever description the branches above
        // produced.
        if (model.getBleDtatus() == 1 && mModel.getLowPower() == 1) {
            //连接并且电量低
            model.setDesc(model.getDesc() + " " + mContext.getResources().getString(R.string.dev_low_power));
        }
        // Charging overrides every earlier description, including the low-power suffix.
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

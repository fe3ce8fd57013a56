/*
 * Runs one list item for a Bluetooth LE switch key and keeps the home screen's device list in step
 * with it. When this item's MAC equals RoomeConstants.mMac, a tap toggles the key, then copies the
 * new state into matching entries of RoomeConstants.mHomeDeviceModel and posts a refresh event for
 * each match. Otherwise the tap starts setBle with an on command and a 15-second failure check. A
 * long press opens BtSwitchActivity with type 11 for the connected device. getDeviceItemModel maps
 * mModel's fields to the displayed state and text.
 */
package com.belrovia.android.simpleroome.item.controller;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.blur.BlurBehind;
import com.belrovia.android.simpleroome.blur.OnBlurCompleteListener;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.DeviceItemModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtSwitchActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.EventBus;

public class SwitchBTTMItemController extends BaseItemController {
    @Override
    protected void onclick() {
        // A charging device gets only the charging message; nothing is sent and no connection
        // starts.
        if (mModel.getChargingStatus() == 1) {
            // 判断设备是否在充电中
            onFailureMsg(0, mContext.getResources().getString(R.string.charging_tip));
            return;
        }
        // mMac is null-checked first, and only an exact address match counts as this device being
        // connected.
        if (RoomeConstants.mMac != null && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            // 判断当前的按钮和已连接蓝牙的BTE是否匹配
            if (!RoomeConstants.ISSWITCHCONTROLING) {
                // 判断是否正在控制中，防止出现重复控制的情况
                RoomeConstants.ISSWITCHCONTROLING = true;
                // The static lock is shared by the switch controllers. While it is true, taps are
                // dropped, and this runnable clears it after 300 ms, so rapid double taps send one
                // command.
                myHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        RoomeConstants.ISSWITCHCONTROLING = false;
                    }
                }, 300);
                // The second argument to getSwitchKeyCom is the target state. The stored state
                // flips right after SendStr is called, and before the home-list sync below, so the
                // sync copies the new value.
                if (mModel.getLampOnOff() == 1) {
                    // 控制关闭
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, 0, 1, mModel.getBleKeyOption()));
                    mModel.setLampOnOff(0);
                    // Type 1 keys show on with no text whatever the lamp state, so only type 0
                    // keys need the refresh.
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
                //同步首页设备列表中相同按键的开关状态
                for (DeviceModel deviceModel : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    // A match needs both the device code and the key option. Each matching entry
                    // gets the new lamp state and its own RefreshEvent(4), so two matches post two
                    // events. mHomeDeviceModel and its list must be non-null here.
                    if (deviceModel.getDeviceCode().equals(mModel.getDeviceCode()) && deviceModel.getKeyOption() == mModel.getKeyOption()) {
                        deviceModel.setLampOnOff(mModel.getLampOnOff());
                        EventBus.getDefault().post(new RefreshEvent(4));
                    }
                }
            }
        } else {
            //如果点击时未连接，则尝试连接对应的蓝牙设备
            if (deviceItem.isLoading()) {
                // An attempt already showing its loading state makes further taps return, so
                // timeouts and setBle calls do not stack.
                return;
            }
            deviceItem.showLoading(true, 0);
            // After 15000 ms, if still loading, the spinner is cleared, and a failure dialog
            // appears unless mMac now equals this device's address. A loading state already
            // cleared leaves nothing to do.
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
            // Unlike the connected branch, this path always sends the on command (second argument
            // 1), whatever the stored lamp state.
            setBle(1, mModel.getMacAddress(), BleCommand.getSwitchKeyCom(true, 1, 1, mModel.getBleKeyOption()));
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
        // A connected device blurs the screen, then opens BtSwitchActivity with no animation;
        // mContext must be an Activity for the cast. Other devices go to setBle with an empty
        // command.
        if (RoomeConstants.mMac != null && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(mContext, BtSwitchActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    // This controller passes type 11, while the sibling controllers pass 5 and 8.
                    intent.putExtra("type", 11);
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
        // Status 1 is the default, cleared only in the not-connected branch, so the low-power text
        // can appear only for the connected device.
        model.setBleDtatus(1);
        if (RoomeConstants.mMac == null || RoomeConstants.mMac.equals("") || !RoomeConstants.mMac.equals(mModel.getMacAddress())) {
            //如果为NULL或未连接
            model.setOnOff(0);
            model.setDesc(mContext.getResources().getString(R.string.connected_no));
            model.setBleDtatus(0);
        } else {
            // Connected examples: lamp 0 with key type 0 gives off and the closed text; lamp 1
            // with key type 0 gives on and the opened text; key type 1 gives on with null text.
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
        // Charging is applied last and replaces the whole description, so it wins over the
        // low-power suffix.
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

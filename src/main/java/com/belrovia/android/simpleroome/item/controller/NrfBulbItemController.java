/*
 * Drives one Bluetooth bulb tile and mirrors the lamp controller's connect-or-command flow, but
 * always sends a fixed brightness of 50 in its key commands. Connection means the global
 * RoomeConstants.mMac equals this model's MAC. A tap while connected sends the command through
 * BleConnectHelper, updates lampOnOff and posts a RefreshEvent, and getDeviceItemModel derives the
 * tile state from those stored values. A tap while disconnected goes through setBle under a
 * 15-second timeout that may show a dialog. A long press opens BtLampActivity with type 3 or
 * passes the MAC to setBle.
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
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtLampActivity;
import com.belrovia.android.simpleroome.ui.TipDialog;

import org.greenrobot.eventbus.EventBus;

public class NrfBulbItemController extends BaseItemController{
    @Override
    protected void onclick() {
        if (null != RoomeConstants.mMac && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            // When connected and on, the bulb is sent the off key command with a fixed brightness
            // of 50, not the stored brightness. lampOnOff is then cleared before the refresh is
            // posted so the redrawn tile reads off.
            if (mModel.getLampOnOff() == 1) {
                BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 0, 0, 50, 255, 255, 255));
                mModel.setLampOnOff(0);
                EventBus.getDefault().post(new RefreshEvent(4));
            } else {
                // A stored brightness of 0 would make getDeviceItemModel show closed even after
                // switching on. So a brightness command at 80 is sent and 80 is stored instead of
                // sending the key command.
                if (mModel.getLampBright() > 0) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 1, 0, 50, 255, 255, 255));
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, 80,1));
                    mModel.setLampBright(80);
                }
                mModel.setLampOnOff(1);
                EventBus.getDefault().post(new RefreshEvent(4));
            }
        } else {
            // A tap during a running connection attempt is dropped, so repeated taps cannot stack
            // timeouts.
            if (deviceItem.isLoading()) {
                return;
            }
            deviceItem.showLoading(true, 0);
            // After 15000 ms the spinner is hidden regardless of the outcome. The failure dialog
            // with one bottom button and left-aligned text appears only when the global MAC still
            // differs from this bulb's.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceItem.showLoading(false, 0);
                    if (null != RoomeConstants.mMac&&RoomeConstants.mMac.equals(mModel.getMacAddress())) {
                        return;
                    }
                    TipDialog dia=new TipDialog(mContext);
                    dia.setmTitle(mContext.getResources().getString(R.string.connect_failed));
                    dia.setmTipStr(mContext.getResources().getString(R.string.connect_failed_tip));
                    dia.setOneBottom(true);
                    dia.setmTipGravity(Gravity.LEFT);
                    dia.show();
                }
            }, 15000);
            // The command sent is the inverse of the stored on/off state, handed to setBle
            // together with the MAC.
            if (mModel.getLampOnOff() == 1) {
                setBle(0, mModel.getMacAddress(), BleCommand.getKeyCom(true, 0, 0, 50, 255, 255, 255));
            } else {
                setBle(0, mModel.getMacAddress(), BleCommand.getKeyCom(true, 1, 0, 50, 255, 255, 255));
            }
        }
    }

    @Override
    protected void onClickEvent(int action) {
        super.onClickEvent(action);
    }

    @Override
    protected void onLongClick() {
        if (null!=RoomeConstants.mMac&&mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            // BtLampActivity is launched after the blur finishes, with the device code and type 3.
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent=new Intent(mContext, BtLampActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    intent.putExtra("type", 3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // When not connected, a long press sends only the MAC with an empty command.
            setBle(0, mModel.getMacAddress(), "");
        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel itemModel) {
        // A null, empty or different global MAC all mean disconnected, which gives BLE status 0.
        if (null==RoomeConstants.mMac||RoomeConstants.mMac.equals("")||!RoomeConstants.mMac.equals(mModel.getMacAddress())) {
            itemModel.setOnOff(0);
            itemModel.setDesc(mContext.getResources().getString(R.string.connected_no));
            itemModel.setBleDtatus(0);
        } else {
            if (mModel.getLampOnOff() == 0) {
                itemModel.setOnOff(0);
                itemModel.setDesc(mContext.getResources().getString(R.string.closed));
                itemModel.setBleDtatus(1);
            } else {
                itemModel.setBleDtatus(1);
                // Brightness 0 while marked on is written back to the model as off. The early
                // return means no low-power text is added.
                if (mModel.getLampBright() == 0) {
                    mModel.setLampOnOff(0);
                    itemModel.setOnOff(0);
                    itemModel.setDesc(mContext.getResources().getString(R.string.closed));
                    return itemModel;
                } else {
                    itemModel.setOnOff(1);
                    // The shown value is capped at 100, so a stored 150 reads as 100; the model is
                    // unchanged.
                    itemModel.setDesc(mContext.getResources().getString(R.string.brightness) + " " + (mModel.getLampBright() <= 100 ? mModel.getLampBright() : 100));
                }
            }
        }
        // The low-power suffix is added only for a connected bulb and comes after the chosen text.
        if (itemModel.getBleDtatus()==1&&mModel.getLowPower()==1) {
            itemModel.setDesc(itemModel.getDesc()+" "+mContext.getResources().getString(R.string.dev_low_power));
        }
        return itemModel;
    }

    @Override
    protected boolean isBleDevice() {
        return true;
    }
}

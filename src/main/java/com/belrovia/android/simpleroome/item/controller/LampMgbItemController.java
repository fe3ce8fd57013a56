/*
 * Drives one Bluetooth lamp tile in the device list, using the model, view, handler and context it
 * inherits from BaseItemController. The lamp counts as connected only while the global
 * RoomeConstants.mMac equals this model's MAC address. When it is connected, a tap writes a key
 * command straight through BleConnectHelper, flips lampOnOff in the model and posts a
 * RefreshEvent; getDeviceItemModel then turns that stored state into the tile's on/off flag, text
 * and BLE status. When it is not connected, taps and long presses hand the MAC to setBle instead,
 * and a tap starts a 15-second timeout that may end in a failure dialog.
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

public class LampMgbItemController extends BaseItemController {

    @Override
    protected void onclick() {
        // This connected check is the same one used by onLongClick and, inverted, by
        // getDeviceItemModel. Any other case, including a null global MAC, takes the connect path
        // in the else branch.
        if (null != RoomeConstants.mMac && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            if (mModel.getLampOnOff() == 1) {
                // The off command keeps the stored brightness. The model is updated before the
                // RefreshEvent is posted, so the redraw already reads the lamp as off. The on
                // branch below sends the same call with 1 instead of 0 as the second argument.
                BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 0, 0, mModel.getLampBright(), 255, 255, 255));
                mModel.setLampOnOff(0);
                EventBus.getDefault().post(new RefreshEvent(4));
            } else {
                // A stored brightness of 0 would make getDeviceItemModel force the lamp back to
                // closed. So instead of the key command, this branch sends a brightness command at
                // 80 and stores 80, and the refreshed tile shows brightness 80.
                if (mModel.getLampBright() > 0) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 1, 0, mModel.getLampBright(), 255, 255, 255));
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, 80, 1));
                    mModel.setLampBright(80);
                }
                mModel.setLampOnOff(1);
                EventBus.getDefault().post(new RefreshEvent(4));
            }
        } else {
            // Taps are ignored while a connection attempt is still spinning. Without this, each
            // tap would queue another timeout and another setBle call.
            if (deviceItem.isLoading()) {
                return;
            }
            deviceItem.showLoading(true, 0);
            // When the 15000 ms timeout fires, the spinner is always cleared. The dialog appears
            // only if the global MAC still does not match this lamp, meaning the connection never
            // came up in that time.
            myHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    deviceItem.showLoading(false, 0);
                    if (null != RoomeConstants.mMac && RoomeConstants.mMac.equals(mModel.getMacAddress())) {
                        return;
                    }
                    TipDialog dia = new TipDialog(mContext);
                    dia.setmTitle(mContext.getResources().getString(R.string.connect_failed));
                    dia.setmTipStr(mContext.getResources().getString(R.string.connect_failed_tip));
                    dia.setOneBottom(true);
                    dia.setmTipGravity(Gravity.LEFT);
                    dia.show();
                }
            }, 15000);
            // The command is the opposite of the stored on/off state. It is passed to setBle with
            // a fixed brightness of 50 rather than the stored brightness.
            if (mModel.getLampOnOff() == 1) {
                setBle(0, mModel.getMacAddress(), BleCommand.getKeyCom(true, 0, 0, 50, 255, 255, 255));
            } else {
                setBle(0, mModel.getMacAddress(), BleCommand.getKeyCom(true, 1, 0, 50, 255, 255, 255));
            }
        }

    }

    @Override
    protected void onLongClick() {
        if (null != RoomeConstants.mMac && mModel.getMacAddress().equals(RoomeConstants.mMac)) {
            // The detail screen starts only after the blur completes, with animation suppressed
            // and type 13 passed along with the device code.
            BlurBehind.getInstance().execute((Activity) mContext, new OnBlurCompleteListener() {
                @Override
                public void onBlurComplete() {
                    Intent intent = new Intent(mContext, BtLampActivity.class);
                    intent.putExtra("deviceCode", mModel.getDeviceCode());
                    intent.putExtra("type", 13);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    mContext.startActivity(intent);
                }
            });
        } else {
            // When not connected, a long press passes only the MAC with an empty command string.
            setBle(0, mModel.getMacAddress(), "");
        }
    }

    @Override
    protected DeviceItemModel getDeviceItemModel(DeviceItemModel itemModel) {
        // The global MAC being null, empty or belonging to another device all count as
        // disconnected, which gives BLE status 0.
        if (null == RoomeConstants.mMac || RoomeConstants.mMac.equals("") || !RoomeConstants.mMac.equals(mModel.getMacAddress())) {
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
                // On with brightness 0 is treated as off, and lampOnOff is corrected in the model
                // itself. The early return also skips the low-power suffix below.
                if (mModel.getLampBright() == 0) {
                    mModel.setLampOnOff(0);
                    itemModel.setOnOff(0);
                    itemModel.setDesc(mContext.getResources().getString(R.string.closed));
                    return itemModel;
                } else {
                    itemModel.setOnOff(1);
                    // Only the text is clamped to 100. For example, a stored brightness of 130
                    // displays as 100 while the model keeps 130.
                    itemModel.setDesc(mContext.getResources().getString(R.string.brightness) + " " + (mModel.getLampBright() <= 100 ? mModel.getLampBright() : 100));
                }
            }
        }
        // The low-power note is added only while connected (status 1) and is appended after
        // whatever text was chosen above.
        if (itemModel.getBleDtatus() == 1 && mModel.getLowPower() == 1) {
            itemModel.setDesc(itemModel.getDesc() + " " + mContext.getResources().getString(R.string.dev_low_power));
        }
        return itemModel;
    }

    @Override
    protected boolean isBleDevice() {
        return true;
    }
}

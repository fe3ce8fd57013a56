/*
 * Edits one lamp timer. Saving writes it over Bluetooth, and only the lamp's "44" acknowledgement
 * returns the edited model to the list screen with result 1 and closes this screen. The brightness
 * sent for timers with toOnOff 0 comes from the cached device list, refreshed by "81" status
 * events.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseDevTimerSetActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampTimerSetActivity extends BaseDevTimerSetActivity {

    private int brightness;

    @Override
    protected void setView() {
        super.setView();
        //设备当前亮度
        if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
            // Takes the first cached device whose code matches. If nothing matches, brightness
            // stays 0.
            for (DeviceModel model :
                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (model.getDeviceCode().equals(mDeviceCode)) {
                    brightness = model.getLampBright();
                    break;
                }
            }
        }
    }

    @Override
    protected void dataSaved() {
        //蓝牙保存定时
        BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, mModel.getTimingNum(), mModel.getEnable(),
                mModel.getToOnOff(), mModel.getHour(), mModel.getMinute(), mModel.getSecond(), mModel.getRepeat(), mModel.getToOnOff() == 0 ? brightness : mModel.getBrightness()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent bb) {
        switch (bb.mId) {
            case "44":
                // Result 1 with the "model" extra is what BtLampTimerListActivity checks before
                // replacing its entry.
                Intent intent = new Intent();
                intent.putExtra("model", mModel);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent bb) {
        switch (bb.commandId) {
            case "81":
                // Capped at 100, so a reported 150 becomes 100.
                brightness = bb.bright > 100 ? 100 : bb.bright;
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}

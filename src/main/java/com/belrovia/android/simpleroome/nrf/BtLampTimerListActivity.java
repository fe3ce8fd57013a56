/*
 * Loads a lamp's timers over Bluetooth one slot at a time. getInfo reads slot 0, and each "44"
 * reply is stored in timerList and triggers the read of the next slot. After slot 9 it sends one
 * more read and shows the list. A 5-second fallback shows whatever arrived if the list is still
 * empty by then. Toggling a timer here, or editing it in BtLampTimerSetActivity (request code 44),
 * writes it back with the lamp's current brightness when toOnOff is 0. That brightness is seeded
 * from the cached home device list and refreshed by "81" status events.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.os.Handler;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseDevTimerListActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampTimerListActivity extends BaseDevTimerListActivity {

    private int brightness;
    private List<DeviceTimerModel> timerList = new ArrayList<>();

    @Override
    protected void getInfo() {
        showLoading();
        //设备当前亮度
        if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
            for (DeviceModel model :
                    RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (model.getDeviceCode().equals(mDeviceCode)) {
                    brightness = model.getLampBright();
                    break;
                }
            }
        }
        BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(false, 0, 0, 0, 0, 0, 0, 0, 0));
        // A fallback for a chain that stalls before slot 9. It shows the partial list only if
        // nothing has been shown yet and the activity still exists.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isDestroyed()) {
                    return;
                }
                if ((mList == null || mList.size() == 0) && timerList.size() > 0) {
                    onlyClearLoading();
                    setView(timerList);
                }
            }
        }, 5000);
    }

    @Override
    protected void timerChanged(int position, boolean open) {
        DeviceTimerModel model = mList.get(position);
        //蓝牙设置开启状态
        BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(true, model.getTimingNum(), open ? 1 : 0, model.getToOnOff(),
                model.getHour(), model.getMinute(), model.getSecond(), model.getRepeat(), model.getToOnOff() == 0 ? brightness : model.getBrightness()));
        // The local flag changes right away without waiting for the lamp to acknowledge.
        model.setEnable(open ? 1 : 0);
    }

    @Override
    protected void toTimerSet(int position) {
        Intent intent = new Intent(this, BtLampTimerSetActivity.class);
        intent.putExtra("model", mList.get(position));
        intent.putExtra("deviceCode", mDeviceCode);
        intent.putExtra("type", mType);
        startActivityForResult(intent, 44);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent bb) {
        switch (bb.mId) {
            case "44":
                bb.mDeviceTimerModel.setDevType(mType);
                timerList.add(bb.mDeviceTimerModel);
                // Slots run from 0 to 9. For example, a reply for slot 3 requests slot 4, and the
                // reply for slot 9 ends the chain. Every reply is appended, so a repeated slot
                // appears twice.
                if (bb.mDeviceTimerModel.getTimingNum() < 9) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getTimingKeyCom(false, bb.mDeviceTimerModel.getTimingNum() + 1, 0, 0, 0, 0, 0, 0, 0));
                } else {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(false, 0, 0, 0, 0, 0, 0));
                    onlyClearLoading();
                    setView(timerList);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent bb) {
        switch (bb.commandId) {
            case "81":
                // Capped at 100. For example, a reported 120 is stored as 100.
                brightness = bb.bright > 100 ? 100 : bb.bright;
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 44:
                // Result code 1 is what BtLampTimerSetActivity sets after the lamp acknowledges.
                // Entries are matched by timing number, not by position.
                if (resultCode == 1 && data != null) {
                    DeviceTimerModel timerModel = data.getParcelableExtra("model");
                    if (timerModel != null) {
                        for (int i = 0; i < mList.size(); i++) {
                            if (mList.get(i).getTimingNum() == timerModel.getTimingNum()) {
                                mList.set(i, timerModel);
                                onDataChanged();
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}

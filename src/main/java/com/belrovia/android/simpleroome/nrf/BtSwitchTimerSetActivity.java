/*
 * Saves one switch timer over Bluetooth. The device's "44" acknowledgement returns the model to
 * the list screen with result 1 and closes this screen.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;

import com.belrovia.android.simpleroome.base.BaseDevTimerSetActivity;
import com.belrovia.android.simpleroome.event.BleComEvent;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchTimerSetActivity extends BaseDevTimerSetActivity {

    @Override
    protected void dataSaved() {

        // The key index comes from the model's own switch option, not from the list screen's
        // mapped key option.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, mModel.getTimingNum(), mModel.getEnable(),
                mModel.getToOnOff(), mModel.getHour(), mModel.getMinute(), mModel.getSecond(), mModel.getRepeat(), mModel.getSwitchOption()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleComEvent bb) {
        switch (bb.mId) {
            case "44":
                // Result 1 with the "model" extra is what BtSwitchTimerListActivity checks before
                // replacing its entry.
                Intent intent = new Intent();
                intent.putExtra("model", mModel);
                setResult(1, intent);
                finish();
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}

/*
 * Loads a switch's timers over Bluetooth one slot at a time for a single key. The key option from
 * the intent is mapped to the index sent in every command. Each "44" reply is stored and triggers
 * the read of the next slot until slot 9, after which the list is shown. A 5-second fallback shows
 * a partial list if nothing has been shown yet. Toggling writes the timer back at once, and edits
 * from BtSwitchTimerSetActivity come back via request code 44 and replace the entry with the same
 * timing number.
 */
package com.belrovia.android.simpleroome.nrf;

import android.content.Intent;
import android.os.Handler;

import com.belrovia.android.simpleroome.base.BaseDevTimerListActivity;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.model.DeviceTimerModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchTimerListActivity extends BaseDevTimerListActivity {

    private int mKeyOption, mBleKeyOption;
    private List<DeviceTimerModel> timerList=new ArrayList<>();

    @Override
    protected void getInfo() {
        showLoading();
        // Defaults to 1 when the extra is missing. Values 1, 2 and 4 map to indices 0, 1 and 2
        // (for example 4 gives 2). Any other value leaves mBleKeyOption at its initial 0.
        mKeyOption = getIntent().getIntExtra("keyOption", 1);
        switch (mKeyOption) {
            case 1:
                mBleKeyOption = 0;
                break;
            case 2:
                mBleKeyOption = 1;
                break;
            case 4:
                mBleKeyOption = 2;
                break;
            default:
                break;
        }
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(false, 0, 0, 0, 0, 0, 0, 0, mBleKeyOption));
        // Shows the timers gathered so far if the slot chain stalls. It does nothing after
        // destruction or once the list has been filled.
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
        //蓝牙设置开启状态
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(true, mList.get(position).getTimingNum(), open ? 1 : 0,
                mList.get(position).getToOnOff(), mList.get(position).getHour(), mList.get(position).getMinute(), mList.get(position).getSecond(),mList.get(position).getRepeat(),mBleKeyOption ));
        mList.get(position).setEnable(open ? 1 : 0);
    }

    @Override
    protected void toTimerSet(int position) {
        Intent intent = new Intent(this, BtSwitchTimerSetActivity.class);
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
                // Reads continue from slot 0 up to 9. For example, a reply for slot 8 requests
                // slot 9, and the slot 9 reply shows the list.
                if (bb.mDeviceTimerModel.getTimingNum() < 9) {
                    BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchTimingKeyCom(false, bb.mDeviceTimerModel.getTimingNum() + 1, 0, 0, 0, 0, 0, 0,mBleKeyOption));
                } else {
                    onlyClearLoading();
                    setView(timerList);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 44:
                // Result 1 comes from BtSwitchTimerSetActivity after the device acknowledges.
                // Matching is by timing number.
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

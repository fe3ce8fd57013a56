/*
 * Drives a Bluetooth scan through the shared BleConnectHelper and feeds each result into the base
 * class's list via EventBus. The scan starts in onCreate and is stopped on every way out: when a
 * device is chosen, when the countdown ends with nothing listed, and in onDestroy. Bluetooth being
 * switched off closes the screen.
 */
package com.belrovia.android.simpleroome.add;

import android.content.Intent;
import android.os.Bundle;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.BaseSearchDeviceActivity;
import com.belrovia.android.simpleroome.event.BleStatusChangeEvent;
import com.belrovia.android.simpleroome.event.ScanDeviceEvent;
import com.belrovia.android.simpleroome.model.DeviceSearchModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Searches Bluetooth for new devices of the "type" extra (3 lamp, 5/8/11 switch, 13 stick) for 30
 * seconds; extras "from" and "roomId" are handed on. A device whose MAC is already in the home is
 * listed as added. Choosing one opens BoundBleActivity with "roomId", "type" (a switch narrowed to
 * 8 or 11 by its name) and "mac"; finding none opens SearchNoDeviceActivity.
 */
public class BtSearchDeviceActivity extends BaseSearchDeviceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BleConnectHelper.getInstance().setType(mType);
        BleConnectHelper.getInstance().scanLeDevice(true);
    }

    @Override
    protected int getTimes() {
        // Scan length in milliseconds: 30000 is 30 seconds.
        return 30000;
    }

    @Override
    protected void onProgressChanged(int progress) {
        super.onProgressChanged(progress);
        // Only an empty list at progress 0 counts as no result; the isDestroyed check stops a
        // screen that is already closing from opening SearchNoDeviceActivity.
        if (progress == 0 && mList.size() == 0 && !isDestroyed()) {
            noDevice();
        }
    }

    @Override
    protected void noDevice() {
        // Stops the scan before leaving, as addDevice does.
        BleConnectHelper.getInstance().scanLeDevice(false);
        Intent intent = new Intent(this, SearchNoDeviceActivity.class);
        intent.putExtra("type", mType);
        intent.putExtra("roomId", mRoomId);
        startActivity(intent);
        finish();
    }

    @Override
    protected void addDevice(DeviceSearchModel searchModel) {
        BleConnectHelper.getInstance().scanLeDevice(false);
        int type = mType;
        // Switch types are narrowed by name prefix: type 5 with a device named "RoomeSE…" gives 8,
        // "RoomeSwitchTm…" gives 11, and any other name keeps the incoming type.
        if (type == 5 || type == 8 || type == 11) {
            if (searchModel.getBleName().startsWith("RoomeSwitchAce") || searchModel.getBleName().startsWith("RoomeSE")) {
                type = 8;
            } else if (searchModel.getBleName().startsWith("RoomeSwitchTm")) {
                type = 11;
            }
        }
        Intent intent = new Intent(this, BoundBleActivity.class);
        intent.putExtra("roomId", mRoomId);
        intent.putExtra("type", type);
        intent.putExtra("mac", searchModel.getId());
        startActivity(intent);
        // Closes, so back from BoundBleActivity does not resume this search.
        finish();
    }

    /**
     * Bluetooth devices are never listed as old ones.
     */
    @Override
    protected void toUpdateOld(DeviceSearchModel searchModel) {
    }

    /**
     * Only Bluetooth scan results (with a device) are taken; their MAC is the id.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ScanDeviceEvent event) {
        if (event.bledevice == null) {
            return;
        }
        DeviceSearchModel searchModel = new DeviceSearchModel();
        searchModel.setId(event.bledevice.getAddress());
        searchModel.setBleName(event.bledevice.getName());
        searchModel.setSignalStrength(event.rssi);
        // Every result gets the screen's type, not one read from the device.
        searchModel.setType(mType);
        // Marks the device as added when its MAC equals, ignoring case, that of any device in the
        // current home's status; with no status loaded nothing is marked.
        if (RoomeConstants.mHomeDeviceModel != null && RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs() != null) {
            for (DeviceModel dm : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (event.bledevice.getAddress().equalsIgnoreCase(dm.getMacAddress())) {
                    searchModel.setAdded(true);
                }
            }
        }
        addList(searchModel);
    }

    /**
     * Bluetooth switched off: nothing can be found, so the search ends.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusChangeEvent event) {
        // Any other value keeps the search running.
        if (event.bleOnOff == 0) {
            finish();
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the scan before the base teardown so it does not keep running after the screen is
        // gone.
        BleConnectHelper.getInstance().scanLeDevice(false);
        super.onDestroy();
    }
}

/*
 * Shows and drives the on/off state and brightness of a Bluetooth lamp. Its state lives in two
 * places. One is the shared device list in RoomeConstants.mHomeDeviceModel, which getInfo,
 * onResume and onHiddenChanged read. The other is the base class's mModel, which setView fills.
 * User changes go out as commands through BleConnectHelper and are written back into the shared
 * list, followed by a RefreshEvent(4). Replies from the lamp arrive as EventBus events on the main
 * thread and update mModel only.
 */
package com.belrovia.android.simpleroome.fragment;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceBrightnessFragment;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.control.DeviceBrightnessModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampBrightnessFragment extends BaseDeviceBrightnessFragment {
    public static String FRAGMENT_TAG = "BtLampBrightnessFragment";

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected boolean isBle() {
        return true;
    }

    @Override
    protected void getInfo() {
        DeviceBrightnessModel model = new DeviceBrightnessModel();
        model.setDeviceCode(getDeviceCode());
        model.setType(getType());

        // The whole list is scanned with no break, so if several entries share the device code the
        // last one wins. With no match the model keeps its default on/off and brightness.
        for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
            if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                model.setOnOff(deviceModel.getLampOnOff());
                model.setBrightness(deviceModel.getLampBright());
            }
        }

        if(getType()==13){
        }

        setView(model);
    }

    @Override
    protected void onBrightnessChanged(int onOff, int brightness) {
        // With onOff 1 the value is clamped from below, so 3 goes out as 5 while 40 goes out
        // unchanged. Any other onOff sends a key command instead of a brightness command.
        if (onOff == 1) {
            // the lamp is never driven below brightness 5
            BleConnectHelper.getInstance().SendStr(BleCommand.getBrightness(true, brightness > 5 ? brightness : 5, 1));
        } else {
            BleConnectHelper.getInstance().SendStr(BleCommand.getKeyCom(true, 0, 0, brightness, 255, 255, 255));
        }

        for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
            if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                deviceModel.setLampOnOff(onOff);
                // Only the on case stores the slider value as given, so a 3 is sent as 5 but saved
                // as 3. Switching off records 5 in the shared list for every type.
                if(onOff==1){
                    deviceModel.setLampBright(brightness);
                }else {
                    if(getType()==13){
                        deviceModel.setLampBright(5);
                    }else {
                        deviceModel.setLampBright(5);
                    }
                }
                // This is posted once for each matching entry, from inside the loop.
                EventBus.getDefault().post(new RefreshEvent(4));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        // Only command "81" is handled. Its key becomes the on/off value and its brightness is
        // capped at 100, so 130 shows as 100. The null check skips replies that arrive before
        // getInfo has built the model.
        switch (event.commandId) {
            case "81":{
                if (mModel != null) {
                    mModel.setOnOff(event.key);
                    mModel.setBrightness(event.bright <= 100 ? event.bright : 100);
                    setView(mModel);
                }
            }
            break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        // A "7e" reply carries the battery level, which is stored in mModel and then shown through
        // setBattery.
        switch (event.mId) {
            case "7e":{
                mModel.setBattery(event.battery);
                setBattery();
            }
            break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again it re-reads the shared list, picking up changes
        // made to this device's entry while it was hidden.
        if (!hidden) {
            if(mModel != null) {
                for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                    if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                        mModel.setOnOff(deviceModel.getLampOnOff());
                        mModel.setBrightness(deviceModel.getLampBright());
                        setView(mModel);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same refresh from the shared list as in onHiddenChanged, run when the fragment resumes.
        if(mModel != null) {
            for (DeviceModel deviceModel:RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()){
                if(deviceModel.getDeviceCode().equals(getDeviceCode())){
                    mModel.setOnOff(deviceModel.getLampOnOff());
                    mModel.setBrightness(deviceModel.getLampBright());
                    setView(mModel);
                }
            }
        }
    }
}

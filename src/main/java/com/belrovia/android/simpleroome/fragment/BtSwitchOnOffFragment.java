/*
 * Shows and toggles the on/off state of one key of a Bluetooth switch, along with a battery
 * reading. getInfo reads the key option and firmware version from BtSwitchActivity and fetches the
 * key's status from the server. It combines that with the on/off state and key type from the
 * shared RoomeConstants.mHomeDeviceModel list into a DeviceOnOffModel and shows it on the UI
 * thread. For types 5 and 11 it then requests the battery level over BLE when the version check
 * passes. onOffClick sends the BLE key command and updates mModel and the shared list at once.
 * EventBus handlers on the main thread apply key status ("81") and battery ("7e") replies, and
 * onResume and onHiddenChanged copy the state back from the shared list.
 */
package com.belrovia.android.simpleroome.fragment;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceOnOffFragment;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.control.DeviceOnOffModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtSwitchActivity;
import com.belrovia.android.simpleroome.util.VersionUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchOnOffFragment extends BaseDeviceOnOffFragment {

    public static String FRAGMENT_TAG = "BtSwitchOnOffFragment";

    /**
     * Key of the switch this fragment controls; together with the device code it selects the
     * matching shared-list entry.
     */
    private int keyOption;

    /**
     * Firmware version from the host activity, used to decide whether a battery request is sent.
     */
    private String mVersion;

    @Override
    protected void getInfo() {
        keyOption = ((BtSwitchActivity) getActivity()).getKeyOption();
        mVersion = ((BtSwitchActivity) getActivity()).getVersion();
        SwitchCommand.findKeyStatus(RoomeConstants.getHomeModel().getId(), getDeviceCode(),
                keyOption, new LBCallBack<LBModel<SwitchStatusModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchStatusModel> result) {
                        SwitchStatusModel switchStatusModel = result.data;
                        final DeviceOnOffModel deviceOnOffModel = new DeviceOnOffModel();
                        // Battery starts at 0 until a "7e" BleGetEvent supplies the real value.
                        deviceOnOffModel.setBattery(0);

                        deviceOnOffModel.setDeviceCode(getDeviceCode());
                        deviceOnOffModel.setIcon(switchStatusModel.getCtrlLampIcon());
                        deviceOnOffModel.setType(getType());
                        deviceOnOffModel.setKeyOption(keyOption);

                        // The last shared entry matching both device code and key option supplies
                        // the on/off state and key type; with no match they keep their defaults.
                        DeviceModel[] items = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                        for(DeviceModel item : items) {
                            if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                                deviceOnOffModel.setOnOff(item.getLampOnOff());
                                deviceOnOffModel.setOriKeyType(item.getOriKeyType());
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setView(deviceOnOffModel);
                            }
                        });

                        // Battery is requested only when the version check passes, using threshold
                        // "3.2.6" for type 5 and "1.0.5" for type 11; other types never request
                        // it.
                        if(getType() == 5) {
                            if(VersionUtil.getVersionControlFromString(mVersion, "3.2.6")) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getBattery());
                            }
                        } else if(getType() == 11) {
                            if(VersionUtil.getVersionControlFromString(mVersion, "1.0.5")) {
                                BleConnectHelper.getInstance().SendStr(BleCommand.getBattery());
                            }
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        showToast(msg);
                    }
                });
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected void onOffClick(int onOff) {
        // The command is sent and the UI updated without waiting for confirmation. A later "81"
        // status event overwrites mModel with the state the switch reports.
        BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchKeyCom(true, onOff, 1, mModel.getBleKeyOption()));
        setProgressBar(0, 500);
        mModel.setOnOff(onOff);
        setView(mModel);
        DeviceModel[] mItems = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();

        // Writing the shared list lets the delay fragment pick up the new state when it resumes or
        // becomes visible.
        for (DeviceModel item:mItems) {
            if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                item.setLampOnOff(onOff);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, state, icon and key type are copied back from the shared list
        // and the view is redrawn.
        if(!hidden) {
            if(mModel != null) {
                DeviceModel[] items = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                for(DeviceModel item : items) {
                    if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                        mModel.setOnOff(item.getLampOnOff());
                        mModel.setIcon(item.getUserDeviceIcon());
                        mModel.setOriKeyType(item.getOriKeyType());
                        setView(mModel);
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped while mModel is still null; otherwise it does the same resync as
        // onHiddenChanged.
        if(mModel != null) {
            DeviceModel[] items = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
            for(DeviceModel item : items) {
                if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                    mModel.setOnOff(item.getLampOnOff());
                    mModel.setIcon(item.getUserDeviceIcon());
                    mModel.setOriKeyType(item.getOriKeyType());
                    setView(mModel);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            case "81": {
                String st = Integer.toBinaryString(event.key);

                // Pad the key bitmask to 4 bits
                for(int i = 0; i < 4 - Integer.toBinaryString(event.key).length(); i++) {
                    st = "0" + st;
                }

                // Key 1 reads the last character of the padded mask, key 2 the third and key 4 the
                // second. Other key options keep their state but still redraw.
                if(keyOption == 4) {
                    mModel.setOnOff(st.substring(1, 2).equals("1") ? 1 : 0);
                } else {
                    switch (keyOption) {
                        case 1: {
                            mModel.setOnOff(st.substring(3).equals("1") ? 1 : 0);
                        }
                        break;
                        case 2: {
                            mModel.setOnOff(st.substring(2, 3).equals("1") ? 1 : 0);
                        }
                        break;
                        default:
                            break;
                    }
                }
                setView(mModel);
            } break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            // Battery report from the switch: the value is stored in mModel and then shown.
            case "7e": {
                mModel.setBattery(event.battery);
                setBattery();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}

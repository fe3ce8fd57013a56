/*
 * Shows and controls the delayed-off timer for one key of a Bluetooth switch. getInfo fetches the
 * key's status from the server with SwitchCommand.findKeyStatus. It merges that with the on/off
 * state held in the shared RoomeConstants.mHomeDeviceModel list into a DeviceDelayOffModel, which
 * it passes to setView on the UI thread. Depending on device type and firmware version, it then
 * either asks the switch over BLE for its live delay or restores the delay from times saved in
 * CommonPrefs. delayOnOffClick sends BLE commands, updates mModel and the shared list, and saves
 * or clears those stored times. BLE replies arrive as EventBus events handled on the main thread,
 * and onResume and onHiddenChanged copy the on/off state back from the shared list.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceDelayFragment;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.event.BleStatusEvent;
import com.belrovia.android.simpleroome.event.RefreshEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.control.DeviceDelayOffModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;
import com.belrovia.android.simpleroome.nrf.devices.BtSwitchActivity;
import com.belrovia.android.simpleroome.prefs.CommonPrefs;
import com.belrovia.android.simpleroome.ui.TipDialog;
import com.belrovia.android.simpleroome.util.VersionUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtSwitchDelayFragment extends BaseDeviceDelayFragment {

    public static String FRAGMENT_TAG = "BtSwitchDelayFragment";
    /**
     * Which key of the switch this fragment drives, read from the host BtSwitchActivity. Together
     * with the device code it selects the matching entry in the shared device list. Appended to
     * the device code it forms the CommonPrefs key, so code "ABC" with key 2 becomes "ABC2".
     */
    private int keyOption;

    /**
     * Firmware version string from the host activity, checked in getInfo to pick how the current
     * delay is obtained.
     */
    private String mVersion;

    @Override
    protected void getInfo() {
        // The cast means this fragment must be hosted by a BtSwitchActivity, otherwise a
        // ClassCastException is thrown.
        keyOption = ((BtSwitchActivity) getActivity()).getKeyOption();
        mVersion = ((BtSwitchActivity) getActivity()).getVersion();
        SwitchCommand.findKeyStatus(RoomeConstants.getHomeModel().getId(), getDeviceCode(),
                keyOption, new LBCallBack<LBModel<SwitchStatusModel>>() {
                    @Override
                    public void onSuccess(LBModel<SwitchStatusModel> result) {
                        SwitchStatusModel switchStatusModel = result.data;
                        
                        
                        final DeviceDelayOffModel deviceDelayOffModel = new DeviceDelayOffModel();

                        deviceDelayOffModel.setDeviceCode(getDeviceCode());
                        deviceDelayOffModel.setIcon(switchStatusModel.getCtrlLampIcon());
                        deviceDelayOffModel.setType(getType());
                        deviceDelayOffModel.setDelayEnable(switchStatusModel.getLazyCloseStatus());
                        // Remaining delay is the difference of the two timestamps divided by 1000
                        // and cast to int, so fractions are dropped: a difference of 90500 gives
                        // 90.
                        deviceDelayOffModel.setDelaySeconds(
                                (int) ((switchStatusModel.getSettedTimeStamp() - switchStatusModel.getNowTimeStamp()) / 1000));
                        deviceDelayOffModel.setKeyOption(keyOption);

                        // On/off state and original key type come from the shared list, not the
                        // server reply. The last entry matching both device code and key option
                        // wins, and with no match they keep their defaults.
                        DeviceModel[] items = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                        for(DeviceModel item : items) {
                            if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                                deviceDelayOffModel.setOnOff(item.getLampOnOff());
                                deviceDelayOffModel.setOriKeyType(item.getOriKeyType());
                            }
                        }

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With the timer off, the seconds are rounded up to a whole
                                // minute: 90 becomes 90 - 30 + 60 = 120, while 120 stays 120.
                                if(deviceDelayOffModel.getDelayEnable() == 0) {
                                    deviceDelayOffModel.setDelaySeconds(deviceDelayOffModel.getDelaySeconds() % 60 == 0
                                            ? deviceDelayOffModel.getDelaySeconds() : deviceDelayOffModel.getDelaySeconds() - deviceDelayOffModel.getDelaySeconds() % 60 + 60);
                                }
                                setView(deviceDelayOffModel);
                            }
                        });

                        // Type 5 depends on the firmware check, types 11 and 8 always query the
                        // switch, and any other type sends nothing here.
                        if(getType() == 5) {
                            if(VersionUtil.getVersionControlFromString(mVersion, "2.0.0")) {
                                // Requests the key's delay state from the switch; the BleGetEvent
                                // "4b" handler below applies such a reply to mModel.
                                BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0,
                                        deviceDelayOffModel.getBleKeyOption(), 20, 20, 1));
                            } else {
                                // Older firmware cannot report the delay, so restore it from the locally saved start time
                                int delay_time = CommonPrefs.getInstance(getActivity()).getNrf_Bulb_Delay_Time(getDeviceCode()+keyOption);
                                long delay = CommonPrefs.getInstance(getActivity()).getNrf_Bulb_Delay(getDeviceCode()+keyOption);

                                long cur_time = System.currentTimeMillis() / 1000;
                                // delay is the start time in seconds, as stored by
                                // delayOnOffClick, and delay_time is the requested duration. For
                                // example, a start of 1000 with a duration of 600, checked at
                                // 1300, still counts as running.
                                if(delay_time > 0 && cur_time - delay < delay_time) {
                                    mModel.setDelayEnable(1);
                                    // Remaining time, in the example 600 - 300 = 300 seconds.
                                    mModel.setDelaySeconds(delay_time - (int)(cur_time - delay));
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setLazyStatus();
                                        }
                                    });
                                }
                            }
                        } else if(getType() == 11 || getType() == 8) {
                            BleConnectHelper.getInstance().SendStr(BleCommand.getSwitchDelayCom(0,
                                    deviceDelayOffModel.getBleKeyOption(), 20, 20, 1));
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        super.onFailure(msg);
                        // The server's error text is shown to the user after the base handling.
                        showToast(msg);
                    }
                });
    }

    /**
     * b is 1 to enable and 0 to disable, and time is in seconds. Enabling while the light is off
     * only opens a prompt to switch the light on; no delay command is sent on that path, so the
     * user must enable again afterwards.
     */
    @Override
    protected void delayOnOffClick(final int b, int time) {
        if(b == 1 && mModel.getOnOff() == 0) {
            final TipDialog dialog = new TipDialog(getActivity());
            dialog.setmTitle(getResources().getString(R.string.tip));
            dialog.setmTipStr(getResources().getString(R.string.lazy_tip));
            dialog.setmBottomRightStr(getResources().getString(R.string.open_light));

            // Turns the key on over BLE, then marks it on in both the shared list and mModel so
            // the icon and later checks see it lit.
            dialog.setmRightListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BleConnectHelper.getInstance().SendStr(BleCommand
                            .getSwitchKeyCom(true, 1, 1, mModel.getBleKeyOption()));
                    DeviceModel[] mItems = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();

                    for (DeviceModel item:mItems) {
                        if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                            item.setLampOnOff(1);
                        }
                    }

                    mModel.setOnOff(1);
                    setDeviceIcon();

                    dialog.dismiss();
                }
            });

            dialog.show();
        } else {
            // The duration is sent as two bytes, high then low: 3600 gives 14 and 16 (14 × 256 +
            // 16), and the 43200 maximum gives 168 and 192.
            BleConnectHelper.getInstance().SendStr(BleCommand
                    .getSwitchDelayCom(b, mModel.getBleKeyOption(), time / 256, time % 256, 0));
            mModel.setDelayEnable(b);
            // The displayed delay is rounded up to whole minutes: 90 becomes (1 + 1) × 60 = 120.
            mModel.setDelaySeconds(time % 60 == 0 ? time : (time / 60 + 1) * 60);

            if(mModel.getDelayEnable() == 0) {
                mModel.setDelaySeconds(mModel.getDelaySeconds() % 60 == 0
                        ? mModel.getDelaySeconds() : mModel.getDelaySeconds() - mModel.getDelaySeconds() % 60 + 60);
            }
            setLazyStatus();
            // The new flag is copied into every matching shared entry, and a RefreshEvent(4) is
            // posted for each so that other screens redraw.
            DeviceModel[] mItems = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
            for (DeviceModel item:mItems) {
                if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                    item.setLazyCloseStatus(b);
                    EventBus.getDefault().post(new RefreshEvent(4));
                }
            }
            // Disabling removes the saved start time and duration. Enabling saves the start in
            // seconds and the unrounded time, which getInfo reads back for older type-5 firmware.
            if(b == 0) {
                CommonPrefs.getInstance(getActivity()).removeNrf_Bulb_Delay(getDeviceCode()+keyOption);
                CommonPrefs.getInstance(getActivity()).removeNrf_Bulb_Delay_Time(getDeviceCode()+keyOption);
            } else {
                CommonPrefs.getInstance(getActivity()).setNrf_Bulb_Delay(getDeviceCode()+keyOption, System.currentTimeMillis()/1000);
                CommonPrefs.getInstance(getActivity()).setNrf_Bulb_Delay_Time(getDeviceCode()+keyOption, time);
            }
        }
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected int maxTime() {
        // Upper limit of the delay in seconds: 12 hours, or 43200.
        return 12 * 60 * 60;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // On becoming visible again, on/off state, icon and key type are copied back from the
        // shared list, which other screens such as the on/off fragment write to.
        if(!hidden) {
            if(mModel != null) {
                DeviceModel[] items = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
                for(DeviceModel item : items) {
                    if(item.getDeviceCode().equals(getDeviceCode()) && item.getKeyOption() == keyOption) {
                        mModel.setOnOff(item.getLampOnOff());
                        mModel.setIcon(item.getUserDeviceIcon());
                        mModel.setOriKeyType(item.getOriKeyType());
                        setDeviceIcon();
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
                    setDeviceIcon();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleStatusEvent event) {
        switch (event.commandId) {
            // Key status report: event.key is a bitmask of key states.
            case "81": {
                String st = Integer.toBinaryString(event.key);

                // Pad the key bitmask to 4 bits
                for(int i = 0; i < 4 - Integer.toBinaryString(event.key).length(); i++) {
                    st = "0" + st;
                }

                // Character mapping of the padded mask: key 1 reads the last character, key 2 the
                // third and key 4 the second. For "0101", keys 1 and 4 are on and key 2 is off.
                // Any other key option leaves the state unchanged but still redraws the icon.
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
                setDeviceIcon();
            } break;
            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "4b": {
                // Delay report from the switch: seconds are forced to 0 when the timer is reported
                // off.
                mModel.setDelayEnable(event.delayEnable);
                mModel.setDelaySeconds(event.delayEnable == 1 ? event.delaySeconds : 0);
                setLazyStatus();
            }
            break;
            default:
                break;
        }
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

}

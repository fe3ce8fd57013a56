/*
 * Shows and toggles the on/off state of one key of the switch hosted by ZbSwitchActivity. getInfo
 * reads the key index from that activity, fetches the key's status with
 * SwitchCommand.findKeyStatus, and adds lamp state and signal strength from the shared list in
 * RoomeConstants. It then passes the resulting DeviceOnOffModel to setView on the UI thread.
 * onOffClick sends the toggle and redraws from mModel whether the request succeeds or fails.
 * onResume, onHiddenChanged and the NotifyDeviceEvent subscriber refresh mModel from the shared
 * list or from pushes, and do nothing while mModel is null.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceOnOffFragment;
import com.belrovia.android.simpleroome.devices.ZbSwitchActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.control.DeviceOnOffModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.network.LBCallBack;
import com.belrovia.android.simpleroome.network.SwitchCommand;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZbSwitchOnOffFragment extends BaseDeviceOnOffFragment {

    public static String FRAGMENT_TAG = ZbSwitchOnOffFragment.class.getSimpleName();

    private int keyOption;

    @Override
    protected void getInfo() {
        // The cast requires a ZbSwitchActivity host. keyOption is 0 until this line runs, and
        // every key match below depends on it.
        keyOption = ((ZbSwitchActivity)getActivity()).getKeyOption();
        SwitchCommand.findKeyStatus(RoomeConstants.getHomeModel().getId(), getDeviceCode(), keyOption, new LBCallBack<LBModel<SwitchStatusModel>>() {
            @Override
            public void onSuccess(LBModel<SwitchStatusModel> model) {
                final SwitchStatusModel data = model.data;
                final DeviceOnOffModel mDeviceOnOffModel = new DeviceOnOffModel();
                // Battery, icon and key type come from the status response. Lamp state and signal
                // strength come from the cached device list in the loop below.
                mDeviceOnOffModel.setBattery(data.getBattery());
                mDeviceOnOffModel.setDeviceCode(getDeviceCode());
                mDeviceOnOffModel.setIcon(data.getCtrlLampIcon());
                mDeviceOnOffModel.setType(getType());
                mDeviceOnOffModel.setOriKeyType(data.getOriKeyType());
                mDeviceOnOffModel.setKeyOption(keyOption);

                // Entries are matched by both device code and key index. If several match, the
                // last one wins. If none match, onOff and signal intensity keep the model's
                // defaults.
                for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                    if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                        mDeviceOnOffModel.setOnOff(info.getLampOnOff());
                        mDeviceOnOffModel.setSignalIntensity(info.getSignalIntensity());
                    }
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setView(mDeviceOnOffModel);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
            }
        });
    }

    @Override
    protected void onOffClick(final int onOff) {
        // The progress bar is shown before the request starts. Both callbacks hide it again with
        // View.GONE.
        setProgressBar(View.VISIBLE, 5000);
        SwitchCommand.onOff(getDeviceCode(), keyOption, onOff, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> model) {
                // Only mModel is updated, not the shared RoomeConstants list. onResume and
                // onHiddenChanged later copy lamp state from that list.
                mModel.setOnOff(onOff);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBar(View.GONE, 0);
                        setView(mModel);
                    }
                });
            }

            @Override
            public void onFailure(String error) {
                super.onFailure(error);
                showToast(error);
                // mModel is left unchanged on failure, so setView redraws the last confirmed
                // on/off state.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressBar(View.GONE, 0);
                        setView(mModel);
                    }
                });
            }
        });
    }

    @Override
    protected boolean isRegisterEvent() {
        // Answers true to the base class's registration query. onEvent only receives
        // NotifyDeviceEvent posts while the fragment is registered with EventBus.
        return true;
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, lamp state, icon and key type are re-read from the
        // shared list, which other screens may have changed.
        if (!hidden && mModel != null) {
            for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                    mModel.setOnOff(info.getLampOnOff());
                    mModel.setIcon(info.getUserDeviceIcon());
                    mModel.setOriKeyType(info.getOriKeyType());
                    setView(mModel);
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mModel != null) {
            for (DeviceModel info : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
                if (info.getDeviceCode().equals(getDeviceCode()) && info.getKeyOption() == keyOption) {
                    mModel.setOnOff(info.getLampOnOff());
                    mModel.setIcon(info.getUserDeviceIcon());
                    mModel.setOriKeyType(info.getOriKeyType());
                    setView(mModel);
                }
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        // Pushes that arrive before mModel exists, or that carry no entries, are ignored.
        if (mModel == null || event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) {
            return;
        }

        for (NotifyDeviceModel notifyDeviceModel : event.notifyDeviceModels) {
            // Only entries for this device and key with changeType 1 change the on/off state. The
            // subscription runs on the main thread, so setView is called directly.
            if (notifyDeviceModel.getDeviceCode().equals(getDeviceCode()) && notifyDeviceModel.getKeyOption() == keyOption && notifyDeviceModel.getChangeType() == 1) {
                mModel.setOnOff(notifyDeviceModel.getOnOff());
                setView(mModel);
            }
        }
    }
}

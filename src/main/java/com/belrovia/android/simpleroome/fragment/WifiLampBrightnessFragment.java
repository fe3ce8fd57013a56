/*
 * Drives the brightness control of a Wi-Fi lamp. getInfo builds the starting model from the shared
 * home device list. onBrightnessChanged sends either an off command or a brightness command, then
 * copies the result into mModel. onEvent applies pushed state changes for this lamp. Network
 * callbacks update mModel first and then hand the redraw to myHandler, which hides the progress
 * bar and calls setView with mModel. isRegisterEvent answers true, and onEvent is the EventBus
 * subscriber.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceBrightnessFragment;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.control.DeviceBrightnessModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.BulbCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLampBrightnessFragment extends BaseDeviceBrightnessFragment {
    public static String FRAGMENT_TAG = "WifiLampBrightnessFragment";

    @Override
    protected void onBrightnessChanged(final int status, final int bright) {
        // Status 0 sends an off command (value 0) instead of a brightness change; any other status
        // sends bright as the new brightness.
        if (status == 0) {
            setProgressBar(View.VISIBLE, 15000);
            BulbCommand.onOff(getDeviceCode(), 0, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> response) {
                    // On success only the on/off flag is cleared; the stored brightness is left as
                    // it was.
                    mModel.setOnOff(0);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBar(View.GONE, 0);
                            setView(mModel);
                        }
                    });
                }

                @Override
                public void onFailure(String errorMsg) {
                    // A failure redraws from the unchanged mModel, so the control shows the last
                    // known state again.
                    super.onFailure(errorMsg);
                    showToast(errorMsg);
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBar(View.GONE, 0);
                            setView(mModel);
                        }
                    });
                }
            });

        } else {
            BulbCommand.adjustBright(getDeviceCode(), bright, new LBCallBack<LBModel<String>>() {
                @Override
                public void onSuccess(LBModel<String> response) {
                    // mModel is updated before the detach check, so the model stays current even
                    // when the view can no longer be redrawn. A successful brightness change also
                    // marks the lamp as on.
                    if (mModel != null) {
                        mModel.setOnOff(1);
                        mModel.setBrightness(bright);
                    }
                    if (isDetached()) {
                        return;
                    }
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBar(View.GONE, 0);
                            setView(mModel);
                        }
                    });
                }

                @Override
                public void onFailure(String errorMsg) {
                    super.onFailure(errorMsg);
                    showToast(errorMsg);
                    if (isDetached()) {
                        return;
                    }
                    myHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            setProgressBar(View.GONE, 0);
                            setView(mModel);
                        }
                    });
                }
            });

        }
    }

    @Override
    protected void getInfo() {
        DeviceBrightnessModel model = new DeviceBrightnessModel();
        model.setDeviceCode(getDeviceCode());
        model.setType(getType());
        // The loop has no break. If several entries share this device code, the last one supplies
        // on/off, brightness and signal strength; with no match, those three setters are never
        // called.
        for (DeviceModel roomDeviceStatusDTO : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (roomDeviceStatusDTO.getDeviceCode().equals(getDeviceCode())) {
                model.setOnOff(roomDeviceStatusDTO.getLampOnOff());
                model.setBrightness(roomDeviceStatusDTO.getLampBright());
                model.setSignalIntensity(roomDeviceStatusDTO.getSignalIntensity());
            }
        }
        setView(model);
    }

    @Override
    protected boolean isBle() {
        return false;
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent notifyDeviceEvent) {
        // Events that arrive before a model exists, or that carry no device entries, are ignored.
        if (mModel == null || notifyDeviceEvent.notifyDeviceModels == null || notifyDeviceEvent.notifyDeviceModels.length == 0) {
            return;
        }
        for (NotifyDeviceModel notifyDeviceModel : notifyDeviceEvent.notifyDeviceModels) {
            // Only entries with this device code, device model lamp_le and change type 1 are
            // applied. Their brightness and on/off overwrite mModel in place, and the view is
            // redrawn without a network call.
            if (notifyDeviceModel.getDeviceCode().equals(getDeviceCode()) && notifyDeviceModel.getDeviceModel().equals("lamp_le")) {
                if (notifyDeviceModel.getChangeType() == 1) {
                    mModel.setBrightness(notifyDeviceModel.getLampBright());
                    mModel.setOnOff(notifyDeviceModel.getOnOff());
                    setView(mModel);

                }
            }
        }
    }
}

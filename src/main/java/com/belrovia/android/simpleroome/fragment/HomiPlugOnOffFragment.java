/*
 * Shows and switches the power state of one wall plug. getInfo fills the model from the shared
 * device cache with no network call, onOffClick sends the switch command and redraws from mModel,
 * and onEvent applies pushed on/off changes.
 */
package com.belrovia.android.simpleroome.fragment;

import android.view.View;

import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceOnOffFragment;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.control.DeviceOnOffModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.network.HomiPlugCommand;
import com.belrovia.android.simpleroome.network.LBCallBack;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomiPlugOnOffFragment extends BaseDeviceOnOffFragment {
    public static String FRAGMENT_TAG = "HomiPlugOnOffFragment";

    @Override
    protected void onOffClick(final int onOff) {
        // The progress bar is shown before the request, and both callbacks hide it again.
        setProgressBar(View.VISIBLE, 5000);
        HomiPlugCommand.onOff(getDeviceCode(), onOff, new LBCallBack<LBModel<String>>() {
            @Override
            public void onSuccess(LBModel<String> stringLBModel) {
                // mModel changes only after the server accepts the command.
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
            public void onFailure(String msg) {
                super.onFailure(msg);
                showToast(msg);
                // On failure mModel is left as it was, so redrawing it shows the last confirmed
                // state again.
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
    protected void getInfo() {
        DeviceOnOffModel model = new DeviceOnOffModel();
        model.setDeviceCode(getDeviceCode());
        model.setType(getType());
        // Signal strength and on/off come from the last cached entry whose code matches; with no
        // match both keep the model's defaults.
        for (DeviceModel d : RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs()) {
            if (d.getDeviceCode().equals(getDeviceCode())) {
                model.setOnOff(d.getLampOnOff());
                model.setSignalIntensity(d.getSignalIntensity());
            }
        }
        setView(model);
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
    public void onEvent(NotifyDeviceEvent event) {
        // Returns until a model exists. Entries are matched on device code and change type 1 only,
        // without a device model check.
        if (mModel == null) return;
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0) return;
        for (NotifyDeviceModel model : event.notifyDeviceModels) {
            if (model.getDeviceCode().equals(getDeviceCode()) && (model.getChangeType() == 1)) {
                mModel.setOnOff(model.getOnOff());
                setView(mModel);
            }
        }
    }
}

/*
 * Shows and sets the color temperature of a Bluetooth lamp. For type 13 the current value is
 * requested over BLE, and the view is built when the "62" reply arrives. For other types a model
 * with five color swatches and icons is shown at once, with no value read from the lamp. Changes
 * from the user are sent straight to the lamp without touching local state.
 */
package com.belrovia.android.simpleroome.fragment;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.base.control.BaseDeviceColorTempFragment;
import com.belrovia.android.simpleroome.event.BleGetEvent;
import com.belrovia.android.simpleroome.model.control.DeviceColorTempModel;
import com.belrovia.android.simpleroome.nrf.conmand.BleCommand;
import com.belrovia.android.simpleroome.nrf.connect.BleConnectHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BtLampColorTempFragment extends BaseDeviceColorTempFragment {
    public static String FRAGMENT_TAG = "BtLampColorTempFragment";

    @Override
    protected boolean isRegisterEvent() {
        return true;
    }

    @Override
    protected String getFragTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected void getInfo() {
        // Type 13 waits for the lamp, so the showLoading here is paired with the clearLoading in
        // the "62" handler.
        if (getType() == 13) {
            showLoading();
            BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightColorTempCom(false, 0));
        } else {
            DeviceColorTempModel model = new DeviceColorTempModel();
            model.setDeviceCode(getDeviceCode());
            model.setType(getType());
            // The color and icon arrays are parallel, with five entries each, and must match the
            // arrays built in onEvent.
            model.setColorList(new int[]{R.color.white, R.color.c_fff3db, R.color.c_ffe1a2, R.color.c_ffd47c, R.color.c_ffc856});
            model.setIconList(new int[]{R.mipmap.mgb_color_one, R.mipmap.mgb_color_two, R.mipmap.mgb_color_there, R.mipmap.mgb_color_four, R.mipmap.mgb_color_five});
            setView(model);
        }
    }

    @Override
    protected void onColorTempChanged(int colorTemp) {
        BleConnectHelper.getInstance().SendStr(BleCommand.getBleLightColorTempCom(true, colorTemp));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BleGetEvent event) {
        switch (event.mId) {
            case "62": {
                clearLoading();
                // After the type-13 path in getInfo no model exists yet, so the first reply builds
                // it. Later replies only update the value and redraw the temperature, not the
                // whole view.
                if (mModel == null) {
                    DeviceColorTempModel model = new DeviceColorTempModel();
                    model.setDeviceCode(getDeviceCode());
                    model.setType(getType());
                    model.setColorList(new int[]{R.color.white, R.color.c_fff3db, R.color.c_ffe1a2, R.color.c_ffd47c, R.color.c_ffc856});
                    model.setColorTemp(event.colorTemp);
                    model.setIconList(new int[]{R.mipmap.mgb_color_one, R.mipmap.mgb_color_two, R.mipmap.mgb_color_there, R.mipmap.mgb_color_four, R.mipmap.mgb_color_five});
                    setView(model);
                } else {
                    mModel.setColorTemp(event.colorTemp);
                    setColorTemp(mModel.getColorTemp());
                }
            }
            break;
        }
    }
}

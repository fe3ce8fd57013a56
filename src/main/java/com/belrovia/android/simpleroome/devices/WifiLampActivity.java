/*
 * Builds the tabbed control screen for a lamp device. getFragMap takes the device's online flag
 * from RoomeConstants' home device list and returns ordered title-to-tag pairs: brightness, delay
 * and wake-up tabs when online, or one unresponsive tab. getDefaultFrg relies on the flag that
 * getFragMap stored. A pushed notice whose online state differs triggers initView, and toDetail
 * passes the device code and type to the lamp settings screen.
 */
package com.belrovia.android.simpleroome.devices;

import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.WifiLampSetActivity;
import com.belrovia.android.simpleroome.base.control.BaseDeviceControlActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.fragment.UnResponsiveFragment;
import com.belrovia.android.simpleroome.fragment.WifiLampBrightnessFragment;
import com.belrovia.android.simpleroome.fragment.WifiLampDelayFragment;
import com.belrovia.android.simpleroome.fragment.WifiLampLightWakeUpFragment;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WifiLampActivity extends BaseDeviceControlActivity {

    /**
     * Starts at 1, meaning online, and only getFragMap assigns it. Before the first lookup, or
     * when the device is missing from the list, the screen behaves as online.
     */
    private int onLine = 1;

    @Override
    protected void getInfo() {
        setView();
    }

    @Override
    protected Map<String, String> getFragMap() {
        DeviceModel[] deviceModel = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        // No break: every matching entry overwrites onLine, so the last match decides.
        for (DeviceModel model : deviceModel) {
            if (model.getDeviceCode().equals(getDeviceCode())) {
                onLine = model.getOnline();
            }
        }
        Map<String, String> mFragMap = new LinkedHashMap<>();
        // Any value other than 1 counts as offline. Example: online 0 or 2 both yield only the
        // not_responding tab.
        if (onLine == 1) {
            mFragMap.put(getResources().getString(R.string.brightness), WifiLampBrightnessFragment.FRAGMENT_TAG);
            mFragMap.put(getResources().getString(R.string.delay_off), WifiLampDelayFragment.FRAGMENT_TAG);
            mFragMap.put(getResources().getString(R.string.wake_up_light), WifiLampLightWakeUpFragment.FRAGMENT_TAG);
        } else {
            mFragMap.put(getResources().getString(R.string.not_responding), UnResponsiveFragment.FRAGMENT_TAG);
        }
        return mFragMap;
    }

    @Override
    protected String getDefaultFrg() {
        String mTAG;
        // Must name a key that getFragMap put for the same onLine. When online it is the
        // brightness title, which is the first tab inserted.
        if (onLine == 1) {
            mTAG = getResources().getString(R.string.brightness);
        } else {
            mTAG = getResources().getString(R.string.not_responding);
        }
        return mTAG;
    }

    @Override
    protected void toDetail() {
        Intent mIntent = new Intent(this, WifiLampSetActivity.class);
        mIntent.putExtra("deviceCode", mDeviceCode);
        // mType is passed along with the device code. It is not read anywhere else in this class.
        mIntent.putExtra("type", mType);
        startActivity(mIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel deviceModel : event.notifyDeviceModels) {
            if (deviceModel.getDeviceCode().equals(getDeviceCode())) {
                if (deviceModel.getChangeType() == 2) {
                    // Compares against the flag that getFragMap last stored, and does not update
                    // it. A second differing notice that arrives before getFragMap runs again also
                    // calls initView.
                    if (onLine!=deviceModel.getOnline()) {
                        initView();
                    }
                }
            }
        }
    }

    @Override
    public boolean isRegisterEvent() {
        return true;
    }
}

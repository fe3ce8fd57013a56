/*
 * Builds the tabbed control screen for one plug device. getFragMap reads the device's online flag
 * from the shared home device list and maps tab titles to fragment tags: two control tabs when
 * online, one unresponsive tab otherwise. getDefaultFrg picks the starting tab from the same flag.
 * onEvent calls initView when a pushed notice reports a different online state, and toDetail opens
 * the plug settings screen for the device code.
 */
package com.belrovia.android.simpleroome.devices;

import android.content.Intent;

import com.belrovia.android.simpleroome.HomiPlugSetActivity;
import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.base.control.BaseDeviceControlActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.fragment.HomiPlugDelayFragment;
import com.belrovia.android.simpleroome.fragment.HomiPlugOnOffFragment;
import com.belrovia.android.simpleroome.fragment.UnResponsiveFragment;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomiPlugActivity extends BaseDeviceControlActivity {

    /**
     * Online flag, with 1 meaning online. It starts at 1, and in this class only getFragMap
     * changes it.
     */
    private int onLine = 1;

    @Override
    protected void getInfo() {
        setView();
    }

    @Override
    protected Map<String, String> getFragMap() {
        DeviceModel[] deviceModel = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
        // The loop scans the whole array without stopping, so if the code appears twice the last
        // entry wins. If the code is absent, onLine keeps its earlier value.
        for (DeviceModel model : deviceModel) {
            if (model.getDeviceCode().equals(getDeviceCode())) {
                onLine = model.getOnline();
            }
        }
        // LinkedHashMap keeps insertion order, so the tabs follow the order of the puts. Example:
        // online 0 gives a single entry, not_responding mapped to the UnResponsiveFragment tag.
        Map<String, String> mFragMap = new LinkedHashMap<>();
        if (onLine == 1) {
            mFragMap.put(getResources().getString(R.string.power_key), HomiPlugOnOffFragment.FRAGMENT_TAG);
            mFragMap.put(getResources().getString(R.string.delay_off_1), HomiPlugDelayFragment.FRAGMENT_TAG);
        } else {
            mFragMap.put(getResources().getString(R.string.not_responding), UnResponsiveFragment.FRAGMENT_TAG);
        }
        return mFragMap;
    }

    @Override
    protected String getDefaultFrg() {
        String mTAG;
        // The title returned must be a key of the map built by getFragMap. Called before
        // getFragMap, this gives the power title, because onLine starts at 1.
        if (onLine == 1) {
            mTAG = getResources().getString(R.string.power_key);
        } else {
            mTAG = getResources().getString(R.string.not_responding);
        }
        return mTAG;
    }

    @Override
    protected void toDetail() {
        Intent mIntent = new Intent(this, HomiPlugSetActivity.class);
        mIntent.putExtra("deviceCode", mDeviceCode);
        startActivity(mIntent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel deviceModel : event.notifyDeviceModels) {
            if (deviceModel.getDeviceCode().equals(getDeviceCode())) {
                // Only change type 2 is handled, and only when its online value differs from the
                // stored one. A repeated notice with the same state does not call initView.
                if (deviceModel.getChangeType() == 2) {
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

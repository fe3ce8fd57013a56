/*
 * Builds the tabbed control screen for one key of a switch device, identified by device code plus
 * keyOption. getInfo reads keyOption and version from the starting intent before setView.
 * getFragMap sets the online flag from the shared device list and offers key and delay tabs when
 * online, or one unresponsive tab. onEvent reacts only to notices for this code and key. toDetail
 * forwards code, key and version to the key settings screen, and getKeyOption and getVersion
 * expose those values.
 */
package com.belrovia.android.simpleroome.devices;

import android.content.Intent;

import com.belrovia.android.simpleroome.R;
import com.belrovia.android.simpleroome.RoomeConstants;
import com.belrovia.android.simpleroome.ZbSwitchKeySetActivity;
import com.belrovia.android.simpleroome.base.control.BaseDeviceControlActivity;
import com.belrovia.android.simpleroome.event.NotifyDeviceEvent;
import com.belrovia.android.simpleroome.fragment.UnResponsiveFragment;
import com.belrovia.android.simpleroome.fragment.ZbSwitchDelayFragment;
import com.belrovia.android.simpleroome.fragment.ZbSwitchOnOffFragment;
import com.belrovia.android.simpleroome.model.NotifyDeviceModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZbSwitchActivity extends BaseDeviceControlActivity {
    /**
     * Which key of the device this screen controls. It defaults to 1 when the intent has no extra.
     */
    private int keyOption;
    private String mVersion;
    private int onLine = 1;

    @Override
    protected void getInfo() {
        keyOption = getIntent().getIntExtra("keyOption", 1);
        // null when the intent carries no version extra, and that null is forwarded as is by
        // toDetail.
        mVersion = getIntent().getStringExtra("version");
        // keyOption and mVersion are set before setView, so code reached from setView can already
        // read them through the getters.
        setView();
    }

    @Override
    protected Map<String, String> getFragMap() {
        // With no home device model loaded, the scan is skipped and onLine keeps its earlier
        // value, 1 at first, so the online tabs are shown.
        if (RoomeConstants.mHomeDeviceModel != null) {
            DeviceModel[] deviceModel = RoomeConstants.mHomeDeviceModel.getRoomDeviceStatusDTOs();
            for (DeviceModel model : deviceModel) {
                if (model.getDeviceCode().equals(getDeviceCode())) {
                    onLine = model.getOnline();
                }
            }
        }
        // Insertion order sets the tab order: key first, then delay off.
        Map<String, String> mFragMap = new LinkedHashMap<>();
        if (onLine == 1) {
            mFragMap.put(getResources().getString(R.string.key), ZbSwitchOnOffFragment.FRAGMENT_TAG);
            mFragMap.put(getResources().getString(R.string.delay_off), ZbSwitchDelayFragment.FRAGMENT_TAG);
        } else {
            mFragMap.put(getResources().getString(R.string.not_responding), UnResponsiveFragment.FRAGMENT_TAG);
        }

        return mFragMap;
    }

    @Override
    protected String getDefaultFrg() {
        String mTAG;
        if (onLine == 1) {
            // Matches the first key put by getFragMap while online. The default and the map must
            // use the same string resources.
            mTAG = getResources().getString(R.string.key);
        } else {
            mTAG = getResources().getString(R.string.not_responding);
        }
        return mTAG;
    }

    @Override
    protected void toDetail() {
        Intent mIntent = new Intent(this, ZbSwitchKeySetActivity.class);
        mIntent.putExtra("deviceCode", mDeviceCode);
        mIntent.putExtra("keyOption", keyOption);
        mIntent.putExtra("version", mVersion);
        startActivity(mIntent);
    }

    public int getKeyOption() {
        return keyOption;
    }

    public String getVersion() {
        return mVersion;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(NotifyDeviceEvent event) {
        if (event.notifyDeviceModels == null || event.notifyDeviceModels.length == 0)
            return;
        for (NotifyDeviceModel deviceModel : event.notifyDeviceModels) {
            // Requires both the device code and keyOption to match. Notices for other keys of the
            // same device, for example key 2 while this screen shows key 1, are ignored.
            if (deviceModel.getDeviceCode().equals(getDeviceCode()) && deviceModel.getKeyOption() == keyOption) {
                if (deviceModel.getChangeType() == 2) {
                    // Only change type 2 with a differing online value calls initView. onLine
                    // itself is refreshed only through getFragMap.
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

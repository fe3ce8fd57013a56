/*
 * Static wrappers that forward each call, with its arguments unchanged, to one HomiPlugOkhttp
 * instance, so callers need no object of their own. Results arrive only through the LBCallBack
 * passed in.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugSettingModel;
import com.belrovia.android.simpleroome.model.device.HomiPlugStatusModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;

import okhttp3.RequestBody;

/**
 * 对智能插座、小夜灯
 */
public class HomiPlugCommand {
    /**
     * Public and non-final like HomeCommand.hk, so reassigning it redirects every method below.
     */
    public static HomiPlugOkhttp hpk;

    static {
        // Created once, when the class is first used.
        hpk = new HomiPlugOkhttp();
    }

    public static void onOff(String deviceCode, int isOn, LBCallBack<LBModel<String>> callback) {
        hpk.onOff(deviceCode, isOn, callback);
    }

    /**
     * isOn, time and actionId are passed on in this order without checks here.
     */
    public static void lazyOff(String deviceCode, int isOn, int time, int actionId, LBCallBack<LBModel<String>> callback) {
        hpk.lazyOff(deviceCode, isOn, time, actionId, callback);
    }

    public static void findWallplugStatus(long homeId, String deviceCode, LBCallBack<LBModel<HomiPlugStatusModel>> callback) {
        hpk.findWallplugStatus(homeId, deviceCode, callback);
    }

    public static void findWallplugInfo(long homeId, String deviceCode, LBCallBack<LBModel<HomiPlugSettingModel>> callback) {
        hpk.findWallplugInfo(homeId, deviceCode, callback);
    }

    public static void updateWallplugInfo(RequestBody formBody, LBCallBack<LBModel<String>> callback) {
        hpk.updateWallplugInfo(formBody, callback);
    }

    public static void infraredOnOff(String deviceCode, int isOn, LBCallBack<LBModel<String>> callback) {
        hpk.infraredOnOff(deviceCode, isOn, callback);
    }

    public static void sleepState(String deviceCode, int isOn, LBCallBack<LBModel<String>> callback) {
        hpk.sleepState(deviceCode, isOn, callback);
    }

    public static void recover(String deviceCode, LBCallBack<LBModel<String>> callback) {
        hpk.recover(deviceCode, callback);
    }

    /**
     * Unlike recover, this call expects the reply data as a LampRestoreSettingsModel rather than a
     * String.
     */
    public static void restoreSetting(long oldHomeId, String deviceCode, int isRestore, LBCallBack<LBModel<LampRestoreSettingsModel>> callback) {
        hpk.restoreSetting(oldHomeId, deviceCode, isRestore, callback);
    }

}

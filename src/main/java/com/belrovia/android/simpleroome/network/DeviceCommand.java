/*
 * Gives the rest of the app static entry points for device requests. Each method passes its
 * arguments and callback unchanged to one shared DeviceOkHttp instance and returns whatever that
 * call does, which here is nothing. Results reach the caller only through the LBCallBack it
 * supplies. The only logic of its own is the short updateVersion overload, which fills in a
 * wifiType of 0 before delegating.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.DelayUpdateModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.AutoControlModel;
import com.belrovia.android.simpleroome.model.device.ClockModel;
import com.belrovia.android.simpleroome.model.device.DeviceModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.UpdateProgressModel;
import com.belrovia.android.simpleroome.model.device.UpdateVersionModel;

import java.util.List;

import okhttp3.RequestBody;

public class DeviceCommand {

    /**
     * Created once when the class is first loaded and used by every method; it is public, static
     * and not final, so an instance assigned here by other code serves all later calls.
     */
    public static DeviceOkHttp dk = new DeviceOkHttp();


    /*联合设备*/
    public static void unionDevice(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.unionDevice(requestBody, callBack);
    }

    /*删除设备*/
    public static void delDevice(long homeId, String deviceCode, final LBCallBack<LBModel<String>> callBack) {
        dk.delDevice(homeId, deviceCode, callBack);
    }

    /**
     * batchDelDevice and batchDelDeviceNew take the same argument type but reach separate
     * DeviceOkHttp methods, so the caller alone picks which one runs.
     */
    public static void batchDelDevice(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.batchDelDevice(requestBody, callBack);
    }

    public static void batchDelDeviceNew(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.batchDelDeviceNew(requestBody, callBack);
    }

    public static void updateDevice(final RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateDevice(requestBody, callBack);
    }

    /*获取设备列表*/
    public static void findDeviceList(final LBCallBack<LBModel<DeviceModel[]>> callBack) {
        dk.findDeviceList(callBack);
    }

    /**
     * código is forwarded unchanged, under the same name, to dk.findClocks.
     */
    public static void findClocks(String código, LBCallBack<LBModel<ClockModel[]>> callBack) {
        dk.findClocks(código, callBack);
    }

    public static void updateClock(RequestBody requestBody, LBCallBack<LBModel<String>> callBack) {
        dk.updateClock(requestBody, callBack);
    }

    // new 夜间不开
    public static void findNbCloseSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callBack) {
        // Each find/update pair below works the same way: find takes a deviceCode and yields an
        // AutoControlModel, while update takes a RequestBody built by the caller and yields a
        // String reply.
        dk.findNbCloseSetting(deviceCode, callBack);
    }

    public static void updateNbCloseSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateNbCloseSetting(requestBody, callBack);
    }

    //new 睡眠时间
    public static void findSleepCloseSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callBack) {
        dk.findSleepCloseSetting(deviceCode, callBack);
    }

    public static void updateSleepCloseSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateSleepCloseSetting(requestBody, callBack);
    }


    //new 回家开灯
    public static void findHbOpenSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callBack) {
        dk.findHbOpenSetting(deviceCode, callBack);
    }


    public static void updateHbOpenSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateHbOpenSetting(requestBody, callBack);
    }

    //new 离家关灯
    public static void findUnOpenSetting(String deviceCode, final LBCallBack<LBModel<AutoControlModel>> callBack) {
        dk.findUnOpenSetting(deviceCode, callBack);
    }


    public static void updateUnOpenSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateUnOpenSetting(requestBody, callBack);

    }

    //new 光感自动
    public static void findEnvlightSetting(String deviceCode, final LBCallBack<LBModel<LightAutoControlModel>> callBack) {
        dk.findEnvlightSetting(deviceCode, callBack);
    }

    public static void findEnvlightSettingNew(String deviceCode, final LBCallBack<LBModel<LightAutoControlModel>> callBack) {
        // Same signature and payload type as findEnvlightSetting, but delegates to a separate
        // DeviceOkHttp method.
        dk.findEnvlightSettingNew(deviceCode, callBack);

    }

    public static void updateEnvlightSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateEnvlightSetting(requestBody, callBack);
    }

    //new 光感自动
    public static void findKeyEnvlightSetting(String deviceCode, int buttonNumber, final LBCallBack<LBModel<LightAutoControlModel>> callBack) {
        // buttonNumber is passed through without any range check.
        dk.findKeyEnvlightSetting(deviceCode, buttonNumber, callBack);
    }

    public static void updateKeyEnvlightSetting(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateKeyEnvlightSetting(requestBody, callBack);
    }

    /**
     * 恢复出厂设置
     */
    public static void recover(String code, final LBCallBack<LBModel<String>> callBack) {
        dk.recover(code, callBack);
    }

    /**
     * gateway版
     */
    public static void findUpgradeProgress(String código, long homeId, final LBCallBack<LBModel<List<UpdateProgressModel>>> callBack) {
        // homeId is forwarded together with the code; the reply payload is a List, not an array as
        // in findDeviceList.
        dk.findUpgradeProgress(código, homeId, callBack);
    }

    /**
     * gateway版
     */
    public static void updateVersion(RequestBody requestBody, final LBCallBack<LBModel<UpdateVersionModel>> callBack) {
        // Told apart from the String-based overloads by its RequestBody argument; it is the only
        // updateVersion whose reply payload is UpdateVersionModel.
        dk.updateVersion(requestBody, callBack);
    }

    // wifiType 传 0
    public static void updateVersion(String deviceCode, int type, long homeId, LBCallBack<LBModel<String>> callBack) {
        // Delegates to the five-argument overload, so updateVersion("X", 2, 10L, cb) ends as
        // dk.updateWifiVersion("X", 2, 0, 10L, cb).
        updateVersion(deviceCode, type, 0, homeId, callBack);
    }

    /**
     * wifi版
     *
     * @param wifiType 1:升级wifi，2:升级拟合 0:都升级
     */
    public static void updateVersion(String deviceCode, int type, int wifiType, long homeId, final LBCallBack<LBModel<String>> callBack) {
        // type and wifiType are both int, so swapping them still compiles; arguments must stay in
        // the order deviceCode, type, wifiType, homeId.
        dk.updateWifiVersion(deviceCode, type, wifiType, homeId, callBack);
    }


    //兼容老版本
    public static void updateOld(String deviceCode, final LBCallBack<LBModel<String>> callBack) {
        dk.updateOld(deviceCode, callBack);
    }

    // 修改自控
    public static void updateAutoMainCtrlAndSensitivity(RequestBody requestBody, final LBCallBack<LBModel<String>> callBack) {
        dk.updateAutoMainCtrlAndSensitivity(requestBody, callBack);
    }


    /**
     * Takes only homeId and deviceCode, with no isRestore value, unlike the restoreSetting calls
     * in BulbOkHttp and GatewayCommand.
     */
    public static void isRestoreSetting(long homeId, String deviceCode, final LBCallBack<LBModel<String>> callBack) {
        dk.isRestoreSetting(homeId, deviceCode, callBack);
    }


    public static void findDelayUpdateProgress(String deviceCode, LBCallBack<LBModel<DelayUpdateModel>> callback) {
        dk.findDelayUpdateProgress(deviceCode, callback);
    }
}

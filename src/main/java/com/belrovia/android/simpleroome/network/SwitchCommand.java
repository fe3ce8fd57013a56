/*
 * A static front for switch-related requests. Each method passes its arguments and callback
 * unchanged to the same-named method on the one shared SwitchOkHttp held in sk, and returns
 * nothing. Results come back only through the LBCallBack, wrapped in LBModel. No state is kept
 * here apart from sk.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.CustomKeyModel;
import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.TrueFalseModel;
import com.belrovia.android.simpleroome.model.device.KeyInfoModel;
import com.belrovia.android.simpleroome.model.device.LightAutoControlModel;
import com.belrovia.android.simpleroome.model.device.SwitchModel;
import com.belrovia.android.simpleroome.model.device.SwitchRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.SwitchStatusModel;
import com.belrovia.android.simpleroome.model.device.SwitchTipsModel;
import com.belrovia.android.simpleroome.model.device.ZigSwitchModel;

import java.util.List;

import okhttp3.RequestBody;

public class SwitchCommand {

    /**
     * Public, static and not final, so every method here uses whatever instance this field holds
     * at call time. Reassigning it redirects all of them at once.
     */
    public static SwitchOkHttp sk = new SwitchOkHttp();

    public static void findSwitchInfo(long homeId, String deviceCode, LBCallBack<LBModel<SwitchModel>> lbCallBack) {
        sk.findSwitchInfo(homeId, deviceCode, lbCallBack);
    }

    public static void findKeyInfo(long homeId, String deviceCode, int deviceIndex, LBCallBack<LBModel<KeyInfoModel>> lbCallBack) {
        sk.findKeyInfo(homeId, deviceCode, deviceIndex, lbCallBack);
    }

    /**
     * The RequestBody is built by the caller. This layer neither reads nor checks it, so its
     * content must already match what SwitchOkHttp sends for this request.
     */
    public static void updateSwitchInfo(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.updateSwitchInfo(body, lbCallBack);
    }

    public static void updateSwitchKeyInfo(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.updateSwitchKeyInfo(body, lbCallBack);
    }

    public static void findSwitchList(long homeId, String gatewayNo, LBCallBack<LBModel<List<ZigSwitchModel>>> lbCallBack) {
        sk.findSwitchList(homeId, gatewayNo, lbCallBack);
    }

    public static void recover(String deviceCode, LBCallBack<LBModel<String>> lbCallBack) {
        sk.recover(deviceCode, lbCallBack);
    }

    /**
     * deviceIndex and commandId are forwarded as plain ints with no range check here.
     */
    public static void onOff(String deviceCode, int deviceIndex, int commandId, LBCallBack<LBModel<String>> lbCallBack) {
        sk.onOff(deviceCode, deviceIndex, commandId, lbCallBack);
    }

    public static void findKeyStatus(long homeId, String deviceCode, int deviceIndex, LBCallBack<LBModel<SwitchStatusModel>> lbCallBack) {
        sk.findKeyStatus(homeId, deviceCode, deviceIndex, lbCallBack);
    }

    /**
     * time is a long, forwarded with deviceIndex and commandId exactly as given.
     */
    public static void lazyOff(String deviceCode, int deviceIndex, long time, int commandId, LBCallBack<LBModel<String>> lbCallBack) {
        sk.lazyOff(deviceCode, deviceIndex, time, commandId, lbCallBack);
    }

    public static void findEnvlightSetting(String deviceCode, LBCallBack<LBModel<LightAutoControlModel>> lbCallBack) {
        sk.findEnvlightSetting(deviceCode, lbCallBack);
    }

    /**
     * Same arguments and result type as findEnvlightSetting; the two differ only in which
     * SwitchOkHttp method handles the call.
     */
    public static void findEnvlightSettingNew(String deviceCode, LBCallBack<LBModel<LightAutoControlModel>> lbCallBack) {
        sk.findEnvlightSettingNew(deviceCode, lbCallBack);
    }

    public static void updateEnvlightSetting(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.updateEnvlightSetting(body, lbCallBack);
    }

    public static void adjustSteerer(String deviceCode, int deviceIndex, int commandId, int value, LBCallBack<LBModel<String>> lbCallBack) {
        sk.adjustSteerer(deviceCode, deviceIndex, commandId, value, lbCallBack);
    }

    /**
     * BleSwitchDistanceActivity calls this with its normalized distance class (3, 5 or 7) as
     * degree and commandId 1.
     */
    public static void updatePowerDegree(long homeId, String deviceCode, int degree, int commandId, LBCallBack<LBModel<String>> lbCallBack) {
        sk.updatePowerDegree(homeId, deviceCode, degree, commandId, lbCallBack);
    }

    /**
     * The callback receives a TrueFalseModel rather than the String payload used by the update
     * calls.
     */
    public static void getUpdatePowerDegreeResult(String deviceCode, LBCallBack<LBModel<TrueFalseModel>> lbCallBack) {
        sk.getUpdatePowerDegreeResult(deviceCode, lbCallBack);
    }

    /**
     * Body-based variant of adjustSteerer: the caller puts the values into the RequestBody instead
     * of passing index, command and value separately.
     */
    public static void adjustSteererKey(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.adjustSteererKey(body, lbCallBack);
    }

    public static void adjustSteererForBt(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.adjustSteererForBt(body, lbCallBack);
    }

    public static void restoreSetting(long homeId, String deviceCode, int deviceIndex, LBCallBack<LBModel<SwitchRestoreSettingsModel>> lbCallBack) {
        sk.restoreSetting(homeId, deviceCode, deviceIndex, lbCallBack);
    }

    public static void findSwitchDiyKeyList(long homeId, String deviceCode, LBCallBack<LBModel<List<CustomKeyModel>>> lbCallBack) {
        sk.findSwitchDiyKeyList(homeId, deviceCode, lbCallBack);
    }

    public static void updateSwitchDiyKey(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.updateSwitchDiyKey(body, lbCallBack);
    }

    public static void findSwitchPrompt(String deviceCode, LBCallBack<LBModel<SwitchTipsModel>> lbCallBack) {
        sk.findSwitchPrompt(deviceCode, lbCallBack);
    }

    public static void updateSwitchPrompt(RequestBody body, LBCallBack<LBModel<String>> lbCallBack) {
        sk.updateSwitchPrompt(body, lbCallBack);
    }
}

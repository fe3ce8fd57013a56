package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.BulbSettingModel;
import com.belrovia.android.simpleroome.model.device.BulbStatusModel;
import com.belrovia.android.simpleroome.model.device.LampRestoreSettingsModel;
import com.belrovia.android.simpleroome.model.device.PeopleInteractionModel;

import okhttp3.RequestBody;

/**
 * Static facade over one shared BulbOkHttp for lamp commands. Each method forwards its arguments
 * as given and reports the result only through the callback.
 */
public class BulbCommand {

    /**
     * Public, static and not final. Replacing it redirects every BulbCommand call.
     */
    public static BulbOkHttp bk = new BulbOkHttp();

    /**
     * 灯首页数据
     *
     * @param roomId room 的ID
     * @param callBack 返回类
     */
    public static void findLampMainInfo(long roomId, String deviceCode, LBCallBack<LBModel<BulbSettingModel>> callBack) {
        bk.findLampMainInfo(roomId, deviceCode, callBack);
    }

    /**
     * 获取灯的状态
     *
     * @param deviceCode 设备ID
     * @param callBack   返回类
     */
    public static void findLampStatus(String deviceCode, LBCallBack<LBModel<BulbStatusModel>> callBack) {
        bk.findLampStatus(deviceCode, callBack);
    }

    /**
     * 开灯关灯
     *
     * @param deviceCode 设备ID
     * @param onOff      开关
     * @param callBack   回调
     */
    public static void onOff(String deviceCode, int onOff, LBCallBack<LBModel<String>> callBack) {
        bk.onOff(deviceCode, onOff, callBack);
    }

    /**
     * 调节亮度
     *
     * @param deviceCode 设备ID
     * @param level      亮度
     * @param callBack   回调
     */
    public static void adjustBright(String deviceCode, int level, LBCallBack<LBModel<String>> callBack) {
        bk.adjustBright(deviceCode, level, callBack);
    }

    /**
     * 调节RGB
     *
     * @param deviceCode 设备ID
     * @param r          R
     * @param g          G
     * @param b          B
     * @param callBack   回调
     */
    public static void adjustRGB(String deviceCode, int r, int g, int b, LBCallBack<LBModel<String>> callBack) {
        bk.adjustRGB(deviceCode, r, g, b, callBack);
    }

    /**
     * 延时关闭
     *
     * @param deviceCode 设备CODE
     * @param millis     关闭时间
     * @param callBack   回调
     */
    public static void lazyClose(String deviceCode, long millis, LBCallBack<LBModel<String>> callBack) {
        bk.lazyClose(deviceCode, millis, callBack);
    }

    /**
     * 智能控制
     *
     * @param deviceCode 设备code
     * @param brightness 亮度
     * @param callBack   回调
     */
    public static void findPeopleControl(String deviceCode, long brightness, LBCallBack<LBModel<PeopleInteractionModel>> callBack) {
        bk.findPeopleControl(deviceCode, brightness, callBack);
    }

    /**
     * 智能控制设置
     *
     * @param requestBody body
     * @param callBack    回调
     */
    public static void updatePeopleControl(RequestBody requestBody, LBCallBack<LBModel<String>> callBack) {
        bk.updatePeopleControl(requestBody, callBack);
    }

    /**
     * 恢复出厂设置
     * @param devicecode
     * @param devicetype
     * @param typeid
     * @param callBack
     */
    public static void restoreSetting(long devicecode,String devicetype,int typeid, LBCallBack<LBModel<LampRestoreSettingsModel>> callBack) {
        bk.restoreSetting(devicecode,devicetype,typeid, callBack);
    }

}

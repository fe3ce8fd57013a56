/*
 * Static entry points for gateway requests, each passing its arguments and callback unchanged to
 * one shared GatewayOkHttp instance; results reach the caller only through the LBCallBack it
 * supplies.
 */
package com.belrovia.android.simpleroome.network;

import com.belrovia.android.simpleroome.model.LBModel;
import com.belrovia.android.simpleroome.model.device.GateWayModel;
import com.belrovia.android.simpleroome.model.device.GatewaySettingModel;

import okhttp3.RequestBody;

public class GatewayCommand {
    /**
     * Built once when the class loads; because it is public and not final, a replacement assigned
     * here serves all later calls.
     */
    public static GatewayOkHttp gk = new GatewayOkHttp();

    //获取网关子设备状态
    public static void getSubDevStatus(long homeId, String deviceCode, final LBCallBack<LBModel<GateWayModel>> callBack) {
        gk.getSubDevStatus(homeId, deviceCode, callBack);
    }

    //恢复出厂设置
    public static void recover(final String code, final LBCallBack<LBModel<String>> callBack) {
        gk.recover(code, callBack);
    }

    /**
     * @功能描述  [zigbee-查询网关配置]
     */
    public static void findZigbeeMainInfo(long homeId, String deviceCode,
                                          LBCallBack<LBModel<GatewaySettingModel>> callBack) {
        gk.findZigbeeMainInfo(homeId,deviceCode, callBack);
    }

    /**
     * @功能描述  [zigbee-网关信息配置修改]
     */
    public static void updateZigbeeMainInfo(RequestBody requestBody,
                                            LBCallBack<LBModel<String>> callBack) {
        gk.updateZigbeeMainInfo(requestBody, callBack);
    }


    public static void restoreSetting(long oldHomeId, String deviceCode, int isRestore, LBCallBack<LBModel<String>> callBack) {
        // isRestore is forwarded as is; unlike BulbOkHttp.restoreSetting, the reply payload here
        // is a String.
        gk.restoreSetting(oldHomeId, deviceCode, isRestore, callBack);
    }
}

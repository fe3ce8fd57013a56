/*
 * Sends Wi-Fi statistics through UserStatAction, each event a VER-prefixed key=value message under
 * its own event id. reportIfSampled forwards a built StatRequest message only on one day in every
 * hundred for each sample key. The listener methods send access-point readings on every call.
 */
package qrom.component.wup.stat;

import com.tencent.tms.engine.statistics.UserStatAction;

import qrom.component.wup.base.ContextHolder;
import qrom.component.wup.wifi.listener.WifiStatListener;

public class WifiStatReporter implements WifiStatListener {

    private static WifiStatReporter instance = null;

    private WifiStatReporter() {

    }

    public static WifiStatReporter getInstance() {
        if (instance == null) {
            synchronized (WifiStatReporter.class) {
                if (instance == null) {
                    instance = new WifiStatReporter();
                }
            }
        }

        return instance;
    }

    public static void reportIfSampled(StatRequest request) {
        int userId = 0;
        if (request.data != null && request.data.length > 0) {
            // 使用数据最后一个字节, 模100得到userId
            userId = request.data[request.data.length - 1] & 0xff;
        }
        userId = userId % 100;
        long reportPeriod = 86400000L; // 上报周期为一天
        // 模100得到当前周期
        long period = (int) (System.currentTimeMillis() / reportPeriod);
        period = period % 100;
        if (period != userId) // 当前userId不相等
        {
            return;
        }
        // 主备链路都未连接时不上报.
        if (request.connectInfo != null && !request.connectInfo.isConnected()) {
            if (request.backupConnectInfo != null && !request.backupConnectInfo.isConnected()) {
                return;
            }
        }
        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_11", request.buildMessage());
    }

    /**
     * Reads the QIMEI through UserStatAction, using the application context held by ContextHolder.
     */
    public static String getQimei() {
        return UserStatAction.getQIMEI(ContextHolder.getApplicationContext());
    }

    @Override
    public final void reportPsd(String bssid, long psd) {
        String message = "";

        message += "VER=180807.09.30;";
        message += "AP=" + bssid + ";";
        message += "PSD=" + String.valueOf(psd) + ";";

        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_12", message);
    }

    @Override
    public final void reportAk(String bssid, boolean ak) {
        String message = "";
        String akStr = ak ? "1" : "0";

        message += "VER=180807.09.30;";
        message += "AP=" + bssid + ";";
        message += "AK=" + akStr + ";";

        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_13", message);
    }

    @Override
    public final void reportRk(String bssid, boolean ak) {
        String message = "";
        String akStr = ak ? "1" : "0";

        message += "VER=180807.09.30;";
        message += "AP=" + bssid + ";";
        message += "RK=" + akStr + ";";

        UserStatAction.triggerUserFlowListByWifi("WUP_RECORD_WIFI_14", message);
    }

}

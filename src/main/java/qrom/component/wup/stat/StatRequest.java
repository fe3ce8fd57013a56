/*
 * Builds a semicolon-separated key=value stat message shared by success and failure reports.
 * buildMessage writes the common fields, then hands the string to the subclass's appendFields,
 * which adds the result-specific tail. The raw request bytes stay package-visible so that
 * WifiStatReporter can sample on them.
 */
package qrom.component.wup.stat;

import java.util.UUID;

import qrom.component.wup.base.net.ConnectInfo;
import qrom.component.wup.base.net.NetType;
import qrom.component.wup.base.utils.StringUtil;
import qrom.component.wup.request.WupRequest;

public abstract class StatRequest {
    public String status; //请求状态
    public String functionName; // Function名称
    public ConnectInfo connectInfo;
    public ConnectInfo backupConnectInfo;

    byte[] data;
    private WupRequest.RequestType requestType;

    protected StatRequest(byte[] data, WupRequest.RequestType requestType) {
        this.data = data;
        this.requestType = requestType;
    }

    protected abstract String appendFields(String messageStr);

    public final String buildMessage() {
        String messageStr = "";
        messageStr += "VER=180807.09.30;";
        // A fresh random UUID is drawn on each call, so building the same request twice yields two
        // different messages.
        messageStr += "SEN=" + UUID.randomUUID().toString() + ";";

        //请求类型: 
        //0-普通请求
        //1-加密交换请求
        //9-其他
        if (this.requestType == WupRequest.RequestType.NORMAL_REQUEST) {
            messageStr += "ET=" + 0 + ";";
        } else if (this.requestType == WupRequest.RequestType.ASYM_ENCRPT_REQUEST) {
            messageStr += "ET=" + 1 + ";";
        } else {
            // Any other request type, null included, falls through to ET=9.
            messageStr += "ET=9;";
        }
        messageStr += "ST=" + (status == null ? "" : status) + ";";
        messageStr += "FN=" + (functionName == null ? "" : functionName) + ";";
        // 网络类型, 格式为 主链路_备链路
        messageStr += "NWT=" + describeConnection(connectInfo) + "_" + describeConnection(backupConnectInfo) + ";";

        // With null status and function name, a connected Wi-Fi main link and no backup link, the
        // common part ends in ST=;FN=;NWT=wifi_--; before the subclass appends its fields.
        return appendFields(messageStr);
    }

    /**
     * Returns -- for a null link, na when the link is disconnected, wifi for a Wi-Fi link, and
     * otherwise the link's extra info, or -- when that is empty.
     */
    private static String describeConnection(ConnectInfo connectInfo) {
        String desc = "--";
        if (connectInfo == null) {
            // Do Nothing.
        } else if (!connectInfo.isConnected()) {
            //无网络
            desc = "na";
        } else if (connectInfo.getNetType() == NetType.NET_WIFI) {
            //wifi
            desc = "wifi";
        } else {
            if (StringUtil.isEmpty(connectInfo.getExtraInfo())) {
                desc = "--";
            } else {
                desc = connectInfo.getExtraInfo();
            }
        }

        return desc;
    }
}

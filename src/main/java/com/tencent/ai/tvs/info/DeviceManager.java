/*
 * Mutable record of one device's identity and binding state. Most fields start as an empty string.
 * One constructor fills a subset of fields from a JSON bind string. Two formatters render the
 * record for logs, one full and one short. Fields such as qua, imei, appKey and appAccessToken are
 * never filled by the shown code and keep their defaults unless assigned directly.
 */
package com.tencent.ai.tvs.info;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceManager {

    public String ip = "";
    public String qua = "";
    public String imei = "";
    public String lc = "";
    public String mac = "";
    public String qimei = "";
    public long enrollTime = 0;
    public long bindTime = 0;
    public String guid = "";
    public String deviceName = "";
    public String deviceOEMUrl = "";
    public String deviceOEM = "";
    public String deviceType = "";
    public String deviceSerial = "";
    public String deviceId = "";
    public String deviceMark = "";
    public int bindAccountType;
    public String bindOpenId = "";
    public String packageName = "";
    public String os = "";
    public String dsn = "";
    public String productId = "";
    public boolean isBinded;
    public String deviceExtra = "";
    public String appKey = "";
    public String appAccessToken = "";
    public String nickName = "";

    /**
     * Leaves every field at its default: strings empty, numbers 0 and booleans false.
     */
    public DeviceManager() {

    }

    /**
     * Null or empty bindInfo returns at once, so even ip keeps its empty default. The ip field is
     * assigned only after the JSON parses. If parsing throws, the stack trace is printed and every
     * field keeps its default. Missing keys read as "" from optString, 0 from optInt and false
     * from optBoolean, so an input like {"DSN":"x"} sets dsn to x and leaves the other parsed
     * fields empty or false.
     */
    public DeviceManager(String ip, String bindInfo) {
        if (bindInfo == null || "".equals(bindInfo)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(bindInfo);
            this.ip = ip;
            this.dsn = jsonObject.optString("DSN");
            this.deviceOEM = jsonObject.optString("manufacturer");
            this.deviceName = jsonObject.optString("deviceName");
            this.deviceOEMUrl = jsonObject.optString("brandIconUrl");
            this.mac = jsonObject.optString("MAC");
            this.os = jsonObject.optString("OS");
            this.guid = jsonObject.optString("guid");
            this.packageName = jsonObject.optString("package");
            this.bindAccountType = jsonObject.optInt("type");
            this.bindOpenId = jsonObject.optString("openId");
            this.isBinded = jsonObject.optBoolean("isbinded");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    public String toString() {
        // Labels follow the JSON keys rather than the field names, for example manufacturer for
        // deviceOEM. Only some values are wrapped in quotes. bindAccountType is quoted although it
        // is an int.
        return "ip='" + ip + "', " +
                "dsn='" + dsn + "', " +
                "manufacturer='" + deviceOEM + "', " +
                "deviceName='" + deviceName + "', " +
                "brandIconUrl='" + deviceOEMUrl + "', " +
                "mac='" + mac + "', " +
                "os='" + os + "', " +
                "guid='" + guid + "', " +
                "packageName=" + packageName + ", " +
                "bindAccountType='" + bindAccountType + "', " +
                "bindOpenId=" + bindOpenId + ", " +
                "isBinded=" + isBinded + ", " +
                "deviceExtra=" + deviceExtra;
    }

    /**
     * Produces a short form such as isBinded=false,oem=,deviceName=,guid= for a default object.
     */
    public String toSimpleString() {
        return "isBinded=" + isBinded + "," +
                "oem=" + deviceOEM + "," +
                "deviceName=" + deviceName + "," +
                "guid=" + guid;
    }
}

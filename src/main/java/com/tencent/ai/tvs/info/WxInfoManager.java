/*
 * Shared holder of the LoginInfoManager fields for the WX platform, adding unionID and scope, both
 * starting empty. It is created on the first getInstance call.
 */
package com.tencent.ai.tvs.info;

public class WxInfoManager extends LoginInfoManager {

    private static WxInfoManager mInstance = null;

    public String unionID = "";
    public String scope = "";

    public static WxInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new WxInfoManager();
        }

        return mInstance;
    }
}

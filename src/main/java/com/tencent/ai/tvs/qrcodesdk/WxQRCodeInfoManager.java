/*
 * One shared WxInfoManager subclass holding the current QR signature, which qrAuth reads;
 * getInstance creates the object on first call and returns that same object afterwards.
 */
package com.tencent.ai.tvs.qrcodesdk;

import com.tencent.ai.tvs.info.WxInfoManager;

public class WxQRCodeInfoManager extends WxInfoManager {

    /**
     * QRSIG
     */
    public String                    qrcodeSig = "";

    private static WxQRCodeInfoManager mInstance = null;

    public static WxQRCodeInfoManager getInstance() {
        if (null == mInstance) {
            mInstance = new WxQRCodeInfoManager();
        }
        return mInstance;
    }

    @Override
    public String toString() {
        // 覆写toString
        return "WXQRCodeInfo: qrcodeSig = " + qrcodeSig;
    }
}

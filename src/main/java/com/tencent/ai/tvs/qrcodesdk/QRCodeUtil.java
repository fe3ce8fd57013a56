/*
 * Holds a random nonce and a millisecond timestamp in static fields; prepareSig regenerates both
 * together, and qrAuth reads them when it starts the OAuth session.
 */
package com.tencent.ai.tvs.qrcodesdk;

import java.util.UUID;

/**
 * QRCodeUtil：QRCodeSig工具类
 */
public class QRCodeUtil {
    // noncestr：由prepareSig生成
    public static String sNoncestr = "";
    // timeStamp：由prepareSig生成
    public static String sTimeStamp = "";

    /**
     * A random UUID's 36-character text without its four dashes, leaving 32 hex characters.
     */
    private static String generateNoncestr() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String generateTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static boolean prepareSig() {
        sNoncestr = QRCodeUtil.generateNoncestr();
        sTimeStamp = QRCodeUtil.generateTimeStamp();
        return !sNoncestr.equals("") && !sTimeStamp.equals("");
    }
}

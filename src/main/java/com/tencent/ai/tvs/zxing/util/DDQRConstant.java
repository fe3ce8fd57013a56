/*
 * Shared constants for the QR scan, login and device-relationship flows: query attribute names,
 * endpoint addresses for a test and a formal environment, intent extra keys, activity request
 * codes and QR type ids. It holds no state, and callers choose between each test and formal
 * address pair themselves.
 */
package com.tencent.ai.tvs.zxing.util;

public class DDQRConstant {

    public final static String INTENT_EXTRA_KEY_QR_SCAN = "qr_scan_result";

    /**
     * The pp attribute pairs with the fixed value on the next line; the dsn and productID entries
     * below are only attribute names, and their values come from the caller.
     */
    public final static String DDQRLOGIN_PP_ATTR = "pp";
    public final static String DDQRLOGIN_PP_VALUE = "com.tencent.ai.dobby";
    public final static String DDQRLOGIN_DSN_ATTR = "dsn";
    public final static String DDQRLOGIN_PID_ATTR = "productID";
    public final static String DDQRLOGIN_TESTENV_URL = "https://test.qrservice.example/qrcode/loginQR";
    public final static String DDQRLOGIN_FORMALENV_URL = "https://qrservice.example/qrcode/loginQR";

    public final static String INTENT_KEY_BUNDLE = "bundle";
    public final static String INTENT_KEY_PID = "pid";
    public final static String INTENT_KEY_DSN = "dsn";

    /**
     * The two request codes differ so that a scan result and a camera permission result can be
     * told apart.
     */
    public static final int REQ_QR_CODE = 11002;// 请求码,扫描二维码
    public static final int REQ_PERM_CAMERA = 11003;// 请求码,相机权限

    public static final String DEVRELATION_QR_MEMBERACCTTYPE_ATTR = "acctType";
    public static final String DEVRELATION_QR_MEMBERACCTID_ATTR = "acctId";
    public static final String DEVRELATION_QR_MEMBERACCTAPPID_ATTR = "acctAppId";
    public static final String DEVRELATION_QR_ADMINACCTTYPE_ATTR = "adminAcctType";
    public static final String DEVRELATION_QR_ADMINACCTID_ATTR = "adminAcctId";
    public static final String DEVRELATION_QR_ADMINACCTAPPID_ATTR = "adminAcctAppId";
    public static final String DEVRELATION_QR_DEVICEINFO_ATTR = "deviceInfo";

    public static final String DEVRELATION_QR_ADMINACCTTYPE_QQOPEN = "QQOpenId";
    public static final String DEVRELATION_QR_ADMINACCTTYPE_WX = "WechatOpenId";

    public final static String DEVRELATIONQR_TESTENV_URL = "https://test.qrservice.example/qrcode/friendQR";
    public final static String DEVRELATIONQR_FORMALENV_URL = "https://qrservice.example/qrcode/friendQR";

    /**
     * These integer type ids are separate from the string type keys defined in
     * DingDangQRInfoManager.
     */
    public static final int QRTYPE_LOGINANDBINDING = 1;
    public static final int QRTYPE_DEVRELATION = 2;


}

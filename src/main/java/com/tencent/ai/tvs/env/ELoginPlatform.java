package com.tencent.ai.tvs.env;

/**
 * LoginPlatform : 登录平台
 */
public enum ELoginPlatform {
    // The WX login platform
    WX,

    // The QQOpen login platform
    QQOpen
}

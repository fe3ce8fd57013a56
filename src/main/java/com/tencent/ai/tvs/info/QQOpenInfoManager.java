/*
 * Shared holder of the LoginInfoManager credential fields for the QQOpen platform, created on the
 * first getInstance call and reused after that.
 */
package com.tencent.ai.tvs.info;

public class QQOpenInfoManager extends LoginInfoManager {

    private static QQOpenInfoManager mInstance = null;

    public static QQOpenInfoManager getInstance() {
        if (mInstance == null) {
            mInstance = new QQOpenInfoManager();
        }

        return mInstance;
    }
}

/*
 * Shared home LocationInfo, created on the first getInstance call and returned by every later
 * call.
 */
package com.tencent.ai.tvs.info;

public class HomeLocation extends LocationInfo {
    private static HomeLocation mInstance = null;

    public static HomeLocation getInstance() {
        if (mInstance == null) {
            mInstance = new HomeLocation();
        }

        return mInstance;
    }
}

/*
 * Shared company LocationInfo, created on the first getInstance call and returned by every later
 * call.
 */
package com.tencent.ai.tvs.info;

public class CompanyLocation extends LocationInfo {
    private static CompanyLocation mInstance = null;

    public static CompanyLocation getInstance() {
        if (mInstance == null) {
            mInstance = new CompanyLocation();
        }

        return mInstance;
    }
}

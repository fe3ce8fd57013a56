/*
 * Shared membership record, created on the first getInstance call and returned by every later
 * call. It holds the vip value and the start and expire times as strings.
 */
package com.tencent.ai.tvs.info;

public class CPMemberManager {

    private static CPMemberManager mInstance = null;

    public int vip;
    public String startTime;
    public String expireTime;

    public static CPMemberManager getInstance() {
        if (mInstance == null) {
            mInstance = new CPMemberManager();
        }

        return mInstance;
    }
}

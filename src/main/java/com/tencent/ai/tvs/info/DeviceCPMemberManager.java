/*
 * Shared device membership record holding status and amount ints, created on the first getInstance
 * call and reused after that.
 */
package com.tencent.ai.tvs.info;

public class DeviceCPMemberManager {

    private static DeviceCPMemberManager mInstance = null;

    public int deviceStatus;
    public int deviceAmt;
    public int deviceAmtUnit;

    public static DeviceCPMemberManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceCPMemberManager();
        }

        return mInstance;
    }
}

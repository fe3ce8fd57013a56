// Stand-in for the older Tencent crash SDK (not served): upload limits (nothing is uploaded here).
package com.tencent.feedback.eup;

public class CrashStrategyBean {
    private int mMaxUploadNumGprs = 1;

    public void setMaxUploadNum_GPRS(int max) {
        mMaxUploadNumGprs = max;
    }
}

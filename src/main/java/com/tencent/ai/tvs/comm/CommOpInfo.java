package com.tencent.ai.tvs.comm;

/**
 * 操作业务返回值信息</br>
 * retCode：operate return code
 */
public class CommOpInfo {
    /**
     * 操作返回标志
     */
    public int retCode;
    /**
     * operate error message
     */
    public String errMsg;
    /**
     * extra info for op
     */
    public CommOpExtraInfo commOpExtraInfo;

    /**
     * retCode starts at -1 and errMsg at an empty string, and commOpExtraInfo is never null after
     * construction.
     */
    public CommOpInfo() {
        retCode = -1;
        errMsg = "";
        commOpExtraInfo = new CommOpExtraInfo();
    }

    @Override
    public String toString() {
        return ("CommOpInfo: " + commOpExtraInfo + ", retCode=" + retCode + ", errMsg=" + errMsg);
    }
}

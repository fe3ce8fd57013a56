package com.tencent.ai.tvs.comm;

/**
 * 操作额外返回信息</br>
 * <li>icode        ERROR CODE </li>
 * <li>iTokenOk     当前用户的token 是否过期</li>
 * <li>iBindOk      当前用户绑定信息</li>
 */
public class CommOpExtraInfo {
    /**
     * ERROR CODE
     */
    public int icode;
    /**
     * 当前用户的token 是否过期
     */
    public int iTokenOk;
    /**
     * 当前用户绑定信息
     */
    public int iBindOk;

    /**
     * -1 marks each field as not yet filled by a response. It differs from the INVALID values of 0
     * and -1 in CommErrorCode only by convention, and iBindOk's -1 equals
     * IBINDOK_PHONENUMBER_INVALID.
     */
    public CommOpExtraInfo() {
        icode = -1;
        iTokenOk = -1;
        iBindOk = -1;
    }

    @Override
    public String toString() {
        return ("CommOpExtraInfo=icode[" + icode + "]iTokenOk[" + iTokenOk + "]iBindOk[" + iBindOk + "]");
    }
}

/*
 * Callback for per-step progress of the device network configuration exchange, called once for
 * each step as it succeeds or fails.
 */
package com.tencent.ai.tvsdevice.cb;

/**
 * 实现类用于监听配网过程中的状态变化
 */
public interface SoftAPConnListener {


    /**
     * Step codes in exchange order; onError receives these same codes, naming the step that failed
     * rather than a separate error value.
     */
    public final static int SEND_ING_START_TYPE  = 0;
    public final static int RECV_PLATFORM_TYPE  = 1;
    public final static int SEND_APINFO_TYPE = 2;
    public final static int RECV_PRODUCTINFO_TYPE = 3;
    public final static int SEND_CLIENTID_TYPE    = 4;
    public final static int RECV_ING_TYPE    = 5;
    public final static int SEND_ING_END_TYPE    = 6;

    /**
     * 某一步执行成功后，调用该方法
     * @param step  成功的步骤；可为SEND_ING_START_TYPE/RECV_PLATFORM_TYPE/SEND_APINFO_TYPE/RECV_PRODUCTINFO_TYPE/SEND_CLIENTID_TYPE/RECV_ING_TYPE/SEND_ING_END_TYPE
     */
    public void onSuccess(int step);

    /**
     * 某一步执行失败后，调用该方法
     * @param errCode 失败的步骤
     */
    public void onError(int errCode);

}

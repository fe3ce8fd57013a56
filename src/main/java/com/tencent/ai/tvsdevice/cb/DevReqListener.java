/*
 * Callback for the result of a device request; the type argument tells which request finished,
 * using the constants below.
 */
package com.tencent.ai.tvsdevice.cb;

/**
 * 实现了该接口的类为设备请求类；用做处理设备请求的结果
 */
public interface DevReqListener {

    /**
     * Request type codes passed as the type argument of onSuccess and onError.
     */
    public static final int GETSTATUS_TYPE = 0;//获取状态
    public static final int WLANGETAPLIST_TYPE = 1;//获取wifi列表
    public static final int WLANCONNECTAP_TYPE = 2;//连接wifi
    public static final int GETALEXAPROFILE_TYPE = 3;//获取profile信息
    public static final int SETTVSTOKEN_TYPE = 4;//设置token
    public static final int ALEXALOGOUT_TYPE = 5;//注销alexa
    public static final int RESTORETODEFAULT_TYPE = 6;//恢复出厂设置

    public void onSuccess(int type, Object data);

    public void onError(int type, Object data);


}

package com.tencent.ai.tvsdevice.cb;

/**
 * 用于接收dlna查询的结果
 */
public interface DlnaQueryListener {
    /**
     * 成功后执行
     * @param data    查询结果
     */
    public void onSuccess(String data);

    /**
     * 出错时执行
     * @param code  错误码
     */
    public void onError(String code);
}

package com.tencent.ai.tvs.zxing.util;

/**
 * HTTP请求监听接口
 */

public interface QRHttpListener {
    /**
     * Passed as msg.what, and therefore as reqCode, for every status request issued by
     * QRHttpProtocol.
     */
    public static final int QR_GET_STATUS = 0;              //获取二维码的状态

    /**
     * 请求成功的回调
     * @param reqCode   回调请求码
     * @param data      回调数据
     */

    public void onSuccess(int reqCode, Object data);

    /**
     * 请求失败的回调
     * @param reqCode   回调请求码
     * @param data      回调数据
     */
    public void onError(int reqCode, Object data);
}

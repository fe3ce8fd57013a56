package com.tencent.ai.tvs.zxing.util;

/**
 * 扫描二维码结果监听接口
 */

public interface QRScanResultListener {
    /**
     * 扫码成功时收到信息回调
     * @param obj 回调数据
     */
    void onSuccess(Object obj);

    /**
     * The reason object is passed through uninterpreted.
     */
    void onCancel(Object reason);
}

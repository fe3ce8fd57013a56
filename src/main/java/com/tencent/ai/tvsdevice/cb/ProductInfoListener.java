package com.tencent.ai.tvsdevice.cb;

/**
 * token签名接口；
 * 配网过程中，其他设备需要用到PID和DSN来完成token签名，本终端需要通过实现该接口来提供相关能力；
 */
public interface ProductInfoListener {
    /**
     * 获取产品信息；其中token为根据入参PID和DSN计算获得
     * @param productId 产品ID,字符串
     * @param DSN  设备DSN,字符串
     * @return  计算获得的token,字符串
     */
    public String getProductInfo(String productId, String DSN);
}

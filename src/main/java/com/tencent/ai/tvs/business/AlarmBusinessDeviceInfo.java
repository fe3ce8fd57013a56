/*
 * Holds a device's productId and guid as public fields; toString prints null for any unset field.
 */
package com.tencent.ai.tvs.business;

/**
 * 设备信息结构体</br>
 * <li>productId     产品标识ID</li>
 * <li>guid 设备唯一标识ID</li>
 */
public class AlarmBusinessDeviceInfo {
	public String productId;
	public String guid;
    @Override
    public String toString() {
        return ("DeviceInfo=productId[" + productId + "]guid[" + guid + "]");
    }
}

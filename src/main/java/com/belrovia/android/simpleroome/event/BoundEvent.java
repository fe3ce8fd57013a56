/*
 * Pairs an integer part with a device model so that subscribers get both in one event.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.device.DeviceModel;

public class BoundEvent {
    public int mPart;
    public DeviceModel mDeviceModel;

    public BoundEvent(int mPart, DeviceModel mDeviceModel) {
        this.mPart = mPart;
        this.mDeviceModel = mDeviceModel;
    }
}

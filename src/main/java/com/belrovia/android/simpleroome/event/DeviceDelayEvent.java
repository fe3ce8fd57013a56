/*
 * Wraps one DeviceDelayTipModel reference as given, so later changes to that model are visible
 * through the event.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.DeviceDelayTipModel;

public class DeviceDelayEvent {
    public DeviceDelayTipModel mDeviceDelayTipModel;

    public DeviceDelayEvent(DeviceDelayTipModel deviceDelayTipModel)
    {
        mDeviceDelayTipModel = deviceDelayTipModel;
    }
}

/*
 * Wraps an array of NotifyDeviceModel; the event keeps the array reference itself, not a copy.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.NotifyDeviceModel;

public class NotifyDeviceEvent {
    public NotifyDeviceModel[] notifyDeviceModels;

    public NotifyDeviceEvent(NotifyDeviceModel[] notifyDeviceModels)
    {
        this.notifyDeviceModels = notifyDeviceModels;
    }
}

/*
 * Parses a textual control result into an int and keeps the related control model.
 */
package com.belrovia.android.simpleroome.event;

import com.belrovia.android.simpleroome.model.device.DeviceUdpControlModel;

public class UdpControlResultEvent {
    public int result;

    public DeviceUdpControlModel model;

    public UdpControlResultEvent(String content, DeviceUdpControlModel model)
    {
        // Integer.parseInt accepts only an optional sign and digits. "0" gives 0, while " 0", ""
        // or null throw NumberFormatException before model is set.
        result = Integer.parseInt(content);

        this.model = model;
    }
}

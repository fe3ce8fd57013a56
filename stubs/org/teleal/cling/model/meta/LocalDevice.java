// Stand-in for Cling (not served): a device hosted by this app.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;

public class LocalDevice extends Device {

    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        super(identity, type, details, services);
    }
}

// Stand-in for Cling (not served): a device found on the network; a speaker is one of these.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;

public class RemoteDevice extends Device {

    public RemoteDevice(RemoteDeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        super(identity, type, details, services);
    }

    @Override
    public RemoteDeviceIdentity getIdentity() {
        return (RemoteDeviceIdentity) super.getIdentity();
    }
}

// Stand-in for Cling (not served): a UPnP device, its identity, type, details and services.
package org.teleal.cling.model.meta;

import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.ServiceId;
import org.teleal.cling.model.types.ServiceType;

public abstract class Device {

    private final DeviceIdentity identity;
    private final DeviceType type;
    private final DeviceDetails details;
    private final Service[] services;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = services;
        for (Service service : services) {
            service.device = this;
        }
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /** The first service of that type, or null. */
    public Service findService(ServiceType serviceType) {
        // Searches only this device's own services; Cling's Device also searches its embedded
        // devices.
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    /** The service with that id, or null. */
    public Service findService(ServiceId serviceId) {
        for (Service service : services) {
            if (service.getServiceId().equals(serviceId)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "(" + getClass().getSimpleName() + ") " + identity;
    }
}

// Stand-in for Cling (not served): the descriptive details of a device.
package org.teleal.cling.model.meta;

public class DeviceDetails {

    private final ManufacturerDetails manufacturerDetails;

    public DeviceDetails(ManufacturerDetails manufacturerDetails) {
        this.manufacturerDetails = manufacturerDetails;
    }

    public ManufacturerDetails getManufacturerDetails() {
        return manufacturerDetails;
    }
}

// Stand-in for Cling (not served): who made a device.
package org.teleal.cling.model.meta;

import java.net.URI;

public class ManufacturerDetails {

    private final URI manufacturerURI;

    public ManufacturerDetails(URI manufacturerURI) {
        this.manufacturerURI = manufacturerURI;
    }

    public URI getManufacturerURI() {
        return manufacturerURI;
    }
}

// Stand-in for Cling (not served): the identity of a network device: UDN and the URL of its
// description.
package org.teleal.cling.model.meta;

import java.net.URL;

import org.teleal.cling.model.types.UDN;

public class RemoteDeviceIdentity extends DeviceIdentity {

    private final URL descriptorURL;

    public RemoteDeviceIdentity(UDN udn, URL descriptorURL) {
        super(udn);
        this.descriptorURL = descriptorURL;
    }

    public URL getDescriptorURL() {
        return descriptorURL;
    }

    /** The URL follows "Descriptor" and one separator character. */
    @Override
    public String toString() {
        return super.toString() + ", Descriptor:" + descriptorURL;
    }
}

// Stand-in for Cling (not served): a standard UPnP service type (schemas-upnp-org, version 1).
package org.teleal.cling.model.types;

public class UDAServiceType extends ServiceType {

    public UDAServiceType(String type) {
        super("schemas-upnp-org", type, 1);
    }
}

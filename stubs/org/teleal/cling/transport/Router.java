// Stand-in for Cling (not served): takes in received SSDP datagrams. A search response or alive
// notice naming a device (USN, LOCATION; its type from ST or NT) registers it, or renews it when known.
// The description at LOCATION is not fetched, so such a device has no details and no services.
package org.teleal.cling.transport;

import java.net.MalformedURLException;
import java.net.URL;

import org.teleal.cling.UpnpService;
import org.teleal.cling.model.message.IncomingDatagramMessage;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteDeviceIdentity;
import org.teleal.cling.model.types.DeviceType;
import org.teleal.cling.model.types.UDN;
import org.teleal.cling.registry.Registry;

public class Router {

    private final UpnpService upnpService;

    public Router(UpnpService upnpService) {
        this.upnpService = upnpService;
    }

    public void received(IncomingDatagramMessage msg) {
        String usn = msg.getHeader("USN");
        String location = msg.getHeader("LOCATION");
        // A byebye notice is ignored here, so the device stays registered; Cling removes the
        // device on byebye.
        if (usn == null || location == null || "ssdp:byebye".equals(msg.getHeader("NTS"))) {
            return;
        }
        int end = usn.indexOf("::");
        RemoteDeviceIdentity identity;
        try {
            identity = new RemoteDeviceIdentity(UDN.valueOf(end < 0 ? usn : usn.substring(0, end)), new URL(location));
        } catch (MalformedURLException e) {
            return;
        }
        Registry registry = upnpService.getRegistry();
        String target = msg.getHeader("ST") != null ? msg.getHeader("ST") : msg.getHeader("NT");
        if (!registry.update(identity)) {
            registry.addDevice(new RemoteDevice(identity, target == null ? null : DeviceType.valueOf(target), null));
        }
    }
}

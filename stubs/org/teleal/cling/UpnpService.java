// Stand-in for Cling (not served): one UPnP stack instance: its registry, control point and
// router.
package org.teleal.cling;

import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.registry.Registry;
import org.teleal.cling.transport.Router;

public class UpnpService {

    private final Registry registry;
    private final ControlPoint controlPoint;
    private final Router router;

    /** maxAgeSeconds: how long a remote device stays registered without being renewed. */
    public UpnpService(int maxAgeSeconds) {
        registry = new Registry(this, maxAgeSeconds);
        controlPoint = new ControlPoint(registry);
        router = new Router(this);
    }

    public Registry getRegistry() {
        return registry;
    }

    public ControlPoint getControlPoint() {
        return controlPoint;
    }

    public Router getRouter() {
        return router;
    }

    public void shutdown() {
        // Only the registry is shut down; Cling's shutdown also stops the router and its
        // transports.
        registry.shutdown();
    }
}

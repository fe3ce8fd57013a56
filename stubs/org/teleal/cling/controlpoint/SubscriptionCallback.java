// Stand-in for Cling (not served): an event subscription to a service. Run by a control point, it
// is established when the service's device is registered (failed otherwise) and ended when the
// device leaves the registry. The stand-in has no GENA transport, so no events arrive.
package org.teleal.cling.controlpoint;

import org.teleal.cling.model.gena.CancelReason;
import org.teleal.cling.model.gena.GENASubscription;
import org.teleal.cling.model.message.UpnpResponse;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.Service;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

/**
 * There is no end method here, unlike Cling's callback, so a caller cannot cancel the subscription
 * itself.
 */
public abstract class SubscriptionCallback implements Runnable {

    private final Service service;
    ControlPoint controlPoint;

    protected SubscriptionCallback(Service service) {
        this.service = service;
    }

    @Override
    public void run() {
        final GENASubscription subscription = new GENASubscription();
        final Device device = service.getDevice();
        if (controlPoint == null || device == null
                || controlPoint.getRegistry().getDevice(device.getIdentity().getUdn()) == null) {
            failed(subscription, null, null, "device not reachable: " + device);
            return;
        }
        controlPoint.getRegistry().addListener(new DefaultRegistryListener() {
            @Override
            public void remoteDeviceRemoved(Registry registry, RemoteDevice removed) {
                deviceRemoved(registry, removed);
            }

            @Override
            public void localDeviceRemoved(Registry registry, LocalDevice removed) {
                deviceRemoved(registry, removed);
            }

            private void deviceRemoved(Registry registry, Device removed) {
                if (removed.getIdentity().getUdn().equals(device.getIdentity().getUdn())) {
                    registry.removeListener(this);
                    ended(subscription, CancelReason.DEVICE_WAS_REMOVED, null);
                }
            }
        });
        established(subscription);
    }

    protected abstract void established(GENASubscription subscription);

    protected abstract void failed(GENASubscription subscription, UpnpResponse responseStatus,
                                   Exception exception, String defaultMsg);

    protected abstract void ended(GENASubscription subscription, CancelReason reason, UpnpResponse responseStatus);

    protected abstract void eventReceived(GENASubscription subscription);

    protected abstract void eventsMissed(GENASubscription subscription, int numberOfMissedEvents);
}

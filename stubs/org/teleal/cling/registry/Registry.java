// Stand-in for Cling (not served): keeps the devices added to it and tells its listeners. A remote
// device not renewed (update) within the max age is dropped.
package org.teleal.cling.registry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

import org.teleal.cling.UpnpService;
import org.teleal.cling.model.meta.Device;
import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.model.meta.RemoteDeviceIdentity;
import org.teleal.cling.model.types.UDN;

public class Registry {

    private final UpnpService upnpService;
    private final long maxAgeMillis;
    private final List<RegistryListener> listeners = new CopyOnWriteArrayList<RegistryListener>();
    private final Map<UDN, RemoteDevice> remoteDevices = new LinkedHashMap<UDN, RemoteDevice>();
    private final Map<UDN, Long> lastSeen = new HashMap<UDN, Long>();
    private final Map<UDN, LocalDevice> localDevices = new LinkedHashMap<UDN, LocalDevice>();
    private final Timer maintenance = new Timer("Registry maintenance", true);

    public Registry(UpnpService upnpService, int maxAgeSeconds) {
        this.upnpService = upnpService;
        // One fixed max age applies to every remote device, whereas Cling expires each device by
        // the max age in its own identity.
        this.maxAgeMillis = maxAgeSeconds * 1000L;
        maintenance.schedule(new TimerTask() {
            @Override
            public void run() {
                removeExpiredDevices();
            }
        }, 1000, 1000);
    }

    public UpnpService getUpnpService() {
        return upnpService;
    }

    public void addListener(RegistryListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RegistryListener listener) {
        listeners.remove(listener);
    }

    /** Registers the device, or renews it when its UDN is already known. */
    public void addDevice(RemoteDevice device) {
        UDN udn = device.getIdentity().getUdn();
        synchronized (this) {
            lastSeen.put(udn, System.currentTimeMillis());
            if (remoteDevices.containsKey(udn)) {
                return;
            }
            remoteDevices.put(udn, device);
        }
        // Listeners run on the calling thread here, and on the maintenance timer thread for
        // expiry; Cling's registry hands each notification to its listener executor instead.
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceAdded(this, device);
        }
    }

    public void addDevice(LocalDevice device) {
        synchronized (this) {
            if (localDevices.put(device.getIdentity().getUdn(), device) != null) {
                return;
            }
        }
        for (RegistryListener listener : listeners) {
            listener.localDeviceAdded(this, device);
        }
    }

    /** The registered device with that UDN, or null. */
    public synchronized Device getDevice(UDN udn) {
        Device device = remoteDevices.get(udn);
        return device != null ? device : localDevices.get(udn);
    }

    public synchronized Collection<Device> getDevices() {
        List<Device> devices = new ArrayList<Device>(localDevices.values());
        devices.addAll(remoteDevices.values());
        return devices;
    }

    public synchronized Collection<RemoteDevice> getRemoteDevices() {
        return new ArrayList<RemoteDevice>(remoteDevices.values());
    }

    /** Renews a registered remote device; false when it is not registered. */
    public synchronized boolean update(RemoteDeviceIdentity identity) {
        if (!remoteDevices.containsKey(identity.getUdn())) {
            return false;
        }
        lastSeen.put(identity.getUdn(), System.currentTimeMillis());
        return true;
    }

    public boolean removeDevice(RemoteDevice device) {
        RemoteDevice removed;
        synchronized (this) {
            UDN udn = device.getIdentity().getUdn();
            lastSeen.remove(udn);
            removed = remoteDevices.remove(udn);
        }
        if (removed == null) {
            return false;
        }
        for (RegistryListener listener : listeners) {
            listener.remoteDeviceRemoved(this, removed);
        }
        return true;
    }

    public boolean removeDevice(LocalDevice device) {
        LocalDevice removed;
        synchronized (this) {
            removed = localDevices.remove(device.getIdentity().getUdn());
        }
        if (removed == null) {
            return false;
        }
        for (RegistryListener listener : listeners) {
            listener.localDeviceRemoved(this, removed);
        }
        return true;
    }

    public void removeAllRemoteDevices() {
        for (RemoteDevice device : getRemoteDevices()) {
            removeDevice(device);
        }
    }

    public void removeAllLocalDevices() {
        List<LocalDevice> devices;
        synchronized (this) {
            devices = new ArrayList<LocalDevice>(localDevices.values());
        }
        for (LocalDevice device : devices) {
            removeDevice(device);
        }
    }

    public void shutdown() {
        maintenance.cancel();
    }

    private void removeExpiredDevices() {
        List<RemoteDevice> expired = new ArrayList<RemoteDevice>();
        long now = System.currentTimeMillis();
        synchronized (this) {
            for (Map.Entry<UDN, Long> entry : lastSeen.entrySet()) {
                if (now - entry.getValue() > maxAgeMillis) {
                    expired.add(remoteDevices.get(entry.getKey()));
                }
            }
        }
        for (RemoteDevice device : expired) {
            removeDevice(device);
        }
    }
}

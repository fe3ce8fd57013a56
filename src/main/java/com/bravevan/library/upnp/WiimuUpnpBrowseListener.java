/*
 * Ties the UPnP registry to the command manager. When a remote device is added or removed, it asks
 * the SendCmdManagerImpl singleton to add or delete that device's MCU thread. Discovery start and
 * failure, and local device changes, are ignored.
 */
package com.bravevan.library.upnp;

import com.bravevan.library.mcu.SendCmdManagerImpl;

import org.teleal.cling.model.meta.LocalDevice;
import org.teleal.cling.model.meta.RemoteDevice;
import org.teleal.cling.registry.DefaultRegistryListener;
import org.teleal.cling.registry.Registry;

public class WiimuUpnpBrowseListener extends DefaultRegistryListener {

    @Override
    public void remoteDeviceAdded(Registry registry, RemoteDevice device) {
        SendCmdManagerImpl.getInstatnce().addMCUThread(device);
    }

    @Override
    public void remoteDeviceRemoved(Registry registry, RemoteDevice device) {
        SendCmdManagerImpl.getInstatnce().delMCUThread(device);
    }

    @Override
    public void remoteDeviceDiscoveryStarted(Registry registry,
                                             RemoteDevice device) {

    }

    @Override
    public void remoteDeviceDiscoveryFailed(Registry registry,
                                            RemoteDevice device, Exception ex) {
    }

    @Override
    public void localDeviceAdded(Registry registry, LocalDevice device) {

    }

    @Override
    public void localDeviceRemoved(Registry registry, LocalDevice device) {

    }
}

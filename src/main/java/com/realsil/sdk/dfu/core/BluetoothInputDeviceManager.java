/*
 * A lazily created singleton with one query, isHidDevice, which looks the address up among the
 * paired devices and checks that device's major class.
 */
package com.realsil.sdk.dfu.core;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;

/**
 * Tells whether a paired device is an input device (a remote control, keyboard or the like), whose
 * link the system's HID host keeps up.
 */
public class BluetoothInputDeviceManager {
    /**
     * volatile so the double-checked creation in getInstance never publishes a half-built
     * instance.
     */
    private static volatile BluetoothInputDeviceManager instance;

    public static BluetoothInputDeviceManager getInstance() {
        if (instance == null) {
            synchronized (BluetoothInputDeviceManager.class) {
                if (instance == null) {
                    instance = new BluetoothInputDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * True when the address belongs to a paired device of the peripheral major class; false when
     * it is not paired or Bluetooth is off.
     */
    public boolean isHidDevice(String address) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || address == null) {
            return false;
        }
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            // Addresses match regardless of case; the first paired device that matches decides the
            // answer.
            if (address.equalsIgnoreCase(device.getAddress())) {
                BluetoothClass bluetoothClass = device.getBluetoothClass();
                // A device that reports no class counts as not an input device.
                return bluetoothClass != null
                        && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.PERIPHERAL;
            }
        }
        return false;
    }
}

/*
 * Wraps a BluetoothDevice with the name, signal strength, bond state and raw advertising bytes
 * known when it was found, all fixed at construction. Identity is the address alone, so two
 * entries for the same device with different RSSI or names count as equal and share a hash.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothDevice;

/**
 * A device seen by a scan or taken from the paired list, with what the scan told about it. Two
 * entries are equal when their addresses are, so a new result for a device replaces the old one
 * in lists.
 */
public class ExtendedBluetoothDevice {
    private final BluetoothDevice device;
    private final String name;
    private final int rssi;
    private final boolean bonded;
    private final byte[] scanRecord;

    /**
     * The scanRecord array is stored as given rather than copied, so getScanRecord hands back that
     * same array and a change by any holder shows in all of them.
     */
    public ExtendedBluetoothDevice(BluetoothDevice device, String name, int rssi, boolean bonded, byte[] scanRecord) {
        this.device = device;
        this.name = name;
        this.rssi = rssi;
        this.bonded = bonded;
        this.scanRecord = scanRecord;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * The advertised or known name; may be null.
     */
    public String getName() {
        return name;
    }

    public int getRssi() {
        return rssi;
    }

    public boolean isBonded() {
        return bonded;
    }

    /**
     * Raw advertising data; null for paired devices that were not seen by a scan.
     */
    public byte[] getScanRecord() {
        return scanRecord;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof makes null and other types unequal; the device field must be non-null on both
        // sides, since its address is read.
        return o instanceof ExtendedBluetoothDevice
                && device.getAddress().equals(((ExtendedBluetoothDevice) o).device.getAddress());
    }

    @Override
    public int hashCode() {
        // Built from the same address as equals, so equal entries land in the same HashSet or
        // HashMap bucket.
        return device.getAddress().hashCode();
    }
}

/*
 * Holds the UUIDs of the standard Battery and Device Information services and of the Battery Level
 * and PnP ID characteristics read from them, each expanded from its 16-bit assigned number.
 */
package com.realsil.sdk.dfu.ota;

import com.realsil.sdk.core.bluetooth.BluetoothUuid;

import java.util.UUID;

/**
 * Standard GATT services read before an update: Battery and Device Information.
 */
public class GattProfile {
    public static final UUID BATTERY_SERVICE = BluetoothUuid.fromShortValue(0x180F);
    public static final UUID BATTERY_READ_CHARACTERITIC = BluetoothUuid.fromShortValue(0x2A19);
    public static final UUID DEVICE_INFORMATION_SERVICE = BluetoothUuid.fromShortValue(0x180A);
    public static final UUID DIS_PNP_ID_CHARACTERISTIC = BluetoothUuid.fromShortValue(0x2A50);
}

/*
 * Fixes the UUIDs the DFU code uses to find the service, its two characteristics and the
 * descriptor that turns on notifications.
 */
package com.realsil.sdk.dfu.core;

import com.realsil.sdk.core.bluetooth.BluetoothUuid;

import java.util.UUID;

/**
 * The DFU service: a control point that takes commands and answers them by notification, and a
 * data characteristic the image goes through. These are the defaults of DfuConfig.
 */
public class DfuProfile {
    public static final UUID DFU_SERVICE_UUID = BluetoothUuid.fromShortValue(0xFFB0);
    public static final UUID DFU_DATA_UUID = BluetoothUuid.fromShortValue(0xFFB1);
    public static final UUID DFU_CONTROL_POINT_UUID = BluetoothUuid.fromShortValue(0xFFB2);

    /**
     * The standard Client Characteristic Configuration descriptor.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = BluetoothUuid.fromShortValue(0x2902);
}

/*
 * Names the UUIDs of the application's OTA service and its characteristics, built with
 * BluetoothUuid from the 16-bit values 0xFFC0 for the service and 0xFFC1 to 0xFFC6 for the six
 * characteristics. It also names the single byte that is written to switch the device into OTA
 * mode. The device info characteristic holds the value whose layout OtaDeviceInfo.parse reads.
 */
package com.realsil.sdk.dfu.ota;

import com.realsil.sdk.core.bluetooth.BluetoothUuid;

import java.util.UUID;

/**
 * The OTA service of the running application: it tells about the device and its images, and takes
 * the command that restarts the device in its OTA mode. The image version characteristics follow
 * it at 0xFFE0 and up.
 */
public class OtaProfile {
    public static final UUID OTA_SERVICE = BluetoothUuid.fromShortValue(0xFFC0);
    public static final UUID OTA_CONTROL_ENTER_OTA_MODE_CHARACTERISTIC = BluetoothUuid.fromShortValue(0xFFC1);
    public static final UUID OTA_DEVICE_MAC_CHARACTERISTIC_UUID = BluetoothUuid.fromShortValue(0xFFC2);
    public static final UUID OTA_PATCH_VERSION_CHARACTERISTIC_UUID = BluetoothUuid.fromShortValue(0xFFC3);
    public static final UUID OTA_APP_VERSION_CHARACTERISTIC_UUID = BluetoothUuid.fromShortValue(0xFFC4);
    public static final UUID OTA_PATCH_EXTENSION_VERSION_CHARACTERISTIC_UUID = BluetoothUuid.fromShortValue(0xFFC5);
    public static final UUID OTA_DEVICE_INFO_CHARACTERISTIC_UUID = BluetoothUuid.fromShortValue(0xFFC6);

    /**
     * Written to the enter OTA mode characteristic.
     */
    public static final byte[] OPCODE_ENTER_OTA_MODE = {0x01};
}

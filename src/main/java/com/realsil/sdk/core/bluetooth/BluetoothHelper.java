/*
 * Formats raw address bytes for display.
 */
package com.realsil.sdk.core.bluetooth;

import java.util.Locale;

/**
 * Bluetooth address formatting.
 */
public class BluetoothHelper {

    /**
     * Formats the first six bytes in array order ("positive" order, no byte reversal) as an
     * upper-case address: {0x00, 0x11, 0x22, 0x33, 0x44, 0x55} gives "00:11:22:33:44:55". Null or
     * fewer than six bytes give null.
     */
    public static String formatAddressPositive(byte[] address) {
        if (address == null || address.length < 6) {
            return null;
        }
        // Masking with 0xFF keeps each byte to two hex digits. For example, (byte)0xAB is -85,
        // which would otherwise format as FFFFFFAB. Bytes past the sixth are ignored.
        return String.format(Locale.US, "%02X:%02X:%02X:%02X:%02X:%02X",
                address[0] & 0xFF, address[1] & 0xFF, address[2] & 0xFF,
                address[3] & 0xFF, address[4] & 0xFF, address[5] & 0xFF);
    }
}

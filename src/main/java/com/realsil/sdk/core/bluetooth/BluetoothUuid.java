/*
 * Builds full UUIDs from 16-bit assigned numbers.
 */
package com.realsil.sdk.core.bluetooth;

import java.util.UUID;

/**
 * 16-bit UUIDs on the Bluetooth base UUID.
 */
public class BluetoothUuid {
    private static final long BASE_LEAST_BITS = 0x800000805F9B34FBL;

    /**
     * 0x2902 gives 00002902-0000-1000-8000-00805f9b34fb.
     */
    public static UUID fromShortValue(int shortValue) {
        // 0x2902 shifted 32 bits and ORed with 0x1000 gives the high half 0x0000290200001000,
        // which reads as "00002902-0000-1000". Values above 0xFFFF lose their upper bits.
        return new UUID(((long) (shortValue & 0xFFFF) << 32) | 0x1000L, BASE_LEAST_BITS);
    }
}

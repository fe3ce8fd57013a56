/*
 * Reads the local Bluetooth address, first from the adapter and then, when the adapter fails or
 * gives the placeholder, from the system's secure settings.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.provider.Settings;

/**
 * Ways to the local Bluetooth address that newer Android versions hide.
 */
public class ReflectionHelper {
    /**
     * The address apps get instead of the real one since Android 6.
     */
    private static final String HIDDEN_ADDRESS = "02:00:00:00:00:00";

    /**
     * The adapter's own answer if it is a real address, else the secure setting the system keeps
     * it in; null when neither is available.
     */
    public static String getBluetoothAddress(Context context, BluetoothAdapter adapter) {
        String address = null;
        if (adapter != null) {
            try {
                address = adapter.getAddress();
            } catch (SecurityException e) {
                // A SecurityException is treated like no answer, so the secure setting is tried
                // next instead of the error reaching the caller.
                address = null;
            }
        }
        if (address == null || HIDDEN_ADDRESS.equals(address)) {
            // The setting is read even when the adapter is null, and its answer, possibly null, is
            // returned as it is.
            address = Settings.Secure.getString(context.getContentResolver(), "bluetooth_address");
        }
        return address;
    }
}

/*
 * A single instance, created by initial with double-checked locking, holds a map from address to
 * BluetoothGatt. Every map access goes through a synchronized method. A second call to initial
 * keeps the first context.
 */
package com.realsil.sdk.core.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.content.Context;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * One GATT client per remote address, shared by whoever connects it, so a later owner can close the
 * connection an earlier one opened. getInstance returns null until initial has been called; callers
 * then open their own BluetoothGatt.
 */
public class GlobalGatt {
    private static volatile GlobalGatt instance;

    private final Context context;
    private final Map<String, BluetoothGatt> gatts = new HashMap<>();

    private GlobalGatt(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void initial(Context context) {
        if (instance == null) {
            synchronized (GlobalGatt.class) {
                if (instance == null) {
                    instance = new GlobalGatt(context);
                }
            }
        }
    }

    public static GlobalGatt getInstance() {
        return instance;
    }

    public boolean connect(String address, BluetoothGattCallback callback) {
        return connect(address, false, callback);
    }

    /**
     * Closes any client this registry holds for the address, then opens a new one whose events go
     * to the given callback.
     *
     * @return false when there is no adapter or the address is invalid
     */
    public synchronized boolean connect(String address, boolean autoConnect, BluetoothGattCallback callback) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // checkBluetoothAddress accepts only upper-case hex with colons, the form
        // formatAddressPositive produces.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            ZLogger.w("cannot connect " + address);
            return false;
        }
        // Closing first means the registry never holds two clients for one address; the earlier
        // owner's callback stops receiving events.
        closeGatt(address);
        BluetoothDevice device = adapter.getRemoteDevice(address);
        // connectGatt only starts the attempt; true means a client exists, and the outcome arrives
        // later through the callback.
        BluetoothGatt gatt = device.connectGatt(context, autoConnect, callback);
        if (gatt == null) {
            return false;
        }
        gatts.put(address, gatt);
        return true;
    }

    public synchronized BluetoothGatt getBluetoothGatt(String address) {
        return gatts.get(address);
    }

    public synchronized void closeGatt(String address) {
        // Removed before closing, so getBluetoothGatt returns null for the address afterwards. An
        // address with no client is a no-op.
        BluetoothGatt gatt = gatts.remove(address);
        if (gatt != null) {
            gatt.close();
        }
    }
}

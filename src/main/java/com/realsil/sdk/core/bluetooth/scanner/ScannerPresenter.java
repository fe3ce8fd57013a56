/*
 * Starts and stops LE scans through scanDevice, which every path goes through. The main-thread
 * handler ends each period by running periodEnd, which stops the scan and, for auto-restart params
 * while active, starts it again. Scan results pass through leScanCallback, which drops repeats by
 * address and hands each new device to the listener. The scanning flag, the seen addresses and the
 * scanner are shared between these threads and guarded by the presenter's own lock.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.realsil.sdk.core.logger.ZLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Runs Bluetooth LE scans for one listener. A scan stops by itself after the params' scan period,
 * and starts again if the params ask for it. Each device is reported once per scan. Null params
 * mean 30 s LE scans one after another until stopped. init and onDestroy bracket the time the
 * presenter may scan.
 */
public class ScannerPresenter {
    private final ScannerParams params;
    private final ScannerCallback callback;
    private final BluetoothAdapter adapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Addresses reported in the current scan; cleared at each start so a restarted scan reports
     * every device again.
     */
    private final Set<String> seenAddresses = new HashSet<>();
    private BluetoothLeScanner leScanner;
    private boolean scanning;
    private boolean active;

    private final Runnable periodEnd = new Runnable() {
        @Override
        public void run() {
            scanDevice(false);
            // Checked after the stop, so onDestroy between two periods prevents a restart; with
            // default params this stops and restarts every 30 s, reporting 0 then 1 with
            // onAutoScanTrigger in between.
            if (params.isAutoRestart() && active) {
                callback.onAutoScanTrigger();
                scanDevice(true);
            }
        }
    };

    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            ScanRecord record = result.getScanRecord();
            synchronized (ScannerPresenter.this) {
                // Results that arrive after a stop are dropped, and add returns false for an
                // address already seen, so each device is reported at most once per scan.
                if (!scanning || !seenAddresses.add(device.getAddress())) {
                    return;
                }
            }
            // The advertised name wins over the name the system holds for the device.
            String name = record != null && record.getDeviceName() != null ? record.getDeviceName() : device.getName();
            callback.onNewDevice(new ExtendedBluetoothDevice(device, name, result.getRssi(),
                    device.getBondState() == BluetoothDevice.BOND_BONDED,
                    record != null ? record.getBytes() : null));
        }

        @Override
        public void onScanFailed(int errorCode) {
            ZLogger.w("le scan failed: " + errorCode);
            // Stopping also removes the pending period end, so a failed scan is not restarted
            // automatically.
            scanDevice(false);
        }
    };

    public ScannerPresenter(Context context, ScannerParams params, ScannerCallback callback) {
        // Null params become LE without the once bit, which means endless restarts; a null
        // callback becomes the empty base class, so no call needs a null check.
        this.params = params != null ? params : new ScannerParams(ScannerParams.SCAN_MECHANISM_LE);
        this.callback = callback != null ? callback : new ScannerCallback();
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : null;
    }

    public void init() {
        active = true;
    }

    public void onDestroy() {
        active = false;
        scanDevice(false);
    }

    public BluetoothAdapter getBluetoothAdapter() {
        return adapter;
    }

    public boolean isBluetoothSupported() {
        return adapter != null;
    }

    public boolean isBluetoothEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public synchronized boolean isScanning() {
        return scanning;
    }

    /**
     * Paired devices, each without scan data.
     */
    public List<ExtendedBluetoothDevice> getPairedDevices() {
        List<ExtendedBluetoothDevice> devices = new ArrayList<>();
        if (isBluetoothEnabled()) {
            for (BluetoothDevice device : adapter.getBondedDevices()) {
                devices.add(new ExtendedBluetoothDevice(device, device.getName(), 0, true, null));
            }
        }
        return devices;
    }

    /**
     * Starts a new scan, or stops the current one. Starting fails, and reports the stopped state,
     * before init, after onDestroy or while Bluetooth is off.
     *
     * @return whether the presenter is now in the requested state
     */
    public boolean scanDevice(boolean enable) {
        boolean changed;
        boolean nowScanning;
        synchronized (this) {
            // Any pending period end is dropped first, so an old timer can never stop a scan
            // started now.
            handler.removeCallbacks(periodEnd);
            if (enable) {
                if (scanning && isBluetoothEnabled()) {
                    // The running scan is stopped before a new start, so the same callback is not
                    // registered twice.
                    leScanner.stopScan(leScanCallback);
                }
                // Null, and so a failed start, when the presenter is not between init and
                // onDestroy, Bluetooth is off, or the adapter gives no scanner.
                leScanner = active && isBluetoothEnabled() ? adapter.getBluetoothLeScanner() : null;
                if (leScanner == null) {
                    scanning = false;
                } else {
                    seenAddresses.clear();
                    leScanner.startScan(leScanCallback);
                    scanning = true;
                    handler.postDelayed(periodEnd, params.getScanPeriod());
                }
                // A start always reports, 1 on success and 0 on failure; a stop reports only when
                // a scan was running, so repeated stops are silent.
                changed = true;
            } else {
                changed = scanning;
                if (scanning && leScanner != null && isBluetoothEnabled()) {
                    leScanner.stopScan(leScanCallback);
                }
                scanning = false;
            }
            nowScanning = scanning;
        }
        if (changed) {
            // Called outside the lock, so the lock is not held while the listener runs.
            callback.onScanStateChanged(nowScanning ? 1 : 0);
        }
        // A stop always returns true; a start returns false when no scan could be started.
        return nowScanning == enable;
    }
}

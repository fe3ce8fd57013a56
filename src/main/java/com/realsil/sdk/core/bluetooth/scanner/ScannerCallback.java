package com.realsil.sdk.core.bluetooth.scanner;

/**
 * Scan events from ScannerPresenter; every method is optional. Devices and automatic restarts are
 * reported on the main thread, state changes on the thread that started or stopped the scan.
 */
public class ScannerCallback {

    /**
     * A device seen for the first time in the current scan.
     */
    public void onNewDevice(ExtendedBluetoothDevice device) {
    }

    /**
     * @param state 1 while scanning, 0 when stopped
     */
    public void onScanStateChanged(int state) {
    }

    /**
     * A new scan started without a scanDevice(true) call by the listener.
     */
    public void onAutoScanTrigger() {
    }
}

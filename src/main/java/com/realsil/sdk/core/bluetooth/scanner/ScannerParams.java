/*
 * Holds a scan mechanism bit set and a fixed period; ScannerPresenter reads isAutoRestart after
 * each period to decide whether to scan again, and getScanPeriod to time each scan.
 */
package com.realsil.sdk.core.bluetooth.scanner;

import java.io.Serializable;

/**
 * What a ScannerPresenter scans for. It travels in fragment arguments, hence Serializable.
 */
public class ScannerParams implements Serializable {
    /**
     * Bit 0x10 names a Bluetooth LE scan, the only kind ScannerPresenter runs. Bit 0x01 asks for
     * a single scan period: without it the scan starts again each time a period ends, as a device
     * list on screen wants. 17 is one LE scan period, as a search for one device wants.
     */
    public static final int SCAN_MECHANISM_LE = 0x10;
    public static final int SCAN_MECHANISM_ONCE = 0x01;

    private final int scanMechanism;
    /**
     * Fixed at 30000 ms for every instance; no constructor argument changes it.
     */
    private final long scanPeriod = 30000;

    public ScannerParams(int scanMechanism) {
        this.scanMechanism = scanMechanism;
    }

    public boolean isAutoRestart() {
        // Only bit 0x01 matters here: 0x10 & 0x01 is 0, so the scan restarts; 17 & 0x01 is 1, so
        // it runs one period only.
        return (scanMechanism & SCAN_MECHANISM_ONCE) == 0;
    }

    /**
     * How long one scan runs before it stops, in milliseconds.
     */
    public long getScanPeriod() {
        return scanPeriod;
    }
}

/*
 * Wraps one work mode value that the device supports; it is fixed at construction.
 */
package com.realsil.sdk.dfu.model;

/**
 * A work mode the connected device supports (see DfuConstants.OTA_MODE_*).
 */
public class OtaModeInfo {
    private final int workmode;

    public OtaModeInfo(int workmode) {
        this.workmode = workmode;
    }

    public int getWorkmode() {
        return workmode;
    }
}

/*
 * Mutable settings that the caller builds before a run and the update code reads through the
 * getters. Every field starts with a default; address, filePath and secretKey start as null. No
 * setter checks the values it is given.
 */
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.dfu.DfuConstants;
import com.realsil.sdk.dfu.core.DfuProfile;

import java.util.Locale;

/**
 * Everything one DFU run needs: the target, the file and which of its images to send, and how to
 * send them. The DFU service UUIDs default to DfuProfile's.
 */
public class DfuConfig {
    /**
     * Stored as strings. These have no setters here, so they always keep DfuProfile's values.
     */
    private String serviceUuid = DfuProfile.DFU_SERVICE_UUID.toString();
    private String dataUuid = DfuProfile.DFU_DATA_UUID.toString();
    private String controlPointUuid = DfuProfile.DFU_CONTROL_POINT_UUID.toString();
    private String address;
    private String filePath;
    /**
     * See DfuConstants.OTA_MODE_*.
     */
    private int otaWorkMode = DfuConstants.OTA_MODE_NORMAL;
    /**
     * One bit per image bit number; all set sends every image the file holds.
     */
    private int fileIndicator = 0xFFFFFFFF;
    /**
     * 0 skips the image version check, 1 leaves out images older than the device's, 2 fails the
     * run on them.
     */
    private int versionCheckMechanism = 0;
    /**
     * 0 skips the battery check; 1 refuses to start while the device reports a low battery.
     */
    private int batteryCheckMechanism = 0;
    /**
     * Bytes per data packet; header packets carry 12 header bytes in it, so it is at least 12.
     */
    private int maxPacketSize = 20;
    private int maxBufferCheckSize = 256;
    /**
     * Works together with controlSpeed; these default to off and 0.
     */
    private boolean speedControlEnabled = false;
    /**
     * Kilobytes per second when speed control is on.
     */
    private int controlSpeed = 0;
    /**
     * setSecretKey stores the caller's array itself, so any later change the caller makes to it is
     * seen here too.
     */
    private byte[] secretKey;
    private boolean automaticActiveEnabled = true;

    public String getServiceUuid() {
        return serviceUuid;
    }

    public String getDataUuid() {
        return dataUuid;
    }

    public String getControlPointUuid() {
        return controlPointUuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getOtaWorkMode() {
        return otaWorkMode;
    }

    public void setOtaWorkMode(int otaWorkMode) {
        this.otaWorkMode = otaWorkMode;
    }

    public int getFileIndicator() {
        return fileIndicator;
    }

    /**
     * Example: 0x00000006 selects only the images with bit numbers 1 and 2, and 0 selects none.
     */
    public void setFileIndicator(int fileIndicator) {
        this.fileIndicator = fileIndicator;
    }

    public int getVersionCheckMechanism() {
        return versionCheckMechanism;
    }

    /**
     * Expects 0, 1 or 2 as the field describes, but stores any other value unchanged; the battery
     * setter below works the same way.
     */
    public void setVersionCheckMechanism(int versionCheckMechanism) {
        this.versionCheckMechanism = versionCheckMechanism;
    }

    public int getBatteryCheckMechanism() {
        return batteryCheckMechanism;
    }

    public void setBatteryCheckMechanism(int batteryCheckMechanism) {
        this.batteryCheckMechanism = batteryCheckMechanism;
    }

    /**
     * No setter exists for maxPacketSize, so this always returns the default 20, which meets the
     * 12-byte minimum.
     */
    public int getMaxPacketSize() {
        return maxPacketSize;
    }

    public int getMaxBufferCheckSize() {
        return maxBufferCheckSize;
    }

    public void setMaxBufferCheckSize(int maxBufferCheckSize) {
        this.maxBufferCheckSize = maxBufferCheckSize;
    }

    public boolean isSpeedControlEnabled() {
        return speedControlEnabled;
    }

    public void setSpeedControlEnabled(boolean speedControlEnabled) {
        this.speedControlEnabled = speedControlEnabled;
    }

    public int getControlSpeed() {
        return controlSpeed;
    }

    /**
     * Stored unchanged, with no range check; the default is 0.
     */
    public void setControlSpeed(int controlSpeed) {
        this.controlSpeed = controlSpeed;
    }

    /**
     * The AES key for devices that ask for encrypted images; null when none was given.
     */
    public byte[] getSecretKey() {
        return secretKey;
    }

    /**
     * Keeps the array reference; null clears the key.
     */
    public void setSecretKey(byte[] secretKey) {
        this.secretKey = secretKey;
    }

    public boolean isAutomaticActiveEnabled() {
        return automaticActiveEnabled;
    }

    public void setAutomaticActiveEnabled(boolean automaticActiveEnabled) {
        this.automaticActiveEnabled = automaticActiveEnabled;
    }

    @Override
    public String toString() {
        // Prints fileIndicator as eight hex digits so that the set bits are easy to read. The
        // secret key and the data and control point UUIDs are left out.
        return String.format(Locale.US, "DfuConfig{address=%s, filePath=%s, otaWorkMode=%d, "
                        + "fileIndicator=0x%08X, versionCheck=%d, batteryCheck=%d, maxPacketSize=%d, "
                        + "maxBufferCheckSize=%d, speedControl=%b(%d), automaticActive=%b, service=%s}",
                address, filePath, otaWorkMode, fileIndicator, versionCheckMechanism,
                batteryCheckMechanism, maxPacketSize, maxBufferCheckSize, speedControlEnabled,
                controlSpeed, automaticActiveEnabled, serviceUuid);
    }
}

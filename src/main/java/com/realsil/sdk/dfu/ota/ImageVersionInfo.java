/*
 * Immutable record of one image version entry, which OtaDeviceInfo.setImageVersionValues builds
 * from the version values and the image version indicator. version is the raw 32-bit value, read
 * little-endian from the device.
 */
package com.realsil.sdk.dfu.ota;

/**
 * The version the device reports for one of its images.
 */
public class ImageVersionInfo {
    private final int indication;
    private final int bitNumber;
    private final int version;

    /**
     * @param indication the image's two bits of the image version indicator
     * @param bitNumber  the image bit number, 16 and up for bank 1 copies
     */
    public ImageVersionInfo(int indication, int bitNumber, int version) {
        this.indication = indication;
        this.bitNumber = bitNumber;
        this.version = version;
    }

    public int getIndication() {
        return indication;
    }

    public int getBitNumber() {
        return bitNumber;
    }

    public int getVersion() {
        return version;
    }
}

/*
 * Collects what the connected device reports before an update. parse decodes the OTA device info
 * value into public fields and a private flags byte, and the is/get methods read bits of that
 * byte. The setters take values read separately. setImageVersionValues reads
 * imageVersionIndicator, so parse must run before it, or else every slot reads as empty.
 * getVendorId decodes the stored PnP ID each time it is called.
 */
package com.realsil.sdk.dfu.model;

import com.realsil.sdk.core.bluetooth.BluetoothHelper;
import com.realsil.sdk.dfu.ota.ImageVersionInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * What the target device reports about itself: its OTA device info value (see parse), the
 * versions of its images, its MAC address, battery level and PnP id.
 */
public class OtaDeviceInfo {
    /**
     * How the info was obtained; 2 is over GATT.
     */
    private final int protocolType;

    /**
     * Set by parse and compared with the file's IC type in ImageValidateManager.check.
     */
    public int icType;
    public int otaVersion;
    private int flags;
    public int appFreeBank;
    public int patchFreeBank;
    public int maxBufferchecksize;
    /**
     * The device's OTA temporary buffer, in 4 KB units.
     */
    public int otaTempBufferSize;
    public int updateIndicator;
    /**
     * Two bits per image slot, slot i at bits 2i and 2i+1 (see ImageVersionIndicator).
     */
    public int imageVersionIndicator;
    public int appData0;
    public int appData1;
    public int appData2;
    public int appData3;

    private byte[] deviceMac;
    /**
     * Stays -1 until setBatteryLevel is called.
     */
    private int batteryLevel = -1;
    private byte[] pnpId;
    private int patchVersion;
    private int appVersion;
    private int patchExtensionVersion;
    /**
     * Starts empty, and each setImageVersionValues call replaces it instead of adding to it.
     */
    private List<ImageVersionInfo> imageVersionInfos = new ArrayList<>();

    public OtaDeviceInfo(int protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Reads the OTA device info value, little-endian:
     * <pre>
     * 0      icType
     * 1      otaVersion
     * 2      flags: bit 0 AES encryption, bit 1 AES mode (0 encrypts the first 16-byte block of a
     *        packet, 1 every whole block), bit 2 buffer check, bits 4-5 update mechanism
     * 3      free banks: app in the low nibble, patch in the high nibble
     * 4-5    max buffer check size
     * 6      OTA temporary buffer size in 4 KB units
     * 7      update indicator
     * 8-11   image version indicator
     * 12-15  app data 0 to 3
     * </pre>
     * A shorter value sets the fields it reaches and leaves the others at 0.
     */
    public void parse(byte[] data) {
        if (data == null) {
            return;
        }
        // The wrap shares data instead of copying it, and nothing from it is kept after the call.
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        int length = data.length;
        // A field is read only when the value reaches its last byte, and & 0xFF makes the byte
        // unsigned. Example: a 6-byte value sets fields up to maxBufferchecksize and sets the
        // later fields to 0.
        icType = length > 0 ? buffer.get(0) & 0xFF : 0;
        otaVersion = length > 1 ? buffer.get(1) & 0xFF : 0;
        flags = length > 2 ? buffer.get(2) & 0xFF : 0;
        if (length > 3) {
            appFreeBank = buffer.get(3) & 0x0F;
            // Shifting the signed byte first does no harm because the result is masked to four
            // bits. Example: 0x21 gives appFreeBank 1 and patchFreeBank 2.
            patchFreeBank = (buffer.get(3) >> 4) & 0x0F;
        }
        // Read as unsigned 16 bits. Example: bytes 0x00 then 0x01 give 256.
        maxBufferchecksize = length > 5 ? buffer.getShort(4) & 0xFFFF : 0;
        otaTempBufferSize = length > 6 ? buffer.get(6) & 0xFF : 0;
        updateIndicator = length > 7 ? buffer.get(7) & 0xFF : 0;
        // Kept as a signed int, since all 32 bits are slot marks and none of them is a sign.
        imageVersionIndicator = length > 11 ? buffer.getInt(8) : 0;
        appData0 = length > 12 ? buffer.get(12) & 0xFF : 0;
        appData1 = length > 13 ? buffer.get(13) & 0xFF : 0;
        appData2 = length > 14 ? buffer.get(14) & 0xFF : 0;
        appData3 = length > 15 ? buffer.get(15) & 0xFF : 0;
    }

    public boolean isAesEncryptEnabled() {
        return (flags & 0x01) != 0;
    }

    /**
     * 0 encrypts only the first 16-byte block of each packet, 1 every whole block.
     */
    public int getAesEncryptMode() {
        // Example: flags 0x03 gives mode 1 with encryption on.
        return (flags >> 1) & 0x01;
    }

    public boolean isBufferCheckEnabled() {
        return (flags & 0x04) != 0;
    }

    /**
     * What happens between images: 1 activates and resets after each, 3 activates when the next
     * one would not fit the temporary buffer, others send all images in one go.
     */
    public int getUpdateMechanism() {
        // Example: flags 0x30 gives 3, and 0x10 gives 1.
        return (flags >> 4) & 0x03;
    }

    public byte[] getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(byte[] deviceMac) {
        this.deviceMac = deviceMac;
    }

    public int getBatteryLevel() {
        return batteryLevel;
    }

    public void setBatteryLevel(int batteryLevel) {
        this.batteryLevel = batteryLevel;
    }

    /**
     * The Device Information PnP ID: vendor id source, then vendor id, product id and product
     * version, 16 bits each, little-endian.
     */
    public void setPnpId(byte[] pnpId) {
        this.pnpId = pnpId;
    }

    /**
     * The vendor id from the PnP ID, or 0 when none was read.
     */
    public int getVendorId() {
        // Needs bytes 1 and 2, so a PnP ID that is not set yet or is too short gives 0.
        if (pnpId == null || pnpId.length < 3) {
            return 0;
        }
        // Little-endian: bytes 0x34 and 0x12 at index 1 and 2 give vendor id 0x1234.
        return (pnpId[1] & 0xFF) | ((pnpId[2] & 0xFF) << 8);
    }

    public int getPatchVersion() {
        return patchVersion;
    }

    public void setPatchVersion(int patchVersion) {
        this.patchVersion = patchVersion;
    }

    public int getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    public int getPatchExtensionVersion() {
        return patchExtensionVersion;
    }

    public void setPatchExtensionVersion(int patchExtensionVersion) {
        this.patchExtensionVersion = patchExtensionVersion;
    }

    /**
     * Splits the joined image version values into one 32-bit little-endian version per image
     * slot that the image version indicator marks (nonzero), in slot order. A slot marked 1 is
     * the bank 1 copy and gets bit number 16 + slot; the others get the slot number. Values run
     * out before the marks do only on a short read; the remaining slots then get no entry.
     */
    public void setImageVersionValues(byte[] values) {
        // A new list is made even for null input, so a list a caller got earlier is never changed,
        // and null clears the versions.
        imageVersionInfos = new ArrayList<>();
        if (values == null) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(values).order(ByteOrder.LITTLE_ENDIAN);
        // At most 16 two-bit slots fit in the 32-bit indicator. The loop also stops when fewer
        // than 4 bytes remain, which leaves any trailing 1 to 3 bytes unread.
        for (int slot = 0; slot < 16 && buffer.remaining() >= 4; slot++) {
            int indication = (imageVersionIndicator >> (slot * 2)) & 0x03;
            if (indication == 0) {
                continue;
            }
            // Example: indicator 0x00000009 marks slot 0 with 1 and slot 1 with 2, giving bit
            // numbers 16 and 1 with the first and second version values.
            int bitNumber = indication == 1 ? 16 + slot : slot;
            imageVersionInfos.add(new ImageVersionInfo(indication, bitNumber, buffer.getInt()));
        }
    }

    public List<ImageVersionInfo> getImageVersionInfos() {
        return imageVersionInfos;
    }

    @Override
    public String toString() {
        // The MAC is formatted through BluetoothHelper, and only the number of image versions is
        // shown.
        return String.format(Locale.US, "OtaDeviceInfo{protocol=%d, icType=0x%02X, otaVersion=%d, "
                        + "flags=0x%02X, appFreeBank=%d, patchFreeBank=%d, maxBufferCheckSize=%d, "
                        + "otaTempBufferSize=%d, updateIndicator=%d, imageVersionIndicator=0x%08X, "
                        + "mac=%s, battery=%d, vendorId=0x%04X, patch=%d, app=%d, patchExtension=%d, "
                        + "images=%d}",
                protocolType, icType, otaVersion, flags, appFreeBank, patchFreeBank,
                maxBufferchecksize, otaTempBufferSize, updateIndicator, imageVersionIndicator,
                BluetoothHelper.formatAddressPositive(deviceMac), batteryLevel, getVendorId(),
                patchVersion, appVersion, patchExtensionVersion, imageVersionInfos.size());
    }
}

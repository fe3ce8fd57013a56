/*
 * Keeps one pack table entry together with the pack's path and the image's start offset, so that a
 * reader for that image can be opened later through BinFactory.openInputStream.
 */
package com.realsil.sdk.dfu.image;

import com.realsil.sdk.core.logger.ZLogger;

import java.io.IOException;
import java.util.Locale;

/**
 * One image inside a packed file: where it starts in the file, and what the pack's table says of
 * it.
 */
public class SubFileInfo {
    public final int bitNumber;
    public final int size;
    public final int version;
    public final int binId;
    private final String filePath;
    private final int startAddress;

    /**
     * startAddress is the byte offset of the image within the pack file, which MergeFileManager
     * works out from the table sizes.
     */
    public SubFileInfo(String filePath, int bitNumber, int startAddress, int size, int version, int binId) {
        this.filePath = filePath;
        this.bitNumber = bitNumber;
        this.startAddress = startAddress;
        this.size = size;
        this.version = version;
        this.binId = binId;
    }

    /**
     * A reader positioned at this image, or null if the file cannot be read or the format has no
     * reader.
     */
    public BaseBinInputStream getBinInputStream(int format) {
        try {
            // An IOException is logged and turned into null, so callers check the result for null
            // instead of catching the exception.
            return BinFactory.openInputStream(filePath, startAddress, format, bitNumber);
        } catch (IOException e) {
            ZLogger.w("open sub file failed: " + e);
            return null;
        }
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "SubFileInfo{bitNumber=%d, start=0x%08X, size=%d, "
                + "version=0x%08X, binId=0x%04X}", bitNumber, startAddress, size, version, binId);
    }
}

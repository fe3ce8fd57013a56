/*
 * Static helpers. loadFileInfo leaves parsing to BinFactory. The two level lookups share
 * clampLevel over two parallel tables. The MTU and version helpers are plain arithmetic.
 */
package com.realsil.sdk.dfu.utils;

import com.realsil.sdk.dfu.DfuException;
import com.realsil.sdk.dfu.image.BinFactory;
import com.realsil.sdk.dfu.model.BinInfo;

import java.util.Locale;

/**
 * Helpers around a DFU run: reading a file before the device is known, turning a speed level into
 * transfer settings, and formatting versions. Speed levels go from 0, the fastest, to 3, the
 * slowest; other values count as the nearest end.
 */
public class DfuUtils {
    /**
     * Kilobytes per second for levels 0 to 3; 0 means no pacing.
     */
    private static final int[] CONTROL_SPEEDS = {0, 20, 10, 5};
    /**
     * Buffer check block sizes in bytes for levels 0 to 3.
     */
    private static final int[] BUFFER_CHECK_LENGTHS = {4096, 2048, 1024, 256};

    /**
     * Reads a file as a plain BEE image or a packed file, without device info and without a
     * version check.
     */
    public static BinInfo loadFileInfo(String filePath) throws DfuException {
        return BinFactory.loadImageBinInfo(filePath, null, 0);
    }

    public static int getControlSpeed(int level) {
        return CONTROL_SPEEDS[clampLevel(level)];
    }

    public static int getBufferCheckLength(int level) {
        return BUFFER_CHECK_LENGTHS[clampLevel(level)];
    }

    private static int clampLevel(int level) {
        // Clamped with CONTROL_SPEEDS' length, so both tables must keep the same length. For
        // example, -2 gives level 0 and 7 gives level 3.
        return Math.max(0, Math.min(CONTROL_SPEEDS.length - 1, level));
    }

    /**
     * The packet size for buffer check transfers from the MTU the peer reports: its payload (MTU
     * less the 3-byte ATT header) cut to whole 16-byte blocks, so encrypted packets have no plain
     * tail. MTU 23 gives 16 and MTU 247 gives 240; never less than 16.
     */
    public static int adjustBufferCheckMtuSize(int peerMtuSize) {
        // Integer division rounds down: MTU 100 gives 97 / 16 * 16 = 96, and MTU 10 gives max(16,
        // 0) = 16.
        return Math.max(16, (peerMtuSize - 3) / 16 * 16);
    }

    /**
     * The four bytes of a version, most significant first: 0x01020304 gives "1.2.3.4".
     */
    public static String formatImageVersion(int version) {
        return String.format(Locale.US, "%d.%d.%d.%d", (version >>> 24) & 0xFF,
                (version >>> 16) & 0xFF, (version >>> 8) & 0xFF, version & 0xFF);
    }
}

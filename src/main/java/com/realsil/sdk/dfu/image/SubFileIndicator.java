/*
 * Tests single bits of a 32-bit file indicator, as MergeFileManager does when it walks a pack
 * table.
 */
package com.realsil.sdk.dfu.image;

/**
 * A file indicator holds one bit per image bit number.
 */
public class SubFileIndicator {
    /**
     * True when bit bitNumber of the indicator is set; 0x00000006 enables bits 1 and 2.
     */
    public static boolean isIndicatorEnabled(int indicator, int bitNumber) {
        return ((indicator >>> bitNumber) & 0x01) != 0;
    }
}

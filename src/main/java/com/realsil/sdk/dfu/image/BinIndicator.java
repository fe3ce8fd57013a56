/*
 * Turns an IC type and an image bit number, or a bin id, into a display label. IC types up to 3
 * look up a fixed name table for the low bit numbers, and every other case falls back to a
 * numbered label.
 */
package com.realsil.sdk.dfu.image;

import java.util.Locale;

/**
 * Display names of image bit numbers and bin ids.
 */
public class BinIndicator {
    /**
     * Bit numbers of the BEE family (IC type 3 or less), as BinFactory treats them: 0 patch, 1 and
     * 2 the app for bank 0 and bank 1, 4 the patch extension.
     */
    private static final String[] BEE_NAMES = {"Patch", "App (bank0)", "App (bank1)", "Data", "Patch extension"};

    /**
     * Bit numbers 16 and up are the bank 1 copies of bits 0 to 15.
     */
    public static String parseBitNumber(int icType, int bitNumber) {
        // Example: icType 2 with bit 4 gives "Patch extension", while icType 2 with bit 5 is past
        // the table and falls through to the numbered labels.
        if (icType <= 3 && bitNumber >= 0 && bitNumber < BEE_NAMES.length) {
            return BEE_NAMES[bitNumber];
        }
        // Example: bit 17 gives "Image 1 (bank1)".
        if (bitNumber >= 16) {
            return String.format(Locale.US, "Image %d (bank1)", bitNumber - 16);
        }
        return String.format(Locale.US, "Image %d", bitNumber);
    }

    public static String parseSubBinId(int icType, int binId) {
        return String.format(Locale.US, "Bin 0x%04X", binId);
    }
}

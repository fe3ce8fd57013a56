/*
 * Gives display names for the two-bit values that OtaDeviceInfo.setImageVersionValues reads for
 * each slot; values outside 0 to 3 are shown with their number.
 */
package com.realsil.sdk.dfu.ota;

/**
 * The two indicator bits of an image slot: 0 nothing reported, 1 the copy in bank 1, 2 the copy
 * in bank 0, 3 a single-bank image.
 */
public class ImageVersionIndicator {
    public static String parseImageIndicator(int indication) {
        switch (indication) {
            case 0:
                return "None";
            case 1:
                return "Bank1";
            case 2:
                return "Bank0";
            case 3:
                return "Single";
            default:
                return "Unknown (" + indication + ")";
        }
    }
}

/*
 * Turns DFU numbers into text for logs and screens. Process states map by their offset from 257
 * into two parallel tables, one of names and one of string resources, while modes, IC types and
 * banks map by switch or range. Unknown numbers always give readable fallback text rather than an
 * exception.
 */
package com.realsil.sdk.dfu;

import java.util.Locale;

/**
 * Labels for the numbers the DFU code passes around: process states, work modes, IC types and
 * free banks.
 */
public class DfuConstants {
    /**
     * Work modes. In NORMAL the device is switched into its OTA mode and reconnected; the other
     * modes need the DFU service in the running application. BUFFERED sends the image header in
     * the first data packet and cuts the data into 256-byte blocks.
     */
    public static final int OTA_MODE_NORMAL = 0;
    public static final int OTA_MODE_BUFFERED = 2;
    public static final int OTA_MODE_SILENT = 16;

    /**
     * Process states 0x0101 (257) to 0x010C (268), in the order a run goes through them.
     */
    private static final int STATE_FIRST = 257;
    /**
     * Must keep the same order and length as STATE_RES_IDS, since both are indexed by state - 257.
     */
    private static final String[] STATE_NAMES = {
            "INIT", "STARTED", "SCAN_TARGET", "CONNECTING", "PREPARE_OTA_ENVIRONMENT",
            "ENTER_OTA_MODE", "SCAN_OTA_DEVICE", "CONNECT_OTA_DEVICE", "UPLOADING",
            "PENDING_ACTIVE_IMAGE", "ACTIVE_IMAGE_RESET", "COMPLETED"};
    private static final int[] STATE_RES_IDS = {
            R.string.rtk_dfu_state_init, R.string.rtk_dfu_state_started,
            R.string.rtk_dfu_state_scan_target, R.string.rtk_dfu_state_connecting,
            R.string.rtk_dfu_state_prepare_environment, R.string.rtk_dfu_state_enter_ota_mode,
            R.string.rtk_dfu_state_scan_ota_device, R.string.rtk_dfu_state_connect_ota_device,
            R.string.rtk_dfu_state_uploading, R.string.rtk_dfu_state_pending_active,
            R.string.rtk_dfu_state_active_reset, R.string.rtk_dfu_state_completed};

    /**
     * 265 gives "0x0109-UPLOADING"; numbers outside the range give "Unknown (n)".
     */
    public static String parseOtaState(int state) {
        // E.g. 268 gives index 11, the last entry, COMPLETED; 269 gives 12 and falls to the
        // unknown text, as does 256 with -1.
        int index = state - STATE_FIRST;
        if (index < 0 || index >= STATE_NAMES.length) {
            return "Unknown (" + state + ")";
        }
        // 257 prints as 0x0101-INIT.
        return String.format(Locale.US, "0x%04X-%s", state, STATE_NAMES[index]);
    }

    /**
     * The string resource describing a process state; states outside the range give the
     * unknown-state text.
     */
    public static int getStateResId(int state) {
        // Same index as in parseOtaState, so a state outside 257 to 268 gets the unknown text in
        // both places.
        int index = state - STATE_FIRST;
        if (index < 0 || index >= STATE_RES_IDS.length) {
            return R.string.rtk_dfu_state_unknown;
        }
        return STATE_RES_IDS[index];
    }

    public static String parseOtaMode(int mode) {
        switch (mode) {
            case OTA_MODE_NORMAL:
                return "0x00-NORMAL";
            case OTA_MODE_BUFFERED:
                return "0x02-BUFFERED";
            case OTA_MODE_SILENT:
                return "0x10-SILENT";
            default:
                // Modes other than 0, 2 and 16 print in decimal; e.g. 1 gives Unknown (1).
                return "Unknown (" + mode + ")";
        }
    }

    /**
     * IC types up to 3 are the BEE family, 4 is BBPRO and 5 is BEE2, matching the image formats
     * BinFactory picks; anything above is a unified-format IC.
     */
    public static String parseIcType(int icType) {
        // E.g. 3 gives 0x03-BEE and 6 gives 0x06-UNIFIED.
        if (icType <= 3) {
            return String.format(Locale.US, "0x%02X-BEE", icType);
        } else if (icType == 4) {
            return "0x04-BBPRO";
        } else if (icType == 5) {
            return "0x05-BEE2";
        }
        return String.format(Locale.US, "0x%02X-UNIFIED", icType);
    }

    /**
     * The bank an update is written to: 0 and 1 name the two app banks.
     */
    public static String parseAppBankInfo(int freeBank) {
        // App and patch banks share one mapping; 2, or any other number, gives Unknown (2).
        return parseBank(freeBank);
    }

    public static String parsePatchBankInfo(int freeBank) {
        return parseBank(freeBank);
    }

    private static String parseBank(int freeBank) {
        switch (freeBank) {
            case 0:
                return "Bank0";
            case 1:
                return "Bank1";
            default:
                return "Unknown (" + freeBank + ")";
        }
    }
}
